package com.zaltefen.amaarherocustomer.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zaltefen.amaarherocustomer.R;

/**
 * The guest menu's dialog. Type "appupdate" shows the update message with an Update button that
 * opens this app's store page and a Later button; any other type ("onlyshow") only shows the
 * message with OK.
 */
public class CustomAlertDialog_appupdate {

    public void showDialog(final Activity activity, String msg, String type) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final boolean isUpdate = "appupdate".equalsIgnoreCase(type);

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_custom_alert);

        TextView txtTitle = dialog.findViewById(R.id.txt_dialog_title);
        txtTitle.setText(isUpdate ? "Update available" : "Message");
        TextView txtMessage = dialog.findViewById(R.id.txt_dialog_message);
        txtMessage.setText(msg);

        Button btnUpdate = dialog.findViewById(R.id.btn_dialog_update);
        Button btnOk = dialog.findViewById(R.id.btn_dialog_ok);
        if (isUpdate) {
            btnUpdate.setVisibility(View.VISIBLE);
            btnOk.setText("Later");
            btnUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    openStorePage(activity);
                }
            });
        } else {
            btnUpdate.setVisibility(View.GONE);
        }
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens the store app on this package's page, or the store's web page when no store app is
     * installed.
     */
    private void openStorePage(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            } catch (ActivityNotFoundException ignored) {
                // no browser either: nothing to open
            }
        }
    }
}
