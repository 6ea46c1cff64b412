// Stand-in for the UVC camera library's preview-frame callback (com.lgh.uvccamera.callback).
package com.lgh.uvccamera.callback;

public interface PreviewCallback {
    void onPreviewFrame(byte[] nv21);
}
