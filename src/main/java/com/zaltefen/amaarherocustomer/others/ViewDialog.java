package com.zaltefen.amaarherocustomer.others;

import android.app.Activity;

import com.zaltefen.amaarherocustomer.activity.CustomAlertDialog;

/**
 * A plain message dialog with one OK button, used for login errors.
 */
public class ViewDialog {

    public void showDialog(Activity activity, String msg) {
        // The title is always null, whatever the caller passes.
        CustomAlertDialog.show(activity, null, msg);
    }
}
