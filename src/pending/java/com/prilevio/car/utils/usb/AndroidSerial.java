/*
 * Opens a serial port through SerialPortHelper at 115200 baud and feeds each received byte chunk
 * into a protocol MsgConsumer. The callback set in open passes raw bytes to transData, which keeps
 * one consumer across chunks and installs a fresh delegate for every chunk. Decoded messages are
 * dumped to standard output; custom payloads containing "Battery Test" are parsed and their SOH
 * value is posted on RxBus. open must succeed before any data reaches transData, and close shuts
 * the device.
 */
package com.prilevio.car.utils.usb;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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

import java.util.ArrayList;
import java.util.List;

import top.keepempty.sph.library.SerialPortHelper;
import top.keepempty.sph.library.SphCmdEntity;
import top.keepempty.sph.library.SphResultCallback;

public class AndroidSerial {
    private final static String TAG = "AndroidSerial";
    SerialPortHelper helper = new SerialPortHelper(255, false);
    private MsgConsumer consumer;

    public void open(String mCmdOpenSerialPort) {
        if (helper != null) {
            if (helper.openDevice(mCmdOpenSerialPort, 115200)) {
                Log.e(TAG, "打开成功");
                // The callback is registered only after a successful open, so a failed open leaves
                // no path for received data.
                helper.setSphResultCallback(new SphResultCallback() {
                    @Override
                    public void onSendData(SphCmdEntity entity) {
                        Log.d(TAG, "发送命令：" + entity.commandsHex);
                    }

                    @Override
                    public void onReceiveData(SphCmdEntity entity) {
                        // Bytes are parsed first and logged after, so a parse exception still lets
                        // the hex log run.
                        transData(entity.commands);
                        Log.d(TAG, "收到命令：" + entity.commandsHex);
                    }

                    @Override
                    public void onComplete() {
                        Log.d(TAG, "完成");
                    }
                });
            } else {
                Log.e(TAG, "打开失败");
            }
        }
    }

    /**
     * One consumer is kept across calls, so parser state carries from one received chunk to the
     * next; a chunk that starts with the BOM begins afresh. A new message list is built for each
     * call.
     */
    private void transData(byte[] buffer) {
        List<Msg> msgs = new ArrayList<Msg>();
        if (consumer == null || ProtocolHandler.isBOMExpected(buffer)) {
            consumer = new MsgConsumer();
            consumer.setDebug(true);
        }
        // A new delegate replaces the previous one on every chunk, so messages from this chunk go
        // into this call's msgs list only.
        consumer.setDelegate(new MsgConsumerDelegate() {
            @Override
            public void onMsgReceived(Msg msg) {
                System.out.println("Received msg: " + msg.getClass().toString());
                msg.dump();
                System.out.println();
                msgs.add(msg);
            }

            @Override
            public void onCustomMsgReceived(byte[] data) {
                String msg = new String(data);
                // Only text containing "Battery Test" is parsed; any other custom payload is just
                // logged with its byte count.
                if (msg.contains("Battery Test")) {
                    System.out.format("Received custom battery test data with %d bytes\n", data.length);
                    System.out.println("----------------------------------------------");
                    System.out.println(msg);

                    BatteryDataParser parser = new BatteryDataParser();
                    StorageBatteryTestResult bs = parser.parse(msg);

                    GsonBuilder builder = new GsonBuilder();
                    builder.setPrettyPrinting();
                    Gson gson = builder.create();
                    // The pretty-printed JSON is used only for the log output below.
                    String ret = gson.toJson(bs);
                    // The float SOH is turned into text with String.valueOf, so 87.5f becomes
                    // "87.5" before it is posted as a MsgValue under event code 8.
                    float SOH = bs.getBatteryState().getSOHValue();
                    MsgValue msgValue = new MsgValue(401, String.valueOf(SOH));
                    RxBus.getDefault().post(8, msgValue);

                    System.out.println("parsed battery test result: ");
                    System.out.println("----------------------------------------------");
                    System.out.println(ret);

                } else {
                    System.out.format("Received custom msg with %d bytes data\n", data.length);
                }
            }
        });
        String strTrans_data = "";
        int nLen = buffer.length;
        for (int i = 0; i < nLen; i++) {
            // Each byte widens to int with its sign, so 0x0A gives "a" while -128 gives
            // "ffffff80".
            strTrans_data += Integer.toHexString(buffer[i]);
            strTrans_data += " ";
        }
        try {
            if (nLen == -1) {
                consumer.end();
                consumer.setDelegate(null);
            }
            // The whole chunk is consumed; checksum and protocol exceptions are printed and not
            // rethrown, so the serial callback keeps running.
            consumer.consume(buffer, 0, buffer.length);
            Log.e("TAG", "trans_data:" + strTrans_data);
        } catch (InvalidChecksumException e) {
            e.printStackTrace();
        } catch (ProtocolViolationException e) {
            e.printStackTrace();
        }
    }

    /**
     * helper is not reset here, so open can reuse it.
     */
    public void close() {
        this.helper.closeDevice();
    }
}
