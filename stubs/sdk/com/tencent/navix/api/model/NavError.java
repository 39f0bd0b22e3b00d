// Stand-in for the Tencent navigation SDK navix (a renderer/device SDK not run here): a route search error.
package com.tencent.navix.api.model;

public class NavError {
    public final int code;
    public final String message;

    public NavError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
