// Stand-in for FastBle's BleManager (com.clj.fastble): Bluetooth LE over the platform API: scans for
// devices (for the configured time), connects to one by address or scan result (connect, then
// discover services), turns on notifications of a characteristic (enable + write the client
// configuration descriptor) and disconnects. Callbacks run on the main thread.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@SuppressWarnings({"MissingPermission", "deprecation"})
public class BleManager {

    private static final String TAG = "BleManager";
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final BleManager INSTANCE = new BleManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private Application context;
    private BluetoothAdapter adapter;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();

    private ScanCallback platformScan;
    private BleScanCallback scanCallback;
    private final Map<String, BleDevice> scanned = new LinkedHashMap<>();
    private final Runnable scanTimeout = this::cancelScan;

    /** Connected (or connecting) devices by address. */
    private final Map<String, Connection> connections = new LinkedHashMap<>();

    private static final class Connection {
        BleDevice device;
        BluetoothGatt gatt;
        BleGattCallback callback;
        boolean connected;
        boolean activeDisconnect;
        final Map<String, BleNotifyCallback> notifyCallbacks = new LinkedHashMap<>();
    }

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        if (app == null) return;
        context = app;
        BluetoothManager manager = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
    }

    public boolean isSupportBle() {
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isBlueEnable() {
        return adapter != null && adapter.isEnabled();
    }

    public void enableBluetooth() {
        if (adapter == null) return;
        try {
            adapter.enable();
        } catch (SecurityException e) {
            Log.w(TAG, "enableBluetooth: not allowed", e);
        }
    }

    public void initScanRule(BleScanRuleConfig config) {
        if (config != null) scanRule = config;
    }

    public void scan(BleScanCallback callback) {
        if (callback == null) return;
        BluetoothLeScanner scanner = isBlueEnable() ? adapter.getBluetoothLeScanner() : null;
        if (scanner == null || platformScan != null) {
            callback.onScanStarted(false);
            return;
        }
        scanned.clear();
        scanCallback = callback;
        // Only the timeout of the scan rule is used here, whereas FastBle also filters results by
        // the rule's service UUIDs, device names and address.
        platformScan = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                BluetoothDevice d = result.getDevice();
                if (d == null || scanned.containsKey(d.getAddress())) return;
                BleDevice found = new BleDevice(d, result.getRssi(),
                        result.getScanRecord() == null ? null : result.getScanRecord().getBytes());
                scanned.put(d.getAddress(), found);
                main.post(() -> {
                    if (scanCallback != null) scanCallback.onScanning(found);
                });
            }

            @Override
            public void onScanFailed(int errorCode) {
                main.post(() -> finishScan(false));
            }
        };
        try {
            scanner.startScan(platformScan);
        } catch (SecurityException e) {
            platformScan = null;
            scanCallback = null;
            callback.onScanStarted(false);
            return;
        }
        callback.onScanStarted(true);
        if (scanRule.getScanTimeOut() > 0) main.postDelayed(scanTimeout, scanRule.getScanTimeOut());
    }

    public void cancelScan() {
        finishScan(true);
    }

    private void finishScan(boolean stopScanner) {
        main.removeCallbacks(scanTimeout);
        if (platformScan == null) return;
        if (stopScanner && adapter != null && adapter.getBluetoothLeScanner() != null) {
            try {
                adapter.getBluetoothLeScanner().stopScan(platformScan);
            } catch (SecurityException | IllegalStateException e) {
                Log.w(TAG, "stopScan", e);
            }
        }
        platformScan = null;
        BleScanCallback callback = scanCallback;
        scanCallback = null;
        if (callback != null) callback.onScanFinished(new ArrayList<>(scanned.values()));
    }

    public BluetoothGatt connect(String mac, BleGattCallback callback) {
        if (adapter == null || mac == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            if (callback != null) {
                callback.onStartConnect();
                callback.onConnectFail(null, new BleException(BleException.ERROR_CODE_OTHER, "Bluetooth not available or bad address"));
            }
            return null;
        }
        return connect(new BleDevice(adapter.getRemoteDevice(mac)), callback);
    }

    public BluetoothGatt connect(BleDevice bleDevice, BleGattCallback callback) {
        if (callback != null) callback.onStartConnect();
        if (context == null || bleDevice == null || bleDevice.getDevice() == null || !isBlueEnable()) {
            if (callback != null) {
                callback.onConnectFail(bleDevice, new BleException(BleException.ERROR_CODE_OTHER, "Bluetooth not available"));
            }
            return null;
        }
        Connection c = new Connection();
        c.device = bleDevice;
        c.callback = callback;
        connections.put(bleDevice.getMac(), c);
        try {
            // autoConnect is always false here, whereas FastBle takes it from the scan rule's
            // auto-connect setting.
            c.gatt = bleDevice.getDevice().connectGatt(context, false, gattCallback(c), BluetoothDevice.TRANSPORT_LE);
        } catch (SecurityException e) {
            connections.remove(bleDevice.getMac());
            if (callback != null) callback.onConnectFail(bleDevice, new BleException(BleException.ERROR_CODE_OTHER, e.toString()));
            return null;
        }
        return c.gatt;
    }

    private BluetoothGattCallback gattCallback(Connection c) {
        return new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                    gatt.discoverServices();
                    return;
                }
                // There is no connect timeout and no reconnect attempt here, unlike FastBle's
                // connect-over-time and reconnect-count settings, so a failed state change goes
                // straight to one onConnectFail.
                if (newState != BluetoothProfile.STATE_DISCONNECTED && status == BluetoothGatt.GATT_SUCCESS) return;
                main.post(() -> {
                    boolean wasConnected = c.connected;
                    c.connected = false;
                    connections.remove(c.device.getMac());
                    gatt.close();
                    if (c.callback == null) return;
                    if (wasConnected) c.callback.onDisConnected(c.activeDisconnect, c.device, gatt, status);
                    else c.callback.onConnectFail(c.device, new BleException(BleException.ERROR_CODE_GATT, "gatt status " + status));
                });
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                main.post(() -> {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        c.connected = true;
                        if (c.callback != null) c.callback.onConnectSuccess(c.device, gatt, status);
                    } else {
                        gatt.disconnect();
                    }
                });
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                String key = descriptor.getCharacteristic().getUuid().toString().toLowerCase();
                main.post(() -> {
                    BleNotifyCallback cb = c.notifyCallbacks.get(key);
                    if (cb == null) return;
                    if (status == BluetoothGatt.GATT_SUCCESS) cb.onNotifySuccess();
                    else cb.onNotifyFailure(new BleException(BleException.ERROR_CODE_GATT, "descriptor write status " + status));
                });
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
                deliver(characteristic.getUuid(), value);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                deliver(characteristic.getUuid(), characteristic.getValue());
            }

            private void deliver(UUID uuid, byte[] value) {
                String key = uuid.toString().toLowerCase();
                byte[] copy = value == null ? null : value.clone();
                main.post(() -> {
                    BleNotifyCallback cb = c.notifyCallbacks.get(key);
                    if (cb != null) cb.onCharacteristicChanged(copy);
                });
            }
        };
    }

    public void notify(BleDevice bleDevice, String uuidService, String uuidNotify, BleNotifyCallback callback) {
        Connection c = bleDevice == null ? null : connections.get(bleDevice.getMac());
        if (c == null || c.gatt == null || !c.connected) {
            callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_OTHER, "device not connected"));
            return;
        }
        BluetoothGattService service = c.gatt.getService(UUID.fromString(uuidService));
        BluetoothGattCharacteristic ch = service == null ? null : service.getCharacteristic(UUID.fromString(uuidNotify));
        if (ch == null) {
            callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_OTHER, "characteristic not found"));
            return;
        }
        c.notifyCallbacks.put(uuidNotify.toLowerCase(), callback);
        BluetoothGattDescriptor descriptor = ch.getDescriptor(CLIENT_CONFIG);
        boolean ok = c.gatt.setCharacteristicNotification(ch, true);
        if (ok && descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            ok = c.gatt.writeDescriptor(descriptor);
        }
        if (!ok) {
            c.notifyCallbacks.remove(uuidNotify.toLowerCase());
            callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_GATT, "could not enable notification"));
        } else if (descriptor == null) {
            callback.onNotifySuccess();
        }
    }

    public void clearCharacterCallback(BleDevice bleDevice) {
        Connection c = bleDevice == null ? null : connections.get(bleDevice.getMac());
        if (c != null) c.notifyCallbacks.clear();
    }

    public void disconnectAllDevice() {
        for (Connection c : new ArrayList<>(connections.values())) {
            c.activeDisconnect = true;
            if (c.gatt != null) c.gatt.disconnect();
        }
    }

    public void destroy() {
        cancelScan();
        for (Connection c : new ArrayList<>(connections.values())) {
            c.callback = null;
            c.notifyCallbacks.clear();
            if (c.gatt != null) {
                c.gatt.disconnect();
                c.gatt.close();
            }
        }
        connections.clear();
    }
}
