package com.zaltefen.amaarherocustomer.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.zaltefen.amaarherocustomer.R;

/**
 * The guest menu's dialog. Type "appupdate" shows the update message with an Update button that
 * opens this app's store page and a Later button; any other type ("onlyshow") only shows the
 * message with OK.
 */
public class CustomAlertDialog_appupdate {

    public void showDialog(final Activity activity, String msg, String type) {
        // The literal is on the left, so a null type falls through to the plain message.
        if (!"appupdate".equalsIgnoreCase(type)) {
            CustomAlertDialog.show(activity, "Message", msg);
            return;
        }
        // This reuses the shared dialog, then renames its OK button to Later and reveals the
        // hidden Update button.
        final Dialog dialog = CustomAlertDialog.show(activity, "Update available", msg);
        if (dialog == null) {
            return;
        }
        ((Button) dialog.findViewById(R.id.btn_dialog_ok)).setText("Later");
        Button btnUpdate = dialog.findViewById(R.id.btn_dialog_update);
        btnUpdate.setVisibility(View.VISIBLE);
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the store opens, so it does not stay attached
                // while the activity is in the background.
                dialog.dismiss();
                openStorePage(activity);
            }
        });
    }

    /**
     * Opens the store app on this package's page, or the store's web page when no store app is
     * installed.
     */
    private void openStorePage(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            // Only a store app handles the market: scheme; without one this throws
            // ActivityNotFoundException and the web page is tried.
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
