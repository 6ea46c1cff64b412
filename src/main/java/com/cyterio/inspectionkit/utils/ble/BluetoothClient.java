package com.cyterio.inspectionkit.utils.ble;

import android.bluetooth.BluetoothDevice;

import com.cyterio.inspectionkit.utils.ble.callback.BaseResultCallback;

import io.reactivex.Observable;

import java.util.UUID;

/**
 * 操作外设类，通过该对象进行蓝牙的操作。
 */

public interface BluetoothClient {

    /**
     * 通过 mac 向指定设备写数据
     *
     * @param mac             设备 mac
     * @param serviceUuid     服务 uuid
     * @param characterUuid   特征 uuid
     * @param value           待写入数据
     * @return                写数据结果
     */
    Observable<String> write(String mac, UUID serviceUuid, UUID characterUuid, byte[] value);

    /**
     * 注册notify 监听
     */
    Observable<Boolean> registerNotify(String mac, UUID serviceUuid, UUID characterUuid, BaseResultCallback<byte[]> callback);

    /**
     * Counterpart of registerNotify; takes the same mac, service and characteristic triple to
     * identify the subscription.
     */
    Observable<String> unRegisterNotify(String mac, UUID serviceUuid, UUID characterUuid);

    /**
     * 搜索蓝牙设备。
     *
     * @param duration 搜索持续时间。
     * @return 搜索结果
     */
    Observable<BluetoothDevice> search(int duration ,boolean isFilter);

    /**
     * Takes no mac, so it ends the scan started by search rather than one device's work.
     */
    void stopSearch();

    /**
     * 根据指定Mac地址连接设备。
     *
     * @param mac 设备 mac 地址
     */
    Observable<String> connect(String mac);

    /**
     * 根据指定Mac地址断开连接
     *
     * @param mac 设备 mac
     */
    void disconnect(String mac);

    /**
     * Opening and closing act on the adapter itself, not on any one device.
     */
    void openBluetooth();

    void closeBluetooth();

    /**
     * Per-address form of cleanAll.
     */
    void clean(String address);

    void cleanAll();
}
