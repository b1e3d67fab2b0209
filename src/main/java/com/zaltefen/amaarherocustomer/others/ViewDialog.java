package com.zaltefen.amaarherocustomer.others;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zaltefen.amaarherocustomer.R;

/**
 * A plain message dialog with one OK button, used for login errors.
 */
public class ViewDialog {

    public void showDialog(Activity activity, String msg) {
        // A finishing activity has no window to attach the dialog to.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_custom_alert);

        TextView txtTitle = dialog.findViewById(R.id.txt_dialog_title);
        txtTitle.setVisibility(View.GONE);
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
