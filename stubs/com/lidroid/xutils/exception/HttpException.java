/*
 * Stands in for xUtils 2's com.lidroid.xutils.exception.HttpException: a small replacement written
 * for this project. The code is the HTTP status, or 0 when the request failed before a reply.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    private final int exceptionCode;

    public HttpException(int exceptionCode, String detailMessage) {
        super(detailMessage);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
