/*
 * Three-way outcome callback: success, failure with a message, or cancellation.
 */
package com.prilevio.car.interfaces;

public interface OnResponseListener {
    void onSuccess();
    void onFail(String msg);
    void onCancel();
}
