/*
 * Callback reporting success or failure of an operation identified by a type string.
 */
package com.prilevio.car.utils.ble;

public interface BleStateChangeListener {
    /**
     * 操作成功
     */
    void onSuccess(String type);

    /**
     * 操作失败
     */
    void onError(String type);
}
