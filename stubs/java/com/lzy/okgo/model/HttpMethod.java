// Stand-in for OkGo 3.0.4's HttpMethod (com.lzy.okgo.model): the request methods.
package com.lzy.okgo.model;

public enum HttpMethod {
    GET("GET"), POST("POST"), PUT("PUT"), DELETE("DELETE"), PATCH("PATCH"), HEAD("HEAD"), OPTIONS("OPTIONS");

    private final String value;

    HttpMethod(String value) {
        this.value = value;
    }

    public boolean hasBody() {
        return this == POST || this == PUT || this == DELETE || this == PATCH;
    }

    @Override
    public String toString() {
        return value;
    }
}
