// Stand-in for OkGo 3.0.4's Request (com.lzy.okgo.request.base): url, params, headers and tag of
// one request; execute(callback) calls onStart on the main thread, runs the call on OkHttp's
// threads, converts there and hands the result to onSuccess/onError then onFinish on the main
// thread; a call cancelled by then (OkGo's cancelTag, cancelAll) calls nothing back. A 404 or 5xx
// status is an error whose Response keeps the raw response (body unread); any other status is
// converted, as OkGo does, so a refusal's envelope reaches the callback's converter; a failed
// conversion is an error that keeps the raw response too (its body consumed).
package com.lzy.okgo.request.base;

import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class Request<T, R extends Request> implements Serializable {

    protected String url;
    protected String baseUrl;
    protected transient OkHttpClient client;
    protected transient Object tag;
    protected HttpParams params = new HttpParams();
    protected HttpHeaders headers = new HttpHeaders();
    protected transient okhttp3.Request mRequest;
    protected transient Call rawCall;
    protected transient Callback<T> callback;

    // Unlike OkGo 3, no common params or headers are copied in from OkGo, and no Accept-Language
    // or User-Agent header is added.
    public Request(String url) {
        this.url = url;
        this.baseUrl = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R client(OkHttpClient client) {
        this.client = client;
        return (R) this;
    }

    public R headers(HttpHeaders headers) {
        this.headers.put(headers);
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public R params(Map<String, String> params, boolean... isReplace) {
        this.params.put(params, isReplace);
        return (R) this;
    }

    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, long value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, float value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, double value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, char value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, boolean value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, File file) {
        params.put(key, file);
        return (R) this;
    }

    public R addUrlParams(String key, List<String> values) {
        if (values != null) for (String v : values) params.put(key, v, false);
        return (R) this;
    }

    public R removeParam(String key) {
        params.remove(key);
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public Object getTag() {
        return tag;
    }

    public HttpParams getParams() {
        return params;
    }

    public HttpHeaders getHeaders() {
        return headers;
    }

    public okhttp3.Request getRequest() {
        return mRequest;
    }

    public Call getRawCall() {
        return rawCall;
    }

    public Callback<T> getCallback() {
        return callback;
    }

    public abstract HttpMethod getMethod();

    protected abstract RequestBody generateRequestBody();

    protected abstract okhttp3.Request generateRequest(RequestBody requestBody);

    /** Url with the text params appended as query (for requests without a body). */
    protected String createUrlWithParams() {
        HttpUrl parsed = HttpUrl.parse(url);
        // Here an unparsable url is sent without its params; OkGo 3 appends them as encoded text
        // regardless.
        if (parsed == null) return url;
        HttpUrl.Builder b = parsed.newBuilder();
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
            for (String v : e.getValue()) b.addQueryParameter(e.getKey(), v);
        }
        return b.build().toString();
    }

    protected okhttp3.Request.Builder newRequestBuilder(String requestUrl) {
        okhttp3.Request.Builder b = new okhttp3.Request.Builder().url(requestUrl).tag(tag);
        for (Map.Entry<String, String> h : headers.headersMap.entrySet()) b.header(h.getKey(), h.getValue());
        return b;
    }

    /** Builds the OkHttp call from the current url, params and headers. */
    public Call getCall() {
        // The body is not wrapped to report progress, so uploadProgress is never called here; OkGo
        // 3 reports upload progress through it.
        mRequest = generateRequest(generateRequestBody());
        OkHttpClient c = client != null ? client : OkGo.getInstance().getOkHttpClient();
        rawCall = c.newCall(mRequest);
        return rawCall;
    }

    /** Runs the request synchronously on the calling thread (no callback). */
    public okhttp3.Response execute() throws IOException {
        return getCall().execute();
    }

    public void execute(Callback<T> callback) {
        this.callback = callback;
        runOnUiThread(() -> {
            callback.onStart(this);
            final Call call;
            try {
                call = getCall();
            } catch (Throwable t) {
                callback.onError(com.lzy.okgo.model.Response.error(null, null, t));
                callback.onFinish();
                return;
            }
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call c, IOException e) {
                    // There is no retry here; OkGo 3 re-enqueues a call that timed out, up to its
                    // retry count of 3 by default, before reporting the error.
                    deliverError(c, null, e);
                }

                @Override
                public void onResponse(Call c, okhttp3.Response response) {
                    if (response.code() == 404 || response.code() >= 500) {
                        // OkGo 3 passes an HttpException here; this gives a plain IOException
                        // naming the status code and message.
                        deliverError(c, response, new IOException("HTTP " + response.code() + " " + response.message()));
                        return;
                    }
                    T body;
                    try {
                        body = callback.convertResponse(response);
                    } catch (Throwable t) {
                        response.close();
                        deliverError(c, response, t);
                        return;
                    }
                    com.lzy.okgo.model.Response<T> result = com.lzy.okgo.model.Response.success(body, c, response);
                    runOnUiThread(() -> {
                        if (c.isCanceled()) return;
                        callback.onSuccess(result);
                        callback.onFinish();
                    });
                }
            });
        });
    }

    private void deliverError(Call c, okhttp3.Response raw, Throwable t) {
        com.lzy.okgo.model.Response<T> result = com.lzy.okgo.model.Response.error(c, raw, t);
        runOnUiThread(() -> {
            if (c.isCanceled()) return;
            callback.onError(result);
            callback.onFinish();
        });
    }

    private static void runOnUiThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else OkGo.getInstance().getDelivery().post(r);
    }
}
