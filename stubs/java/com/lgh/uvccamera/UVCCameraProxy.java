// Stand-in for the UVC camera library's UVCCameraProxy (com.lgh.uvccamera), a USB (UVC) camera
// driver. The USB side (attach/detach, permission, opening the device) runs over the platform's
// UsbManager, but there is no UVC driver here: openCamera never reports onCameraOpened, the
// device offers no preview sizes and sends no frames. takePicture saves what the preview surface
// shows (if anything) to the configured picture folder.
package com.lgh.uvccamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.view.TextureView;

import com.lgh.uvccamera.callback.ConnectCallback;
import com.lgh.uvccamera.callback.PhotographCallback;
import com.lgh.uvccamera.callback.PictureCallback;
import com.lgh.uvccamera.callback.PreviewCallback;
import com.lgh.uvccamera.config.CameraConfig;
import com.lgh.uvccamera.usb.UsbMonitor;
import com.lgh.uvccamera.utils.FileUtil;
import com.serenegiant.usb.Size;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UVCCameraProxy {

    private final Context context;
    private final CameraConfig config = new CameraConfig();
    private final UsbMonitor usbMonitor;
    private TextureView previewTexture;
    private PhotographCallback photographCallback;
    private PreviewCallback previewCallback;
    private PictureCallback pictureCallback;
    private int previewWidth;
    private int previewHeight;
    private boolean previewing;

    public UVCCameraProxy(Context context) {
        this.context = context;
        usbMonitor = new UsbMonitor(context, config);
    }

    public CameraConfig getConfig() {
        return config;
    }

    public void setConnectCallback(ConnectCallback callback) {
        usbMonitor.setConnectCallback(callback);
    }

    public void setPreviewTexture(TextureView textureView) {
        previewTexture = textureView;
    }

    public void setPhotographCallback(PhotographCallback callback) {
        photographCallback = callback;
    }

    public void setPreviewCallback(PreviewCallback callback) {
        previewCallback = callback;
    }

    public void setPictureTakenCallback(PictureCallback callback) {
        pictureCallback = callback;
    }

    public void registerReceiver() {
        usbMonitor.registerReceiver();
    }

    public void unregisterReceiver() {
        usbMonitor.unregisterReceiver();
    }

    public void checkDevice() {
        usbMonitor.checkDevice();
    }

    public void requestPermission(UsbDevice device) {
        usbMonitor.requestPermission(device);
    }

    public void connectDevice(UsbDevice device) {
        usbMonitor.connectDevice(device);
    }

    /** No UVC driver: the camera does not open. */
    public void openCamera() {
    }

    public void closeCamera() {
        stopPreview();
        usbMonitor.closeDevice();
    }

    public void startPreview() {
        previewing = usbMonitor.getConnection() != null;
    }

    public void stopPreview() {
        previewing = false;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    public Size getPreviewSize() {
        return new Size(previewWidth, previewHeight);
    }

    /** Sizes the open camera offers: none, as no camera opens. */
    public List<Size> getSupportedPreviewSizes() {
        return new ArrayList<>();
    }

    public void setPreviewRotation(float rotation) {
        if (previewTexture != null) previewTexture.setRotation(rotation);
    }

    public void takePicture() {
        Bitmap frame = previewTexture == null || !previewTexture.isAvailable() ? null : previewTexture.getBitmap();
        if (frame == null) return;
        File file = new File(config.getPictureDir(context), System.currentTimeMillis() + ".jpg");
        String path = FileUtil.saveBitmap(file, frame, 100);
        if (path != null && pictureCallback != null) pictureCallback.onPictureTaken(path);
    }

    /** Deletes the saved pictures. */
    public void clearCache() {
        File dir = new File(config.getPictureDir(context));
        File[] files = dir.listFiles();
        if (files != null) for (File f : files) FileUtil.deleteFile(f);
    }
}
