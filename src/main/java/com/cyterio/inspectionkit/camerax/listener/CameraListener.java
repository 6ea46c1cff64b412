package com.cyterio.inspectionkit.camerax.listener;

/**
 * Results of a capture in the camera views.
 */
public interface CameraListener {
    void onPictureSuccess(String url);

    void onRecordSuccess(String url);

    void onError(int videoCaptureError, String message, Throwable cause);

    /** The continuous capture was confirmed as a whole. */
    void onConfirmAll();
}
