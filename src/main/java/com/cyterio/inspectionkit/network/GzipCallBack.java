/*
 * Fetches the inspection-site list over OkGo. Each request gets signed client headers, and
 * convertResponse gunzips the raw body into a JSON string. onSuccess(Response) turns that string's
 * "response" array into a SparseArray keyed by site id. The list is stored in MMKV under the
 * production environment's site key, together with an update time, and pushed into the user cache.
 * Finally the list goes to the overridable onSuccess(SparseArray) hook. convertResponse runs first
 * and supplies the string that onSuccess parses.
 */
package com.cyterio.inspectionkit.network;

import android.util.Base64;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.tencent.mmkv.MMKV;
import com.cyterio.inspectionkit.model.SiteBean;
import com.cyterio.inspectionkit.utils.EnvConfiguration;
import com.cyterio.inspectionkit.utils.EnvTypeId;
import com.cyterio.inspectionkit.utils.EnvUtil;
import com.cyterio.inspectionkit.utils.RomUtils;
import com.cyterio.inspectionkit.utils.SPUtil;
import com.cyterio.inspectionkit.utils.URLUtils;
import com.cyterio.inspectionkit.utils.UserCache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

public class GzipCallBack extends AbsCallback<String> {

    @Override
    public void onStart(Request<String, ? extends Request> request) {
        super.onStart(request);

        String url = request.getUrl();

        String clientId = SPUtil.INSTANCE.getObject("UUID","");
        String nonce = URLUtils.Companion.getRandomString(16);
        // Timestamp is in whole seconds, so 1234567 ms becomes "1234".
        String timestamp = String.valueOf(System.currentTimeMillis()/1000);
        // The digest covers nonce, client id and timestamp concatenated in that order; e.g. nonce
        // "ab", id "c", time "10" digests "abc10".
        String digesting = nonce+clientId+timestamp;
        String digest = computeDigest(digesting);

        HttpHeaders headers = new HttpHeaders();
        headers.put("X-Client-Id",clientId);
        headers.put("X-Client-version", RomUtils.getVersion());
        if (ClientPlatform.VALUE!=null) {
            headers.put("X-Client-Platform",ClientPlatform.VALUE);
        }
        headers.put("X-Request-Nonce", nonce.trim());
        headers.put("X-Request-Digest", digest);
        headers.put("X-Request-Timestamp", timestamp);
        headers.put("Authorization", SPUtil.INSTANCE.getToken());

        // Only site-list URLs ask for gzip, and convertResponse expects a gzip body on every
        // response.
        if (url.contains("/api/vehicle-inspection-sites")){
            headers.put("Accept-Encoding", "gzip");
        }

        request.headers(headers);
    }

    /**
     * Returns the SHA-256 of the UTF-8 text as Base64 without line breaks, or an empty string if
     * hashing fails, so the header is still sent.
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


    /**
     * Reads the GZIP stream one byte at a time into memory and decodes the whole result as UTF-8;
     * input without a GZIP header makes the GZIPInputStream constructor throw IOException.
     */
    public static String uncompress(byte[] bytes) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final ByteArrayInputStream in = new ByteArrayInputStream(bytes);
        try (final GZIPInputStream gunzip = new GZIPInputStream(in)) {
            int value;
            while ((value = gunzip.read()) != -1) {
                out.write((byte) value);
            }
        }
        final byte[] bytesOut = out.toByteArray();
        return new String(bytesOut, StandardCharsets.UTF_8);
    }

    @Override
    public void onSuccess(Response<String> response) {
        JsonElement jsonElement = JsonParser.parseString(response.body());
        JsonObject jo = jsonElement.getAsJsonObject();
        JsonArray ja = jo.getAsJsonArray("response");
        SparseArray<SiteBean> array = new SparseArray<>();
        // TypeToken keeps the generic ArrayList<SiteBean> type, which a plain class literal would
        // lose to erasure.
        Type type = new TypeToken<ArrayList<SiteBean>>(){}.getType();
        // The array is serialised back to text so the same JSON string is both parsed and
        // persisted.
        String sitesJson = new Gson().toJson(ja);
        ArrayList<SiteBean> datas = new Gson().fromJson(sitesJson, type);
        // SparseArray.put overwrites, so if two sites share an id the later one wins.
        for (int i = 0; i < datas.size(); i++) {
            array.put(datas.get(i).getId(),datas.get(i));
        }
        EnvConfiguration env = EnvUtil.getEnvConfig(EnvTypeId.Production);
        // Sites are always cached under the production environment's key, whatever environment
        // made the request.
        MMKV.defaultMMKV().encode(env.getSiteKey(), sitesJson);
        MMKV.defaultMMKV().encode("UPDATE_TIME",System.currentTimeMillis());
        UserCache.Companion.getCache().setSites(array);
        onSuccess(array);
    }

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        // The body is read fully before close; the returned text is what onSuccess(Response) gets
        // from response.body().
        String json = uncompress(response.body().bytes());
        response.close();

        return json;
    }

    /**
     * Empty hook that subclasses override to receive the sites after they have been cached.
     */
    public void onSuccess(SparseArray<SiteBean> datas){

    }
}
