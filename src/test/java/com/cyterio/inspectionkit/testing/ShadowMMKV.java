/*
 * Stores MMKV values in memory, in one map per handle inside STORES. The default instance gets
 * handle 1, and each named instance gets a handle derived from its mmapID. Most shadowed calls
 * receive the handle as an argument. removeValuesForKeys and clearAll receive none and read it
 * from the real object. Maps are created on first use and are emptied by Robolectric's reset and
 * by every jniInitialize.
 */
package com.cyterio.inspectionkit.testing;

import com.tencent.mmkv.MMKV;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test host stand-in for MMKV's native storage engine (libmmkv.so is an Android device library that the
 * Robolectric JVM can't load): the real MMKV Java class runs, and its native key-value calls are kept in
 * memory here, one map per instance handle. Each test's Application starts MMKV afresh (MMKV.initialize), which
 * clears them, as a new app process would find them on a device with cleared data.
 */
@Implements(MMKV.class)
public class ShadowMMKV {
    /**
     * Values keep the boxed type they were written as, and each decode method checks that type
     * with instanceof before returning.
     */
    private static final Map<Long, Map<String, Object>> STORES = new ConcurrentHashMap<>();

    @RealObject private MMKV real;

    /**
     * Reads the real object's nativeHandle field by reflection, so that field must exist on MMKV
     * under this name.
     */
    private Map<String, Object> own() { return store(ReflectionHelpers.<Long>getField(real, "nativeHandle")); }

    private static Map<String, Object> store(long handle) {
        // An unknown handle gets an empty map, so reads on it return their defaults instead of
        // failing.
        return STORES.computeIfAbsent(handle, h -> new ConcurrentHashMap<>());
    }

    /**
     * Robolectric calls this between tests, so no stored value carries from one test into the
     * next.
     */
    @Resetter
    public static void reset() { STORES.clear(); }

    @Implementation
    protected static void jniInitialize(String rootDir, String cacheDir, int level, boolean wantLogRedirecting) {
        reset();
        ComposeTestHost.install(); // each test's app start is also where Compose gets its test host
    }

    /**
     * The default instance always maps to handle 1.
     */
    @Implementation
    protected static long getDefaultMMKV(int mode, String cryptKey) { return 1L; }

    @Implementation
    protected static long getMMKVWithID(String mmapID, int mode, String cryptKey, String rootPath, long expectedCapacity) {
        // The mask makes the hash non-negative, so named handles are at least 2 and never reuse 1.
        // For example, a hash of -1 gives 2 + 2147483647 = 2147483649.
        return 2L + (mmapID.hashCode() & 0x7fffffffL);
    }

    @Implementation
    protected boolean encodeBool(long h, String k, boolean v) { store(h).put(k, v); return true; }
    /**
     * A missing key or a value of another type falls back to d.
     */
    @Implementation
    protected boolean decodeBool(long h, String k, boolean d) { Object v = store(h).get(k); return v instanceof Boolean ? (Boolean) v : d; }
    @Implementation
    protected boolean encodeInt(long h, String k, int v) { store(h).put(k, v); return true; }
    @Implementation
    protected int decodeInt(long h, String k, int d) { Object v = store(h).get(k); return v instanceof Integer ? (Integer) v : d; }
    @Implementation
    protected boolean encodeLong(long h, String k, long v) { store(h).put(k, v); return true; }
    /**
     * encodeInt stores an Integer, so reading that key with decodeLong fails the Long check and
     * returns d.
     */
    @Implementation
    protected long decodeLong(long h, String k, long d) { Object v = store(h).get(k); return v instanceof Long ? (Long) v : d; }
    @Implementation
    protected boolean encodeFloat(long h, String k, float v) { store(h).put(k, v); return true; }
    @Implementation
    protected float decodeFloat(long h, String k, float d) { Object v = store(h).get(k); return v instanceof Float ? (Float) v : d; }
    @Implementation
    protected boolean encodeDouble(long h, String k, double v) { store(h).put(k, v); return true; }
    @Implementation
    protected double decodeDouble(long h, String k, double d) { Object v = store(h).get(k); return v instanceof Double ? (Double) v : d; }

    @Implementation
    protected boolean encodeString(long h, String k, String v) {
        // ConcurrentHashMap rejects null values, so writing null deletes the key and a later
        // decodeString returns the default.
        if (v == null) store(h).remove(k); else store(h).put(k, v);
        return true;
    }
    @Implementation
    protected String decodeString(long h, String k, String d) { Object v = store(h).get(k); return v instanceof String ? (String) v : d; }

    @Implementation
    protected boolean encodeSet(long h, String k, String[] v) {
        // Arrays are cloned on the way in and on the way out, so a caller's later edits never
        // reach the stored copy.
        if (v == null) store(h).remove(k); else store(h).put(k, v.clone());
        return true;
    }
    /**
     * Returns null when the key is missing or holds another type.
     */
    @Implementation
    protected String[] decodeStringSet(long h, String k) { Object v = store(h).get(k); return v instanceof String[] ? ((String[]) v).clone() : null; }

    @Implementation
    protected boolean encodeBytes(long h, String k, byte[] v) {
        if (v == null) store(h).remove(k); else store(h).put(k, v.clone());
        return true;
    }
    @Implementation
    protected byte[] decodeBytes(long h, String k) { Object v = store(h).get(k); return v instanceof byte[] ? ((byte[]) v).clone() : null; }

    @Implementation
    protected boolean containsKey(long h, String k) { return store(h).containsKey(k); }
    /**
     * filterExpire is not used. The key set is copied into a HashSet before it is turned into an
     * array.
     */
    @Implementation
    protected String[] allKeys(long h, boolean filterExpire) { return new HashSet<>(store(h).keySet()).toArray(new String[0]); }
    /**
     * Counts every key in the handle's map, whatever type its value has.
     */
    @Implementation
    protected long count(long h, boolean filterExpire) { return store(h).size(); }
    @Implementation
    protected void removeValueForKey(long h, String k) { store(h).remove(k); }

    /**
     * Uses the instance's own handle, since this native call receives none.
     */
    @Implementation
    protected void removeValuesForKeys(String[] keys) { for (String k : keys) own().remove(k); }
    @Implementation
    protected void clearAll() { own().clear(); }
}
