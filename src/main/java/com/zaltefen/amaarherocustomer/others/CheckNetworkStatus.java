package com.zaltefen.amaarherocustomer.others;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity check shared by the screens that call the server.
 */
public class CheckNetworkStatus {

    /**
     * True when there is an active network that is connected or connecting. This reports
     * connectivity only; the server may still be unreachable.
     */
    public boolean isNetworkOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService may return null. That case is reported as offline instead of throwing.
        if (cm == null) {
            return false;
        }
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo gives null, which also counts as offline.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
