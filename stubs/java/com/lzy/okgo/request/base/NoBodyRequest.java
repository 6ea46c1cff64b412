// Stand-in for OkGo 3.0.4's NoBodyRequest (com.lzy.okgo.request.base): params go in the query.
package com.lzy.okgo.request.base;

import okhttp3.RequestBody;

@SuppressWarnings("rawtypes")
public abstract class NoBodyRequest<T, R extends NoBodyRequest> extends Request<T, R> {

    public NoBodyRequest(String url) {
        super(url);
    }

    @Override
    protected RequestBody generateRequestBody() {
        return null;
    }

    @Override
    protected okhttp3.Request generateRequest(RequestBody requestBody) {
        // Unlike OkGo 3, the url field is not updated here.
        return newRequestBuilder(createUrlWithParams()).method(getMethod().toString(), null).build();
    }
}
