// Stand-in for OkGo 3.0.4's Converter (com.lzy.okgo.convert): turns the raw response into T.
package com.lzy.okgo.convert;

public interface Converter<T> {
    T convertResponse(okhttp3.Response response) throws Throwable;
}
