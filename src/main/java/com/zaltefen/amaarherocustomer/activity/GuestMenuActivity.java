package com.zaltefen.amaarherocustomer.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.snackbar.Snackbar;
import com.zaltefen.amaarherocustomer.R;
import com.zaltefen.amaarherocustomer.model.PromotionModel;
import com.zaltefen.amaarherocustomer.others.CheckNetworkStatus;
import com.zaltefen.amaarherocustomer.others.CheckPermission;
import com.zaltefen.amaarherocustomer.workmanager.DownloadBackgroundTask;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GuestMenuActivity extends AppCompatActivity {
    private static final String TAG = "GuestMenuActivity";
    RelativeLayout btn_aboutus,btn_products,btn_calculator,btn_documents,btn_location,btn_login;
    private PromotionModel promotionModel;


    CheckNetworkStatus cnst = new CheckNetworkStatus();
    CheckPermission cp = new CheckPermission();
    /**
     * These four fields are written by CheckVersionCode.doInBackground and read in its
     * onPostExecute; an empty playStoreVersionCode means no row arrived.
     */
    String playStoreVersionCode ="";
    String playStoreVersionName = "";
    String updateMessage = "";
    String apkUpdateDate ="";

    private boolean GpsStatus;

    //alert dialog
    CustomAlertDialog_appupdate customAlertDialog;
    /**
     * Holds the installed versionName, not the integer versionCode; it is later parsed with
     * Double.valueOf, so "1.5" gives 1.5 while a value like "1.2.3" would throw
     * NumberFormatException.
     */
    String userVersionCode;
    public static final int RequestPermissionCode = 7;
    Snackbar snackbar;
    //background work data
    public static final String KEY_TASK_DESC = "key_task_desc";
    /**
     * PROGRESS is the same key string as KEY_TASK_DESC, so both names address one Data entry.
     */
    public static final String PROGRESS = KEY_TASK_DESC;

    Data data = new Data.Builder()
            .putString(KEY_TASK_DESC, "Hey I am sending the work data")
            .build();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest_menu);

        // Must run before initWidget; the activity has to be started with extras holding a
        // serializable PromotionModel under "PromotionModel", or getExtras()/getSerializable
        // yields null and initWidget fails when it reads the status.
        getIntentParams();

        initWidget();
        getVersionCode();
        bgPhotoDownloadStatus();
    }


    private void getIntentParams() {
        Log.i(TAG, "getIntentParams: ");
        promotionModel = (PromotionModel) getIntent().getExtras().getSerializable("PromotionModel");
    }

    private void bgPhotoDownloadStatus()
    {
        Log.i(TAG, "bgPhotoDownloadStatus: ");
        // When "protected" is absent or false the download work is enqueued; only a stored true
        // skips it.
        SharedPreferences prefs = getSharedPreferences("allow_notify", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.apply();
        if (!prefs.getBoolean("protected", false)){
            startWorkManager();
        }
    }
    private void startWorkManager(){
        Log.i(TAG, "startWorkManager: Start workmanger for downloading the 360 image");
        // A plain one-time request tagged "simple_work"; enqueue is not unique work, so each call
        // adds another download request rather than replacing an earlier one.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(DownloadBackgroundTask.class).addTag("simple_work").build();
        WorkManager.getInstance().enqueue(request);
        callSnackBar("long");
    }


    private void getVersionCode()
    {
        Log.i(TAG, "getVersionCode: checking the version code");

        try {
            // versionName is read here and sent to the server as "userVersionCode";
            // NameNotFoundException leaves it null and skips the check.
            userVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            Log.d(TAG, "checkVersionCode: " + userVersionCode);
            // When offline no version check is made for this creation of the screen; the user only
            // sees the toast.
            if(cnst.isNetworkOnline(this)) {
                new CheckVersionCode().execute();
            } else {
                Toast.makeText(getApplicationContext(), "No internet connection !!!", Toast.LENGTH_SHORT).show();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite its name this shows the custom alert dialog in "onlyshow" mode rather than a Toast,
     * so customAlertDialog must already exist from initWidget.
     */
    private void showToast(String message) {
        customAlertDialog.showDialog(GuestMenuActivity.this, message, "onlyshow");
    }

    private void initWidget()
    {
        Log.i(TAG, "initWidget: ");

        // Created before any task can finish, because CheckVersionCode.onPostExecute and showToast
        // both call customAlertDialog.
        customAlertDialog = new CustomAlertDialog_appupdate();

        btn_aboutus=findViewById(R.id.btn_aboutus);
        btn_aboutus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GuestMenuActivity.this, AboutUsNewActivity.class);
                startActivity(intent);
            }
        });
        btn_products=findViewById(R.id.btn_products);
        btn_products.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GuestMenuActivity.this, ProductsActivity.class);
                startActivity(intent);
            }
        });

        btn_calculator=findViewById(R.id.btn_calculator);
        btn_calculator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GuestMenuActivity.this, CalculatorNewActivity.class);
                startActivity(intent);
            }
        });
        btn_documents=findViewById(R.id.btn_documents);
        btn_documents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GuestMenuActivity.this, DocumentsActivity.class);
                startActivity(intent);
            }
        });
        btn_location=findViewById(R.id.btn_location);
        btn_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GuestMenuActivity.this, FindDealerActivity.class);
                startActivity(intent);
            }
        });
        btn_login=findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GuestMenuActivity.this, MenuChooseActivity.class);
                startActivity(intent);
            }
        });

        // promotion_status is a string parsed to an int: "1" shows the popup, "0" does not, and
        // non-numeric text throws NumberFormatException.
        if (Integer.valueOf(promotionModel.getPromotion_status()) > 0)
            showPromotionDialog();
    }

    private void showPromotionDialog(){
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(GuestMenuActivity.this);
        View mView = getLayoutInflater().inflate(R.layout.layout_promotion_pinch_zoom, null);
        PhotoView photoView = mView.findViewById(R.id.imageView);
        TextView span_btn_popup_cross = mView.findViewById(R.id.btn_popup_cross);
        mBuilder.setView(mView);

        // The spinner and title show while Glide loads; both listener callbacks hide them, and
        // returning false lets Glide still deliver the image or failure to the PhotoView.
        final SpinKitView spin_kit_map_promotion = mView.findViewById(R.id.spin_kit_map_promotion);
        spin_kit_map_promotion.setVisibility(View.VISIBLE);
        final TextView txt_promotion_title = mView.findViewById(R.id.txt_promotion_title);
        txt_promotion_title.setVisibility(View.VISIBLE);

        Glide.with(GuestMenuActivity.this)
                .load(promotionModel.getPromotion_image_url())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        spin_kit_map_promotion.setVisibility(View.GONE);
                        txt_promotion_title.setVisibility(View.GONE);
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        spin_kit_map_promotion.setVisibility(View.GONE);
                        txt_promotion_title.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(photoView);

        // mDialog is final so the close button's listener, attached after show(), can dismiss this
        // same dialog.
        final AlertDialog mDialog = mBuilder.create();
        mDialog.show();

        span_btn_popup_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        // Tapping the image opens CalculatorActivity without dismissing the popup, so it is still
        // showing when the user comes back.
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GuestMenuActivity.this, CalculatorActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void callSnackBar(String duration) {
        // btn_login's view is only the anchor Snackbar uses to find a parent layout; the message
        // always lasts LENGTH_LONG.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.btn_login), "Checking updates. Please wait...", Snackbar.LENGTH_LONG);
        // Get Snackbar's layout view
        View layout = snackbar.getView();
        // Colour the text
        TextView textView = layout.findViewById(R.id.snackbar_text);
        // snackbar_text is the Material library's id for the Snackbar's message view, which is
        // what allows the text colour to be changed.
        textView.setTextColor(Color.YELLOW);

        snackbar.show();
    }

    /**
     * Enqueues the same download request as startWorkManager and also observes its WorkInfo
     * LiveData, bound to this activity's lifecycle. When the work is finished it logs the
     * "key_task_output" value; for any other state, such as ENQUEUED or RUNNING, it logs the word
     * "Failed".
     */
    private void createWorkmanagerSnackBar() {
        SharedPreferences prefs = getSharedPreferences("allow_notify", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.apply();
        if (!prefs.getBoolean("protected", false)) {

            Data data = new Data.Builder()
                    .putString(KEY_TASK_DESC, "Hey I am sending the work data")
                    .build();
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(DownloadBackgroundTask.class).addTag("simple_work").build();
            WorkManager.getInstance().enqueue(request);
            WorkManager.getInstance().getWorkInfoByIdLiveData(request.getId()).observe(this, new Observer<WorkInfo>() {
                @Override
                public void onChanged(WorkInfo workInfo) {
                    if (workInfo != null) {
                        if (workInfo.getState().isFinished())
                            Log.i(TAG, "onChanged: output: =========>>>>>>>>> " + workInfo.getOutputData().getString("key_task_output"));
                        else
                            Log.i(TAG, "onChanged: output: =========>>>>>>>>> " + "Failed");
                        Log.i(TAG, "onChanged: Status =========>>>>>>>>>" + workInfo.getState().name());
                    }
                }
            });
        }
    }

    /**
     * Runs with no progress dialog; the reply is stored in the outer activity's fields, and
     * onPostExecute decides whether to show the update dialog.
     */
    private class CheckVersionCode extends AsyncTask<Void, Void, String> {
        ProgressDialog Dialog;
        private String sReturn;
        // This is what will run on the main thread before the execution of the second thread

        @Override
        protected void onPreExecute() {
            Log.d(TAG, "WSFileShowreader: onPreExecute");
        }

        @Override
        protected String doInBackground(Void... params) {
            // Same result convention as the reset request: "0" by default, "1" only after the
            // diffgram/NewDataSet path resolves.
            String result = "0";
            SoapObject request = new SoapObject(getApplicationContext().getResources().getString(R.string.NAMESPACE),
                    getApplicationContext().getResources().getString(R.string.METHOD_NAME_CheckVersionCode));
            request.addPropertyIfValue("userVersionCode", userVersionCode);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            new MarshalBase64().register(envelope); // serialization
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE httpTransportSE = new HttpTransportSE(getApplicationContext().getResources().getString(R.string.URL));
            try {
                httpTransportSE.call(getApplicationContext().getResources().getString(R.string.SOAP_ACTION_CheckVersionCode), envelope);
                SoapObject response = (SoapObject) envelope.bodyIn;
                if (response.getPropertyCount() == 0) {
                    result = "0";
                } else {
                    SoapObject soapResponse = (SoapObject) response.getProperty(0);
                    SoapObject diffgram = (SoapObject) soapResponse.getProperty("diffgram");
                    SoapObject newDataSet = (SoapObject) diffgram.getProperty("NewDataSet");
                    int numItms = newDataSet.getPropertyCount();
                    // Each row overwrites the four fields, so with several rows the last one's
                    // values are used.
                    for (int i = 0; i < numItms; i++){
                        SoapObject row = (SoapObject) newDataSet.getProperty(i);

                        // Each getProperty(...).toString() must resolve for the row, or the
                        // exception is caught below and the fields keep whatever was already
                        // assigned.
                        playStoreVersionCode = row.getProperty("VersionCode").toString();
                        playStoreVersionName = row.getProperty("VersionName").toString();
                        updateMessage = row.getProperty("UpdateMessage").toString();
                        apkUpdateDate = row.getProperty("ApkUpdateDate").toString();

                    }
                    result="1";
                }
            }
            catch (Exception e) {
                // On any exception result stays "0"; fields set before the failure keep their
                // values.
                Log.d(TAG, "Exception: CheckVersionCode Network error");
            }
            return result;
        }
        // This is called after the service returns the result to the main thread
        @SuppressLint("ResourceAsColor")
        @Override
        protected void onPostExecute(String result) {
            // The check comes before the result test: if no version string arrived at all, nothing
            // is parsed or shown.
            if (playStoreVersionCode.equalsIgnoreCase(""))
                return;
            // Versions compare as decimal numbers, not by dotted segments; for example, a server
            // "2.1" and an installed "2.05" give 2.1 > 2.05, so the dialog shows.
            Double playStoreVer = Double.valueOf(playStoreVersionCode);
            Double userStoreVer = Double.valueOf(userVersionCode);

            if(result.equalsIgnoreCase("1"))
            {
                if(playStoreVer > userStoreVer)
                {
                    // The message gets a header line with the server version and update date, e.g.
                    // "Version: 2.1 (date)" followed by a blank line and the server text.
                    updateMessage = "Version: "+playStoreVersionCode+" ("+apkUpdateDate+")"+ "\n\n" + updateMessage;
                    // "appupdate" mode of CustomAlertDialog_appupdate is used here, while
                    // showToast uses "onlyshow".
                    customAlertDialog.showDialog(GuestMenuActivity.this,updateMessage,"appupdate");
                }
            }
        }
    }
}
