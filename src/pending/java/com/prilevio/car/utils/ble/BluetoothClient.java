/*
 * Contract for a Bluetooth client whose per-device calls take a MAC address string, and most of
 * whose asynchronous results come back as RxJava Observables. Scanning emits found devices, and
 * connect, notification registration and writes each return an Observable. Notification data
 * itself arrives through a BaseResultCallback of byte arrays, while registerNotify's Observable
 * carries only a Boolean.
 */
package com.prilevio.car.utils.ble;

import android.bluetooth.BluetoothDevice;

import com.prilevio.car.utils.ble.callback.BaseResultCallback;

import io.reactivex.Observable;

import java.util.UUID;

/**
 * A notification or write target is the device given by mac plus a service UUID and a
 * characteristic UUID; unRegisterNotify takes the same three values.
 */
public interface BluetoothClient {
    /**
     * 开始搜索蓝牙设备
     */
    Observable<BluetoothDevice> search(int mDuration, boolean toFilter);

    /**
     * 停止搜索蓝牙设备
     */
    void stopSearch();

    /**
     * 连接某个蓝牙设备
     */
    Observable<String> connect(String mac);

    /**
     * 断开某个蓝牙设备
     */
    void disconnect(String mac);

    /**
     * 关闭某个蓝牙设备
     */
    void clean(String mac);

    /**
     * 打开手机蓝牙
     */
    void openBluetooth();

    /**
     * 关闭手机蓝牙
     */
    void closeBluetooth();

    /**
     * 注册蓝牙数据返回通知
     */
    Observable<Boolean> registerNotify(String mac, UUID serviceUUID,
                                       UUID characterUUID,
                                       BaseResultCallback<byte[]> callback);

    /**
     * 取消注册蓝牙数据返回通知
     */
    Observable<String> unRegisterNotify(String mac, UUID serviceUUID,
                                        UUID characterUUID);

    /**
     * 发送数据给蓝牙
     */
    Observable<String> write(String mac, UUID serviceUUID,
                             UUID characterUUID, byte[] data);

    /**
     * 注销所有的蓝牙连接等
     */
    void cleanAll();
}
