package com.zaltefen.amaarherocustomer.activity;

import android.app.Activity;

/**
 * The dialog for connection problems (type "network"): a message and an OK button that closes
 * it. The screen stays open, so the user can turn the network on and retry.
 */
public class CustomAlertDialog_Internet {

    public void showDialog(Activity activity, String msg, String type) {
        // The literal is on the left, so a null type gets the plain "Message" title.
        CustomAlertDialog.show(activity, "network".equalsIgnoreCase(type) ? "Connection problem" : "Message", msg);
    }
}
