// Stand-in for the UVC camera library's CameraConfig (com.lgh.uvccamera.config): which USB camera
// (vendor/product id) to use and where its pictures are saved.
package com.lgh.uvccamera.config;

import android.content.Context;

import com.lgh.uvccamera.bean.PicturePath;
import com.lgh.uvccamera.utils.FileUtil;

import java.io.File;

public class CameraConfig {

    private boolean debug;
    private PicturePath picturePath = PicturePath.APP_CACHE;
    private String dirName = "uvccamera";
    private String taskNo;
    private int productId;
    private int vendorId;

    public CameraConfig isDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public CameraConfig setPicturePath(PicturePath picturePath) {
        this.picturePath = picturePath;
        return this;
    }

    public CameraConfig setDirName(String dirName) {
        this.dirName = dirName;
        return this;
    }

    public CameraConfig setTaskNo(String taskNo) {
        this.taskNo = taskNo;
        return this;
    }

    public CameraConfig setProductId(int productId) {
        this.productId = productId;
        return this;
    }

    public CameraConfig setVendorId(int vendorId) {
        this.vendorId = vendorId;
        return this;
    }

    public boolean isDebug() {
        return debug;
    }

    public PicturePath getPicturePath() {
        return picturePath;
    }

    public String getDirName() {
        return dirName;
    }

    public String getTaskNo() {
        return taskNo;
    }

    public int getProductId() {
        return productId;
    }

    public int getVendorId() {
        return vendorId;
    }

    /** The folder pictures are saved in (task number as a sub-folder when set), created. */
    public String getPictureDir(Context context) {
        String dir = taskNo == null || taskNo.isEmpty() ? dirName : dirName + File.separator + taskNo;
        if (picturePath == PicturePath.SDCARD) {
            File f = FileUtil.getSDCardDir(dir);
            if (!f.exists()) f.mkdirs();
            return f.getAbsolutePath();
        }
        return FileUtil.getDiskCacheDir(context, dir);
    }
}
