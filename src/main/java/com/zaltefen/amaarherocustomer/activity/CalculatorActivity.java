/*
 * Runs an instalment (EMI) calculator for motorcycle models. It fetches the model list and two
 * service-charge rates from a SOAP service whenever the activity starts or the sync view is
 * tapped, and fills the model spinner. Picking a model, entering a down payment, changing the term
 * or toggling registration/insurance all lead into prepareForCalculation. That method calls
 * CalculateEMI once with the old rate and once with the new rate, then shows both monthly amounts
 * and the total saving. The apply button opens a form dialog, whose answers return through
 * sendInput and are posted as an enquiry by a second SOAP task. Nothing is calculated until the
 * list has loaded and a real model is selected, because most handlers first check that clickedItem
 * is not null.
 */
package com.zaltefen.amaarherocustomer.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.ybq.android.spinkit.SpinKitView;
import com.zaltefen.amaarherocustomer.R;
import com.zaltefen.amaarherocustomer.adapter.CountryAdapter;
import com.zaltefen.amaarherocustomer.model.CountryItem;
import com.zaltefen.amaarherocustomer.model.bikeinfo_model;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The activity is the click listener for the five fixed-term buttons, and the apply-form dialog's
 * input listener, which delivers the customer details.
 */
public class CalculatorActivity extends AppCompatActivity implements View.OnClickListener, CustomAlertDialog_ApplyForm.OnInputListener {
    private static final String TAG = "CalculatorActivity";

