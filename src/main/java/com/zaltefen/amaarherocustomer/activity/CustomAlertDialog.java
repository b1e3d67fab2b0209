package com.zaltefen.amaarherocustomer.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zaltefen.amaarherocustomer.R;

/**
 * The app's message dialog: a message and an OK button that closes it. The screens pass a type
 * ("onlyshow", "onlyShow", "show_msg", "showing"); every type only shows the message, and the
 * screen stays where it is after OK.
 */
public class CustomAlertDialog {

    /**
     * The type is not read; every call shows the message under the title "Message".
     */
    public void showDialog(Activity activity, String msg, String type) {
        show(activity, "Message", msg);
    }

    /**
     * Shows msg under title (no title when null) with an OK button that closes the dialog, and
     * returns the dialog, or null when the activity is finishing and has no window to attach it to.
     */
    public static Dialog show(Activity activity, String title, String msg) {
        // Callers must handle the null return: a finishing activity has no window for the dialog.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        final Dialog dialog = new Dialog(activity);
        // This must come before setContentView, or Android throws once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and taps outside do not close it; only the OK button does.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_custom_alert);

        TextView txtTitle = dialog.findViewById(R.id.txt_dialog_title);
        if (title == null) {
            txtTitle.setVisibility(View.GONE);
        } else {
            txtTitle.setText(title);
        }
        TextView txtMessage = dialog.findViewById(R.id.txt_dialog_message);
        txtMessage.setText(msg);
        // The update button is part of the shared layout and starts hidden; only
        // CustomAlertDialog_appupdate shows it again.
        dialog.findViewById(R.id.btn_dialog_update).setVisibility(View.GONE);
        dialog.findViewById(R.id.btn_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }
}
