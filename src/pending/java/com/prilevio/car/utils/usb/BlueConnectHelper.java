/*
 * Wraps the default Bluetooth adapter for an Activity: it checks support, asks the user to enable
 * Bluetooth, lists bonded devices, starts or cancels discovery and connects to a chosen device
 * over RFCOMM. connectDevice cancels discovery and runs the blocking connect on a background
 * AcceptThread, which reports through OnConnectCallback. Every method other than isSupport
 * dereferences the adapter directly, so isSupport should be checked first.
 */
package com.prilevio.car.utils.usb;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Build;

import com.prilevio.car.interfaces.OnConnectCallback;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class BlueConnectHelper {

    private byte[] bytes;
    /**
     * This is the standard Serial Port Profile UUID used to open the RFCOMM socket.
     */
    private String MY_UUID = "00001101-0000-1000-8000-00805F9B34FB";
    private Activity activity;
    /**
     * Request code that comes back to the activity's onActivityResult after the enable prompt.
     */
    private int REQUEST_ENABLE_BT = 10086;
    BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    public BlueConnectHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * 检测是否支持蓝牙
     */
    public boolean isSupport() {
        return null != mBluetoothAdapter;
    }

    /**
     * 打开蓝牙 没打开开启蓝牙
     */
    public boolean openBluetooth() {
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            activity.startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            // false means the enable prompt was just issued; the user's answer arrives later
            // through the activity, not from this call.
            return false;
        }
        return true;
    }

    public boolean startDiscovery() {
        return mBluetoothAdapter.startDiscovery();
    }

    public List<BluetoothDevice> getBondedDevice() {
        List<BluetoothDevice> list = new ArrayList<BluetoothDevice>();
        Set<BluetoothDevice> bondedDevices = mBluetoothAdapter.getBondedDevices();
        // Bonded devices are copied into a new list, which is empty when none are bonded.
        if (bondedDevices.size() > 0) {
            //有已经配对的蓝牙设备
            for (BluetoothDevice d : bondedDevices) {
                list.add(d);
            }
        }
        return list;
    }

    /**
     * 取消搜索
     */
    public boolean cancelDiscovery() {
        return mBluetoothAdapter.cancelDiscovery();
    }

    /**
     * 向socket写入与最大接收包大小相同的缓冲区
     *
     * @param mSocket
     */
    private byte[] readData(BluetoothSocket mSocket) {

        int size = 0;
        // Below Android M size stays 0, so an empty array is written and returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            size = mSocket.getMaxReceivePacketSize();
        }
        bytes = new byte[size];

        OutputStream os = null;
        try {
            os = mSocket.getOutputStream();
            os.write(bytes);
            os.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Returns the buffer from the last readData call, or null if it has never run.
     */
    public byte[] getData() {
        return bytes;
    }

    public void connectDevice(BluetoothDevice device, OnConnectCallback callback) {
        // An ongoing discovery slows connection attempts, so it is stopped first.
        mBluetoothAdapter.cancelDiscovery();//连接前取消搜索
        new AcceptThread(device, callback).start();
        return;
    }


    //后台连接
    private class AcceptThread extends Thread {

        private OnConnectCallback callback;
        private BluetoothDevice device;

        public AcceptThread(BluetoothDevice device, OnConnectCallback callback) {
            this.callback = callback;
            this.device = device;
        }

        public void run() {
            BluetoothSocket mSocket = null;
            // A failed attempt calls onDeviceConnectFailed once and ends the thread.
            // Success is reported with 1; UsbConnectHelper passes 2 to the
            // same callback.
            do {
                try {
                    //获取可用于通信的bluetoothSocket
                    mSocket = device.createRfcommSocketToServiceRecord(UUID.fromString(MY_UUID));
                    // connect blocks until the link is up or an IOException is thrown, which is
                    // why it runs on this thread.
                    mSocket.connect();
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onDeviceConnectFailed(e.getMessage());
                    return;
                }
            } while (null == mSocket);
            callback.onDeviceConnectSuccess(1);
        }

    }

}
