// Stand-in for OkGo 3.0.4's BodyRequest (com.lzy.okgo.request.base): a given RequestBody, or the
// params as a form (multipart when there are files).
package com.lzy.okgo.request.base;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {

    protected transient RequestBody requestBody;
    protected boolean isMultipart;

    public BodyRequest(String url) {
        super(url);
    }

    public R upRequestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return (R) this;
    }

    public R upJson(String json) {
        this.requestBody = RequestBody.create(json, MediaType.parse("application/json;charset=utf-8"));
        return (R) this;
    }

    public R isMultipart(boolean isMultipart) {
        this.isMultipart = isMultipart;
        return (R) this;
    }

    @Override
    protected RequestBody generateRequestBody() {
        if (requestBody != null) return requestBody;
        if (isMultipart || !params.fileParamsMap.isEmpty()) {
            MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
                for (String v : e.getValue()) b.addFormDataPart(e.getKey(), v);
            }
            for (Map.Entry<String, List<File>> e : params.fileParamsMap.entrySet()) {
                for (File f : e.getValue()) {
                    String type = java.net.URLConnection.guessContentTypeFromName(f.getName());
                    MediaType mt = MediaType.parse(type == null ? "application/octet-stream" : type);
                    b.addFormDataPart(e.getKey(), f.getName(), RequestBody.create(f, mt));
                }
            }
            return b.build();
        }
        FormBody.Builder b = new FormBody.Builder();
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
            for (String v : e.getValue()) b.add(e.getKey(), v);
        }
        return b.build();
    }

    @Override
    protected okhttp3.Request generateRequest(RequestBody body) {
        // The params never go into the url here; OkGo 3 can also append them to the url when
        // isSpliceUrl(true) is set.
        return newRequestBuilder(url).method(getMethod().toString(), body).build();
    }
}