    private ArrayList<CountryItem> mCountryList;
    private CountryAdapter mAdapter;
    Spinner spinnerCountries;
    private ImageButton btnBack;
    private Spinner ddl_noofemi;
    private SeekBar seekBar;
    private TextView textView,txtMRPPrice,txt_emi_old,txt_emi_new,txt_emi_old_percent,txt_emi_new_percent,txt_LoanAmount, txt_RegFees, txt_InsuranceFees,txt_savings,txt_saving_month,txt_saving_title,txt_a;
    private Button btn_term_increase,btn_term, btn_term_Less,btn_apply;
    private EditText et_dpAmt;
    private CheckBox cb_reg_insu;
    /**
     * Term in months as a numeric string. Changed by the dropdown, the five term buttons and the
     * +/- buttons, and read by CalculateEMI and the save task.
     */
    private String selected_noofemi = "6";
    private ProgressBar progressBar;
    List<String> data_noofemi;
    ArrayAdapter<String> dataAdapter;
    /**
     * Shared between the model-list task, which fills it on a worker thread, and the spinner
     * adapter built from it on the UI thread.
     */
    private ArrayList<bikeinfo_model> bikeinfo_models = new ArrayList<>();
    /**
     * Model currently chosen in the spinner. While it is null, the calculation handlers show the
     * network dialog instead of calculating.
     */
    private bikeinfo_model clickedItem;
    /**
     * Parallel to btn_id: btn[i] is looked up from btn_id[i] in initWidget.
     */
    private Button[] btn = new Button[5];
    /**
     * The term button that is currently highlighted, so setFocus knows which one to restore to
     * grey.
     */
    private Button btn_unfocus;
    private int[] btn_id = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4};
    /**
     * Rates stored as fractions (0.02 means 2%). They are overwritten by every row of the model
     * list, so the last row's values apply to every model. Being static, they keep their values
     * across instances of this activity.
     */
    private static double SERVICE_CHARGE_OLD,SERVICE_CHARGE_NEW;
    SpinKitView spin_kit_map;
    private LinearLayout lin_old_price,lin_new_price;

    private String selected_bike_id;
    private String selected_bike_name;
    private String selected_bike_model;
    private String selected_bike_price;
    private double serviceChargeOld;
    private double serviceChargeNew;

    private LinearLayout reg_insurance_sec,img_sync_model;
    /**
     * True while registration and insurance fees are included. CalculateEMI adds the fees to the
     * price when it is set, and SaveApplyData sends it as "1"/"0".
     */
    boolean status_reg_insu_show = false;
    CustomAlertDialog customAlertDialog;
    CustomAlertDialog_Internet customAlertDialog_internet;
    /**
     * Default minimum down payment, replaced by the selected model's DownPayment as soon as a
     * model is picked (0 for the placeholder).
     */
    int min_dp_amt = 20000;

    /**
     * Last EMI computed with the new rate. The save task sends it as MIAmount.
     */
    int monthly_installment = 0;

    /**
     * "0" means no district or thana chosen. resetValue restores these defaults after a successful
     * save.
     */
    String selectedDistID = "0";
    String selectedThanaID = "0";
    String customer_name,customer_phone,customer_email,customer_details,customer_model,customer_dp_amt,cutomer_bike_price,customer_bike_regis,exp_date;
    String selectedGenderID,selected_gender_code,selectedOccupationID,selectedAgeRangeID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initWidget, because every findViewById there depends on
        // it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator);
        initWidget();
    }

    /**
     * Looks up the views and attaches the handlers in one pass. txt_LoanAmount, txtMRPPrice and
     * btn_apply are assigned further down than some listeners that use them. This works because
     * listeners only run after the method returns.
     */
    private void initWidget(){
        Log.d(TAG, "initWidget: ");
        spin_kit_map = findViewById(R.id.spin_kit_map);
        customAlertDialog = new CustomAlertDialog();
        customAlertDialog_internet = new CustomAlertDialog_Internet();

        //Back Button
        btnBack = findViewById(R.id.btnBack);
        // Back arrow simply closes the screen.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txt_RegFees = findViewById(R.id.txt_RegFees);
        txt_InsuranceFees = findViewById(R.id.txt_InsuranceFees);
        txt_savings = findViewById(R.id.txt_savings_amt);
        txt_saving_month = findViewById(R.id.txt_saving_month);
        lin_old_price = findViewById(R.id.lin_old_price);
        // The old-price row and the new-rate label stay hidden until a successful calculation
        // makes them visible.
        lin_old_price.setVisibility(View.GONE);
        lin_new_price = findViewById(R.id.lin_new_price);
        txt_emi_new_percent = findViewById(R.id.txt_emi_new_percent);
        txt_emi_new_percent.setVisibility(View.GONE);
        txt_emi_old_percent = findViewById(R.id.txt_emi_old_percent);
        // The font is applied to the two rate labels, which carry the Bengali suffix appended in
        // prepareForCalculation.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/rupali.ttf");
        txt_emi_old_percent.setTypeface(font);
        txt_emi_new_percent.setTypeface(font);
        txt_saving_title = findViewById(R.id.txt_saving_title);

        /**************Animation*****************/
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        // Fades the savings title in over 700 ms and back out, reversing endlessly so it keeps
        // blinking.
        animation.setDuration(700);
        animation.setStartOffset(20);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        txt_saving_title.startAnimation(animation);
        /**************END Animation*****************/

        img_sync_model = findViewById(R.id.img_sync_model);
        // Tapping the sync view fetches the model list again, for example after the first load
        // failed with no network.
        img_sync_model.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSpinnerData();
            }
        });

        reg_insurance_sec = findViewById(R.id.reg_insurance_sec);
        // Fee breakdown starts hidden and is shown only while the registration/insurance checkbox
        // is on.
        reg_insurance_sec.setVisibility(View.GONE);
        cb_reg_insu = findViewById(R.id.cb_reg_insu);
        // The checkbox flips status_reg_insu_show rather than reading isChecked, so the flag is
        // the single source of truth for whether fees are included.
        cb_reg_insu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String dp = et_dpAmt.getText().toString().trim();
                if (clickedItem != null) {

                    if (status_reg_insu_show){
                        reg_insurance_sec.setVisibility(View.GONE);
                        status_reg_insu_show = false;
                        // Turning fees off restores the displayed price to the plain model price
                        // and recalculates if a down payment is present.
                        txtMRPPrice.setText(String.valueOf(clickedItem.getBike_price()));
                        if (!dp.equalsIgnoreCase("")) {
                            prepareForCalculation();
                        }
                    }
                    else {
                        reg_insurance_sec.setVisibility(View.VISIBLE);
                        status_reg_insu_show = true;
                        // Displayed price becomes model price plus the two fee labels. For
                        // example, 150000 + 5000 + 3000 shows 158000. Integer.valueOf throws if
                        // either label is not a whole number.
                        int total_value = Integer.valueOf(clickedItem.getBike_price()) + Integer.valueOf(txt_RegFees.getText().toString().trim()) + Integer.valueOf(txt_InsuranceFees.getText().toString().trim());
                        txtMRPPrice.setText(String.valueOf(total_value));
                        if (!dp.equalsIgnoreCase("")) {
                            prepareForCalculation();
                        }
                    }
                }
                else {
                    cb_reg_insu.setChecked(status_reg_insu_show);
                    showToast_internet("Bike model list not found. Please check internet connection");
                }
            }
        });

        //Spinner dropdown elements
        data_noofemi = new ArrayList<String>();
        // Term choices for the dropdown, in months.
        data_noofemi.add("6");
        data_noofemi.add("9");
        data_noofemi.add("12");
        data_noofemi.add("18");
        data_noofemi.add("24");
        //Instantiating the arrayAdapter with the list and the spinner item layout
        ddl_noofemi = findViewById(R.id.ddl_noofemi);

        dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, data_noofemi);

        //the android.R.layout.simple_spinner_item referenced is the layout to define the layout for the list items of the spinner
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        // Choosing a term here only stores it. The new term is used the next time something
        // triggers prepareForCalculation.
        ddl_noofemi.setAdapter(dataAdapter);
        ddl_noofemi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            //perform any action on item select event using the following overriden method
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selected_noofemi = parent.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //******************EditText*****************
        et_dpAmt = findViewById(R.id.et_dpAmt);
        et_dpAmt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String dp_amt;

                // The field can hold an empty string after deletions, so emptiness is checked
                // before parsing.
                if (!et_dpAmt.getText().toString().trim().equalsIgnoreCase("")) {
                    if (clickedItem != null) {
                        dp_amt = et_dpAmt.getText().toString().trim();
                        int input_dp_amt = Integer.valueOf(dp_amt);

                        // The placeholder model has price 0, so typing while it is selected only
                        // logs.
                        if (Integer.valueOf(clickedItem.getBike_price()) <= 0) {
                            Log.d(TAG, "onTextChanged: ");
                        } else {
                            // The remaining amount is shown immediately, from the plain price
                            // without fees. For example, price 150000 with 30000 typed shows
                            // 120000.
                            int remaining_amt = Integer.valueOf(clickedItem.getBike_price()) - input_dp_amt;
                            txt_LoanAmount.setText(String.valueOf(remaining_amt));
                            String dp = et_dpAmt.getText().toString().trim();
                            int dpAmt = Integer.valueOf(dp);

                            // Below the model's minimum, apply is hidden and valueReset zeroes the
                            // figures, which also overwrites the loan amount just shown.
                            if (dpAmt < min_dp_amt){
                                btn_apply.setVisibility(View.GONE);
                                valueReset();
                            }
                            else {
                                // Only reached with a positive price. The guards here are on term
                                // and price, so the calculation runs once the minimum is met.
                                if (Integer.valueOf(selected_noofemi) > 0 && Integer.valueOf(clickedItem.getBike_price()) >= 0 && !dp.equalsIgnoreCase("")) {
                                        prepareForCalculation();
                                }
                            }
                        }
                    } else {
                        btn_apply.setVisibility(View.GONE);
                        showToast_internet("Bike model list not found. Please check internet connection");
                    }
                } else {
                    Log.d(TAG, "onTextChanged: Delete all the dp amount");
                    if (clickedItem != null) {
                        // Clearing the down payment shows the full model price as the loan again.
                        txt_LoanAmount.setText(clickedItem.getBike_price());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //******************TextView*****************
        txt_emi_old = findViewById(R.id.txt_emi_old);
        txt_emi_new = findViewById(R.id.txt_emi_new);
        txtMRPPrice = findViewById(R.id.txtMRPPrice);
        txt_LoanAmount = findViewById(R.id.txt_LoanAmount);

        //Buttons
        btn_term_Less = findViewById(R.id.btn_term_Less);
        btn_term = findViewById(R.id.btn_term);
        btn_term_increase = findViewById(R.id.btn_term_increase);
        // The minus button steps the term shown in btn_term down by one month, and refuses at 6.
        // For example, 12 becomes 11.
        btn_term_Less.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickedItem != null) {
                    if ((Integer.parseInt(btn_term.getText().toString().trim())) <= 6) {
                        showToast("No of month should be minimum 6");
                    } else {
                        // btn_term's text is both the display and the value parsed on the next
                        // press, so it must stay a plain number.
                        String newTerm = String.valueOf((Integer.parseInt(btn_term.getText().toString().trim())) - 1);
                        btn_term.setText(newTerm);
                        Log.d(TAG, "month: " + btn_term.getText().toString().trim());
                        selected_noofemi = btn_term.getText().toString().trim();
                        prepareForCalculation();
                    }
                } else {
                    btn_apply.setVisibility(View.GONE);
                    showToast_internet("Bike model list not found. Please check internet connection");
                }
            }
        });
        // The plus button steps the term up by one month, and refuses at 18 even though the fixed
        // buttons and dropdown offer 24.
        btn_term_increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickedItem != null) {
                    if ((Integer.parseInt(btn_term.getText().toString().trim())) >= 18) {
                        showToast("No of months should be maximum 18");
                    } else {
                        String newTerm = String.valueOf((Integer.parseInt(btn_term.getText().toString().trim())) + 1);
                        btn_term.setText(newTerm);
                        Log.d(TAG, "month: " + btn_term.getText().toString().trim());
                        selected_noofemi = btn_term.getText().toString().trim();
                        prepareForCalculation();
                    }
                } else {
                    btn_apply.setVisibility(View.GONE);
                    showToast_internet("Bike model list not found. Please check internet connection");
                }
            }
        });
        btn_apply = findViewById(R.id.btn_apply);
        // Apply stays hidden until CalculateEMI succeeds, and that is where it becomes visible.
        btn_apply.setVisibility(View.GONE);
        // The keyboard is hidden before the form dialog opens so the dialog is not covered. The
        // dialog's answers come back through sendInput.
        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(CalculatorActivity.this);
                openDialog();
            }
        });

        // Each of the five fixed-term buttons starts grey and is routed to this activity's
        // onClick.
        for(int i = 0; i < btn.length; i++){
            btn[i] = findViewById(btn_id[i]);
            btn[i].setBackgroundColor(Color.rgb(207,207,207));
            btn[i].setOnClickListener(this);
        }
        // The first button is treated as highlighted, so the first setFocus call has a button to
        // restore.
        btn_unfocus = btn[0];

        // Only the selection listener is attached here. The spinner gets its adapter later, when
        // GetAllBikeList finishes.
        NewSpinner();
    }

    /**
     * Copies the dialog's answers and a snapshot of the calculator into fields, then starts the
     * save task that reads them. clickedItem is not null here, because apply only becomes visible
     * after CalculateEMI, which prepareForCalculation calls only when a model is selected.
     */
    private void SaveApplyData(String customer_name, String cutomer_phone, String cutomer_email, String customer_location, String selectedDistID, String selectedThanaID, String selectedGenderID, String selected_gender_code, String selectedOccupationID, String selectedAgeRangeID, String exp_date){
        this.customer_name = customer_name;
        this.customer_phone = cutomer_phone;
        this.customer_email = cutomer_email;
        this.customer_details = customer_location;
        this.customer_model = clickedItem.getBike_id();
        this.customer_dp_amt = et_dpAmt.getText().toString().trim();
        this.cutomer_bike_price = txtMRPPrice.getText().toString().trim();
        // Sent as "1" when fees were included in the price, otherwise "0".
        this.customer_bike_regis = (status_reg_insu_show ? "1" : "0");
        this.selectedDistID = selectedDistID;
        this.selectedThanaID = selectedThanaID;
        this.selectedGenderID = selectedGenderID;
        this.selected_gender_code = selected_gender_code;
        this.selectedOccupationID = selectedOccupationID;
        this.selectedAgeRangeID =  selectedAgeRangeID;
        this.exp_date = exp_date;
        SaveCustomerCalculatorData saveCustomerCalculatorData = new SaveCustomerCalculatorData();
        saveCustomerCalculatorData.execute();
    }

    /**
     * Wires the model spinner so that a selection updates clickedItem, price, registration fee,
     * the down-payment hint and the minimum, then recalculates if a down payment is already
     * entered.
     */
    private void NewSpinner(){
        spinnerCountries = findViewById(R.id.spinner_countries);

        spinnerCountries.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position,
                                       long id) {
                // The cast relies on the adapter holding bikeinfo_model items, as GetAllBikeList
                // builds it.
                clickedItem = (bikeinfo_model) parent.getItemAtPosition(position);

                txtMRPPrice.setText(clickedItem.getBike_price());
                txt_RegFees.setText(clickedItem.getBike_RegFees());
                et_dpAmt.setHint(String.valueOf(clickedItem.getDownPayment()));

                String dp = et_dpAmt.getText().toString().trim();
                // parseInt throws on a non-numeric DownPayment. The placeholder's "0" sets the
                // minimum to 0.
                min_dp_amt = Integer.parseInt(clickedItem.getDownPayment());

                if (!dp.equalsIgnoreCase("")) {
                    prepareForCalculation();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * With no active network it shows a dialog and does not start the task, so the spinner keeps
     * its previous contents.
     */
    private void loadSpinnerData(){
        Log.d(TAG, "loadSpinnerData: ");
        boolean available = isNetworkOnline();

        if (available) {
            GetAllBikeList getAllBikeList = new GetAllBikeList();
            getAllBikeList.execute();
        } else {
            showToast_internet("Please turn on internet connection to continue.");
        }
    }

    /**
     * Clears every calculated figure and hides the old-price row and the new-rate label. It leaves
     * the inputs and the selected model untouched.
     */
    private void valueReset(){
        txt_LoanAmount.setText("0");
        txt_emi_old.setText("0");
        txt_emi_new.setText("0");
        txt_saving_month.setText("");
        txt_savings.setText("0");
        lin_old_price.setVisibility(View.GONE);
        txt_emi_new_percent.setVisibility(View.GONE);
    }

    /**
     * Validates in order: down payment present, real model selected, term not negative, then down
     * payment at least min_dp_amt. It then fills the old and new EMI, the monthly saving and the
     * total saving. Each failed check shows a dialog and hides apply.
     */
    private void prepareForCalculation(){
        Log.d(TAG, "prepareForCalculation: ");
        // Integer.valueOf on this value below throws if the field holds non-digits.
        String dp_amt = et_dpAmt.getText().toString().trim();
        if (dp_amt.equalsIgnoreCase("")) {
            btn_apply.setVisibility(View.GONE);
            showToast("Please input DP Amount");
            valueReset();
        } else {
            // The placeholder model has price "0", and this check stops it here, as it does before
            // the model list has loaded. Integer.valueOf throws on a non-numeric price.
            if (clickedItem == null || Integer.valueOf(clickedItem.getBike_price()) <= 0) {
                btn_apply.setVisibility(View.GONE);
                showToast("Please select Specific model first.");
                valueReset();
            } else if (Integer.valueOf(selected_noofemi) < 0) {
                btn_apply.setVisibility(View.GONE);
                showToast("Please select term.");
            } else {
                int dpAmt = Integer.valueOf(dp_amt);
                // For example, with a minimum of 20000, entering 15000 shows "Minimum DP should be
                // 20000" and keeps the earlier figures.
                if (dpAmt >= min_dp_amt) {
                    // A down payment above the price is refused once: no figures and no apply.
                    if (CalculateEMI(clickedItem.getBike_price(), dp_amt, selected_noofemi, SERVICE_CHARGE_OLD) < 0) {
                        btn_apply.setVisibility(View.GONE);
                        valueReset();
                        return;
                    }
                    // Monthly saving is the old EMI minus the new EMI. For example, loan 120000
                    // over 12 months gives 10000 + 3600 = 13600 at 3% and 10000 + 2400 = 12400 at
                    // 2%, a saving of 1200.
                    int saving_month = (int) CalculateEMI(clickedItem.getBike_price(), dp_amt, selected_noofemi, SERVICE_CHARGE_OLD)
                            - (int) CalculateEMI(clickedItem.getBike_price(), dp_amt, selected_noofemi, SERVICE_CHARGE_NEW);

                    // Shows the saving as "term*monthly =", then the product. The example gives
                    // "12*1200 =" and 14400.
                    txt_saving_month.setText(selected_noofemi + "*" + String.valueOf(saving_month) + " =");
                    txt_savings.setText(String.valueOf((saving_month * Integer.valueOf(selected_noofemi))));

                    // The rate is shown as a whole percent. 0.03 becomes "3% এ".
                    txt_emi_old_percent.setText(String.valueOf((int) (SERVICE_CHARGE_OLD * 100)) + "% এ");
                    // The old rate and old EMI are struck through to present them as replaced by
                    // the new ones.
                    txt_emi_old_percent.setPaintFlags(txt_emi_old.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                    txt_emi_new_percent.setText(String.valueOf((int) (SERVICE_CHARGE_NEW * 100)) + "% এ");
                    txt_emi_old.setText(String.valueOf((int) CalculateEMI(clickedItem.getBike_price(), dp_amt, selected_noofemi, SERVICE_CHARGE_OLD)));
                    txt_emi_old.setPaintFlags(txt_emi_old.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    // Kept in a field because the save task sends it later as the quoted
                    // instalment.
                    monthly_installment = (int) CalculateEMI(clickedItem.getBike_price(), dp_amt, selected_noofemi, SERVICE_CHARGE_NEW);
                    txt_emi_new.setText(String.valueOf(monthly_installment));

                    // The comparison row and the new-rate label are shown only after a successful
                    // calculation.
                    lin_old_price.setVisibility(View.VISIBLE);
                    txt_emi_new_percent.setVisibility(View.VISIBLE);
                } else {
                    // Apply is hidden, but the figures from the last valid calculation stay on
                    // screen.
                    btn_apply.setVisibility(View.GONE);
                    showToast("Minimum DP should be " + min_dp_amt);
                }
            }
        }
    }

    /**
     * Posts the enquiry built by SaveApplyData to the SaveEnquiryData SOAP method on a worker
     * thread. The spinner view is shown while the call runs.
     */
    private class SaveCustomerCalculatorData extends AsyncTask<Void, Void, String> {
        private String sReturn;
        @Override
        protected void onPreExecute() {
            spin_kit_map.setVisibility(View.VISIBLE);
        }

        /**
         * The request fields come from activity fields set just before execute(), plus live state
         * such as selected_noofemi and monthly_installment at the moment the background thread
         * reads them.
         */
        @Override
        protected String doInBackground(Void... voids) {
            SoapObject request = new SoapObject(getApplicationContext().getResources().getString(R.string.NAMESPACE),getApplicationContext().getResources().getString(R.string.METHOD_NAME_SaveEnquiryData));
            request.addPropertyIfValue("dist_id", selectedDistID);
            request.addPropertyIfValue("thana_id", selectedThanaID);
            request.addPropertyIfValue("customer_name", customer_name);
            request.addPropertyIfValue("customer_phone", customer_phone);
            request.addPropertyIfValue("customer_email", customer_email);
            request.addPropertyIfValue("customer_details", customer_details);
            request.addPropertyIfValue("ModelId", clickedItem.getBike_model());
            request.addPropertyIfValue("VariantId", "0");
            request.addPropertyIfValue("customer_dp_amt", customer_dp_amt);
            request.addPropertyIfValue("MIAmount", String.valueOf(monthly_installment));
            request.addPropertyIfValue("NoOfMonth", selected_noofemi);
            request.addPropertyIfValue("customer_bike_regis", customer_bike_regis);
            request.addPropertyIfValue("gender_id", selectedGenderID);
            request.addPropertyIfValue("gender_code", selected_gender_code);
            request.addPropertyIfValue("occupation_id", selectedOccupationID);
            request.addPropertyIfValue("agerange_id", selectedAgeRangeID);
            request.addPropertyIfValue("exp_purchase_date", exp_date);

            // SOAP 1.1 envelope in .NET mode, with Base64 marshalling registered, matching the
            // model-list call.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            new MarshalBase64().register(envelope); //serialization
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE httpTransport = new HttpTransportSE(getApplicationContext().getResources().getString(R.string.URL));

            try {
                // Any exception from the call or the parsing below is caught, and the task reports
                // failure as "0".
                httpTransport.call(getApplicationContext().getResources().getString(R.string.SOAP_ACTION_SaveEnquiryData), envelope);
                SoapObject response1 = (SoapObject) envelope.bodyIn;
                // A response with no properties counts as a failed save.
                if (response1.getPropertyCount() == 0) {
                    return "0";
                }
                // The reply is walked as a .NET DataSet: first property, then "diffgram", then
                // "NewDataSet", whose children are rows.
                SoapObject dsObject = (SoapObject) response1.getProperty(0);
                SoapObject diffGramObj = (SoapObject) dsObject.getProperty("diffgram");
                SoapObject dsNewDataSet = (SoapObject) diffGramObj.getProperty("NewDataSet");
                int noOfTables = dsNewDataSet.getPropertyCount();
                bikeinfo_models = new ArrayList<bikeinfo_model>();

                for (int i = 0 ; i < noOfTables; i++) {
                    SoapObject productObj = (SoapObject) dsNewDataSet.getProperty(i);
                    String application_id = productObj.getProperty("application_id").toString();
                }

                // Reaching here, with the diffgram parsed and every row's application_id read, is
                // what counts as success.
                return "1";

            } catch (Exception exception) {
                return "0";
            }
        }

        /**
         * Runs on the UI thread. Success thanks the user and clears the saved contact fields, and
         * failure shows an error dialog.
         */
        @Override
        protected void onPostExecute(String Res) {
            spin_kit_map.setVisibility(View.GONE);
            if (Res.equalsIgnoreCase("1")) {
                showToast("Thanks, we will contact you shortly.");
                resetValue();
            } else {
                showToast("Data save failed.");
            }
        }
    }

    /**
     * Fetches the model list from the GetAllModelList SOAP method and fills the model spinner. It
     * also sets the two static service-charge rates from the rows.
     */
    private class GetAllBikeList extends AsyncTask<Void, Void, String> {
        private String sReturn;
        ProgressDialog Dialog;
        @Override
        protected void onPreExecute() {
            spin_kit_map.setVisibility(View.VISIBLE);
        }

        /**
         * Returns "1" only if the whole list parsed. A missing property, bad cast or non-numeric
         * rate anywhere aborts to "0", and the adapter is then not replaced.
         */
        @Override
        protected String doInBackground(Void... voids) {
            String rs = "0";

            SoapObject request = new SoapObject(getApplicationContext().getResources().getString(R.string.NAMESPACE),getApplicationContext().getResources().getString(R.string.METHOD_NAME_GetAllModelList));
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            new MarshalBase64().register(envelope); //serialization
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE httpTransport = new HttpTransportSE(getApplicationContext().getResources().getString(R.string.URL));

            try {
                httpTransport.call(getApplicationContext().getResources().getString(R.string.SOAP_ACTION_GetAllModelList), envelope);
                SoapObject response1 = (SoapObject) envelope.bodyIn;
                // An empty reply leaves the spinner as it was and reports failure.
                if (response1.getPropertyCount() == 0) {
                    return "0";
                }
                SoapObject dsObject = (SoapObject) response1.getProperty(0);
                SoapObject diffGramObj = (SoapObject) dsObject.getProperty("diffgram");
                SoapObject dsNewDataSet = (SoapObject) diffGramObj.getProperty("NewDataSet");
                int noOfTables = dsNewDataSet.getPropertyCount();
                bikeinfo_models = new ArrayList<bikeinfo_model>();

                // Rows are read from the same diffgram/NewDataSet structure as the save reply.
                for (int i = 0 ; i < noOfTables; i++) {
                    SoapObject productObj = (SoapObject) dsNewDataSet.getProperty(i);

                    // placeholder entry shown before any model is chosen
                    if (i == 0) {
                        // Added only when i is 0, so a reply with zero rows yields an empty list
                        // with no placeholder. Its price and down payment are "0", which makes
                        // prepareForCalculation reject it and sets the minimum down payment to 0.
                        bikeinfo_models.add(new bikeinfo_model("-1", "-Select Model-", "No Model Selected", "0", "0", "0", "0", R.drawable.icon_product));
                    }

                    String ID = productObj.getProperty("ID").toString();
                    String bike_id = productObj.getProperty("ModelID").toString();
                    String bike_name = productObj.getProperty("Name").toString();
                    String VariantID = productObj.getProperty("VariantID").toString();
                    String bike_price = productObj.getProperty("MRP").toString();
                    String DownPayment = productObj.getProperty("DownPayment").toString();
                    String bike_RegFees = productObj.getProperty("RegFees").toString();
                    // Double.valueOf throws on a missing or non-numeric rate, which fails the
                    // whole load.
                    SERVICE_CHARGE_OLD = Double.valueOf(productObj.getProperty("serviceChargeOld").toString());
                    SERVICE_CHARGE_NEW = Double.valueOf(productObj.getProperty("serviceChargeNew").toString());

                    // Argument order matters: ID, ModelID, Name, VariantID, MRP, DownPayment,
                    // RegFees, then the icon. The placeholder follows the same order.
                    bikeinfo_models.add(new bikeinfo_model(ID, bike_id, bike_name, VariantID, bike_price, DownPayment, bike_RegFees, R.drawable.icon_product));
                }

                // The adapter must be set on the UI thread, because doInBackground runs on a
                // worker thread and may not touch views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter = new CountryAdapter(CalculatorActivity.this, bikeinfo_models);
                        spinnerCountries.setAdapter(mAdapter);
                    }
                });
                rs = "1";

            } catch (Exception exception) {
                rs = "0";
            }
            return rs;
        }

        /**
         * Hides the loading spinner in every case, and shows the network dialog when the load did
         * not finish with "1".
         */
        @Override
        protected void onPostExecute(String result) {
            spin_kit_map.setVisibility(View.GONE);
            if (!result.equals("1")) {
                showToast_internet("Bike model list not found. Please check internet connection");
            }
        }

        }


        // Monthly installment: loan spread over the term plus a flat service charge on the loan, rounded up
        private double CalculateEMI(String Price, String InitialPayment, String selected_noofemi, double SERVICE_CHARGE) {
            // Gets the EMI by adding registration and insurance to the price when they are
            // included, subtracting the down payment, then adding loan/months and loan × rate. For
            // example, price 150000, down payment 25000, 12 months and rate 0 give 125000/12 =
            // 10416.67, rounded up to 10417. On success it also writes the loan label and shows
            // apply.
            String log = "Credit Price: " + Price + ", DP Amount: " + InitialPayment + ", No of EMI: " + selected_noofemi;
            Log.d(TAG, "CalculateEMI: ");
            Integer InitialAmount = Integer.valueOf(InitialPayment);
            Integer Price_withTax = Integer.valueOf(Price);
            // The fees are read from the on-screen labels, so those labels must hold whole numbers
            // while fees are included.
            if (status_reg_insu_show){
                Price_withTax = Price_withTax + Integer.valueOf(txt_RegFees.getText().toString().trim()) + Integer.valueOf(txt_InsuranceFees.getText().toString().trim());
            }
            Integer No_of_EMI = Integer.valueOf(selected_noofemi);
            Integer Loan_Amount;
            double EMI_Amount;
            double EMI_Service_Charge;

            // A down payment above the price returns -1 and shows a dialog; the caller then stops.
            if (InitialAmount > Price_withTax) {
                // With fees included, the comparison uses the increased price. For example, 158000
                // allows a down payment up to 158000.
                showToast("DP amount should not be greater than Bike price");
                return -1.0;
            }
            Loan_Amount = Price_withTax - InitialAmount;
            // The rate applies to the whole loan once per instalment, not to a reducing balance.
            // At 2%, a loan of 120000 adds 2400 to every month.
            EMI_Service_Charge = Loan_Amount * SERVICE_CHARGE;
            EMI_Amount = (Loan_Amount.doubleValue() / No_of_EMI) + EMI_Service_Charge;
            log = log + ", EMI Amount: " + EMI_Amount;
            Log.d(TAG, "CalculateEMI: " + log);
            // Every successful call rewrites the loan label and reveals apply.
            // prepareForCalculation calls this several times per run, so the last call decides
            // these values.
            txt_LoanAmount.setText(String.valueOf(Loan_Amount));
            btn_apply.setVisibility(View.VISIBLE);
            return Math.ceil(EMI_Amount);
        }

    /**
     * Attaches a listener that writes "Covered : progress / max" to textView and shows a toast at
     * each stage of dragging.
     */
    private void SeekBar(){
        textView = findViewById(R.id.textView);
        seekBar = findViewById(R.id.seekBar);

        // perform seek bar change listener event used for getting the progress value
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Holds the last progress value so onStopTrackingTouch can repeat it after the drag
            // ends.
            int progress_value;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress_value, boolean fromUser) {
                this.progress_value = progress_value;
                textView.setText("Covered : " + progress_value + " / " + seekBar.getMax());
                Toast.makeText(CalculatorActivity.this, "SeekBar in progress", Toast.LENGTH_LONG).show();
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                Toast.makeText(CalculatorActivity.this, "SeekBar in StartTracking", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                textView.setText("Covered : " + progress_value + " / " + seekBar.getMax());
                Toast.makeText(CalculatorActivity.this, "SeekBar in StopTracking", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Despite the name, shows a dialog in "onlyShow" mode through CustomAlertDialog rather than a
     * Toast.
     */
    public void showToast(String message){
        customAlertDialog.showDialog(CalculatorActivity.this, message,"onlyShow");
    }

    /**
     * Same as showToast, but through the network dialog in "network" mode.
     */
    public void showToast_internet(String message){
        customAlertDialog_internet.showDialog(CalculatorActivity.this, message,"network");
    }

    //check internet connection
    public boolean isNetworkOnline() {
        // Reports online when an active network exists and is connected or connecting. A null
        // NetworkInfo means offline.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Maps the five fixed buttons to 6, 9, 12, 18 and 24 months, highlights the pressed one and
     * recalculates at once.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn0:
                setFocus(btn_unfocus,btn[0]);
                selected_noofemi = "6";
                prepareForCalculation();
                break;
            case R.id.btn1:
                setFocus(btn_unfocus,btn[1]);
                selected_noofemi = "9";
                prepareForCalculation();
                break;
            case R.id.btn2:
                setFocus(btn_unfocus,btn[2]);
                selected_noofemi = "12";
                prepareForCalculation();
                break;
            case R.id.btn3:
                setFocus(btn_unfocus,btn[3]);
                selected_noofemi = "18";
                prepareForCalculation();
                break;
            case R.id.btn4:
                setFocus(btn_unfocus, btn[4]);
                selected_noofemi = "24";
                prepareForCalculation();
                break;
            default:
                break;
        }
    }

    /**
     * Restores the previous button to grey with dark text, paints the new one red with white text,
     * and remembers it for the next call.
     */
    private void setFocus(Button btn_unfocus, Button btn_focus){
        btn_unfocus.setTextColor(Color.rgb(49,50,51));
        btn_unfocus.setBackgroundColor(Color.rgb(207,207,207));
        btn_focus.setTextColor(Color.rgb(255,255,255));
        btn_focus.setBackgroundColor(Color.rgb(211,47,47));
        this.btn_unfocus = btn_focus;
    }

    /**
     * A new form dialog is created on each press. Its result arrives through sendInput.
     */
    public void openDialog(){
        CustomAlertDialog_ApplyForm customAlertDialog_applyForm = new CustomAlertDialog_ApplyForm();
        customAlertDialog_applyForm.show(getSupportFragmentManager(),"apply form");
    }

    /**
     * Callback from CustomAlertDialog_ApplyForm. It logs the answers and hands them to
     * SaveApplyData, which starts the save.
     */
    @Override
    public void sendInput(String name,String cutomer_phone,String cutomer_email,String customer_location, String selectedDistID, String selectedThanaID, String selectedGenderID, String selected_gender_code,String selectedOccupationID,String selectedAgeRangeID,String exp_date) {
        Log.d(TAG, "sendInput: " + name + "," + cutomer_phone + "," + cutomer_email + "," + customer_location + ", " + selectedGenderID + ", " + selectedOccupationID + ", " + selectedAgeRangeID);

        SaveApplyData(name,cutomer_phone,cutomer_email,customer_location,selectedDistID,selectedThanaID,selectedGenderID,selected_gender_code,selectedOccupationID,selectedAgeRangeID,exp_date);
    }

    /**
     * Clears only the location IDs and contact fields. The rest are overwritten by the next
     * SaveApplyData.
     */
    private void resetValue(){
        selectedDistID = "0";
        selectedThanaID = "0";
        customer_name = "";
        customer_phone = "";
        customer_email = "";
    }

    /**
     * Fetching in onStart reloads the model list, and replaces the spinner adapter, each time the
     * screen becomes visible again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        loadSpinnerData();
    }

    /**
     * Closes the activity after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void setInputToTextView() {
    }

    /**
     * Hides the soft keyboard using the window token of the focused view.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            // With nothing focused, a new View is created only to have something to ask for a
            // window token.
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
