/*
 * Stands in for okhttputils' com.zhy.http.okhttp.callback.Callback: a small replacement written for
 * this project, in the form the callers override (onResponse returns the parsed value). Whoever runs
 * the okhttp3 call hands the Response to parseNetworkResponse, then its value to onResponse, or the
 * failure to onError.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Lacks okhttputils' onBefore, onAfter, inProgress hooks.
 */
public abstract class Callback<T> {
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract T onResponse(T response, int id);
}
