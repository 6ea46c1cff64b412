/*
 * Generic result callback that delivers a typed value on success, or an error string on failure.
 */
package com.cyterio.inspectionkit.utils.ble.callback;

public interface BaseResultCallback<D> {

    void onSuccess(D obj);

    void onFail(String err);
}
