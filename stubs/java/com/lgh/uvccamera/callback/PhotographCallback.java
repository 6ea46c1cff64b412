// Stand-in for the UVC camera library's photograph-button callback (com.lgh.uvccamera.callback).
package com.lgh.uvccamera.callback;

public interface PhotographCallback {
    void onPhotographClick();
}
