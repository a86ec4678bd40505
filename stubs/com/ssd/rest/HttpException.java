// Stand-in for com.ssd.rest (no registry serves it): an HTTP status other than 2xx.
package com.ssd.rest;

public class HttpException extends RuntimeException {
    private final int code;
    private final String message;

    HttpException(int code, String message) {
        super("HTTP " + code + " " + message);
        this.code = code;
        this.message = message;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }
}
