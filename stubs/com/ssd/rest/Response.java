// Stand-in for com.ssd.rest (no registry serves it): a 2xx answer of an HttpRequester call.
package com.ssd.rest;

public class Response {
    private final ResponseBody body;

    Response(ResponseBody body) {
        this.body = body;
    }

    public ResponseBody body() {
        return body;
    }
}
