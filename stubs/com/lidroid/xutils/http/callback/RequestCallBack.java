/*
 * Stands in for xUtils 2's com.lidroid.xutils.http.callback.RequestCallBack: a small replacement
 * written for this project. HttpUtils calls one of the two methods on the main looper.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {
    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
