/*
 * Fetches the inspection-site list with signed request headers, inflates the gzip body itself and
 * turns the sites into a cache keyed by site id. onStart adds the signing and token headers, and
 * convertResponse inflates the raw bytes into a UTF-8 string that becomes the body seen by
 * onSuccess. onSuccess parses that string, keeps the site JSON and its update time in MMKV,
 * publishes the id map to UserCache and finally calls the onSuccess(SparseArray) hook that
 * subclasses override.
 */
package com.prilevio.car.network;

import android.util.Base64;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.tencent.mmkv.MMKV;
import com.prilevio.car.model.SiteBean;
import com.prilevio.car.utils.RomUtils;
import com.prilevio.car.utils.SPUtil;
import com.prilevio.car.utils.URLUtils;
import com.prilevio.car.utils.UserCache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

/**
 * <p>描述：GZIP回调自己处理</p>
 * 自行解压GZIP响应，解析站点列表并缓存<br>
 */
public class GzipCallBack extends AbsCallback<String> {

    @Override
    public void onStart(Request<String, ? extends Request> request) {
        super.onStart(request);
        String url = request.getUrl();
        String session = SPUtil.getObject("UUID", "");
        String nonce = URLUtils.Companion.getRandomString(16);
        // Whole seconds, not milliseconds; the same string goes into both the digest and its
        // header.
        String timeStamp = System.currentTimeMillis() / 1000 + "";
        // Input is nonce, client id and timestamp joined in that order; changing the order or any
        // part changes the Base64 SHA-256 value sent as X-Request-Digest.
        String digest = computeDigest(nonce + session + timeStamp);
        HttpHeaders headers = new HttpHeaders();
        headers.put("X-Client-Id", session);
        headers.put("X-Client-version", RomUtils.getVersion());
        headers.put("X-Request-Nonce", nonce.trim());
        headers.put("X-Request-Digest", digest);
        headers.put("X-Request-Timestamp", timeStamp);
        headers.put("Authorization", (String) SPUtil.getObject("token", ""));
        // Setting Accept-Encoding by hand stops OkHttp from decompressing the reply, which leaves
        // the gzip bytes for convertResponse to inflate.
        if (url.contains("/api/vehicle-inspection-sites")){
            headers.put("Accept-Encoding", "gzip");
        }
        request.headers(headers);

    }

    /**
     * Returns the Base64 SHA-256 of the UTF-8 bytes with no line breaks, or an empty string when
     * hashing fails, in which case the digest header is sent empty.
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

    /**
     * The GZIPInputStream constructor already reads the gzip header, so empty input (EOFException)
     * or non-gzip input (ZipException) throws before the try block is reached.
     */
    public static String uncompress(byte[] bytes) throws IOException {
        // 定义最终结果输出流
        ByteArrayOutputStream unCompressedOutPut = new ByteArrayOutputStream();
        // 定义解压的输入流
        GZIPInputStream unGzip = new GZIPInputStream(new ByteArrayInputStream(bytes));
        try {
            int b;
            while ((b = unGzip.read()) != -1) {
                unCompressedOutPut.write((byte) b);
            }
        } catch (Throwable throwable) {
            // Closing here and attaching any close error as suppressed keeps the original read
            // failure as the exception that is rethrown.
            try {
                unGzip.close();
            } catch (Throwable throwable1) {
                throwable.addSuppressed(throwable1);
            }
            throw throwable;
        }
        unGzip.close();
        return new String(unCompressedOutPut.toByteArray(), StandardCharsets.UTF_8);
    }

    @Override
    public void onSuccess(Response<String> resp) {
        // The body must be a JSON object whose response key holds an array of sites; any other
        // body makes getAsJsonObject throw.
        JsonObject jsonObject = new JsonParser().parse(resp.body()).getAsJsonObject();
        //1获得最外层JSON对象;

        //2获得response数组的内容
        JsonArray booksJsonObject = jsonObject.getAsJsonArray("response");
        //3循环遍历
        SparseArray<SiteBean> siteSet = new SparseArray<>();
        Type type = new TypeToken<ArrayList<SiteBean>>() {
        }.getType();
        // The array is written back to text so that one string is both decoded into SiteBean
        // objects and stored verbatim under the site key.
        String siteJson = new Gson().toJson(booksJsonObject);
        ArrayList<SiteBean> response = new Gson().fromJson(siteJson, type);
        for (int i = 0; i < response.size(); i++) {
            SiteBean bean = response.get(i);
            // Sites that share an id overwrite each other, so the last one in the array wins.
            siteSet.put(bean.getId(), response.get(i));
        }
        // Only the re-serialised array is stored, not the whole reply; UPDATE_TIME is in
        // milliseconds, unlike the header timestamp.
        MMKV.defaultMMKV().encode("site", siteJson);
        MMKV.defaultMMKV().encode("UPDATE_TIME", System.currentTimeMillis());

        //4将查询到的站点保存起来
        UserCache.Companion.getInstance().setSites(siteSet);

        //5返回回调
        onSuccess(siteSet);
    }

    /**
     * Empty hook that receives the finished id map; subclasses override it to act on the loaded
     * sites.
     */
    public void onSuccess(SparseArray<SiteBean> siteMap) {

    }

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        // Treats every body as gzip, since uncompress throws on plain bytes; the bytes are read in
        // full before the response is closed.
        String result = uncompress(response.body().bytes());

        response.close();
        return result;
    }

}
