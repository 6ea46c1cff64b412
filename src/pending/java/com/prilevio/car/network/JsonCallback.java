/*
 * Base callback for JSON requests that signs each request, can show a loading dialog and decodes
 * the reply into the callback's generic type T. onStart shows the dialog and attaches the nonce,
 * timestamp, digest and token headers. convertResponse runs off the UI thread, takes the target
 * type from a Class passed to the constructor or from the subclass's generic argument, and picks a
 * parser for it. Replies wrapped in Base are checked by code, and a failing code is posted as a
 * message on RxBus event 39 and then thrown so the request fails. onError reports the server's
 * error code, and both onError and onFinish dismiss the dialog.
 */
package com.prilevio.car.network;

import android.util.Base64;
import android.util.Log;

import com.google.gson.stream.JsonReader;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.prilevio.car.BaseApp;
import com.prilevio.car.R;
import com.prilevio.car.dialog.LoadingDialog;
import com.prilevio.car.rxbus.RxBus;
import com.prilevio.car.utils.AppManager;
import com.prilevio.car.utils.ErrorCodeUtil;
import com.prilevio.car.utils.RomUtils;
import com.prilevio.car.utils.SPUtil;
import com.prilevio.car.utils.URLUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.security.MessageDigest;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>描述：请求参数Json格式的回调封装</p>
 * 1.解决ResponseBody只能用一次的问题<br>
 * 2.默认JSON解析成对象<br>
 * 3.普通类型也能获取到，减少callback的定义<br>
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {
    /**
     * Resolved lazily from the generic superclass in convertResponse and cached here for later
     * replies; it stays null when clazz is supplied.
     */
    private Type type;
    private Class<T> clazz;//传递的直接是class对象，这时就不能去自动获取class对象了,某些情况下需要主动传递class对象
    /**
     * Package-visible so a dialog can be supplied up front; when needShow is set and none was
     * given, onStart creates one.
     */
    LoadingDialog dialog = null;
    private boolean needShow = false;

    /** 普通的Json请求 */
    public JsonCallback() {
    }

    /**
     * Passing a dialog turns needShow on, so it is shown at every start and dismissed on error or
     * finish.
     */
    public JsonCallback(LoadingDialog dialog) {
        this.needShow = true;
        this.dialog = dialog;
    }

    public JsonCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    /**
     * With needShow true and no dialog, onStart builds a LoadingDialog on the bottomActivity of
     * AppManager.
     */
    public JsonCallback(boolean needShow) {
        this.needShow = needShow;
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        if (needShow && dialog == null){
            dialog = new LoadingDialog(AppManager.getAppManager().bottomActivity());
        }
        if (needShow) {
            // GET requests whose URL does not contain reports use the white-background variant;
            // every other request uses plain show().
            if (request.getMethod() == HttpMethod.GET && !request.getUrl().contains("reports")) {
                dialog.showWithWhiteBack();
            } else {
                dialog.show();
            }
        }

        //添加签名及Token请求头
        url = request.getUrl();
        request.getUrlParam("taskNo");
        String session = SPUtil.getObject("UUID", "");
        String nonce = URLUtils.Companion.getRandomString(16);
        // Whole seconds; the same string goes into the digest and the X-Request-Timestamp header.
        String timeStamp = System.currentTimeMillis() / 1000 + "";
        String digest = computeDigest(nonce + session + timeStamp);
        HttpHeaders headers = new HttpHeaders();
        // An empty stored UUID is sent as a fixed literal instead.
        headers.put("X-Client-Id", session.isEmpty() ? "YOUR_CLIENT_ID" : session);
        headers.put("X-Client-version", RomUtils.getVersion());
        headers.put("X-Request-Nonce", nonce.trim());
        headers.put("X-Request-Digest", digest);
        headers.put("X-Request-Timestamp", timeStamp);
        headers.put("Authorization", (String) SPUtil.getObject("token", ""));

        request.headers(headers);

    }

    /**
     * Same scheme as the site callback: Base64 SHA-256 of the UTF-8 input with no line breaks, or
     * an empty string when hashing fails.
     */
    private String computeDigest(String dataStr) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(dataStr.getBytes("UTF-8"));

            byte[] digest = messageDigest.digest();
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    private String url;

    @Override
    public void onError(Response<T> response) {
        super.onError(response);
        if (dialog !=null){
            dialog.dismiss();
        }
        //服务端定义的常规错误处理
        ResponseBody body = null;
        if (response.getRawResponse()!=null){
            body = response.getRawResponse().body();
        }
        // Only error replies that carry a body are decoded, and the body is read as a
        // SimpleResponse of code, subCode and message.
        if (body != null) {

            SimpleResponse simpleResponse = Convert.fromJson(new JsonReader(body.charStream()),
                    SimpleResponse.class);
            if (simpleResponse != null) {
                Base errorResponse = simpleResponse.toLzyResponse();
                if (errorResponse != null) {
                    Log.e("http", errorResponse.toString());
                    // The code is looked up in the shared error-message table; with no entry, the
                    // raw code and message are joined by a newline, e.g. code bad_request and
                    // message Missing field post those two parts on two lines.
                    String errorMsg = ErrorCodeUtil.Companion.getInstance().getErrorMessage().get(errorResponse.code);
                    if ( errorMsg!= null) {
                        RxBus.getDefault().post(39, errorMsg);
                    } else {
                        RxBus.getDefault().post(39, errorResponse.code + "\n" + errorResponse.message);
                    }
                }
            }
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (dialog !=null){
            dialog.dismiss();
        }
    }

    /**
     * 该方法是子线程处理，不能做ui相关的工作
     * 主要作用是解析网络返回的 response 对象,生产onSuccess回调中需要的数据对象
     */
    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        //以下代码是通过泛型解析实际参数,泛型必须传
        if (type == null) {
            // A supplied Class skips type caching: type stays null, so every reply takes this
            // branch.
            if (clazz == null) {

                // 如果没有通过构造函数传进来,就自动解析父类泛型的真实类型(有局限性,继承后就无法解析到)
                Type genType = getClass().getGenericSuperclass();
                // For new JsonCallback<Base<List<X>>>(){} this yields Base<List<X>>, which is
                // cached in type; a subclass without a type argument makes this cast throw
                // ClassCastException.
                type = ((ParameterizedType) genType).getActualTypeArguments()[0];
            } else
                return parseClass(response, clazz);//以Class对象形式传入
        }
        // Generic types such as Base<X> go to the envelope parser, plain classes to parseClass,
        // and any other Type, such as an array or a type variable, to parseType.
        if (type instanceof ParameterizedType) {
            return parseParameterizedType(response, (ParameterizedType) type);
        } else if (type instanceof Class) {
            return parseClass(response, (Class) type);
        } else {
            return parseType(response, type);
        }
    }

    private T parseClass(okhttp3.Response response, Class<?> rawType) throws Exception {
        if (rawType == null)
            return null;
        ResponseBody body = response.body();
        if (body == null)
            return null;
        // The reader is used only on the Gson path; the String, JSONObject and JSONArray cases
        // read the whole body as text instead.
        JsonReader jsonReader = new JsonReader(body.charStream());
        if (rawType == String.class)
            return (T) body.string();
        if (rawType == JSONObject.class)
            return (T) new JSONObject(body.string());
        if (rawType == JSONArray.class)
            return (T) new JSONArray(body.string());
        T data = Convert.fromJson(jsonReader, rawType);
        // Closing after Gson finishes releases the connection; the text branches above return
        // without this call and rely on body.string() closing the body.
        response.close();
        return data;
    }

    private T parseType(okhttp3.Response response, Type type) throws Exception {
        if (type == null)
            return null;
        ResponseBody body = response.body();
        if (body == null)
            return null;
        JsonReader jsonReader = new JsonReader(body.charStream());
        T data = Convert.fromJson(jsonReader, type);
        response.close();
        return data;
    }

    private T parseParameterizedType(okhttp3.Response response, ParameterizedType type) throws Exception {
        if (type == null)
            return null;
        ResponseBody body = response.body();
        if (body == null)
            return null;
        JsonReader jsonReader = new JsonReader(body.charStream());

        Type rawType = type.getRawType();                   //基类,例如：LzyResponse<T>
        Type typeArgument = type.getActualTypeArguments()[0];//泛型的实际类型,例如：List<T>
        // Any generic type other than Base, such as List<X>, is decoded from the whole body with
        // no code check.
        if (rawType != Base.class) {                        //和常规的json格式不同，T对应的有可能不是 data 字段,例如有可能是 results 字段
            T data = Convert.fromJson(jsonReader, type);
            response.close();
            return data;
        } else {                                             //而 Base<T> 是一个标准的返回格式，按 code 判断结果
            // Base<Void> means no payload is expected: only code, subCode and message are read,
            // and the envelope is returned whatever its code.
            if (typeArgument == Void.class) {
                SimpleResponse simpleResponse = Convert.fromJson(jsonReader, SimpleResponse.class);
                response.close();
                Base lzyResponse = simpleResponse.toLzyResponse();
                Log.e("response", lzyResponse.toString());
                return (T) lzyResponse;
            } else {
                Base lzyResponse = Convert.fromJson(jsonReader, type);
                Log.e("response", lzyResponse.toString());
                response.close();
                String code = lzyResponse.code;
                // Only the exact code success returns the decoded envelope; a reply with no code
                // makes equals throw NullPointerException here.
                if (code.equals("success")) {
                    return (T) lzyResponse;
                } else if (code.equals("invalid_password")) {
                    RxBus.getDefault().post(39, "登录密码错误,请重新输入");
                    // Throwing from convertResponse fails the request, so onSuccess is not called
                    // for this reply.
                    throw new IllegalStateException("用户授权信息无效");
                } else if (code.equals("authentication_failed")) {
                    // The user-facing text comes from the invalid_token string resource, while the
                    // exception carries the server's message.
                    RxBus.getDefault().post(39, BaseApp.mContext.getString(R.string.invalid_token));
                    throw new IllegalStateException(lzyResponse.message);
                } else {
                    String errorMsg;
                    // Without a subCode, four known codes map to fixed text and any other code
                    // falls back to the server message, e.g. resource_not_found with no subCode
                    // posts the fixed not-found text; with a subCode, the text comes only from the
                    // error-message table and is null when the table has no entry.
                    if (lzyResponse.subCode == null) {
                        if (lzyResponse.code.equals("resource_not_found")) {
                            errorMsg = "资源未找到";
                        } else if (lzyResponse.code.equals("invalid_operation")) {
                            errorMsg = "不支持此操作";
                        } else if (lzyResponse.code.equals("access_not_allowed")) {
                            errorMsg = "用户授权失败";
                        } else if (lzyResponse.code.equals("resource_already_exists")) {
                            errorMsg = "资源已经存在";
                        } else {
                            errorMsg = lzyResponse.message;
                        }
                    }else {
                        errorMsg = ErrorCodeUtil.Companion.getInstance().getErrorMessage().get(lzyResponse.subCode);
                    }
                    // Every non-success code other than the two above is posted on event 39 just
                    // before the exception is thrown.
                    RxBus.getDefault().post(39, errorMsg);
                    throw new IllegalStateException(lzyResponse.message);
                }
            }
        }
    }
}
