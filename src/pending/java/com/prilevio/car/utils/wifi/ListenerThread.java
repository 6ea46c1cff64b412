/*
 * Listens on a TCP port, reports each accepted client to a Handler, and reads from the latest
 * client on a worker thread. The run loop blocks in accept, stores the new socket in a field
 * shared with getSocket and readData, and sends a message with what = 2. readData passes that
 * socket and the Handler to a ReadRunnable on a single-thread executor. It also switches the
 * device's Wi-Fi hotspot through a WifiManager method found by reflection.
 */
package com.prilevio.car.utils.wifi;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.prilevio.car.BaseApp;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ListenerThread extends Thread {
    private ServerSocket serverSocket = null;
    private Socket socket;
    private Handler handler;
    private int port;
    /**
     * Volatile, so the loop sees a change made by setFlag on another thread.
     */
    private volatile boolean runFlag = true;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private Runnable runnable;

    public ListenerThread(int port, Handler handler) {
        this.port = port;
        this.handler = handler;
        try {
            // If binding fails, the exception is only printed and serverSocket stays null.
            serverSocket = new ServerSocket(port);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closing serverSocket makes a blocked accept throw, which lets the loop re-check runFlag.
     * Clear the flag with setFlag(false) first, or the loop calls accept again on the closed
     * socket.
     */
    public void close() {
        try {
            if (socket != null) {
                socket.close();
            }
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setFlag(boolean runFlag) {
        this.runFlag = runFlag;
    }

    @Override
    public void run() {
        while (runFlag) {
            try {
                if (serverSocket != null) {
                    // Each new client replaces the previous socket reference without closing it.
                    socket = serverSocket.accept();
                }
                if (socket != null) {
                    Message msg = Message.obtain();
                    msg.what = 2;
                    handler.sendMessage(msg);
                }
            } catch (IOException e) {
                Log.i("ListenerThread", "error:" + e.getMessage());
                e.printStackTrace();
            }
        }
    }


    public Socket getSocket() {
        return socket;
    }

    public void readData() {
        runnable = new ReadRunnable(socket, handler);
        mExecutor.submit((ReadRunnable) runnable);
    }

    public void stopRead() {
        if (runnable != null) {
            runnable = null;
        }
        // After shutdown the executor rejects new tasks, so readData cannot be used again on this
        // instance.
        mExecutor.shutdown();
    }

    public boolean setWifiApEnabled(boolean enabled) {
        boolean result = false;
        WifiManager wifimanager = (WifiManager) BaseApp.mContext.getSystemService(Context.WIFI_SERVICE);
        if (enabled) {
            // Station Wi-Fi is switched off before the hotspot is enabled.
            wifimanager.setWifiEnabled(false);
        }
        try {
            WifiConfiguration config = new WifiConfiguration();
            config.SSID = "ZTE_SKS_3098";
            config.preSharedKey = "WIFI_AP_PASSWORD";
            // setWifiApEnabled is not in the public WifiManager API, so it is looked up by
            // reflection. Any failure, including a missing method, leaves the result false.
            Method method = wifimanager.getClass().getMethod("setWifiApEnabled",
                    WifiConfiguration.class, boolean.class);
            result = (Boolean) method.invoke(wifimanager, config, enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
