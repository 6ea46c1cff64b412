/*
 * Callback reporting success, failure with a message, or cancellation.
 */
package com.cyterio.inspectionkit.interfaces;

public interface OnResponseListener {
    void onSuccess();

    void onFail(String msg);

    void onCancel();
}
