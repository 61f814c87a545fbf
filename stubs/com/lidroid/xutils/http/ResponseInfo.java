/*
 * Stands in for xUtils 2's com.lidroid.xutils.http.ResponseInfo: a small replacement written for
 * this project, carrying only the reply body the callers read.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
