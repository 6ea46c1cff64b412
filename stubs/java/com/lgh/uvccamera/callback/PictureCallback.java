// Stand-in for the UVC camera library's picture-taken callback (com.lgh.uvccamera.callback).
package com.lgh.uvccamera.callback;

public interface PictureCallback {
    void onPictureTaken(String path);
}
