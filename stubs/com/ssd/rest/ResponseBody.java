// Stand-in for com.ssd.rest (no registry serves it): the bytes of a Response.
package com.ssd.rest;

public class ResponseBody {
    private final byte[] bytes;

    ResponseBody(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] bytes() {
        return bytes;
    }
}
