/*
 * Stands in for xUtils 2's com.lidroid.xutils.http.client.HttpRequest: a small replacement written
 * for this project; only the method names HttpUtils.send takes.
 */
package com.lidroid.xutils.http.client;

public final class HttpRequest {
    private HttpRequest() {
    }

    public enum HttpMethod {
        /**
         * Only GET and POST, unlike xUtils.
         */
        GET, POST
    }
}
