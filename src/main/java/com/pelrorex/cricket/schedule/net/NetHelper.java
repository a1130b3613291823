/*
 * Reports whether the device has an active network that is connected or connecting. It returns
 * false when there is no such network or when any exception is thrown.
 */
package com.pelrorex.cricket.schedule.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetHelper {
    public static boolean netCheckin(Context context) {
        boolean isConnected = false;
        try {

            // Throws when there is no active network, leaving the result false
            ConnectivityManager nInfo = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            nInfo.getActiveNetworkInfo().isConnectedOrConnecting();

            // The second lookup repeats the check with an explicit null test; reaching it means
            // the first call found an active network.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
                isConnected = true;
            }

        } catch (Exception e) {
        }
        return isConnected;
    }

}
