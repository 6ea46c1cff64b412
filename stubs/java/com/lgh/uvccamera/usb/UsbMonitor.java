// Stand-in for the UVC camera library's UsbMonitor (com.lgh.uvccamera.usb): listens for USB
// devices being attached and detached (those matching the configured vendor/product id, or all when
// none is set), asks for permission and opens them, reporting through the ConnectCallback.
package com.lgh.uvccamera.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import androidx.core.content.ContextCompat;

import com.lgh.uvccamera.callback.ConnectCallback;
import com.lgh.uvccamera.config.CameraConfig;

public class UsbMonitor {

    private static final String ACTION_USB_PERMISSION = "com.lgh.uvccamera.USB_PERMISSION";

    private final Context context;
    private final CameraConfig config;
    private final UsbManager usbManager;
    private ConnectCallback connectCallback;
    private UsbDeviceConnection connection;
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (device == null || !matches(device)) return;
            String action = intent.getAction();
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                if (connectCallback != null) connectCallback.onAttached(device);
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                closeDevice();
                if (connectCallback != null) connectCallback.onDetached(device);
            } else if (ACTION_USB_PERMISSION.equals(action)) {
                boolean granted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
                if (connectCallback != null) connectCallback.onGranted(device, granted);
            }
        }
    };

    public UsbMonitor(Context context, CameraConfig config) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.config = config;
        this.usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }

    public void setConnectCallback(ConnectCallback callback) {
        connectCallback = callback;
    }

    public void registerReceiver() {
        if (registered) return;
        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        filter.addAction(ACTION_USB_PERMISSION);
        ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        registered = true;
    }

    public void unregisterReceiver() {
        if (!registered) return;
        context.unregisterReceiver(receiver);
        registered = false;
    }

    boolean matches(UsbDevice device) {
        int vendor = config == null ? 0 : config.getVendorId();
        int product = config == null ? 0 : config.getProductId();
        return (vendor == 0 || device.getVendorId() == vendor) && (product == 0 || device.getProductId() == product);
    }

    /** Reports the first matching device already attached. */
    public void checkDevice() {
        if (usbManager == null || connectCallback == null) return;
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            if (matches(device)) {
                connectCallback.onAttached(device);
                return;
            }
        }
    }

    public void requestPermission(UsbDevice device) {
        if (usbManager == null || device == null) return;
        if (usbManager.hasPermission(device)) {
            if (connectCallback != null) connectCallback.onGranted(device, true);
            return;
        }
        Intent intent = new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName());
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE);
        usbManager.requestPermission(device, pi);
    }

    /** Opens the device; onConnected when it could be opened. */
    public boolean connectDevice(UsbDevice device) {
        if (usbManager == null || device == null) return false;
        closeDevice();
        connection = usbManager.openDevice(device);
        if (connection == null) return false;
        if (connectCallback != null) connectCallback.onConnected(device);
        return true;
    }

    public UsbDeviceConnection getConnection() {
        return connection;
    }

    public void closeDevice() {
        if (connection != null) {
            connection.close();
            connection = null;
        }
    }
}
