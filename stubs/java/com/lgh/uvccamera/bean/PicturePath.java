// Stand-in for the UVC camera library's PicturePath (com.lgh.uvccamera.bean): where pictures go.
package com.lgh.uvccamera.bean;

public enum PicturePath {
    APP_CACHE, SDCARD
}
