/*
 * Finds a USB serial device, opens it at 115200 baud 8N1 with DTR raised, and feeds its bytes into
 * a protocol message consumer. searchDevice probes attached devices off the main thread and keeps
 * the first port found in the static sPort. It then either asks for USB permission or calls
 * connect and then startIoManager. The IO manager reads on one background thread and passes each
 * chunk to transData, which keeps one MsgConsumer across chunks and posts a parsed battery
 * state-of-health value over RxBus. searchDevice must run before connect, because it is the only
 * place usbManager is set.
 */
package com.prilevio.car.utils.usb;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hoho.android.usbserial.driver.ProbeTable;
import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.hoho.android.usbserial.driver.UsbSerialProber;
import com.hoho.android.usbserial.util.SerialInputOutputManager;
import com.prilevio.car.BaseApp;
import com.prilevio.car.dtp.InvalidChecksumException;
import com.prilevio.car.dtp.Msg;
import com.prilevio.car.dtp.MsgConsumer;
import com.prilevio.car.dtp.MsgConsumerDelegate;
import com.prilevio.car.dtp.ProtocolHandler;
import com.prilevio.car.dtp.ProtocolViolationException;
import com.prilevio.car.dtp.metadata.MsgValue;
import com.prilevio.car.dtp.util.BatteryDataParser;
import com.prilevio.car.dtp.util.StorageBatteryTestResult;
import com.prilevio.car.rxbus.RxBus;
import com.prilevio.car.utils.ViewUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UsbSerialHelper {

    private static final String TAG = "UsbSerialHelper";
    /**
     * Kept so that toasts raised on the reader thread can be posted back to the UI thread.
     */
    private Activity activity;
    private String name;
    /**
     * One thread is enough: it runs the blocking read loop of the current
     * SerialInputOutputManager.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private SerialInputOutputManager mSerialIoManager;
    /**
     * Static, so every instance of this helper shares the selected port; searchDevice sets it and
     * a failed connect clears it.
     */
    private static UsbSerialPort sPort = null;
    private UsbManager usbManager;
    /**
     * Carries parser state between calls to transData; it is set to null after a parse error so
     * the next chunk gets a fresh consumer.
     */
    private MsgConsumer mConsumer;

    /**
     * Both callbacks run on the executor thread, not on the UI thread.
     */
    private final SerialInputOutputManager.Listener mListener =
            new SerialInputOutputManager.Listener() {
                @Override
                public void onRunError(Exception e) {
                    Log.d("TAG", "Runner stopped.", e);
                    // Stops the IO manager and closes the port before telling the user, so no more
                    // reads are attempted on the failed port.
                    close();
                    activity.runOnUiThread(() -> ViewUtils.showToastInfo("Device disconnected: " + e.getMessage()));
                }

                @Override
                public void onNewData(final byte[] data) {
                    Log.e("TAG", "data:" + new String(data));
                    transData(data);
                }

            };

    public UsbSerialHelper(Activity activity) {
        this.activity = activity;

    }


    /**
     * Does nothing when no port was selected. On any setup failure the port is closed and sPort is
     * cleared, so a following startIoManager starts nothing.
     */
    public void connect() {
        if (sPort != null) {
            // openDevice returns null when the device cannot be opened.
            final UsbDeviceConnection connection = usbManager.openDevice(sPort.getDriver().getDevice());
            if (connection == null) {
                ViewUtils.showToastInfo("Opening device failed");
                return;
            }
            try {
                sPort.open(connection);
                // Line settings are fixed at 115200 baud, 8 data bits, 1 stop bit and no parity.
                sPort.setParameters(115200, UsbSerialPort.DATABITS_8, UsbSerialPort.STOPBITS_1, UsbSerialPort.PARITY_NONE);
                sPort.setDTR(true);
            } catch (IOException e) {
                Log.e("TAG", "Error setting up device: " + e.getMessage(), e);
                ViewUtils.showToastInfo("Error opening device: " + e.getMessage());
                try {
                    sPort.close();
                } catch (IOException e2) {
                    // Ignore.
                }
                sPort = null;
                return;
            }
        }
    }

    /**
     * A null manager is skipped and the field is cleared after stop, so a second call does
     * nothing.
     */
    public void stopIoManager() {
        if (mSerialIoManager != null) {
            Log.i(TAG, "Stopping io manager ..");
            mSerialIoManager.stop();
            mSerialIoManager = null;
        }
    }

    /**
     * Must follow a successful connect, since the manager reads from the open port. Each call
     * creates a new manager, so a second call without stopIoManager queues another reader behind
     * the first on the single thread.
     */
    public void startIoManager() {
        if (sPort != null) {
            Log.i(TAG, "Starting io manager ..");
            mSerialIoManager = new SerialInputOutputManager(sPort, mListener);
            // Each read waits at most 200 ms.
            mSerialIoManager.setReadTimeout(200);
            mExecutor.submit(mSerialIoManager);
        }
    }

    /**
     * Probing runs on the io scheduler, and the result is handled on the main thread, where the
     * toasts and the permission request are made.
     */
    public void searchDevice(Activity activity) {
        usbManager = (UsbManager) activity.getSystemService(Context.USB_SERVICE);
        Observable.create((ObservableEmitter<List<UsbSerialPort>> emitter) -> {
            // Find all available drivers from attached devices.
            List<UsbSerialDriver> availableDrivers = UsbSerialProber.getDefaultProber().findAllDrivers(usbManager);
            if (availableDrivers.isEmpty()) {
                // Fall back to a prober with an empty custom probe table
                UsbSerialProber prober = new UsbSerialProber(new ProbeTable());
                availableDrivers = prober.findAllDrivers(usbManager);
            }
            List<UsbSerialPort> ports = new ArrayList<>();
            // Ports of every driver are gathered into one list, but only the first one is used
            // below.
            for (UsbSerialDriver driver : availableDrivers) {
                ports.addAll(driver.getPorts());
            }
            emitter.onNext(ports);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ports -> {
                    int size = ports.size();
                    if (size > 0) {
                        sPort = ports.get(0);
                        UsbDevice device = sPort.getDriver().getDevice();
                        // Without permission nothing is opened. The user's answer arrives later as
                        // a broadcast, and connect is not called from here.
                        if (!usbManager.hasPermission(device)) {
                            requestPermission(device);
                        } else {
                            // This particular device is not opened here
                            if ((device.getProductId() == 62333) && (device.getVendorId() == 2316)) {
                                return;
                            }
                            connect();
                            startIoManager();
                        }
                    } else {
                        // Shown when no serial port was found.
                        ViewUtils.showToastInfo("请连接检测设备");
                    }

                });
    }


    /**
     * 申请权限
     */
    public void requestPermission(Parcelable device) {
        // The argument must be a UsbDevice, or the cast throws ClassCastException.
        UsbDevice usbDevice = (UsbDevice) device;
        if (!usbManager.hasPermission(usbDevice)) {
            //申请权限
            PendingIntent broadcast = PendingIntent.getBroadcast(BaseApp.mContext, 0, new Intent("com.example.car.USB_PERMISSION"), 0);
            usbManager.requestPermission(usbDevice, broadcast);
        } else {
            //已获取权限
            ViewUtils.showToastInfo("已经获取到权限");
        }
    }

    /**
     * Errors while closing are only printed. sPort keeps its reference, so a later connect reopens
     * the same port.
     */
    public void close() {
        try {
            stopIoManager();
            if (sPort != null) {
                sPort.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on the reader thread for each received chunk. One MsgConsumer is kept across calls,
     * so a message split across chunks is still parsed; a chunk that starts with the BOM begins
     * afresh.
     */
    public void transData(byte[] data) {
        List<Msg> msgs = new ArrayList<Msg>();
        if (mConsumer == null || ProtocolHandler.isBOMExpected(data)) {
            mConsumer = new MsgConsumer();
        }
        MsgConsumer consumer = mConsumer;
        consumer.setDebug(true);
        // A new delegate is attached on every call, so messages completed by this chunk are
        // reported to this call's delegate.
        consumer.setDelegate(new MsgConsumerDelegate() {
            @Override
            public void onMsgReceived(Msg msg) {
                System.out.println("Received msg: " + msg.getClass().toString());
                msg.dump();
                System.out.println();
                msgs.add(msg);
            }

            @Override
            public void onCustomMsgReceived(byte[] msg) {
                String dataMsg = new String(msg);
                // Only custom payloads containing the text "Battery Test" are parsed. The
                // state-of-health value is sent as a string in a MsgValue with key 401 on RxBus
                // event 8.
                if (dataMsg.contains("Battery Test")) {
                    System.out.format(
                            "Received custom battery test data with %d bytes\n",
                            msg.length);
                    System.out.println("----------------------------------------------");
                    System.out.println(dataMsg);
                    BatteryDataParser parser = new BatteryDataParser();
                    StorageBatteryTestResult stbsVals = parser.parse(dataMsg);
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.setPrettyPrinting();
                    Gson gson = gsonBuilder.create();
                    String stbsValsJson = gson.toJson(stbsVals);
                    float sohValue = stbsVals.getBatteryState().getSOHValue();
                    MsgValue sohMsg = new MsgValue(401, String.valueOf(sohValue));
                    RxBus.getDefault().post(8, sohMsg);
                    System.out.println("parsed battery test result: ");
                    System.out.println("----------------------------------------------");
                    System.out.println(stbsValsJson);
                } else {
                    System.out.format("Received custom msg with %d bytes data\n", msg.length);
                }

            }

        });

        String data_trans = "";
        int i = 0;
        int len = data.length;

        while (i < len) {
            // Integer.toHexString widens the signed byte, so 0x0A gives "a" and 0xA5 gives
            // "ffffffa5". The string is used only for logging.
            data_trans += Integer.toHexString(data[i]) + " ";
            i++;
        }

        try {
            if (len == -1) {
                consumer.end();
                consumer.setDelegate(null);
            }

            // On a checksum or protocol error the stack trace is printed, the rest of the chunk
            // is dropped and parsing starts afresh with the next chunk.
            consumer.consume(data, 0, len);
            Log.e("TAG", "trans_data:" + data_trans);
        } catch (InvalidChecksumException e) {
            e.printStackTrace();
            mConsumer = null;
        } catch (ProtocolViolationException e) {
            e.printStackTrace();
            mConsumer = null;
        }

    }

}
