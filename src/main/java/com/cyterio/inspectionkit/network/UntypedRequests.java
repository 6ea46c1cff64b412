package com.cyterio.inspectionkit.network;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PatchRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;

/**
 * OkGo requests without a type argument, for the ZCOkGo calls that leave the type to the callback
 * passed to execute. Java raw types are what let Kotlin accept such a callback.
 */
@SuppressWarnings("rawtypes")
final class UntypedRequests {
    private UntypedRequests() {
    }

    static GetRequest get(String url) {
        return OkGo.get(url);
    }

    static PostRequest post(String url) {
        return OkGo.post(url);
    }

    static PutRequest put(String url) {
        return OkGo.put(url);
    }

    static DeleteRequest delete(String url) {
        return OkGo.delete(url);
    }

    static PatchRequest patch(String url) {
        return OkGo.patch(url);
    }
}
