/*
 * Runs the assessor sign-in screen. onCreate first checks saved preferences and, if a login flag
 * is set, opens AssessorMenuActivity with the stored profile. It then wires the ID and password
 * fields, the two show-password toggles, and the guest, forgot-password and dashboard links. A
 * login click copies both fields into OfficeID and strPIN and starts Login_Asyntask only when both
 * are non-empty and the network is online. That task sends the pair to a SOAP service off the main
 * thread, copies the returned profile into the s-prefixed fields and two preference files, and
 * returns "1", "0" or "2", which onPostExecute turns into navigation or an error dialog.
 */
package com.zaltefen.amaarherocustomer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zaltefen.amaarherocustomer.R;
import com.zaltefen.amaarherocustomer.others.CheckNetworkStatus;
import com.zaltefen.amaarherocustomer.others.CheckPermission;
import com.zaltefen.amaarherocustomer.others.ViewDialog;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class LoginAssessorActivity extends AppCompatActivity {

    private static final String TAG = "LoginAssessorActivity";
    EditText OfficeIDEditText, PasswordEditText;
    Button btnLogin;
    /**
     * OfficeID and strPIN are set by the login click before the task starts and read in
     * doInBackground, so they carry the typed values across threads.
     */
    String sReturn = "", OfficeID = "", strPIN = "";
    ViewDialog alert = new ViewDialog();
    CheckNetworkStatus cnst = new CheckNetworkStatus();
    CheckPermission cp = new CheckPermission();

    Animation fromtop, fade_in, fromright;

    private TextView txt_logo_title, txt_forget_password, txt_guest_dashboard;

    ImageView btn_eye;
    /**
     * True while btn_eye has the password shown. It starts false to match the masked input type
     * and eye_off icon set in onCreate; checkBeforeLogin has its own local of the same name.
     */
    boolean status = false;

    /**
     * Names of the two preference files: one holds the profile strings, the other only the
     * login_status flag. Login_Asyntask writes both and checkBeforeLogin reads both.
     */
    private static final String MY_LOGIN_INFO_ASSESSOR = "12344321";
    private static final String MY_LOGIN_STATUS_ASSESSOR = "15944357";
    private boolean GpsStatus;
    /**
     * Request code matched in onRequestPermissionsResult; results arriving under any other code
     * are ignored.
     */
    public static final int RequestPermissionCode = 7;

    CustomAlertDialog customAlertDialog;
    Button buttonGuest;
    /**
     * Profile values written by doInBackground and read in onPostExecute to fill the menu intent;
     * after a login they hold the last returned row.
     */
    String sFullName, sFoID, sUserLabel, sIsActive, sEmail, sPhone, sUserType, sAddress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_assessor);

        // Runs before any view is looked up, so a saved session starts the menu activity at once;
        // the rest of onCreate still runs after that start.
        checkBeforeLogin();
        checkHeightWeight();

        customAlertDialog = new CustomAlertDialog();

        OfficeIDEditText = findViewById(R.id.editTextOfficeID);
        // Uses the visible-password variation so the ID shows as plain text; the bold typeface is
        // reapplied because changing the input type resets the typeface.
        OfficeIDEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        OfficeIDEditText.setTypeface(OfficeIDEditText.getTypeface(), Typeface.BOLD);


        btnLogin = findViewById(R.id.buttonLogin);
        PasswordEditText = findViewById(R.id.editTextPassword);

        // Clears the hint while the field has focus and puts "User ID" back when focus leaves.
        OfficeIDEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    OfficeIDEditText.setHint("");
                } else {
                    OfficeIDEditText.setHint("User ID");
                }
            }
        });

        PasswordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    PasswordEditText.setHint("");
                } else {
                    PasswordEditText.setHint("Password");
                }
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden on every click, before validation, whichever branch
                // follows.
                hideKeyboard(LoginAssessorActivity.this);

                try {

                    OfficeID = OfficeIDEditText.getText().toString();
                    strPIN = PasswordEditText.getText().toString();

                    // Only equality with the empty string is checked. For example, ID "A1" with a
                    // blank password stops here with the fill-up message, while a password of one
                    // space passes.
                    if (!OfficeID.equals("") && !strPIN.equals("")) {
                        if (cnst.isNetworkOnline(LoginAssessorActivity.this)) {
                            // Each valid click starts a new task; the non-cancelable progress
                            // dialog from onPreExecute then covers the screen until onPostExecute
                            // dismisses it.
                            new Login_Asyntask().execute();
                        } else {
                            showToast("No network connection!");
                        }

                    } else {
                        showToast("Please fill up UserID & Password!");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Switches the same password field as btn_eye, but only btn_eye updates status and its
        // icon.
        CheckBox cb_showpass = findViewById(R.id.cb_showpass);
        cb_showpass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    PasswordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    PasswordEditText.setTypeface(PasswordEditText.getTypeface(), Typeface.BOLD);
                } else {
                    PasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    PasswordEditText.setTypeface(PasswordEditText.getTypeface(), Typeface.BOLD);
                }
            }
        });

        buttonGuest = findViewById(R.id.buttonGuest);
        buttonGuest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guest entry passes a fixed name, an empty FoID and UserLabel "0", and saves
                // nothing to preferences, so a later launch still shows this screen unless a real
                // login was stored.
                Intent intent = new Intent(LoginAssessorActivity.this, AssessorMenuActivity.class);
                intent.putExtra("FullName", "Guest User");
                intent.putExtra("FoID", "");
                intent.putExtra("UserLabel", "0");
                // finish only marks this activity to close; the start below still runs, and the
                // login screen leaves the back stack.
                finish();
                startActivity(intent);
            }
        });


        txt_forget_password = findViewById(R.id.txt_forget_password);
        txt_forget_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent forget_password = new Intent(LoginAssessorActivity.this, ForgetPasswordActivity.class);
                startActivity(forget_password);
            }
        });

        txt_guest_dashboard = findViewById(R.id.txt_guest_dashboard);
        txt_guest_dashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this screen, returning to the activity beneath it in the back stack.
                finish();
            }
        });
        fromtop = AnimationUtils.loadAnimation(this, R.anim.fromtop);
        fade_in = AnimationUtils.loadAnimation(this, R.anim.fade_in_animation);

        btn_eye = findViewById(R.id.btn_eye);
        btn_eye.setImageResource(R.drawable.eye_off);
        // Text with the password variation, so the password starts out masked. The BOLD typeface
        // is set again after each input type change so the field keeps its bold look.
        PasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        PasswordEditText.setTypeface(PasswordEditText.getTypeface(), Typeface.BOLD);
        btn_eye.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                // status true means the password is visible; each click flips the input type, the
                // icon and the flag together.
                if (status) {
                    PasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    PasswordEditText.setTypeface(PasswordEditText.getTypeface(), Typeface.BOLD);
                    btn_eye.setImageResource(R.drawable.eye_off);
                    status = false;
                } else {
                    PasswordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    PasswordEditText.setTypeface(PasswordEditText.getTypeface(), Typeface.BOLD);
                    btn_eye.setImageResource(R.drawable.eye_on);
                    status = true;
                }
            }
        });
    }

    /**
     * Only writes a debug log line; it reads and changes nothing.
     */
    private void checkHeightWeight() {
        Log.d(TAG, "checkHeightWeight: ");
    }

    private void checkBeforeLogin() {
        Log.d(TAG, "checkBeforeLogin: ");
        // Only a stored true flag opens the menu. A missing file or key reads as false, which
        // leaves the login screen in place.
        SharedPreferences login_status = getSharedPreferences(MY_LOGIN_STATUS_ASSESSOR, MODE_PRIVATE);
        boolean status = login_status.getBoolean("login_status", false);
        if (status) {

            SharedPreferences login_info = getSharedPreferences(MY_LOGIN_INFO_ASSESSOR, MODE_PRIVATE);
            String FullName = login_info.getString("FullName", "");
            String FoID = login_info.getString("FoID", "");
            String UserLabel = login_info.getString("UserLabel", "");
            // Absent strings default to empty. The profile file's "status" key holds the IsActive
            // value saved by the last login.
            String assessor_status = login_info.getString("status", "");

            // Carries FullName, FoID, UserLabel and status, while the fresh-login path in
            // onPostExecute sends Email, Phone, UserType and Address in place of status.
            Intent menuintent = new Intent(LoginAssessorActivity.this, AssessorMenuActivity.class);
            menuintent.putExtra("FullName", FullName);
            menuintent.putExtra("FoID", FoID);
            menuintent.putExtra("UserLabel", UserLabel);
            menuintent.putExtra("status", assessor_status);
            startActivity(menuintent);
        }
    }

    @Override
    protected void onRestart() {
        // Only logs before the framework's own restart handling.
        Log.d(TAG, "onRestart: method called");
        super.onRestart();
    }

    /**
     * Non-cancelable dialog with a single OK button; okListener runs on OK and there is no cancel
     * button.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        Log.d(TAG, "showMessageOKCancel: called");
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", okListener)
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult: start");
        // Only RequestPermissionCode is handled, and it expects at least three results in the
        // order camera, read storage, write storage.
        switch (requestCode) {
            case RequestPermissionCode:

                if (grantResults.length > 0) {
                    boolean CameraPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean ReadExternalStorage = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean WriteExternalStorage = grantResults[2] == PackageManager.PERMISSION_GRANTED;

                    // All three must be granted to fetch the device location; any denial shows a
                    // message whose OK opens this app's system settings page.
                    if (CameraPermission && ReadExternalStorage && WriteExternalStorage) {
                        Log.d(TAG, "Permission Granted");
                        cp.getDeviceLocation(this);
                    } else {

                        showMessageOKCancel(getApplicationContext().getString(R.string.msg_permission_allow), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", getPackageName(), null));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });
                    }
                }
                break;
        }
    }

    /**
     * Runs the login call off the main thread. It reads OfficeID and strPIN and writes the
     * s-fields and both preference files, and returns a code: "1" for a stored user, "0" for no
     * row, "2" for any exception.
     */
    private class Login_Asyntask extends AsyncTask<Void, Void, String> {

        ProgressDialog Dialog;

        @Override
        protected void onPreExecute() {
            Dialog = new ProgressDialog(LoginAssessorActivity.this);
            // Untitled and non-cancelable, so it stays up until onPostExecute dismisses it.
            Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Dialog.setMessage("Loading...");
            Dialog.setCancelable(false);
            Dialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            // Namespace, method name, endpoint URL and SOAP action all come from string resources,
            // so the service is changed there, not in code.
            SoapObject request = new SoapObject(getApplicationContext().getResources().getString(R.string.NAMESPACE),
                    getApplicationContext().getResources().getString(R.string.METHOD_NAME_Login_Assessor));
            request.addPropertyIfValue("emp_id", OfficeID);
            request.addPropertyIfValue("emp_password", strPIN);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Registers base64 marshalling so the envelope can carry binary values.
            new MarshalBase64().register(envelope);

            // ksoap2's dotNet mode serialises the request in the style .NET services expect; the
            // response parsed below is a .NET DataSet.
            envelope.dotNet = true;
            //Setting the SOAP Objects
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(getApplicationContext().getResources().getString(R.string.URL));
            //Invoke web Service
            try {

                androidHttpTransport.call(getApplicationContext().getResources().getString(R.string.SOAP_ACTION_Login_Assessor), envelope);

                // bodyIn is cast directly; a body that is not a SoapObject fails the cast and is
                // reported as "2".
                SoapObject soapObject1 = (SoapObject) envelope.bodyIn;

                // An empty response body counts as a failed login, so the user sees the
                // "Invalid UserID or password" dialog.
                if (soapObject1.getPropertyCount() == 0) {
                    return "0";
                } else {

                    //Web service Response
                    SoapObject nameSpace = (SoapObject) soapObject1.getProperty(0);
                    SoapObject diffgram = (SoapObject) nameSpace.getProperty("diffgram");
                    SoapObject dataSet = (SoapObject) diffgram.getProperty("NewDataSet");

                    int count = dataSet.getPropertyCount();
                    SharedPreferences login_info = getSharedPreferences(MY_LOGIN_INFO_ASSESSOR, MODE_PRIVATE);
                    SharedPreferences.Editor l_editor = login_info.edit();
                    SharedPreferences login_status = getSharedPreferences(MY_LOGIN_STATUS_ASSESSOR, MODE_PRIVATE);
                    SharedPreferences.Editor l_editor_status = login_status.edit();
                    // Every row in NewDataSet overwrites the same preference keys and the same
                    // fields, so when several rows come back the last one wins. When the data set
                    // is empty the loop never runs, nothing is stored, and the login fails.
                    for (int kk = 0; kk < count; kk++) {
                        // A row missing any of the eight named properties throws, so the whole
                        // login returns "2" even if earlier rows were stored.
                        SoapObject TableObj = (SoapObject) dataSet.getProperty(kk);
                        sFullName = TableObj.getProperty("FullName").toString();
                        sFoID = TableObj.getProperty("LoginID").toString();
                        sUserLabel = TableObj.getProperty("UserLevel").toString();
                        sIsActive = TableObj.getProperty("IsActive").toString();
                        sEmail = TableObj.getProperty("Email").toString();
                        sPhone = TableObj.getProperty("Phone").toString();
                        sUserType = TableObj.getProperty("UserType").toString();
                        sAddress = TableObj.getProperty("Address").toString();


                        l_editor.putString("FullName", sFullName);
                        l_editor.putString("FoID", sFoID);
                        l_editor.putString("UserLabel", sUserLabel);
                        l_editor.putString("status", sIsActive);
                        l_editor.putString("Email", sEmail);
                        l_editor.putString("Phone", sPhone);
                        l_editor.putString("UserType", sUserType);
                        l_editor.putString("Address", sAddress);
                        // apply writes to disk in the background, but the new values are visible
                        // to later reads in this process at once.
                        l_editor.apply();

                        l_editor_status.putBoolean("login_status", true);
                        l_editor_status.apply();
                    }
                    // For example, two rows give count 2 and "1" with the second row's values in
                    // the fields; zero rows give "0".
                    return count > 0 ? "1" : "0";
                }

            } catch (Exception e) {
                // Any failure here (network, a cast, or a missing property, which makes toString
                // throw) is logged and reported as "2", not as a wrong ID or password.
                Log.e(TAG, "Login_Assessor failed", e);
                return "2";
            }
        }

        @Override
        protected void onPostExecute(String result) {

            // Dismissed before branching, so the dialog closes whatever the result code.
            Dialog.dismiss();
            Dialog = null;
            // Any code other than "1" or "2", which here means "0", falls to the
            // invalid-credentials dialog.
            if (result.equals("1")) {
                Intent intent = new Intent(LoginAssessorActivity.this, AssessorMenuActivity.class);
                intent.putExtra("FullName", sFullName);
                intent.putExtra("FoID", sFoID);
                intent.putExtra("UserLabel", sUserLabel);
                intent.putExtra("Email", sEmail);
                intent.putExtra("Phone", sPhone);
                intent.putExtra("UserType", sUserType);
                intent.putExtra("Address", sAddress);
                // Closing the login screen before the menu starts removes it from the back stack
                // after a successful login.
                finish();
                startActivity(intent);
            } else if (result.equals("2")) {
                alert.showDialog(LoginAssessorActivity.this, "Login failed. Try again later.");
            } else {
                alert.showDialog(LoginAssessorActivity.this, "Invalid UserID or password.");
            }
        }
    }


    /**
     * Despite the name, shows the message in a CustomAlertDialog, passing "onlyshow" as its mode
     * argument.
     */
    private void showToast(String message) {
        customAlertDialog.showDialog(this, message, "onlyshow");
    }

    /**
     * Static, so it takes any activity and needs no instance of this one.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            // A fresh, unattached view is used when nothing has focus, so that
            // hideSoftInputFromWindow still gets a token.
            view = new View(activity);
        }
        // Flag 0 asks for no special hide behaviour.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


}
