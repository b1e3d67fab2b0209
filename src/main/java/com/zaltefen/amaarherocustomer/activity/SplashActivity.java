/*
 * Splash screen that shows the app's version name and, when online, fetches promotion data from a
 * SOAP service on a background task. onPostExecute copies the parsed values into a PromotionModel,
 * puts it into the intent's bundle under "PromotionModel" and opens GuestMenuActivity. When
 * offline, it shows only a toast, never starts the task and never leaves this screen. The
 * promotion fields start at "0", so a failed or empty fetch sends a model filled with "0".
 */
package com.zaltefen.amaarherocustomer.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zaltefen.amaarherocustomer.R;
import com.zaltefen.amaarherocustomer.model.PromotionModel;
import com.zaltefen.amaarherocustomer.others.CheckNetworkStatus;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Fetches promotion data and always moves on to GuestMenuActivity, whether or not the fetch
 * succeeds.
 */
public class SplashActivity extends AppCompatActivity {

    private static final String TAG = "SplashActivity";
    Handler handler;
    TextView txtVesion;
    CheckNetworkStatus cnst = new CheckNetworkStatus();
    private PromotionModel promotionModel;
    /**
     * Every promotion field starts at "0" and keeps that value unless a response row overwrites
     * it.
     */
    private String promotion_id = "0";
    private String promotion_code = "0";
    private String promotion_title = "0";
    private String promotion_description = "0";
    private String promotion_start_date = "0";
    private String promotion_end_date = "0";
    private String promotion_image_url = "0";
    private String promotion_status = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        txtVesion = findViewById(R.id.txtVesion);
        // If the package lookup fails, the exception is only logged and the version text keeps its
        // layout default.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            txtVesion.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        promotionModel = new PromotionModel();

        // The fetch task is the only path to GuestMenuActivity; the offline branch only shows a
        // toast.
        if (cnst.isNetworkOnline(SplashActivity.this)) {
            new GetPromotionData().execute();
        } else {
            Toast.makeText(SplashActivity.this, "No internet available.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Copies the current field values into the shared model, so it holds either the last parsed
     * row or the "0" defaults.
     */
    private void setPromotionModelValue() {
        Log.i(TAG, "setPromotionModelValue: ");
        promotionModel.setPromotion_id(promotion_id);
        promotionModel.setPromotion_code(promotion_code);
        promotionModel.setPromotion_title(promotion_title);
        promotionModel.setPromotion_description(promotion_description);
        promotionModel.setPromotion_start_date(promotion_start_date);
        promotionModel.setPromotion_end_date(promotion_end_date);
        promotionModel.setPromotion_image_url(promotion_image_url);
        promotionModel.setPromotion_status(promotion_status);
    }

    private class GetPromotionData extends AsyncTask<Void, Void, String> {

        private String sReturn;

        @Override
        protected void onPreExecute() {
            Log.d(TAG, "WSFileShowreader: onPreExecute");
        }

        @Override
        protected String doInBackground(Void... params) {
            final String NAMESPACE = getApplicationContext().getResources().getString(R.string.NAMESPACE);
            final String METHOD_NAME = getApplicationContext().getResources().getString(R.string.METHOD_NAME_GePromotionInfo);
            final String URL = getApplicationContext().getResources().getString(R.string.URL);
            final String SOAP_ACTION = getApplicationContext().getResources().getString(R.string.SOAP_ACTION_GePromotionInfo);

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            MarshalBase64 marshal = new MarshalBase64();
            marshal.register(envelope);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE httpTransport = new HttpTransportSE(URL);

            try {
                httpTransport.call(SOAP_ACTION, envelope);
                final SoapObject response = (SoapObject) envelope.bodyIn;

                int propertyCount = response.getPropertyCount();
                // An empty body returns "0" with every field still at its default.
                if (propertyCount == 0) {
                    sReturn = "0";
                    return sReturn;
                }

                SoapObject object1 = (SoapObject) response.getProperty(0);

                object1 = (SoapObject) object1.getProperty("diffgram");

                object1 = (SoapObject) object1.getProperty("NewDataSet");
                // Zero rows in NewDataSet skip the loop and still return "1", sending the model
                // with all defaults.
                int propertyCount2 = object1.getPropertyCount();
                // each row overwrites the fields, so the last row wins
                for (int i = 0; i < propertyCount2; ++i) {
                    SoapObject category = (SoapObject) object1.getProperty(i);
                    promotion_id = category.getProperty("promotion_id").toString();
                    promotion_code = category.getProperty("promotion_code").toString();
                    promotion_title = category.getProperty("promotion_title").toString();
                    promotion_description = category.getProperty("promotion_description").toString();
                    promotion_start_date = category.getProperty("promotion_start_date").toString();
                    promotion_end_date = category.getProperty("promotion_end_date").toString();
                    promotion_image_url = category.getProperty("promotion_image_url").toString();
                    promotion_status = category.getProperty("promotion_status").toString();
                }

                return "1";

            } catch (Exception e) {
                // If a row fails partway, fields read before the failure hold that row's values
                // and the rest keep the previous row or "0"; onPostExecute copies them into the
                // model again anyway.
                setPromotionModelValue();
                Log.d(TAG, "Exception: CheckVersionCode Network error");
                return "0";
            }
        }

        protected void onPostExecute(String result) {
            // Runs for both outcomes, so the model always reflects the fields' current values
            // before it is serialized.
            setPromotionModelValue();
            // Both branches build the same intent with the same bundle key; the result string
            // changes only the field values carried, not the navigation.
            if (result.equalsIgnoreCase("1")) {
                Intent intent = new Intent(SplashActivity.this, GuestMenuActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("PromotionModel", promotionModel);
                intent.putExtras(bundle);
                // Finishing the splash means the back button in GuestMenuActivity does not return
                // here.
                finish();
                startActivity(intent);
            } else {
                Intent intent = new Intent(SplashActivity.this, GuestMenuActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("PromotionModel", promotionModel);
                intent.putExtras(bundle);
                finish();
                startActivity(intent);
            }
        }
    }
}
