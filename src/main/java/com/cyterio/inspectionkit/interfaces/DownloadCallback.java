package com.cyterio.inspectionkit.interfaces;

/**
 * Progress of an app package download: start, progress fraction, status text, the downloaded
 * file's path, or an error.
 */
public interface DownloadCallback {
    void onDownloadStart();

    void onProcess(float process);

    void onSuccess(String path);

    default void onStatus(String message) {
    }

    default void onError(String message) {
    }
}
