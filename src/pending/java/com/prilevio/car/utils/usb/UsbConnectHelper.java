/*
 * Finds an attached USB device, obtains permission, opens it, claims interface 0 and records its
 * bulk IN and OUT endpoints, then exchanges bytes through bulkTransfer or a UsbRequest. hostModel
 * picks the device and either requests permission or calls connect, which reports success with 2
 * through OnConnectCallback. readStrData starts a thread that repeatedly reads into a 32-byte
 * buffer, appends the decoded UTF-8 text to a shared StringBuffer and posts all text gathered so
 * far on RxBus; onDetach interrupts that thread and closes the connection. sendData, readData and
 * receive_Message rely on connect having set the connection and endpoints.
 */
package com.prilevio.car.utils.usb;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;
import android.os.Parcelable;
import android.util.Log;
import android.widget.Toast;

import com.prilevio.car.BaseApp;
import com.prilevio.car.interfaces.OnConnectCallback;
import com.prilevio.car.rxbus.RxBus;
import com.prilevio.car.utils.ViewUtils;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class UsbConnectHelper {

    private UsbManager usbManager;
    private UsbDeviceConnection mUsbDeviceConnection;
    private UsbEndpoint mUsbEndpoint_in;
    private UsbEndpoint mUsbEndpoint_out;
    private OnConnectCallback callback;
    private Context context;
    /**
     * Timeout in milliseconds for each bulkTransfer; a transfer that times out returns a negative
     * count.
     */
    private static int TIMEOUT = 10000;

    public UsbConnectHelper(OnConnectCallback callback) {
        this.callback = callback;
        // The application context is used for the USB service, toasts and the permission
        // PendingIntent.
        this.context = BaseApp.mContext;
    }

    /**
     * 打开UsbHost 连接第一个通过过滤的USB设备
     *
     * @param filter
     */
    public void hostModel(String filter) {
        // usbManager is assigned only here, and connect uses it directly, so hostModel must run
        // before connect.
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        // 获取USB设备
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();

        UsbDevice usbDevice = null;
        // 通过filterDevice进行过滤
        for (Map.Entry<String, UsbDevice> stringUsbDeviceEntry : deviceList.entrySet()) {
            UsbDevice device = stringUsbDeviceEntry.getValue();
            if (filterDevice(filter, device)) {
                usbDevice = device;
                break;
            }
        }

        if (usbDevice == null) {
            ViewUtils.showToastInfo("USB设备为空,请先连接对应的检测设备");
            return;
        }

        if (!usbManager.hasPermission(usbDevice)) {
            // Only the permission request is made here; connect is not called, so the grant must
            // be handled elsewhere before connecting.
            requestPermission(usbDevice, usbManager);
        } else {
            connect(usbDevice);
        }
    }

    public void onDetach() {
        // The read loop checks the interrupt flag between transfers, so it may stop only after the
        // current bulkTransfer returns, up to TIMEOUT later.
        if (mReadThread != null) {
            mReadThread.interrupt();
            mReadThread = null;
        }
        mUsbEndpoint_in = null;
        mUsbEndpoint_out = null;
        mUsbDeviceConnection.close();
    }

    /**
     * 获取USB设备操作权限
     *
     * @param device
     * @param mUsbManager
     */
    public void requestPermission(Parcelable device, UsbManager mUsbManager) {
        UsbDevice usbDevice = (UsbDevice) device;
        boolean hasPermission = mUsbManager.hasPermission(usbDevice);
        if (!hasPermission) {
            // The grant result is delivered as a broadcast carrying this action string.
            PendingIntent permissionIntent = PendingIntent.getBroadcast(context, 0
                    , new Intent("com.example.car.USB_PERMISSION"), 0);
            mUsbManager.requestPermission(usbDevice, permissionIntent);
        } else {
            ViewUtils.showToastInfo("已经获取到权限");
        }
    }

    public void connect(UsbDevice usbDevice) {
        if (null == usbDevice) {
            callback.onDeviceConnectFailed("请先接入对应设备");
            return;
        }
        // A device with no interfaces returns here without calling the callback.
        if (usbDevice.getInterfaceCount() <= 0) {
            return;
        }
        // 拿到usb设备的接口
        final UsbInterface usbInterface = usbDevice.getInterface(0);

        // 判断是否获取usb权限
        boolean hasPermission = usbManager.hasPermission(usbDevice);
        if (hasPermission) {
            mUsbDeviceConnection = usbManager.openDevice(usbDevice);
        } else {
            // 申请权限
            requestPermission(usbDevice, usbManager);
            // The permission prompt answers later, so openDevice right after it can return null;
            // the null check below then reports failure.
            mUsbDeviceConnection = usbManager.openDevice(usbDevice);
        }

        if (mUsbDeviceConnection == null) {
            Toast.makeText(context, "mUsbDeviceConnection can't be null", Toast.LENGTH_SHORT).show();
            callback.onDeviceConnectFailed("设备连接出错  请重试");
            return;
        }

        // Passing true forces the claim, detaching any kernel driver bound to the interface.
        if (mUsbDeviceConnection.claimInterface(usbInterface, true)) {  // 获取端点
            for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
                final UsbEndpoint usbEndpoint = usbInterface.getEndpoint(i);
                // 如果类型是批量传输
                if (usbEndpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                    if (UsbConstants.USB_DIR_IN == usbEndpoint.getDirection()) {
                        // 输入端点；
                        mUsbEndpoint_in = usbEndpoint;
                    } else {
                        // 输出端点；
                        mUsbEndpoint_out = usbEndpoint;
                    }
                }
            }
            callback.onDeviceConnectSuccess(2);
        } else {
            // On a failed claim the connection is closed and a toast shown, but the callback is
            // not called.
            mUsbDeviceConnection.close();
            Toast.makeText(context, "设备错误 请重试", Toast.LENGTH_SHORT).show();
        }
    }

    public byte[] readData() {
        // The buffer is sized to the IN endpoint's max packet size, so for 64 a 64-byte array
        // comes back whatever the byte count received.
        int size = mUsbEndpoint_in.getMaxPacketSize();
        byte[] buffer = new byte[size];
        ByteBuffer byteBuffer = ByteBuffer.allocate(size);
        UsbRequest usbRequest = new UsbRequest();
        usbRequest.initialize(mUsbDeviceConnection, mUsbEndpoint_in);
        usbRequest.queue(byteBuffer, size);
        // requestWait blocks until any queued request on the connection completes; if another
        // request finishes first, the zero-filled buffer is returned.
        UsbRequest request = mUsbDeviceConnection.requestWait();
        if (request == usbRequest) {
            buffer = byteBuffer.array();
        }
        usbRequest.close();
        return buffer;
    }

    /**
     * 过滤设备  目前不按设备名过滤，所有设备都通过
     *
     * @param filter
     * @param device
     * @return
     */
    public boolean filterDevice(String filter, UsbDevice device) {
        filter.equalsIgnoreCase(device.getDeviceName());
        return true;
    }

    public int receive_Message(byte[] buf) {
        // -1 means no IN endpoint; otherwise this is bulkTransfer's byte count, or a negative
        // value on failure or timeout.
        int rev_len = -1;
        if (mUsbEndpoint_in != null) {
            rev_len = mUsbDeviceConnection.bulkTransfer(mUsbEndpoint_in, buf, buf.length, TIMEOUT);
        }
        return rev_len;
    }

    /**
     * Each read fills at most these 32 bytes, so longer replies arrive over several passes.
     */
    byte[] receiveBytes = new byte[32];
    protected final Object mReadBufferLock = new Object();
    private Thread mReadThread;

    public void readStrData() {
        mReadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (mReadBufferLock) {
                    while (!Thread.currentThread().isInterrupted()) {
                        int len = receive_Message(receiveBytes);
                        // A zero-length read still appends an empty string and posts the text
                        // again.
                        if (len >= 0) {
                            Log.v("length: ", "" + len);
                            Log.v("receiveBytes: ", "" + receiveBytes.toString());
                            Log.v("receiveBytes: ", "is OK ");
                            try {
                                String s = new String(receiveBytes, 0, len, "UTF-8");
                                stringBuffer.append(s);
                                // All text gathered so far is posted each time: reads of "AB" then
                                // "C" post "AB" and then "ABC"; nothing in this class clears the
                                // buffer.
                                RxBus.getDefault().post(8, stringBuffer.toString());
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        mReadThread.start();
    }

    /**
     * StringBuffer is synchronized, but appends happen only on the read thread under
     * mReadBufferLock.
     */
    private StringBuffer stringBuffer = new StringBuffer();

    public void sendData(byte[] cmd) {

        if (mUsbDeviceConnection == null) {
            Toast.makeText(context, "mUsbDeviceConnection can't be null", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mUsbEndpoint_out == null) {
            Toast.makeText(context, "mUsbEndpoint_out can't be null", Toast.LENGTH_SHORT).show();
            return;
        }
        // rtn is the number of bytes written, or negative when the transfer fails or times out.
        int rtn = mUsbDeviceConnection.bulkTransfer(mUsbEndpoint_out, cmd, cmd.length, TIMEOUT);
        if (rtn < 0) {
            Toast.makeText(context, "failure to write", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "success to write", Toast.LENGTH_SHORT).show();
        }
    }
}
