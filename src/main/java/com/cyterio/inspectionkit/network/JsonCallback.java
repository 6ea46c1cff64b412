/*
 * Generic OkGo callback that turns a JSON response into T and drives shared UI around the request.
 * onStart can show a loading dialog over the resumed activity, and it attaches signed client
 * headers. convertResponse picks the target type from a Class given to the constructor, or else
 * from the subclass's generic argument, and parses the body. For Base-wrapped results, non-success
 * codes post a message over RxBus and throw, which sends the call to onError. onError and onFinish
 * dismiss the dialog, and onError also finishes any refresh layout.
 */
package com.cyterio.inspectionkit.network;

import android.app.Activity;
import android.util.Base64;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.google.gson.stream.JsonReader;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.cyterio.inspectionkit.BaseApp;
import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.dialog.LoadingDialog;
import com.cyterio.inspectionkit.rxbus.EventType;
import com.cyterio.inspectionkit.rxbus.RxBus;
import com.cyterio.inspectionkit.utils.AppManager;
import com.cyterio.inspectionkit.utils.LoadingUtil;
import com.cyterio.inspectionkit.utils.RomUtils;
import com.cyterio.inspectionkit.utils.SPUtil;
import com.cyterio.inspectionkit.utils.URLUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.security.MessageDigest;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class JsonCallback<T> extends AbsCallback<T> {

    /**
     * When set, convertResponse parses straight into this class on every call and type stays null.
     */
    private Class<T> clazz;
    /**
     * Resolved lazily from the subclass's generic argument on the first conversion, then reused.
     */
    private Type type;
    /**
     * Weak so a pending request does not keep the layout alive; the layout is only finished on
     * error.
     */
    private WeakReference<SmartRefreshLayout> layoutWeakReference;

    public JsonCallback() {
    }

    /**
     * show enables the loading dialog, which still appears only if a resumed activity is found at
     * start.
     */
    public JsonCallback(boolean show) {
        this.needShow = show;
    }

    public JsonCallback(SmartRefreshLayout layout) {
        this.layoutWeakReference = new WeakReference<SmartRefreshLayout>(layout);
    }

    /**
     * The dialog argument is not stored; this constructor only turns on the loading indicator.
     */
    public JsonCallback(LoadingDialog dialog) {
        this.needShow = true;
    }

    public JsonCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    /**
     * Set in onStart only when a loading indicator was requested and the top activity is resumed;
     * null means there is no dialog to dismiss.
     */
    Activity currentActivity = null;
    private boolean needShow = false;
    LoadingUtil dialog = null;
    private String url;

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        if (needShow) {
            // The cast assumes the top activity is an AppCompatActivity; any other Activity type
            // throws ClassCastException here.
            AppCompatActivity now = (AppCompatActivity) AppManager.get().currentActivity();
            if (now != null && now.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                currentActivity = now;
            }
        }
        url = request.getUrl();
        if (needShow && currentActivity != null) {
            LoadingUtil.INSTANCE.show(currentActivity, "加载中..", false);
        }

        String clientId = SPUtil.INSTANCE.getObject("UUID","");
        String nonce = URLUtils.Companion.getRandomString(16);
        String timestamp = String.valueOf(System.currentTimeMillis()/1000);
        // Same nonce + clientId + timestamp order as the digest GzipCallBack builds, with the
        // timestamp in seconds.
        String digesting = nonce+clientId+timestamp;
        String digest = computeDigest(digesting);

        HttpHeaders headers = new HttpHeaders();
        // An empty stored client id is sent as a fixed fallback value; the digest above is
        // computed from the stored id as is.
        headers.put("X-Client-Id",clientId.isEmpty()?"87fafa793qr79":clientId);
        headers.put("X-Client-version", RomUtils.getVersion());
        if (ClientPlatform.VALUE!=null) {
            headers.put("X-Client-Platform",ClientPlatform.VALUE);
        }
        headers.put("X-Request-Nonce", nonce.trim());
        headers.put("X-Request-Digest", digest);
        headers.put("X-Request-Timestamp", timestamp);
        headers.put("Authorization", SPUtil.INSTANCE.getToken());

        request.headers(headers);
    }

    /**
     * Base64 SHA-256 of the UTF-8 text, or an empty string if hashing fails, so headers are always
     * set.
     */
    private String computeDigest(String text) {
        try {
            MessageDigest digester = MessageDigest.getInstance("SHA-256");
            digester.update(text.getBytes("UTF-8"));
            byte[] hash = digester.digest();

            return Base64.encodeToString(hash, Base64.NO_WRAP);
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onError(Response<T> response) {
        // The dialog is dismissed here and again in onFinish; both calls use the same activity
        // reference.
        super.onError(response);
        if (currentActivity != null) {
            LoadingUtil.INSTANCE.dismiss(currentActivity);
        }
        // With a raw response whose body convertResponse has not consumed, the error body is
        // parsed for the server message. With only an exception, the failure is logged and a
        // mapped message posted. With neither, nothing is posted.
        Throwable throwable = response == null ? null : response.getException();
        // The refresh layout is finished on every error path.
        if (layoutWeakReference != null) {
            SmartRefreshLayout refreshLayout = layoutWeakReference.get();
            if (refreshLayout != null) {
                refreshLayout.finishLoadMore(false);
                refreshLayout.finishRefresh(false);
            }
        }
        okhttp3.ResponseBody body = null;
        if (response != null && response.getRawResponse() != null) {
            // convertResponse has already read and closed the body and handled the message.
            if (throwable instanceof RequestApiException || throwable instanceof IllegalStateException) {
                return;
            }
            // The server's error body, read below as a SimpleResponse only to get its message.
            body = response.getRawResponse().body();
        } else if (throwable != null) {
            // No raw response means the request never got an HTTP reply, e.g. a timeout or DNS
            // failure.
            Log.e("JsonCallback", "Request failed: " + this.url, throwable);

            String friendlyMessage = NetworkErrorMessageMapper.getMessage(throwable);
            RxBus.getDefault().post(EventType.SHOW_SERVER_MSG, friendlyMessage);
            // onNetworkFailed runs only when the mapper classes the throwable as a network error.
            if (response != null && NetworkErrorMessageMapper.isNetworkError(throwable)) {
                onNetworkFailed(response);
            }
            return;
        }
        if (body == null) {
            return;
        }
        try {
            // Only code, message, subCode and details are read, so any payload shape is accepted.
            SimpleResponse simpleResponse = Convert.fromJson(new JsonReader(body.charStream()), SimpleResponse.class);
            if (simpleResponse != null) {
                Base base = simpleResponse.toLzyResponse();
                if (base != null) {
                    RxBus.getDefault().post(EventType.SHOW_SERVER_MSG, base.message);
                }
            }
        } catch (Exception parseError) {
            // Fallback message when the error body is not valid JSON of the expected shape.
            RxBus.getDefault().post(EventType.SHOW_SERVER_MSG, "接口请求错误，请重试");
        }
    }

    /**
     * Empty hook for subclasses, e.g. to show an offline state.
     */
    protected void onNetworkFailed(Response<T> response) {
    }

    @Override
    public void onFinish() {
        // Runs after success or error, so a dialog shown in onStart is dismissed on every path.
        super.onFinish();
        if (currentActivity != null) {
            LoadingUtil.INSTANCE.dismiss(currentActivity);
        }
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        //以下代码是通过泛型解析实际参数,泛型必须传
        if (type == null) {
            // Needs the runtime class to extend JsonCallback directly with a concrete argument:
            // new JsonCallback<Base<User>>(){} yields Base<User>, while a raw subclass makes this
            // cast throw.
            if (clazz == null)
                type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]; //泛型的真实类型
            else {
                return parseClass(response, clazz); //传入的 Class 的真实类型
            }
        }
        // Base<User> goes to parseParameterizedType, a plain class such as User to parseClass, and
        // any other Type, such as an array type, to parseType.
        if (type instanceof ParameterizedType) return parseParameterizedType(response, (ParameterizedType) type);
        else if (type instanceof Class) return parseClass(response, (Class<?>) type);
        else return parseType(response, type);
    }

    /**
     * String, JSONObject and JSONArray are built from the raw text, and any other class is
     * Gson-mapped through Convert; returns null when there is no body.
     */
    private T parseClass(okhttp3.Response response, Class<?> rawType) throws Exception {
        if (rawType == null) return null;
        T data;
        okhttp3.ResponseBody body = response.body();
        if (body == null) return null;
        // The reader is created for every branch but only read in the last one; the text branches
        // read the body directly with body.string().
        JsonReader jsonReader = new JsonReader(body.charStream());
        if (rawType == String.class) {
            //noinspection unchecked
            data = (T) body.string();
        } else if (rawType == JSONObject.class) {
            data = (T) new JSONObject(body.string());
        } else if (rawType == JSONArray.class) {
            data = (T) new JSONArray(body.string());
        } else {
            data = Convert.fromJson(jsonReader, rawType);
        }
        response.close();
        return data;
    }

    private T parseType(okhttp3.Response response, Type type) throws Exception {
        if (type == null) return null;
        T data;
        ResponseBody body = response.body();
        if (body == null) return null;
        JsonReader jsonReader = new JsonReader(body.charStream());
        data = Convert.fromJson(jsonReader, type);
        response.close();
        return data;
    }

    private T parseParameterizedType(okhttp3.Response response, ParameterizedType type) throws Exception {
        if (type == null) return null;
        T data;
        okhttp3.ResponseBody body = response.body();
        if (body == null) return null;
        JsonReader jsonReader = new JsonReader(body.charStream());
        // For Base<User>, rawType is Base and typeArgument is User.
        Type rawType = type.getRawType();                     //泛型的实际类型
        Type typeArgument = type.getActualTypeArguments()[0]; //泛型的参数

        // Wrappers other than Base are parsed whole, with no status-code check.
        if (rawType != Base.class) {
            //泛型不为Base直接解析数据
            data = Convert.fromJson(jsonReader, type);
            response.close();
            return data;
        } else {
            // Base<Void> means no payload is expected, so the envelope is built from
            // SimpleResponse and returned without checking its code.
            if (typeArgument == Void.class) {
                //泛型为Base时，解析无data数据
                SimpleResponse simpleResponse = Convert.fromJson(jsonReader, SimpleResponse.class);
                response.close();
                return (T) simpleResponse.toLzyResponse();
            } else {
                //泛型为Base时，解析有data数据
                data = Convert.fromJson(jsonReader, type);
                response.close();

                Base base = (Base)data;
                String code = base.code;

                if (code.equals("success")){
                    return data;
                }else if(code.equals("Invalid_password")){
                    RxBus.getDefault().post(EventType.SHOW_SERVER_MSG, "登录密码错误,请重新输入");
                    throw new IllegalStateException("用户授权信息无效");
                }else if(code.equals("Authentication_failed") || code.equals("")){
                    RxBus.getDefault().post(EventType.SHOW_SERVER_MSG, BaseApp.Companion.getMContext().getString(R.string.invalid_token));
                    throw new IllegalStateException(base.message);
                }else {
                    String msg = "";
                    // With a subCode, only org_user_not_found picks the server message here. The
                    // two delivery-check subCodes return data as if successful, so the caller
                    // inspects the Base itself. Any other subCode leaves msg empty and falls back
                    // to base.message below.
                    if (base.subCode!=null){
                        if (base.subCode.equals("org_user_not_found")){
                            msg = base.message;
                        }else if(base.subCode.equals("cannot_delete_construction_job_with_existing_delivery_check")) {
                            return data;
                        }else if(base.subCode.equals("finish_delivery_checks_with_pending_items")) {
                            return data;
                        }
                    }else{
                        // Without a subCode, two codes get fixed local texts and every other code
                        // uses the server message.
                        switch (base.code){
                            case "resource_already_exists":
                            case "invalid_operation":
                                msg = base.message;
                                break;
                            case "resource_not_found":
                                msg = "资源未找到";
                                break;
                            case "access_not_allowed":
                                msg = "用户授权失败";
                                break;
                            default:
                                msg = base.message;
                                break;
                        }
                    }

                    // A null or empty choice, e.g. org_user_not_found with no message, falls back
                    // to base.message, which may itself be null.
                    if (msg == null || msg.isEmpty()){
                        msg = base.message;
                    }

                    // Carries code, subCode and details so onError and subclass handlers can tell
                    // failures apart without reparsing.
                    RequestApiException exception = new RequestApiException(
                            base.message,
                            base.code,
                            base.subCode,
                            base.details
                    );
                    // The message is posted only when the details hold nothing the client can act
                    // on; otherwise posting is skipped and the details travel with the exception.
                    if (!RequestErrorDetails.hasClientActionableDetails(base.details)) {
                        RxBus.getDefault().post(EventType.SHOW_SERVER_MSG, msg);
                    }
                    throw exception;
                }
            }
        }
    }

}
