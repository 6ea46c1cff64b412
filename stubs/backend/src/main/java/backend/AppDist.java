// Backend stand-in (stubs/backend): the app's install packages (GET /appdist/<file>). The package a published
// version (seed "appVersions") links to is made here: a zip holding the binary AndroidManifest.xml of that version
// (its bundle id, version name and build number), enough for the app to download, check and hand it to the
// installer; it holds no app. Its MD5 is the version's checksum.
package backend;

import com.google.gson.JsonObject;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class AppDist {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    /** android:versionCode and android:versionName in the framework's attribute ids. */
    private static final int VERSION_CODE = 0x0101021b, VERSION_NAME = 0x0101021c;

    private AppDist() {}

    static void register(Router r) {
        r.openStream("GET", "/appdist/{file}", c -> {
            JsonObject v = null;
            for (JsonObject x : c.store.all("appVersions", x -> String.valueOf(Store.text(x, "package")).endsWith("/appdist/" + c.param("file")))) v = x;
            if (v == null) {
                System.out.println("unrouted GET " + c.exchange.getRequestHeaders().getFirst("Host") + "/appdist/" + c.param("file"));
                c.exchange.sendResponseHeaders(404, -1);
                c.exchange.close();
                return null;
            }
            byte[] apk = apk(v);
            c.exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            c.exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = c.exchange.getResponseBody()) {
                out.write(apk);
            }
            return null;
        });
    }

    /** The version as published: its checksum is the MD5 of its package. */
    static JsonObject published(JsonObject version) throws Exception {
        JsonObject out = version.deepCopy();
        out.addProperty("checksum", HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(apk(version))));
        return out;
    }

    /** The package of a version, the same bytes each time. */
    static byte[] apk(JsonObject version) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            ZipEntry e = new ZipEntry("AndroidManifest.xml");
            e.setTime(0);
            zip.putNextEntry(e);
            zip.write(manifest(Store.text(version, "bundleIdentifier"), version.get("buildNumber").getAsInt(), Store.text(version, "version")));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /** <manifest xmlns:android package android:versionCode android:versionName/> in Android's binary XML. */
    private static byte[] manifest(String pkg, int versionCode, String versionName) {
        // strings 0 and 1 are the attributes with ids (the resource map), in id order
        List<String> strings = List.of("versionCode", "versionName", "android", ANDROID_NS, "manifest", "package", pkg, versionName);
        ByteBuffer pool = le(4096);
        int offsetsAt = 28, dataAt = offsetsAt + 4 * strings.size();
        ByteBuffer data = le(4096);
        ByteBuffer offsets = le(4 * strings.size());
        for (String s : strings) {
            offsets.putInt(data.position());
            data.putShort((short) s.length());
            for (char ch : s.toCharArray()) data.putChar(ch);
            data.putShort((short) 0);
        }
        while (data.position() % 4 != 0) data.put((byte) 0);
        pool.putShort((short) 0x0001).putShort((short) 28).putInt(dataAt + data.position())
            .putInt(strings.size()).putInt(0).putInt(0).putInt(dataAt).putInt(0);
        pool.put(offsets.array(), 0, offsets.position()).put(data.array(), 0, data.position());

        ByteBuffer body = le(8192);
        body.put(pool.array(), 0, pool.position());
        body.putShort((short) 0x0180).putShort((short) 8).putInt(16).putInt(VERSION_CODE).putInt(VERSION_NAME);
        int ns = strings.indexOf(ANDROID_NS), prefix = strings.indexOf("android"), name = strings.indexOf("manifest");
        body.putShort((short) 0x0100).putShort((short) 16).putInt(24).putInt(1).putInt(-1).putInt(prefix).putInt(ns);
        body.putShort((short) 0x0102).putShort((short) 16).putInt(36 + 3 * 20).putInt(1).putInt(-1)
            .putInt(-1).putInt(name).putShort((short) 20).putShort((short) 20).putShort((short) 3)
            .putShort((short) 0).putShort((short) 0).putShort((short) 0);
        attribute(body, -1, strings.indexOf("package"), strings.indexOf(pkg), 0x03, strings.indexOf(pkg));
        attribute(body, ns, 0, -1, 0x10, versionCode);
        attribute(body, ns, 1, strings.indexOf(versionName), 0x03, strings.indexOf(versionName));
        body.putShort((short) 0x0103).putShort((short) 16).putInt(24).putInt(1).putInt(-1).putInt(-1).putInt(name);
        body.putShort((short) 0x0101).putShort((short) 16).putInt(24).putInt(1).putInt(-1).putInt(prefix).putInt(ns);

        ByteBuffer file = le(8 + body.position());
        file.putShort((short) 0x0003).putShort((short) 8).putInt(8 + body.position()).put(body.array(), 0, body.position());
        return file.array();
    }

    private static void attribute(ByteBuffer b, int ns, int name, int raw, int type, int value) {
        b.putInt(ns).putInt(name).putInt(raw).putShort((short) 8).put((byte) 0).put((byte) type).putInt(value);
    }

    private static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }
}
