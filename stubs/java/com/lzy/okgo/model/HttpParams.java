// Stand-in for OkGo 3.0.4's HttpParams (com.lzy.okgo.model): text parameters and file parameters
// of a request (files make a multipart body).
package com.lzy.okgo.model;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HttpParams implements Serializable {

    public LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();
    /**
     * Files are kept as plain File objects here; OkGo 3 wraps each in a FileWrapper that also
     * carries its file name and content type.
     */
    public LinkedHashMap<String, List<File>> fileParamsMap = new LinkedHashMap<>();

    public HttpParams() {
    }

    public HttpParams(String key, String value) {
        put(key, value);
    }

    public void put(HttpParams params) {
        if (params == null) return;
        urlParamsMap.putAll(params.urlParamsMap);
        fileParamsMap.putAll(params.fileParamsMap);
    }

    public void put(Map<String, String> params, boolean... isReplace) {
        if (params == null) return;
        for (Map.Entry<String, String> e : params.entrySet()) put(e.getKey(), e.getValue(), isReplace);
    }

    public void put(String key, String value, boolean... isReplace) {
        putValue(key, value, isReplace);
    }

    public void put(String key, int value, boolean... isReplace) {
        putValue(key, String.valueOf(value), isReplace);
    }

    public void put(String key, long value, boolean... isReplace) {
        putValue(key, String.valueOf(value), isReplace);
    }

    public void put(String key, float value, boolean... isReplace) {
        putValue(key, String.valueOf(value), isReplace);
    }

    public void put(String key, double value, boolean... isReplace) {
        putValue(key, String.valueOf(value), isReplace);
    }

    public void put(String key, char value, boolean... isReplace) {
        putValue(key, String.valueOf(value), isReplace);
    }

    public void put(String key, boolean value, boolean... isReplace) {
        putValue(key, String.valueOf(value), isReplace);
    }

    public void put(String key, File file) {
        if (key == null || file == null) return;
        List<File> files = fileParamsMap.get(key);
        if (files == null) {
            files = new ArrayList<>();
            fileParamsMap.put(key, files);
        }
        files.add(file);
    }

    public void putFileParams(String key, List<File> files) {
        if (key == null || files == null) return;
        for (File f : files) put(key, f);
    }

    public void remove(String key) {
        urlParamsMap.remove(key);
        fileParamsMap.remove(key);
    }

    public void clear() {
        urlParamsMap.clear();
        fileParamsMap.clear();
    }

    private void putValue(String key, String value, boolean... isReplace) {
        if (key == null || value == null) return;
        boolean replace = isReplace == null || isReplace.length == 0 || isReplace[0];
        List<String> values = urlParamsMap.get(key);
        if (values == null || replace) {
            values = new ArrayList<>();
            urlParamsMap.put(key, values);
        }
        values.add(value);
    }

    @Override
    public String toString() {
        return "HttpParams{" + urlParamsMap + ", files=" + fileParamsMap + '}';
    }
}
