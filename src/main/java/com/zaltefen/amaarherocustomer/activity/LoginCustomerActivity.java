/*
 * Signs a customer in against the SOAP service and opens BuyerMenuActivity. On start, a stored
 * login flag skips the form and opens the menu with the saved name, code and level. Otherwise the
 * login button checks that both fields are filled and the network is up. Login_Asyntask then sends
 * the buyer code and password, reads the first row of the returned DataSet, saves it under
 * MY_LOGIN_INFO with the flag under MY_LOGIN_STATUS, and opens the menu. Any failure, including an
 * empty reply, shows one invalid-credentials message.
 */
package com.zaltefen.amaarherocustomer.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zaltefen.amaarherocustomer.R;
import com.zaltefen.amaarherocustomer.others.CheckNetworkStatus;
import com.zaltefen.amaarherocustomer.others.ViewDialog;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Customer login with buyer code and password. The login is kept in the "159357" preferences,
 * whose flag BuyerMenuActivity's logout clears.
 */
public class LoginCustomerActivity extends AppCompatActivity {

    private static final String TAG = "LoginCustomerActivity";
    /**
     * Preferences file holding the FullName, FoID and UserLabel strings, which checkBeforeLogin
     * reads back under the same keys.
     */
    private static final String MY_LOGIN_INFO = "12341234";
    /**
     * Preferences file holding only the login_status boolean; its default of false makes a first
     * launch show the form.
     */
    private static final String MY_LOGIN_STATUS = "159357";

    EditText BuyerCodeEditText, PasswordEditText;
    Button btnLogin;
    TextView txt_forget_password;
    /**
     * Filled by the login click and read by the background task.
     */
    String BuyerCode = "", strPIN = "";
    /**
     * Filled by doInBackground from the reply and read in onPostExecute to open the menu.
     */
    String sFullName, sFoID, sUserLabel;
    ViewDialog alert = new ViewDialog();
    CheckNetworkStatus cnst = new CheckNetworkStatus();
    CustomAlertDialog customAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_customer);

        // Runs before the views are set up. When it opens the menu, finish() takes effect only
        // after onCreate returns, so the rest of this method still runs.
        checkBeforeLogin();

        customAlertDialog = new CustomAlertDialog();
        BuyerCodeEditText = findViewById(R.id.editTextBuyerCode);
        PasswordEditText = findViewById(R.id.editTextPassword);
        btnLogin = findViewById(R.id.buttonLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginAssessorActivity.hideKeyboard(LoginCustomerActivity.this);
                // Not trimmed: a field of spaces counts as filled and is sent as typed.
                BuyerCode = BuyerCodeEditText.getText().toString();
                strPIN = PasswordEditText.getText().toString();
                if (!BuyerCode.equals("") && !strPIN.equals("")) {
                    // Checked only before starting; a connection lost during the call still ends
                    // in the task's catch and returns "0".
                    if (cnst.isNetworkOnline(LoginCustomerActivity.this)) {
                        new Login_Asyntask().execute();
                    } else {
                        customAlertDialog.showDialog(LoginCustomerActivity.this, "No network connection!", "onlyshow");
                    }
                } else {
                    customAlertDialog.showDialog(LoginCustomerActivity.this, "Please fill up Buyer Code & Password!", "onlyshow");
                }
            }
        });

        txt_forget_password = findViewById(R.id.txt_forget_password);
        txt_forget_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginCustomerActivity.this, ForgetPasswordActivity.class));
            }
        });
    }

    /**
     * A customer who logged in before goes straight to the menu.
     */
    private void checkBeforeLogin() {
        if (getSharedPreferences(MY_LOGIN_STATUS, MODE_PRIVATE).getBoolean("login_status", false)) {
            SharedPreferences login_info = getSharedPreferences(MY_LOGIN_INFO, MODE_PRIVATE);
            // Missing keys give empty strings, which are passed on as they are.
            openMenu(login_info.getString("FullName", ""), login_info.getString("FoID", ""),
                    login_info.getString("UserLabel", ""));
        }
    }

    /**
     * Passes the three values as extras under the same key names used in the preferences. It
     * finishes this screen, so Back from the menu does not return to the login form.
     */
    private void openMenu(String FullName, String FoID, String UserLabel) {
        Intent intent = new Intent(LoginCustomerActivity.this, BuyerMenuActivity.class);
        intent.putExtra("FullName", FullName);
        intent.putExtra("FoID", FoID);
        intent.putExtra("UserLabel", UserLabel);
        finish();
        startActivity(intent);
    }

    private class Login_Asyntask extends AsyncTask<Void, Void, String> {

        ProgressDialog Dialog;

        @Override
        protected void onPreExecute() {
            Dialog = new ProgressDialog(LoginCustomerActivity.this);
            Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Dialog.setMessage("Loading...");
            Dialog.setCancelable(false);
            Dialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            SoapObject request = new SoapObject(getResources().getString(R.string.NAMESPACE),
                    getResources().getString(R.string.METHOD_NAME_Login_Customer));
            request.addPropertyIfValue("BuyerCode", BuyerCode);
            request.addPropertyIfValue("Password", strPIN);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            new MarshalBase64().register(envelope);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(getResources().getString(R.string.URL));
            try {
                androidHttpTransport.call(getResources().getString(R.string.SOAP_ACTION_Login_Customer), envelope);
                SoapObject soapObject1 = (SoapObject) envelope.bodyIn;
                // No rows means no matching buyer, reported through the same message as any other
                // failure.
                if (soapObject1.getPropertyCount() == 0) {
                    return "0";
                }
                SoapObject nameSpace = (SoapObject) soapObject1.getProperty(0);
                SoapObject diffgram = (SoapObject) nameSpace.getProperty("diffgram");
                SoapObject dataSet = (SoapObject) diffgram.getProperty("NewDataSet");
                // Only the first row is read. Its BuyerCode column is kept as FoID and its
                // UserLevel column as UserLabel.
                SoapObject TableObj = (SoapObject) dataSet.getProperty(0);
                sFullName = TableObj.getProperty("FullName").toString();
                sFoID = TableObj.getProperty("BuyerCode").toString();
                sUserLabel = TableObj.getProperty("UserLevel").toString();

                SharedPreferences.Editor l_editor = getSharedPreferences(MY_LOGIN_INFO, MODE_PRIVATE).edit();
                l_editor.putString("FullName", sFullName);
                l_editor.putString("FoID", sFoID);
                l_editor.putString("UserLabel", sUserLabel);
                // apply() writes to disk later, but the values are in memory at once, so
                // checkBeforeLogin on a later start sees them.
                l_editor.apply();
                SharedPreferences.Editor l_editor_status = getSharedPreferences(MY_LOGIN_STATUS, MODE_PRIVATE).edit();
                // Written only after the info values are stored, so a set flag always has saved
                // details to open the menu with.
                l_editor_status.putBoolean("login_status", true);
                l_editor_status.apply();
                return "1";
            } catch (Exception e) {
                // Any exception, such as a network error or a cast on a reply of another shape,
                // gives "0" and so the invalid-credentials message.
                return "0";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            Dialog.dismiss();
            Dialog = null;
            if (result.equals("1")) {
                openMenu(sFullName, sFoID, sUserLabel);
            } else {
                alert.showDialog(LoginCustomerActivity.this, "Invalid Buyer Code or password.");
            }
        }
    }
}
