/*
 * Runs a buyer's credit assessment on Android through SOAP calls to a .NET web service. On start
 * it reads the login's office ID from the intent and looks up an inspector ID in the background. A
 * buyer-code search loads the customer. If the customer is found and not yet assessed, questions
 * are fetched one at a time by the shared counter and drawn as radio buttons. Next saves the
 * checked option, and only a successful save advances the counter and fetches again. When the
 * counter reaches 16, a final form of income and expense fields replaces the questions, and Submit
 * sends it. The background tasks and the UI share state through the activity's fields.
 */
package com.zaltefen.amaarherocustomer.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.zaltefen.amaarherocustomer.R;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AssesmentActivity extends AppCompatActivity {
    private static final String TAG = "AssesmentActivity";
    private ImageButton btnBack;

    /**
     * OfficeID comes from the "FoID" extra. It is sent as LoginID in the inspector lookup and as
     * entryby on submit.
     */
    String sFullName, OfficeID = "";
    CustomAlertDialog CustomAlertDialog;
    /**
     * Set by GetInstectorID from the ID column of the last row it reads. The customer search sends
     * it as InsID, so that search depends on the lookup started in onCreate having finished.
     */
    String InstectorID;
    /**
     * A new group is built for each question by createRadioButtons. Next reads whichever group is
     * current, and Next sits in the question bar, which stays hidden until a search succeeds.
     */
    RadioGroup radioGroup;
    /**
     * mOptions and mOptionID are parallel lists: index i in both describes the same option. Each
     * question fetch replaces both lists.
     */
    private ArrayList<String> mOptions = new ArrayList<String>();
    private ArrayList<String> mOptionID = new ArrayList<String>();
    Button btn_back, btn_next, btn_buyerSearch, btn_submit;
    LinearLayout btn_section_top, btn_section_submit;
    /**
     * Taken from the Option_num column of the last fetched row. createRadioButtons loops up to
     * this count and indexes both option lists with it, so it has to match the number of rows
     * received.
     */
    int total_options;
    /**
     * The current question number, starting at 1. Values 1 to 15 are radio questions and 16 is the
     * final form. A successful save raises it, Back lowers it but not below 1, and a successful
     * search or submit resets it to 1.
     */
    int counter = 1;
    /**
     * saveAns sets this to the counter before saving, and each question fetch overwrites it with
     * the server's QID.
     */
    String QID = "";
    /**
     * Ques and Ans_ID come from the last fetched row. Ans_ID is the option already saved for the
     * question, and its radio button is shown pre-checked.
     */
    String Ques, Ans_ID, OptionID;
    /**
     * Read from the customer search's last row. "1" means the buyer's assessment is already
     * complete.
     */
    private String isSubmitted = "";
    private LinearLayout parentLayout;
    String sDealerID;
    TextView txt_buyer_info;
    EditText et_buyer_coder;
    String sFoID, sUserType, sUserLabel;

    /**
     * The final-form view inflated by loadNextQus. The input_* fields capture its contents when
     * Submit is pressed.
     */
    View layout;
    EditText et_dbt_age, et_monthly_rate, et_monthly_expense, et_loan_inst, et_utility_expense, et_total_income, et_income_spent, et_aoremarks;
    Spinner spinner;
    /**
     * total_expence is only displayed; the submit request does not include it.
     */
    String input_age = "", input_monthly_rate = "",
            input_monthly_expense = "", input_loan_inst = "", input_utility_expense = "", input_total_income = "",
            input_income_spent = "", input_spnr_value = "", input_aoremarks, total_expence = "0.0";

    TextView txtTotMonExp;


    String AssessmentSubmission_status = "", AssessmentSubmission_message = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assesment);
        getIntentParams();
        initWidget();

        new GetInstectorID().execute();

    }

    /**
     * With no extras, OfficeID stays "" and the other values stay null.
     */
    private void getIntentParams() {
        Log.d(TAG, "getIntentParams: ");
        // get intent data
        Bundle intent = getIntent().getExtras();

        // Receiving the values from previous activity.
        if (intent != null) {
            sFullName = intent.getString("FullName");
            OfficeID = intent.getString("FoID");
            sUserLabel = intent.getString("UserLabel");
        }

    }

    /**
     * Attaches the click handlers and hides both the question bar and the question area until a
     * search succeeds.
     */
    private void initWidget() {
        btnBack = findViewById(R.id.btnBack);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        CustomAlertDialog = new CustomAlertDialog();
        btn_section_top = findViewById(R.id.btn_section_top);
        btn_section_top.setVisibility(View.GONE);

        btn_section_submit = findViewById(R.id.btn_section_submit);

        txt_buyer_info = findViewById(R.id.txt_buyer_info);

        et_buyer_coder = findViewById(R.id.et_buyer_coder);

        btn_buyerSearch = findViewById(R.id.btn_buyerSearch);
        // The search reads the buyer code from et_buyer_coder. All the other requests read it
        // again at the time they send, so they use the field's current text.
        btn_buyerSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideKeyboard(AssesmentActivity.this);
                // get customer info
                new GetCustomerInfoForAssessment().execute();
            }
        });

        btn_next = findViewById(R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "=====================");
                Log.d(TAG, "Ques: " + counter + ", Ans: " + radioGroup.getCheckedRadioButtonId());
                // This runs for questions 1 to 15. The checked radio button id is the server's
                // OptionID (see createRadioButtons), so it is sent as the answer. With nothing
                // checked the id is View.NO_ID (-1), and nothing is saved.
                if (counter <= 15 && radioGroup.getCheckedRadioButtonId() == View.NO_ID) {
                    CustomAlertDialog.showDialog(AssesmentActivity.this, "Please select an answer.", "show_msg");
                } else if (counter <= 15) {
                    btn_section_submit.setVisibility(View.GONE);
                    btn_section_top.setVisibility(View.VISIBLE);

                    // save current question ID & Ans_ID
                    saveAns(counter, radioGroup.getCheckedRadioButtonId());
                } else {
                    loadNextQus();
                }

            }
        });

        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // step back
                if (counter > 1) {
                    counter--;
                }
                // load previous savedQuestion
                new GetCreditAssesmentQuestions().execute();
            }
        });

        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These fields belong to the form inflated by loadNextQus, so Submit depends on
                // that form having been built.
                input_age = et_dbt_age.getText().toString().trim();
                input_monthly_rate = et_monthly_rate.getText().toString().trim();
                input_monthly_expense = et_monthly_expense.getText().toString().trim();
                input_loan_inst = et_loan_inst.getText().toString().trim();
                input_utility_expense = et_utility_expense.getText().toString().trim();
                input_total_income = et_total_income.getText().toString().trim();
                input_income_spent = et_income_spent.getText().toString().trim();
                input_spnr_value = spinner.getSelectedItem().toString();   // its value is YES or NO
                input_aoremarks = et_aoremarks.getText().toString().trim();

                // The spinner text maps to the code the server receives: "YES" becomes "2", and
                // "NO" or any other text becomes "1".
                if (input_spnr_value.equalsIgnoreCase("YES")) {
                    input_spnr_value = "2";
                } else {
                    input_spnr_value = "1";
                }


                // Submit Assesment data with buyer code
                new SubmitAssesmentAns_Asyn().execute();
            }
        });

        // --- parent layout(LinearLayout) for only question & options ---
        parentLayout = findViewById(R.id.parentLayout);
        // parentLayout holds either the current question or the final form, never both, because
        // each builder calls removeAllViews first.
        parentLayout.setVisibility(View.GONE);

    }

    // -----------------  other methods ----------------------------------------
    public void loadNextQus() {
        // Clears the question views, inflates the final form without attaching it, wires it, then
        // adds it. The submit bar is shown and the question bar is hidden.
        parentLayout.removeAllViews();
        layout = LayoutInflater.from(this).inflate(R.layout.layout_qus, parentLayout, false);
        et_aoremarks = layout.findViewById(R.id.et_aoremarks);
        et_dbt_age = layout.findViewById(R.id.et_dbt_age);
        et_monthly_rate = layout.findViewById(R.id.et_monthly_rate);
        // Monthly rate, monthly expense, loan installment and utility expense each recalculate the
        // total on every change. Total income and income spent have no watcher and don't affect
        // it.
        et_monthly_rate.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calTotExpense();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        et_monthly_expense = layout.findViewById(R.id.et_monthly_expense);
        et_monthly_expense.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calTotExpense();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        et_loan_inst = layout.findViewById(R.id.et_loan_inst);
        et_loan_inst.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calTotExpense();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        et_utility_expense = layout.findViewById(R.id.et_utility_expense);
        et_utility_expense.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calTotExpense();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        et_total_income = layout.findViewById(R.id.et_total_income);
        et_income_spent = layout.findViewById(R.id.et_income_spent);

        txtTotMonExp = layout.findViewById(R.id.txtTotMonExp);

        // load simple drop down
        // Spinner Drop down elements
        String[] items = new String[]{"YES", "NO"};
        // "YES" is item 0, so an untouched spinner submits "2".
        spinner = layout.findViewById(R.id.simpleSpinner);
        ArrayAdapter<String> adp = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items);
        adp.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spinner.setAdapter(adp);

        parentLayout.addView(layout);
        btn_section_submit.setVisibility(View.VISIBLE);
        btn_section_top.setVisibility(View.GONE);

    }

    /**
     * Parses the four expense fields as ints and adds them, for example 5000 + 2000 + 1000 + 500 =
     * 8500, shown as "8500". While any of the four is empty, the shown total and total_expence
     * keep their previous value.
     */
    public void calTotExpense() {
        // total monthly expense, shown once all four fields are filled
        String rate1, expense1, loan1, utility1;
        rate1 = et_monthly_rate.getText().toString().trim();
        expense1 = et_monthly_expense.getText().toString().trim();
        loan1 = et_loan_inst.getText().toString().trim();
        utility1 = et_utility_expense.getText().toString().trim();

        if (!rate1.equalsIgnoreCase("") && !expense1.equalsIgnoreCase("") &&
                !loan1.equalsIgnoreCase("") && !utility1.equalsIgnoreCase("")) {

            int val = Integer.valueOf(rate1) + Integer.valueOf(expense1) + Integer.valueOf(loan1) + Integer.valueOf(utility1);
            total_expence = String.valueOf(val);
            txtTotMonExp.setText(total_expence);
        }

    }

    /**
     * questionID is the counter and answerID is the checked button's id, which is the server's
     * OptionID. Both are stored as strings in the shared fields that SaveAssesmentAns_Asyn reads
     * in the background.
     */
    public void saveAns(int questionID, int answerID) {
        QID = String.valueOf(questionID);
        OptionID = String.valueOf(answerID);
        new SaveAssesmentAns_Asyn().execute();

    }

    /**
     * Draws from the state left by the last question fetch: Ques, total_options, the two option
     * lists and Ans_ID. The outer loop runs once, so a single question and its option group are
     * added.
     */
    private void createRadioButtons() {
        // Build the current question and its options as a RadioGroup

        parentLayout.removeAllViews();

        // loop for creating question and options
        for (int j = 0; j < 1; j++) {
            TextView question = new TextView(getApplicationContext());
            question.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            question.setText(Ques);
            question.setTypeface(question.getTypeface(), Typeface.BOLD);
            // LinearLayout.LayoutParams is a MarginLayoutParams, so setMargins applies the
            // 50-pixel gap below the question text.
            setMargins(question, 5, 5, 5, 50);
            question.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorBlack));

            // add question to the layout
            parentLayout.addView(question);

            // Building a fresh group means no check carries over from the previous question.
            // Reassigning the field points Next at this group.
            radioGroup = new RadioGroup(getApplicationContext());
            radioGroup.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // add radioGroup to the layout
            parentLayout.addView(radioGroup);

            for (int i = 0; i < total_options; i++) {
                RadioButton radioButton = new RadioButton(getApplicationContext());
                radioButton.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                radioButton.setText(mOptions.get(i));
                // The button id is the OptionID parsed as an int. For example, option "37" gets id
                // 37, and Next then saves OptionID "37". Option IDs therefore have to be integer
                // strings that are distinct within a question.
                radioButton.setId(Integer.valueOf(mOptionID.get(i)));
                radioButton.setTextColor(getResources().getColor(R.color.colorBlack));
                radioButton.setButtonDrawable(R.drawable.custome_box);
                radioButton.setPadding(20, 0, 0, 20);
                // The saved answer is matched by string, ignoring case, and its button starts
                // checked.
                if (mOptionID.get(i).equalsIgnoreCase(Ans_ID)) {
                    radioButton.setChecked(true);
                }
                radioButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorBlack));


                // add radioButton to the radioGroup
                radioGroup.addView(radioButton);

            }


        }
    }

    private void setMargins(View view, int left, int top, int right, int bottom) {
        // If the view's params are not margin params, nothing changes. requestLayout makes the new
        // margins take effect.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    // ---- keyboard -----------------------------------------------------
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    // InsertUpdateCreditAssAnswer
    private class SaveAssesmentAns_Asyn extends AsyncTask<Void, Void, String> {

        private String sReturn;
        ProgressDialog Dialog;

        @Override
        protected void onPreExecute() {
            Dialog = new ProgressDialog(AssesmentActivity.this);
            Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Dialog.setMessage("Sending...");
            // Because the dialog can't be cancelled, it covers the screen until onPostExecute
            // dismisses it.
            Dialog.setCancelable(false);
            Dialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            String status = "0";  // fail

            final SoapObject soapObj = new SoapObject(getApplicationContext().getResources().getString(R.string.NAMESPACE),
                    getApplicationContext().getResources().getString(R.string.METHOD_NAME_InsertUpdateCreditAssAnswer));

            String BuyerCode = et_buyer_coder.getText().toString().trim();

            // add property to the request
            soapObj.addPropertyIfValue("BuyerCode", BuyerCode);
            soapObj.addPropertyIfValue("QID", QID);
            soapObj.addPropertyIfValue("OptionID", OptionID);

            // dotNet = true sets ksoap2's encoding for .NET services, and MarshalBase64 lets the
            // envelope carry base64 byte arrays.
            final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            new MarshalBase64().register(envelope); //serialization
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapObj);

            // HTTP transport to the ASMX web service
            HttpTransportSE androidHttpTransport = new HttpTransportSE(getApplicationContext().getResources().getString(R.string.URL));

            try {
                androidHttpTransport.call(getApplicationContext().getResources().getString(R.string.SOAP_ACTION_InsertUpdateCreditAssAnswer), envelope);

                SoapObject response = (SoapObject) envelope.bodyIn;

                int cnt = response.getPropertyCount();

                if (cnt == 0) {
                    return "0";
                } else {
                    // A .NET DataSet arrives as the first property, then diffgram, then
                    // NewDataSet. Any missing level or wrong cast throws, and the request then
                    // counts as failed.
                    SoapObject root = (SoapObject) response.getProperty(0);
                    SoapObject dataset = (SoapObject) root.getProperty("diffgram");
                    SoapObject table = (SoapObject) dataset.getProperty("NewDataSet");

                    cnt = table.getPropertyCount();
                }
                // "1" is reached only after the call and the whole dataset path succeed. A network
                // error, a parse error or an exception leaves "0", and an empty body returns "0"
                // early.
                status = "1";
            } catch (Exception e) {
            }//try catch close

            return status;
        }

        @Override
        protected void onPostExecute(String result) {

            Dialog.dismiss();
            Dialog = null;

            if (result.equalsIgnoreCase("1")) {

                // Caps the counter at 16. Saving question 15 moves it to 16, and the fetch that
                // follows shows the final form.
                if (counter < 16) { // 16 is the Total qus
                    counter++;
                }

                // The fetch sends the updated counter as the question number.
                new GetCreditAssesmentQuestions().execute();
            } else {
                CustomAlertDialog.showDialog(AssesmentActivity.this, "Answer not saved. Try again.", "show_msg");
            }
        }

    }

    // GetCreditAssesmentQuestions
    private class GetCreditAssesmentQuestions extends AsyncTask<Void, Void, String> {

        private String sReturn;
        ProgressDialog Dialog;

        @Override
        protected void onPreExecute() {
            Dialog = new ProgressDialog(AssesmentActivity.this);
            Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Dialog.setMessage("Sending...");
            Dialog.setCancelable(false);
            Dialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            String status = "0";  // fail

            final SoapObject soapObj = new SoapObject(getApplicationContext().getResources().getString(R.string.NAMESPACE),
                    getApplicationContext().getResources().getString(R.string.METHOD_NAME_GetCreditAssesmentQuestions));

            String BuyerCode = et_buyer_coder.getText().toString().trim();

            // add property to the request
            soapObj.addPropertyIfValue("QID", counter);
            soapObj.addPropertyIfValue("BuyerCode", BuyerCode);

            final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            new MarshalBase64().register(envelope); //serialization
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapObj);

            // HTTP transport to the ASMX web service
            HttpTransportSE androidHttpTransport = new HttpTransportSE(getApplicationContext().getResources().getString(R.string.URL));

            try {
                androidHttpTransport.call(getApplicationContext().getResources().getString(R.string.SOAP_ACTION_GetCreditAssesmentQuestions), envelope);

                SoapObject response = (SoapObject) envelope.bodyIn;

                int cnt = response.getPropertyCount();

                if (cnt == 0) {
                    return "0";
                } else {
                    SoapObject root = (SoapObject) response.getProperty(0);
                    SoapObject dataset = (SoapObject) root.getProperty("diffgram");
                    SoapObject table = (SoapObject) dataset.getProperty("NewDataSet");

                    String Weightage = "";
                    String Option_num = "";
                    String Optionweight = "";
                    cnt = table.getPropertyCount();


                    // New lists are built on each fetch so that options from the previous question
                    // do not accumulate, and the option count goes with them until Option_num is read.
                    mOptions = new ArrayList<String>();
                    mOptionID = new ArrayList<String>();
                    total_options = 0;

                    // Example: question 4 arrives as three rows with OptionIDs 10, 11 and 12 and
                    // Option_num "3". Both lists get three entries and total_options becomes 3.
                    for (int i = 0; i < cnt; i++) {
                        SoapObject row = (SoapObject) table.getProperty(i);
                        QID = row.getProperty("QID").toString();
                        Ques = row.getProperty("Ques").toString();
                        Weightage = row.getProperty("Weightage").toString();

                        Option_num = row.getProperty("Option_num").toString();

                        Ans_ID = row.getProperty("Ans_ID").toString();

                        String optID = row.getProperty("OptionID").toString();
                        String strOption = row.getProperty("Options").toString();

                        Optionweight = row.getProperty("Optionweight").toString();

                        mOptionID.add(optID); // add options index as a id
                        mOptions.add(strOption);  // add all the options


                        Log.d(TAG, "doInBackground: ");
                    }


                    // With no rows, Option_num stays "" and Integer.valueOf throws. The exception
                    // is caught, the status stays "0", and total_options remains at the 0 set
                    // above, so no options are drawn.
                    total_options = Integer.valueOf(Option_num);

                }
                status = "1";
            } catch (Exception e) {
            }//try catch close

            return status;
        }

        @Override
        protected void onPostExecute(String result) {

            Dialog.dismiss();
            Dialog = null;

            // The counter alone picks the screen, whatever the result. At 16 the rows fetched for
            // question 16 are not used by loadNextQus.
            if (counter <= 15) {
                // create & load specific question

                createRadioButtons();
            } else {
                // no more questions, show other input fields
                loadNextQus();
            }

        }

    }

    // GetCustomerInfoForAssessment
    private class GetCustomerInfoForAssessment extends AsyncTask<Void, Void, String> {

        private String sReturn;
        ProgressDialog Dialog;

        @Override
        protected void onPreExecute() {
            Dialog = new ProgressDialog(AssesmentActivity.this);
            Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Dialog.setMessage("Sending...");
            Dialog.setCancelable(false);
            Dialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            String status = "0";  // fail

            final SoapObject soapObj = new SoapObject(getApplicationContext().getResources().getString(R.string.NAMESPACE),
                    getApplicationContext().getResources().getString(R.string.METHOD_NAME_GetCustomerInfoForAssessment));

            String CustCode = et_buyer_coder.getText().toString().trim();

            // add property to the request
            soapObj.addPropertyIfValue("CustCode", CustCode);
            soapObj.addPropertyIfValue("InsID", InstectorID);

            final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            new MarshalBase64().register(envelope); //serialization
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapObj);

            // HTTP transport to the ASMX web service
            HttpTransportSE androidHttpTransport = new HttpTransportSE(getApplicationContext().getResources().getString(R.string.URL));

            try {
                androidHttpTransport.call(getApplicationContext().getResources().getString(R.string.SOAP_ACTION_GetCustomerInfoForAssessment), envelope);

                SoapObject response = (SoapObject) envelope.bodyIn;

                int cnt = response.getPropertyCount();

                if (cnt == 0) {
                    return "0";
                } else {
                    SoapObject root = (SoapObject) response.getProperty(0);
                    SoapObject dataset = (SoapObject) root.getProperty("diffgram");
                    SoapObject table = (SoapObject) dataset.getProperty("NewDataSet");


                    String strName, strAddress, strPhone;
                    strName = strAddress = strPhone = "";
                    cnt = table.getPropertyCount();

                    // Only the last row's values survive the loop. With no rows, the text reads
                    // "Name: , Address: , Phone: ".
                    for (int i = 0; i < cnt; i++) {
                        SoapObject row = (SoapObject) table.getProperty(i);
                        strName = row.getProperty("Name").toString();
                        strAddress = row.getProperty("Address").toString();
                        strPhone = row.getProperty("Phone").toString();
                        isSubmitted = row.getProperty("isSubmitted").toString();
                    }
                    String buyer_info = "Name: " + strName + ", Address: " + strAddress + ", Phone: " + strPhone;
                    // doInBackground runs off the main thread, and views may only be changed on
                    // the main thread, so the text is posted there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            txt_buyer_info.setText(buyer_info);
                        }
                    });


                }
                status = "1";
            } catch (Exception e) {
            }//try catch close

            return status;
        }

        @Override
        protected void onPostExecute(String result) {

            Dialog.dismiss();
            Dialog = null;
            // This yields three outcomes. A completed assessment, or a failed lookup, hides the
            // question area and shows a message; otherwise the question flow starts.
            if (isSubmitted.equalsIgnoreCase("1") && result.equalsIgnoreCase("1")) {
                // assessment already completed
                btn_section_top.setVisibility(View.GONE);
                parentLayout.setVisibility(View.GONE);
                CustomAlertDialog.showDialog(AssesmentActivity.this, "Assessment already completed.", "show_msg");
            } else if (!result.equalsIgnoreCase("1")) {
                btn_section_top.setVisibility(View.GONE);
                parentLayout.setVisibility(View.GONE);
                CustomAlertDialog.showDialog(AssesmentActivity.this, "Customer not found. Try again later.", "show_msg");
            } else {

                btn_section_top.setVisibility(View.VISIBLE);
                parentLayout.setVisibility(View.VISIBLE);

                // Each successful search starts this buyer's questions at question 1, without the
                // Submit bar of a final form left from another buyer.
                counter = 1;
                btn_section_submit.setVisibility(View.GONE);
                new GetCreditAssesmentQuestions().execute();
            }

        }

    }

    // GetInstectorID
    private class GetInstectorID extends AsyncTask<Void, Void, String> {

        private String sReturn;
        ProgressDialog Dialog;

        @Override
        protected void onPreExecute() {
            Dialog = new ProgressDialog(AssesmentActivity.this);
            Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Dialog.setMessage("Sending...");
            Dialog.setCancelable(false);
            Dialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            String status = "0";  // fail

            final SoapObject soapObj = new SoapObject(getApplicationContext().getResources().getString(R.string.NAMESPACE),
                    getApplicationContext().getResources().getString(R.string.METHOD_NAME_GetInstectorID));

            // add property to the request
            soapObj.addPropertyIfValue("LoginID", OfficeID);
            final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            new MarshalBase64().register(envelope); //serialization
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapObj);

            // HTTP transport to the ASMX web service
            HttpTransportSE androidHttpTransport = new HttpTransportSE(getApplicationContext().getResources().getString(R.string.URL));

            try {
                androidHttpTransport.call(getApplicationContext().getResources().getString(R.string.SOAP_ACTION_GetInstectorID), envelope);

                SoapObject response = (SoapObject) envelope.bodyIn;

                int cnt = response.getPropertyCount();

                if (cnt == 0) {
                    return "0";
                } else {
                    SoapObject root = (SoapObject) response.getProperty(0);
                    SoapObject dataset = (SoapObject) root.getProperty("diffgram");
                    SoapObject table = (SoapObject) dataset.getProperty("NewDataSet");

                    cnt = table.getPropertyCount();

                    for (int i = 0; i < cnt; i++) {
                        SoapObject row = (SoapObject) table.getProperty(i);
                        // If several rows come back, the last row's ID wins.
                        InstectorID = row.getProperty("ID").toString();

                    }

                }
                status = "1";
            } catch (Exception e) {
            }//try catch close

            return status;
        }

        @Override
        protected void onPostExecute(String result) {

            Dialog.dismiss();
            Dialog = null;
            if (result.equalsIgnoreCase("1")) {
                Log.d(TAG, "onPostExecute: Data found");
            }

        }

    }

    // SaveAssesmentSubmitAns
    private class SubmitAssesmentAns_Asyn extends AsyncTask<Void, Void, String> {

        private String sReturn;
        ProgressDialog Dialog;

        @Override
        protected void onPreExecute() {
            Dialog = new ProgressDialog(AssesmentActivity.this);
            Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Dialog.setMessage("Sending...");
            Dialog.setCancelable(false);
            Dialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            String status = "0";  // fail

            final SoapObject soapObj = new SoapObject(getApplicationContext().getResources().getString(R.string.NAMESPACE),
                    getApplicationContext().getResources().getString(R.string.METHOD_NAME_SaveAssesmentSubmitAns));

            String BuyerCode = et_buyer_coder.getText().toString().trim();

            // add property to the request
            soapObj.addPropertyIfValue("BuyerCode", BuyerCode);
            // These values were captured by the Submit handler before execute, so this request
            // carries what the form held at that moment.
            soapObj.addPropertyIfValue("age", input_age);
            soapObj.addPropertyIfValue("monthly_rate", input_monthly_rate);
            soapObj.addPropertyIfValue("monthly_expense", input_monthly_expense);
            soapObj.addPropertyIfValue("loan_inst", input_loan_inst);

            soapObj.addPropertyIfValue("utility_expense", input_utility_expense);
            soapObj.addPropertyIfValue("total_income", input_total_income);
            soapObj.addPropertyIfValue("income_spent", input_income_spent);
            soapObj.addPropertyIfValue("spnr_value", input_spnr_value);
            soapObj.addPropertyIfValue("aoremarks", input_aoremarks);
            soapObj.addPropertyIfValue("entryby", OfficeID);

            final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            new MarshalBase64().register(envelope); //serialization
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapObj);

            // HTTP transport to the ASMX web service
            HttpTransportSE androidHttpTransport = new HttpTransportSE(getApplicationContext().getResources().getString(R.string.URL));

            try {
                androidHttpTransport.call(getApplicationContext().getResources().getString(R.string.SOAP_ACTION_SaveAssesmentSubmitAns), envelope);

                SoapObject response = (SoapObject) envelope.bodyIn;

                // An empty body means the server did not take the submission.
                if (response.getPropertyCount() > 0) {
                    status = "1";
                }
            } catch (Exception e) {
            }//try catch close

            return status;
        }

        @Override
        protected void onPostExecute(String result) {

            Dialog.dismiss();
            Dialog = null;

            // "1" here means the call raised no exception and the server answered with a row.
            if (result.equalsIgnoreCase("1")) {

                CustomAlertDialog.showDialog(AssesmentActivity.this, "Assessment Submission successful.", "showing");
                // After a successful submit the counter returns to 1 and both bars and the
                // question area are cleared. The buyer code and buyer info text stay as they were,
                // so a new buyer starts with a new search.
                counter = 1;
                parentLayout.removeAllViews();
                btn_section_submit.setVisibility(View.GONE);
                btn_section_top.setVisibility(View.GONE);
            } else {
                CustomAlertDialog.showDialog(AssesmentActivity.this, "Assessment Submission Failed.", "showing");
            }
        }

    }

}
