/*
 * Wraps Gson behind static helpers so the network layer decodes and encodes JSON through one
 * shared default Gson instance, reached through create(). The fromJson overloads take a string, a
 * Reader or a streaming JsonReader with either a Class or a reflective Type and hand them straight
 * to that instance, so Gson's JsonSyntaxException and JsonIOException reach the caller unchanged.
 * The two formatJson methods turn JSON into a tree and print it again through a separate
 * pretty-printing instance.
 */
package com.cyterio.inspectionkit.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.io.Reader;
import java.lang.reflect.Type;

/**
 * <p>描述：Gson的转换类</p>
 * 1.生成Gson的单例<br>
 * 2.fromXXX的接口重载了很多，包括一个格式化Json输出的能力<br>
 */
public class Convert {

    /** Indented output for formatJson. */
    private static final Gson PRETTY = new GsonBuilder().setPrettyPrinting().create();

    private static Gson create() {
        return Convert.GsonHolder.gson;
    }

    /**
     * The JVM initialises this holder only when create() first touches it, so the default Gson is
     * built lazily and exactly once.
     */
    private static class GsonHolder {
        private static Gson gson = new Gson();
    }

    public static <T> T fromJson(String json, Class<T> clazz) throws JsonSyntaxException, JsonIOException {
        Gson gson = create();
        return gson.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        Gson gson = create();
        return gson.fromJson(json, type);
    }

    public static <T> T fromJson(JsonReader reader, Type type) throws JsonIOException, JsonSyntaxException {
        Gson gson = create();
        return gson.fromJson(reader, type);
    }

    public static <T> T fromJson(Reader r, Class<T> clazz) throws JsonSyntaxException, JsonIOException {
        Gson gson = create();
        return gson.fromJson(r, clazz);
    }

    public static <T> T fromJson(Reader r, Type type) throws JsonIOException, JsonSyntaxException {
        Gson gson = create();
        return gson.fromJson(r, type);
    }

    public static String toJson(Object src) {
        Gson gson = create();
        return gson.toJson(src);
    }

    public static String toJson(Object src, Type typeOfSrc) {
        Gson gson = create();
        return gson.toJson(src, typeOfSrc);
    }

    /**
     * Every exception is caught and jsonStr is reassigned only after a successful reprint, so
     * input that cannot be parsed comes back unchanged.
     */
    public static String formatJson(String jsonStr) {
        try {
            JsonParser parser = new JsonParser();
            JsonElement el = parser.parse(jsonStr);
            jsonStr = PRETTY.toJson(el);
        } catch (Exception e) {
        }
        return jsonStr;
    }

    /**
     * Serialises with the default Gson first and then reparses, so the indented text has the same
     * fields as toJson(src); on any failure the exception message is returned instead of JSON.
     */
    public static String formatJson(Object src) {
        try {
            JsonParser parser = new JsonParser();
            JsonElement el = parser.parse(Convert.toJson(src));
            return PRETTY.toJson(el);
        } catch (Exception e) {
            return e.getMessage();
        }
    }
}
