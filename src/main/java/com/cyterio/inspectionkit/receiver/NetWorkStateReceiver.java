/*
 * Handles each broadcast by scanning every network the ConnectivityManager reports and keeping a
 * private connected flag. The flag is set when a connected Wi-Fi or mobile network appears after
 * it was cleared, and cleared when no networks exist.
 */
package com.cyterio.inspectionkit.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

public class NetWorkStateReceiver extends BroadcastReceiver {

    /**
     * Starts true, so connected networks change nothing until a broadcast with no networks has set
     * it to false.
     */
    private boolean isConnected = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("网络状态发生变化");
        System.out.println("API level 大于23");
        //获得ConnectivityManager对象
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        //获取NetWorkInfo对象
        Network[] networks = connMgr.getAllNetworks();
        NetworkInfo networkInfo;
        for (int i=0; i < networks.length; i++){
            networkInfo = connMgr.getNetworkInfo(networks[i]);
            // getNetworkInfo may return null for a network it no longer knows, so such entries are
            // skipped.
            if (networkInfo == null)
                continue;
            // Only Wi-Fi and mobile types count; networks of any other type are ignored.
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI || networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
                if (networkInfo.isConnected()){
                    if (!isConnected){
                        isConnected = true;
                        String typeName = networkInfo.getTypeName() + "已连接";
                    }
                }
        }
        // Cleared only when the list is empty, not when networks exist but none is connected.
        if (networks.length == 0)
            isConnected = false;
    }
}
