package com.zaltefen.amaarherocustomer.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zaltefen.amaarherocustomer.R;

/**
 * The dialog for connection problems (type "network"): a message and an OK button that closes
 * it. The screen stays open, so the user can turn the network on and retry.
 */
public class CustomAlertDialog_Internet {

    public void showDialog(Activity activity, String msg, String type) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_custom_alert);

        TextView txtTitle = dialog.findViewById(R.id.txt_dialog_title);
        txtTitle.setText("network".equalsIgnoreCase(type) ? "Connection problem" : "Message");
        TextView txtMessage = dialog.findViewById(R.id.txt_dialog_message);
        txtMessage.setText(msg);
        dialog.findViewById(R.id.btn_dialog_update).setVisibility(View.GONE);

        Button btnOk = dialog.findViewById(R.id.btn_dialog_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
