// Stand-in for OkGo 3.0.4's FileCallback (com.lzy.okgo.callback): saves the response body to a
// file (destFileDir/destFileName) on the network thread, reporting downloadProgress on the main
// thread; onSuccess gets the File.
package com.lzy.okgo.callback;

import android.os.Environment;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallback() {
        this(null, null);
    }

    public FileCallback(String destFileName) {
        this(null, destFileName);
    }

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        String url = response.request().url().toString();
        String dir = destFileDir;
        if (TextUtils.isEmpty(dir)) {
            dir = new File(Environment.getExternalStorageDirectory(), "download").getAbsolutePath();
        }
        String name = destFileName;
        if (TextUtils.isEmpty(name)) {
            // Without a given name, only the last url path segment is used here; OkGo 3 first
            // takes the name from the Content-Disposition header.
            name = response.request().url().pathSegments().isEmpty() ? ""
                    : response.request().url().pathSegments().get(response.request().url().pathSegments().size() - 1);
            if (TextUtils.isEmpty(name)) name = "download_" + System.currentTimeMillis();
        }
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs() && !folder.isDirectory()) {
            throw new IOException("cannot create " + folder);
        }
        File file = new File(folder, name);
        if (file.exists()) file.delete();

        ResponseBody body = response.body();
        if (body == null) {
            response.close();
            return null;
        }
        Progress progress = new Progress();
        progress.url = url;
        progress.filePath = file.getAbsolutePath();
        progress.fileName = name;
        progress.totalSize = body.contentLength();
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            long lastReport = 0;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                progress.currentSize += n;
                long now = System.currentTimeMillis();
                if (now - lastReport >= 300) {
                    lastReport = now;
                    report(progress);
                }
            }
            out.flush();
        } finally {
            response.close();
        }
        if (progress.totalSize <= 0) progress.totalSize = progress.currentSize;
        report(progress);
        return file;
    }

    private void report(Progress progress) {
        final Progress p = new Progress();
        p.url = progress.url;
        p.filePath = progress.filePath;
        p.fileName = progress.fileName;
        p.currentSize = progress.currentSize;
        p.totalSize = progress.totalSize;
        p.fraction = progress.totalSize > 0 ? (float) progress.currentSize / progress.totalSize : 0f;
        OkGo.getInstance().getDelivery().post(() -> downloadProgress(p));
    }
}
