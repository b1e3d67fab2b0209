/*
 * Lets a user ask for a password reset by entering either a buyer code or a mobile number, with
 * the radio buttons choosing which kind it is. A click on the send button reads the radio choice
 * into input_code_type, rejects an empty field and checks connectivity, then starts
 * Request_ForgetPassword. That task shows a blocking progress dialog and sends a SOAP request with
 * the entered text and its type. It turns the reply into "1" or "0", and on "1" it closes the
 * screen with a success toast. The background thread reads input_code_type and the text field that
 * the click handler prepared.
 */
package com.zaltefen.amaarherocustomer.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zaltefen.amaarherocustomer.R;
import com.zaltefen.amaarherocustomer.others.CheckNetworkStatus;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ForgetPasswordActivity extends AppCompatActivity{
    private TextView txt_back_login;
    private Button btn_send_passcode;
    private EditText et_forgetpass_code;
    private static final String TAG = "ForgetPasswordActivity";
    /**
     * Sent as value_type; it starts as "buyercode" and the click handler overwrites it only when
     * one of the two radio buttons is checked, so with neither checked the earlier value is sent.
     */
    String input_code_type="buyercode";
    CheckNetworkStatus checkNetworkStatus;
    private RadioButton RBBuyerCode, RBMobileNo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        initWidget();
    }

    private void initWidget()
    {
        Log.d(TAG, "initWidget: calling");
        txt_back_login=findViewById(R.id.txt_back_login);
        // The back link just finishes this activity, returning to whatever screen started it.
        txt_back_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        et_forgetpass_code=findViewById(R.id.et_forgetpass_code);
        RBBuyerCode=findViewById(R.id.RBBuyerCode);
        RBMobileNo=findViewById(R.id.RBMobileNo);

        btn_send_passcode=findViewById(R.id.btn_send_passcode);
        btn_send_passcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            // The radio choice is read at click time, before the task is created, so the
            // background thread sees the value set here.
            if (RBBuyerCode.isChecked()) input_code_type="buyercode";
            else if(RBMobileNo.isChecked()) input_code_type="mobile";
                Log.d(TAG, "input_code_type: "+input_code_type);
            // Only a completely empty field is rejected; input made of spaces passes this check
            // and is sent as typed.
            if(et_forgetpass_code.getText().toString().equalsIgnoreCase("")) {
                showToast("Please enter your buyer code or mobile num.");
                return;
            }
                // Every click that passes both checks creates and runs a new task instance.
                if (isNetworkOnline()) {
                    new Request_ForgetPassword().execute();
                } else {
                    showToast("No network connection!");
                }
            }
        });
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns false when there is no active network (netInfo is null); a network that is still
     * connecting counts as online, so the SOAP call can still fail later.
     */
    public boolean isNetworkOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    private class Request_ForgetPassword extends AsyncTask<Void, Void, String> {

        ProgressDialog Dialog;

        // This is what will run on the main thread before the execution of the second thread
        @Override
        protected void onPreExecute() {
            // The dialog is not cancelable, so it covers the screen and blocks further clicks
            // until onPostExecute dismisses it.
            Dialog = new ProgressDialog(ForgetPasswordActivity.this);
            Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Dialog.setMessage("Sending...");
            Dialog.setCancelable(false);
            Dialog.show();
        }

        // This is what will run on a separate thread than the UI thread
        @Override
        protected String doInBackground(Void... params) {
            // Stays "0" when the call throws or the reply body holds no property; only a fully
            // walked reply sets "1".
            String result = "0";
            SoapObject request = new SoapObject(getApplicationContext().getResources().getString(R.string.NAMESPACE),
                    getApplicationContext().getResources().getString(R.string.METHOD_NAME_ForgetPassword));
            // The text field is read here on the background thread, after the click handler has
            // already checked that it is not empty.
            request.addPropertyIfValue("input_value", et_forgetpass_code.getText().toString());
            request.addPropertyIfValue("value_type", input_code_type);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            new MarshalBase64().register(envelope); // serialization
            // Switches ksoap2 to its .NET-style encoding of the request envelope.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE httpTransportSE = new HttpTransportSE(getApplicationContext().getResources().getString(R.string.URL));
            try {
                httpTransportSE.call(getApplicationContext().getResources().getString(R.string.SOAP_ACTION_ForgetPassword), envelope);
                SoapObject response = (SoapObject) envelope.bodyIn;
                if (response.getPropertyCount() == 0) {
                    result = "0";
                } else {
                    // Walks body, first property, "diffgram", "NewDataSet"; a value along this
                    // path that is not a SoapObject throws ClassCastException, which the catch
                    // below absorbs, so result stays "0".
                    SoapObject soapResponse = (SoapObject) response.getProperty(0);
                    SoapObject diffgram = (SoapObject) soapResponse.getProperty("diffgram");
                    SoapObject newDataSet = (SoapObject) diffgram.getProperty("NewDataSet");
                    int numItms = newDataSet.getPropertyCount();
                    for (int i = 0; i < numItms; i++){
                        SoapObject row = (SoapObject) newDataSet.getProperty(i);
                    }
                    // The row values are not read, so a dataset that resolves, even one with zero
                    // rows, counts as success.
                    result="1";
                }
            }
            catch (Exception e) { }
            return result;
        }
        // This is called after the service returns the result to the main thread
        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed first so the toast and finish() happen with nothing blocking
            // the screen.
            Dialog.dismiss();
            Dialog = null;
            // Success closes the screen; on failure the user stays here and can edit the input and
            // send again.
            if (result.equalsIgnoreCase("1")) {
                Toast.makeText(ForgetPasswordActivity.this, "Password reset successfull. Please login with new password.", Toast.LENGTH_SHORT).show();
                finish();
            }
            else
            {
                Toast.makeText(ForgetPasswordActivity.this, "Password reset failed.", Toast.LENGTH_SHORT).show();
                Log.d(TAG, "onPostExecute: Password reset fail");
            }
        }
    }
}
