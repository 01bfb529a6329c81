/*
 * Turns the platform connectivity-change broadcast into one of two app-defined broadcasts. It
 * sends receiver_network_connect when ethernet, Wi-Fi or mobile reports connected, and
 * receiver_network_disconnect otherwise.
 */
package com.meldalia.videochat2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetStatusReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored and nothing is sent.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getNetworkInfo returns null for network types the device does not support, which is
            // why each result is null-checked below.
            NetworkInfo ethNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
            NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            // 0: 无网络, 1: 以太网, 2: WiFi, 3: 移动网络
            int NetStatusCode = 0;

            // Checked in priority order ethernet, Wi-Fi, mobile, and only the first connected type
            // sets the code; e.g. Wi-Fi up with no ethernet gives 2.
            if (ethNetInfo != null && ethNetInfo.isConnected()) {
                NetStatusCode = 1;
            } else if (wifiNetInfo != null && wifiNetInfo.isConnected()) {
                NetStatusCode = 2;
            } else if (mobNetInfo != null && mobNetInfo.isConnected()) {
                NetStatusCode = 3;
            }

            // Codes 1 to 3 all send the same connect broadcast, so only the split between 0 and
            // nonzero reaches receivers.
            switch (NetStatusCode) {
                case 0:
                    context.sendBroadcast(new Intent("receiver_network_disconnect"));
                    break;
                case 1:
                case 2:
                case 3:
                    context.sendBroadcast(new Intent("receiver_network_connect"));
                    break;
            }
        }
    }
}
