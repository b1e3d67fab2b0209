/*
 * Estimates a monthly installment for a bike model bought on credit, then submits an enquiry with
 * it to a SOAP service. onStart fetches the model list in the background. Picking a model fills
 * its price and minimum down payment. Every change to the down payment, term or model funnels into
 * prepareForCalculation, which validates and then calls CalculateEMI. CalculateEMI is the only
 * place that makes the apply button visible. The apply button opens the form dialog, and its
 * sendInput callback copies the answers into fields that SaveCustomerCalculatorData reads on its
 * background thread. clickedItem, selected_noofemi, min_dp_amt and the two static service charges
 * are the state all these steps share.
 */
package com.zaltefen.amaarherocustomer.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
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
 * Implements View.OnClickListener for the five term toggle buttons, and the form dialog's input
 * listener, whose sendInput starts the save.
 */
public class CalculatorNewActivity extends AppCompatActivity implements View.OnClickListener, CustomAlertDialog_ApplyForm.OnInputListener {
    private static final String TAG = "CalculatorActivity";

    // ---------------------- New design variable -------------------//
    // Toggle stuff
    private Button btn_unfocus;
    /**
     * btn and btn_id pair by index: btn[i] is looked up from btn_id[i], and onClick maps those ids
     * to terms of 6, 9, 12, 18 and 24 months.
     */
    private Button[] btn = new Button[5];
    private int[] btn_id = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4};

    private TextView textView;
    private SeekBar seekBar;
    // Apply button form variable
    private Button btn_apply;
    CustomAlertDialog customAlertDialog;
    CustomAlertDialog_Internet customAlertDialog_internet;
    // Save Enquiry variable
    String customer_name, customer_phone, customer_email, customer_details, customer_model, customer_dp_amt, customer_bike_regis;
    // spinner loading
    // Declare variable
    private ProgressBar progressBar;
    // Declare variable
    private LinearLayout img_sync_model;
    // No of EMI
    List<String> data_noofemi;
    ArrayAdapter<String> dataAdapter;
    private Spinner ddl_noofemi;
    private TextView txt_saving_title;
    // Registration/insurance section
    private LinearLayout reg_insurance_sec;
    private CheckBox cb_reg_insu;
    boolean status_reg_insu_show = false;

    // Define Bike Model List array
    private ArrayList<bikeinfo_model> bikeinfo_models = new ArrayList<>();
    private String selected_bike_id, selected_bike_model, selected_bike_name, selected_bike_price;
    private Button btn_term_Less, btn_term, btn_term_increase;
    private TextView txtMRPPrice, txt_LoanAmount, txt_emi_new, txt_emi_new_percent, txt_emi_old_percent, txt_a;

    // Define Drop Down list, Input Field
    Spinner spinnerCountries;
    private EditText et_dpAmt;

    // Define service charge
    private double serviceChargeOld;
    private double serviceChargeNew;
    /**
     * Static, so the rates loaded by GetAllBikeList outlive this activity instance and are shared
     * by every instance. Each loaded row overwrites them. Before any list has loaded in the
     * process both are 0.0, which leaves the EMI as pure principal.
     */
    private static double SERVICE_CHARGE_NEW = 0.0;
    private static double SERVICE_CHARGE_OLD = 0.0;

    // Upper -Down Button Define
    private String selected_noofemi = "6";

    private CountryAdapter mAdapter;
    private ArrayList<CountryItem> mCountryList;
    private bikeinfo_model clickedItem;
    /**
     * Holds 20000 only until a model is picked. After that it holds that model's DownPayment,
     * which is 0 for the placeholder row.
     */
    int min_dp_amt = 20000;

    // Save Enquiry
    int monthly_installment = 0;

    // Loading indicator
    SpinKitView spin_kit_map;

    /**
     * Form answers copied in by SaveApplyData for the background save. The district and thana ids
     * start at "0", and resetValue puts them back to "0" after a successful save.
     */
    String selectedDistID = "0", selectedThanaID = "0", selectedGenderID, selected_gender_code, selectedOccupationID, selectedAgeRangeID;
    private ImageButton btnBack;

    //SaveExpDate
    String exp_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator_new);

        // Only wires views here. The model list is fetched from onStart, so it is fetched again
        // every time the activity starts.
        initWidget();
    }

    private void initWidget() {
        Log.d(TAG, "initWidget: ");
        spin_kit_map = findViewById(R.id.spin_kit_map);


        // Both dialog helpers must exist before any showToast or showToast_internet call, and the
        // watcher and buttons wired below can make those calls.
        customAlertDialog=new CustomAlertDialog();
        customAlertDialog_internet=new CustomAlertDialog_Internet();

        // Define New Component
        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        txt_emi_new_percent = findViewById(R.id.txt_emi_new_percent);
        // Hidden until a calculation succeeds. prepareForCalculation shows it, and valueReset
        // hides it again.
        txt_emi_new_percent.setVisibility(View.GONE);

        txt_saving_title = findViewById(R.id.txt_saving_title);

        img_sync_model = findViewById(R.id.img_sync_model);
        img_sync_model.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Lets the user retry the model list fetch, for example after a load failed for
                // lack of network.
                loadSpinnerData();
            }
        });

        // noAdapter
        data_noofemi = new ArrayList<String>();
        data_noofemi.add("6");
        data_noofemi.add("9");
        data_noofemi.add("12");
        data_noofemi.add("18");
        data_noofemi.add("24");


        // Initialize Spinner
        ddl_noofemi = findViewById(R.id.ddl_noofemi);
        // Creating adapter for spinner
        dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, data_noofemi);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        // attaching data adapter to spinner
        ddl_noofemi.setAdapter(dataAdapter);
        ddl_noofemi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Get the spinner selected item text
                String selectedItemText = parent.getSelectedItem().toString();
                // Only stores the term. Nothing is recalculated until the down payment, the model
                // or a term button changes.
                selected_noofemi = selectedItemText;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });

        et_dpAmt = findViewById(R.id.et_dpAmt);
        et_dpAmt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // Must required java code to fire through textchanged event
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Runs on every edit, including the setText done when a model is picked. An empty
                // field shows the full price as the loan amount.
                if(et_dpAmt.getText().toString().trim().equalsIgnoreCase("")){
                    Log.d(TAG, "onTextChanged: "+"Delete all the dp amount");
                    if (clickedItem != null) {
                        txt_LoanAmount.setText(clickedItem.getBike_price());
                    }
                }else{
                if(clickedItem!=null) {
                    // Integer.valueOf throws NumberFormatException on text that is not a whole
                    // number, and on a value beyond the int range.
                    int dp_amt_validation=Integer.valueOf(et_dpAmt.getText().toString().trim());
                    // A price of 0 marks the placeholder row, so nothing is computed for it.
                    if(Integer.valueOf(clickedItem.getBike_price())<=0){
                        Log.d(TAG, "onTextChanged: ");
                    } else {
                        // For example, a price of 150000 and a DP of 30000 show 120000. A DP above
                        // the price ends with a loan of 0, from the reset that follows
                        // CalculateEMI's refusal.
                        int remaining_amt=Integer.valueOf(clickedItem.getBike_price())-dp_amt_validation;
                        txt_LoanAmount.setText(String.valueOf(remaining_amt));
                        String etDpAmt = et_dpAmt.getText().toString().trim();
                        // Below the model's minimum the figures are zeroed, with no toast. So
                        // typing a DP digit by digit shows 0 until the minimum is reached. With a
                        // 30000 minimum, typing 3, 30, 300 and 3000 each reset, and 30000
                        // calculates.
                        if(Integer.valueOf(etDpAmt)>=min_dp_amt){
                            if (Integer.valueOf(selected_noofemi) > 0 && Integer.valueOf(clickedItem.getBike_price()) >= 0) {
                                if (!etDpAmt.equalsIgnoreCase("")) {
                                    prepareForCalculation();
                                }
                            }
                        }else{
                            btn_apply.setVisibility(View.GONE);
                            valueReset();
                        }
                    }

                }else{
                    btn_apply.setVisibility(View.GONE);
                    showToast_internet("Bike model list not found. Please check internet connection");
                }

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Must required java code to fire through textchanged event
            }
        });


        // ------------------- New design change ---------------------//
        txt_emi_new = findViewById(R.id.txt_emi_new);
        txtMRPPrice = findViewById(R.id.txtMRPPrice);
        txt_LoanAmount = findViewById(R.id.txt_LoanAmount);

        // Month Minus-Plus component
        btn_term_Less = findViewById(R.id.btn_term_Less);
        btn_term = findViewById(R.id.btn_term);
        btn_term_increase = findViewById(R.id.btn_term_increase);

        btn_term_Less.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(clickedItem!=null) {
                    // Reads the current term from the button label, not from selected_noofemi, so
                    // a term chosen in the spinner or the toggles does not move this counter.
                    // Lower bound is 6: from 7 a press gives 6, and at 6 a press shows the toast.
                    if (Integer.parseInt(btn_term.getText().toString().trim()) <= 6) {
                        showToast("No of month should be minimum 6");
                    } else {
                        String newTerm = String.valueOf(Integer.parseInt(btn_term.getText().toString().trim()) - 1);
                        btn_term.setText(newTerm);
                        Log.d(TAG, "month: " + btn_term.getText().toString().trim());
                        selected_noofemi = btn_term.getText().toString().trim();
                        prepareForCalculation();
                    }
                }else{
                    btn_apply.setVisibility(View.GONE);
                    showToast_internet("Bike model list not found. Please check internet connection");
                }
            }
        });

        btn_term_increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(clickedItem!=null) {
                    // Upper bound is 18, so this counter cannot reach the 24-month term that btn4
                    // and the spinner offer.
                    if (Integer.parseInt(btn_term.getText().toString().trim()) >= 18) {
                        showToast("No of months should be maximum 18");
                    } else {
                        String newTerm = String.valueOf(Integer.parseInt(btn_term.getText().toString().trim()) + 1);
                        btn_term.setText(newTerm);
                        Log.d(TAG, "month: " + btn_term.getText().toString().trim());
                        selected_noofemi = btn_term.getText().toString().trim();
                        prepareForCalculation();
                    }
                }else{
                    btn_apply.setVisibility(View.GONE);
                    showToast_internet("Bike model list not found. Please check internet connection");
                }
            }
        });

        //-------------------------- Apply Button ------------------------//
        btn_apply = findViewById(R.id.btn_apply);
        // Hidden at start. Only CalculateEMI shows it, so the form cannot be opened until a
        // calculation gets past the price check.
        btn_apply.setVisibility(View.GONE);
        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard left open by the DP field before the form dialog opens.
                hideKeyboard(CalculatorNewActivity.this);
                openDialog();
            }
        });


        // Every toggle starts grey and none is highlighted. btn_unfocus still points at btn[0], so
        // the first setFocus call greys that one.
        for (int i = 0; i < btn.length; i++) {
            btn[i] = findViewById(btn_id[i]);
            btn[i].setBackgroundColor(Color.rgb(207, 207, 207)); // bg color - Gray
            btn[i].setOnClickListener(this);
        }
        btn_unfocus = btn[0];
        // The model spinner's listener is attached here, before onStart loads its adapter, so
        // selections from the first loaded list are handled.
        NewSpinner();
    }

    // CAll save enquery Data
    private void SaveApplyData(String customer_name, String customer_phone, String customer_email, String customer_details,
                               String selectedDistID,String selectedThanaID,
                               String selectedGenderID, String gender_code, String selectedOccupationID, String selectedAgeRangeID,
                               String exp_date
    ) {

        // Copies the answers into fields because the AsyncTask reads fields, not arguments.
        // clickedItem must be set here. It always is, because the apply button that leads here
        // only appears after a calculation that passed the model check.
        this.customer_name = customer_name;
        this.customer_phone = customer_phone;
        this.customer_email = customer_email;
        this.customer_details = customer_details;

        customer_model = clickedItem.getBike_id();
        customer_dp_amt = et_dpAmt.getText().toString().trim();
        cutomer_bike_price = txtMRPPrice.getText().toString().trim();
        // Sent as customer_bike_regis: "1" when status_reg_insu_show is true, otherwise "0".
        customer_bike_regis = status_reg_insu_show ? "1" : "0";

        this.selectedDistID=selectedDistID;
        this.selectedThanaID=selectedThanaID;

        // Report from Select Dropdown spinner
        this.selectedGenderID = selectedGenderID;
        this.selected_gender_code = gender_code;
        this.selectedOccupationID = selectedOccupationID;
        this.selectedAgeRangeID = selectedAgeRangeID;
        this.exp_date = exp_date;
        // Save data on server
        new SaveCustomerCalculatorData().execute();
    }


    String cutomer_bike_price;

    private void SeekBar() {
        textView = findViewById(R.id.textView);
        seekBar = findViewById(R.id.seekBar);
        // perform seek bar change listener event used for getting the progress value
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progress_value;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                progress_value = progress;
                textView.setText("Covered : " + progress + " / " + seekBar.getMax());
                Toast.makeText(CalculatorNewActivity.this, "SeekBar in progress", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Toast.makeText(CalculatorNewActivity.this, "SeekBar in StartTracking", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                textView.setText("Covered : " + progress_value + " / " + seekBar.getMax());
                Toast.makeText(CalculatorNewActivity.this, "SeekBar in StopTracking", Toast.LENGTH_LONG).show();
            }
        });
    }

    // Call bikeModel Name Data
    private void loadSpinnerData() {
        Log.d(TAG, "loadSpinnerData: ");
        // With no active network only the dialog is shown, and any spinner contents already loaded
        // stay as they are.
        if (isNetworkOnline()) {
            new GetAllBikeList().execute();
        } else {
            // open error dialog
            showToast_internet("Please turn on internet connection to continue.");
        }
    }

    private void NewSpinner() {
        // Get Bike model with price
        spinnerCountries = findViewById(R.id.spinner_countries);
        spinnerCountries.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The adapter holds bikeinfo_model objects, so this cast holds for every row
                // GetAllBikeList adds, including the placeholder.
                clickedItem = (bikeinfo_model) parent.getItemAtPosition(position);

                txtMRPPrice.setText(clickedItem.getBike_price());

                // DP Amount
                et_dpAmt.setText(String.valueOf(clickedItem.getDownPayment()));
                String et_dpAmt_value = et_dpAmt.getText().toString().trim();
                // Fetch getDownPayment amount to validation pupoce after select bike model
                min_dp_amt = Integer.parseInt(clickedItem.getDownPayment());


                if (!et_dpAmt_value.equalsIgnoreCase("")) {
                    // This skips the placeholder row, whose price is "0", and clears the figures and
                    // apply button of a model picked before it.
                    if(Integer.valueOf(clickedItem.getBike_price())>0){
                        prepareForCalculation();
                    } else {
                        btn_apply.setVisibility(View.GONE);
                        valueReset();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // nothing
            }
        });
    }

    /**
     * Zeroes the loan and EMI labels and hides the rate label. It touches neither the apply
     * button, which callers hide themselves, nor monthly_installment.
     */
    private void valueReset() {
        txt_LoanAmount.setText(String.valueOf(0));
        txt_emi_new.setText("0");
        txt_emi_new_percent.setVisibility(View.GONE);
    }


    // Term button click
    @Override
    public void onClick(View view) {
        // Every toggle highlights itself and then runs the full validation. Without a DP or a
        // picked model, it only shows the matching prompt.
        switch (view.getId()) {
            case R.id.btn0:
                setFocus(btn_unfocus, btn[0]);
                selected_noofemi = "6";
                prepareForCalculation();
                break;
            case R.id.btn1:
                setFocus(btn_unfocus, btn[1]);
                selected_noofemi = "9";
                prepareForCalculation();
                break;
            case R.id.btn2:
                setFocus(btn_unfocus, btn[2]);
                selected_noofemi = "12";
                prepareForCalculation();
                break;
            case R.id.btn3:
                setFocus(btn_unfocus, btn[3]);
                selected_noofemi = "18";
                prepareForCalculation();
                break;
            case R.id.btn4:
                setFocus(btn_unfocus, btn[4]);
                selected_noofemi = "24";
                prepareForCalculation();
                break;
        }
    }

    /**
     * Checks run in order: a DP is present, a real model is picked, then the term. Every failure
     * hides the apply button. Before the model list has loaded there is no clickedItem, which
     * counts as no model picked.
     */
    private void prepareForCalculation() {
        Log.d(TAG, "prepareForCalculation: ");
        String dpAmt = et_dpAmt.getText().toString().trim();

        //*******Validations*****
        if (dpAmt.equalsIgnoreCase("")) {
            btn_apply.setVisibility(View.GONE);
            showToast("Please input DP Amount");
            valueReset();
        } else if (clickedItem == null || Integer.valueOf(clickedItem.getBike_price()) <= 0) {
            btn_apply.setVisibility(View.GONE);
            showToast("Please select Specific model first.");
            valueReset();
        } else if (Integer.valueOf(selected_noofemi) < 0) {
            btn_apply.setVisibility(View.GONE);
            showToast("Please select term.");

        } else {
            // For example, with a 20000 minimum a DP of 15000 gets the minimum toast. The apply
            // button is hidden, but the labels are not reset.
            if (Integer.valueOf(dpAmt) >= min_dp_amt) {
                // send data for calculation methods; a down payment above the price is refused once
                // and leaves no figures and no apply button
                if (CalculateEMI(clickedItem.getBike_price(), dpAmt, selected_noofemi, SERVICE_CHARGE_OLD) < 0) {
                    btn_apply.setVisibility(View.GONE);
                    valueReset();
                    return;
                }
                // The result of the call with the old rate is discarded. It still rewrites the
                // loan label and shows the apply button, as every successful CalculateEMI call
                // does.
                CalculateEMI(clickedItem.getBike_price(), dpAmt, selected_noofemi, SERVICE_CHARGE_OLD);
                CalculateEMI(clickedItem.getBike_price(), dpAmt, selected_noofemi, SERVICE_CHARGE_NEW);
                // A new rate of 0.01 shows as "1.0" followed by the suffix, because String.valueOf
                // on a double keeps the ".0".
                String number = String.valueOf(SERVICE_CHARGE_NEW * 100);
                txt_emi_new_percent.setText(number + "% এ");
                // The cast cannot drop a fraction, because CalculateEMI already rounded up with
                // Math.ceil. Worked: price 150000, DP 30000, 12 months, rate 0.01 give a loan of
                // 120000, interest of 1200, principal of 10000 and an EMI of 11200.
                int monthlyInstallmentInt = (int) CalculateEMI(clickedItem.getBike_price(), dpAmt, selected_noofemi, SERVICE_CHARGE_NEW);
                monthly_installment = monthlyInstallmentInt;
                txt_emi_new.setText(String.valueOf(monthlyInstallmentInt));
                txt_emi_new_percent.setVisibility(View.VISIBLE);
            } else {
                btn_apply.setVisibility(View.GONE);
                showToast("Minimum DP should be " + min_dp_amt);
            }
        }
    }


    /**
     * Flat-rate EMI: the monthly charge is applied to the whole loan every month, and the result
     * is rounded up to a whole unit. On success it writes the loan label and shows the apply
     * button. On refusal it shows a toast. Every call repeats these side effects.
     */
    private double CalculateEMI(String newCommuteBikePrice, String dpAmt, String months, double ServiceCharge) {
        double emiAmount;
        String Values = "Credit Price: " + newCommuteBikePrice + ", DP Amount: " + dpAmt + ", No of EMI: " + months;
        Log.d(TAG, "CalculateEMI: ");
        /** Formula for calculate:
         Loan Amount = <maximum credit (MRP) - DP>
         Interest for month: <loan amount x service charge>
         principal amount : <loan amount / No of month>
         total emi amount  : <interest for month + principal amount>
         **/

        Integer newCommuteBikePriceInt = Integer.valueOf(newCommuteBikePrice);
        Integer dpAmtInt = Integer.valueOf(dpAmt);
        // Every value any control here writes to selected_noofemi is at least 6, so the division
        // below never divides by 0.
        Integer nofEmiInt = Integer.valueOf(months);

        // When DP exceeds the price, this returns -1 without touching the loan label or the apply
        // button. A DP equal to the price gives a loan of 0 and an EMI of 0.
        if (dpAmtInt > newCommuteBikePriceInt) {
            showToast("DP amount should not be greater than Bike price");
            return -1;
        } else {
            Integer totalLoanAmtInt = newCommuteBikePriceInt - dpAmtInt; // Loan Amount
            double interestForOneMonth = Double.valueOf(totalLoanAmtInt) * ServiceCharge; // Interest for month
            // Double division keeps the fraction: a loan of 75000 over 9 months at rate 0 gives
            // 8333.33…, which Math.ceil below turns into 8334.
            double principauAmount = Double.valueOf(totalLoanAmtInt) / nofEmiInt;

            emiAmount = interestForOneMonth + principauAmount;

            String text = Values + ", EMI Amount: " + emiAmount;
            Log.d(TAG, "CalculateEMI: " + text);
            txt_LoanAmount.setText(String.valueOf(totalLoanAmtInt));
            btn_apply.setVisibility(View.VISIBLE);
            // Only the returned value is rounded. The logged emiAmount keeps its fraction.
            return Math.ceil(emiAmount);
        }
    }


    /**
     * Despite the name, this shows a CustomAlertDialog with mode "onlyShow", not an Android Toast.
     */
    public void showToast(String message) {
        // Action will be play by this position
        customAlertDialog.showDialog(this, message, "onlyShow");
    }
    /**
     * Same as showToast, but through the network dialog with mode "network". It is used for
     * failures tied to the model list.
     */
    public void showToast_internet(String message) {
        // Action will be play by this position
        customAlertDialog_internet.showDialog(this, message, "network");
    }

    // Highlight the selected term button and grey out the previous one
    private void setFocus(Button btn_unfocus, Button btn_focus) {
        // The previous button gets dark text on grey and the new one white on red. Storing
        // btn_focus in the field is what lets the next tap grey it. Tapping the same button twice
        // passes it as both arguments, and it ends up red.
        btn_unfocus.setTextColor(Color.rgb(49, 50, 51));
        btn_unfocus.setBackgroundColor(Color.rgb(207, 207, 207));
        btn_focus.setTextColor(Color.rgb(255, 255, 255));
        btn_focus.setBackgroundColor(Color.rgb(211, 47, 47));
        this.btn_unfocus = btn_focus;
    }




    public void openDialog() {
        // Creates a new dialog fragment on every tap. The answers come back through sendInput,
        // implemented below.
        CustomAlertDialog_ApplyForm customAlertDialog_applyForm = new CustomAlertDialog_ApplyForm();
        customAlertDialog_applyForm.show(getSupportFragmentManager(), "apply form");
    }

    @Override
    public void sendInput(String strText_name, String strText_phone, String strText_emailAddress, String strText_Details,
                          String selectedDistID,String selectedThanaID,
                          String selectedGenderID, String gender_code, String selectedOccupationID, String selectedAgeRangeID
            ,String exp_date
    ) {
        Log.d(TAG, "sendInput: " + strText_name + "," + strText_phone + "," + strText_emailAddress + "," +
                strText_Details+", "+selectedGenderID+
                ", "+selectedOccupationID+", "+selectedAgeRangeID);
        // Forwards every answer unchanged to SaveApplyData, which starts the save. exp_date is
        // passed on but not logged.
        SaveApplyData(strText_name, strText_phone, strText_emailAddress, strText_Details,
                selectedDistID,selectedThanaID,
                selectedGenderID, gender_code, selectedOccupationID, selectedAgeRangeID,
                exp_date
        );

    }

    private void resetValue() {
        // Clears only the location and contact fields after a successful save. Details, gender,
        // occupation, age range and date keep their values until the next form overwrites them.
        selectedDistID="0";
        selectedThanaID="0";
        customer_name="";
        customer_phone="";
        customer_email="";
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning to the screen fetches the list again and replaces the
        // spinner adapter.
        loadSpinnerData();
    }

    // Go for Get Data from server
    private class GetAllBikeList extends AsyncTask<Void, Void, String> {
        private String sReturn;
        ProgressDialog Dialog;

        protected void onPreExecute() {
            // Shows the loading indicator. onPostExecute hides it whatever the result.
            spin_kit_map.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... Voids) {
            // "1" means the list was parsed and handed to the spinner. "0" covers both an empty
            // response and any exception.
            String selfresult = "0";

            SoapObject request = new SoapObject(getApplicationContext().getResources().getString(R.string.NAMESPACE),
                    getApplicationContext().getResources().getString(R.string.METHOD_NAME_GetAllModelList));

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            MarshalBase64 marshal = new MarshalBase64();
            marshal.register(soapEnvelope);
            // The dotNet flag and the MarshalBase64 registration shape the envelope for a .NET
            // service. The reply is read as a DataSet: property 0, then diffgram, then NewDataSet
            // with one row per model.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);

            HttpTransportSE transport = new HttpTransportSE(getApplicationContext().getResources().getString(R.string.URL));
            try {
                transport.call(getApplicationContext().getResources().getString(R.string.SOAP_ACTION_GetAllModelList), soapEnvelope);

                SoapObject response = (SoapObject) soapEnvelope.bodyIn;

                int r = response.getPropertyCount();
                if (r == 0) {
                    selfresult = "0";
                } else {
                    // A missing property or failed cast anywhere in this chain throws and lands in
                    // the catch, which returns "0".
                    SoapObject soapResponse = (SoapObject) response.getProperty(0);
                    SoapObject diffgram = (SoapObject) soapResponse.getProperty("diffgram");
                    SoapObject newDataSet = (SoapObject) diffgram.getProperty("NewDataSet");

                    int count = newDataSet.getPropertyCount();
                    // A fresh list is built rather than clearing the old one, so an adapter set by
                    // an earlier load keeps its own list until the new adapter replaces it.
                    bikeinfo_models = new ArrayList<>();
                    for (int j = 0; j < count; j++) {
                        SoapObject object = (SoapObject) newDataSet.getProperty(j);
                        // The placeholder is added once, and only when at least one row came back.
                        // Its price of "0" is what the other checks use to tell it apart.
                        if (j == 0) {
                            bikeinfo_models.add(new bikeinfo_model("-1", "-Select Model-", "No Model Selected","0","0","0","0", R.drawable.icon_product));
                        }
                        // Code of Bike Model with price
                        String tb_ID = object.getProperty("ID").toString();
                        String tb_ModelID = object.getProperty("ModelID").toString();
                        String tb_Name = object.getProperty("Name").toString();
                        String tb_VariantID = object.getProperty("VariantID").toString();
                        String tb_MRP = object.getProperty("MRP").toString();
                        String tb_DownPayment = object.getProperty("DownPayment").toString();
                        String tb_RegFees = object.getProperty("RegFees").toString();
                        // Overwritten by every row, so the last row's rates apply to all models.
                        // Double.valueOf throws on a non-numeric value, which fails the whole
                        // load.
                        SERVICE_CHARGE_OLD= Double.valueOf(object.getProperty("serviceChargeOld").toString());
                        SERVICE_CHARGE_NEW= Double.valueOf(object.getProperty("serviceChargeNew").toString());

                        bikeinfo_models.add(new bikeinfo_model(tb_ID,tb_ModelID, tb_Name,tb_VariantID,tb_MRP,tb_DownPayment,tb_RegFees, R.drawable.icon_product));
                    }
                    // The spinner must be touched on the UI thread, so the adapter is set through
                    // a posted Runnable rather than from this background method.
                    CalculatorNewActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter = new CountryAdapter(CalculatorNewActivity.this, bikeinfo_models);
                            spinnerCountries.setAdapter(mAdapter);
                        }
                    });
                    selfresult = "1";
                }


            } catch (Exception ex) {
                selfresult = "0";
            }
            return selfresult;
        }

        @Override
        protected void onPostExecute(String result) {
            spin_kit_map.setVisibility(View.GONE);
            // Only failure is reported. Success shows as the filled spinner.
            if (!result.equals("1")) {
                showToast_internet("Bike model list not found. Please check internet connection");
            }
        }
    }


    // Save Customer Calculator
    private class SaveCustomerCalculatorData extends AsyncTask<Void, Void, String> {
        private String sReturn;

        protected void onPreExecute() {
            spin_kit_map.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... Voids) {
            String selfresult = "0";

            SoapObject request = new SoapObject(getApplicationContext().getResources().getString(R.string.NAMESPACE),
                    getApplicationContext().getResources().getString(R.string.METHOD_NAME_SaveEnquiryData));
            // ksoap2's addPropertyIfValue leaves out any property whose value is null, so an
            // answer that was never set is omitted from the request rather than sent empty.
            request.addPropertyIfValue("dist_id", selectedDistID);
            request.addPropertyIfValue("thana_id", selectedThanaID);
            request.addPropertyIfValue("customer_name", customer_name);
            request.addPropertyIfValue("customer_phone", customer_phone);
            request.addPropertyIfValue("customer_email", customer_email);
            request.addPropertyIfValue("customer_details", customer_details);
            // ModelId and VariantId come from the picked model row itself, not from
            // customer_model.
            request.addPropertyIfValue("ModelId", clickedItem.getBike_model());
            request.addPropertyIfValue("VariantId", clickedItem.getVariantID());
            request.addPropertyIfValue("customer_dp_amt", customer_dp_amt);
            // The EMI from the most recent successful calculation, as set in
            // prepareForCalculation.
            request.addPropertyIfValue("MIAmount", String.valueOf(monthly_installment));
            request.addPropertyIfValue("NoOfMonth", selected_noofemi);
            request.addPropertyIfValue("customer_bike_regis", customer_bike_regis);
            request.addPropertyIfValue("gender_id", selectedGenderID);
            request.addPropertyIfValue("gender_code", selected_gender_code);
            request.addPropertyIfValue("occupation_id", selectedOccupationID);
            request.addPropertyIfValue("agerange_id", selectedAgeRangeID);
            request.addPropertyIfValue("exp_purchase_date", exp_date);

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            MarshalBase64 marshal = new MarshalBase64();
            marshal.register(soapEnvelope);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);

            HttpTransportSE transport = new HttpTransportSE(getApplicationContext().getResources().getString(R.string.URL));
            try {
                transport.call(getApplicationContext().getResources().getString(R.string.SOAP_ACTION_SaveEnquiryData), soapEnvelope);

                SoapObject response = (SoapObject) soapEnvelope.bodyIn;

                int r = response.getPropertyCount();
                // Success needs only a non-empty response that parses down to NewDataSet. Any
                // exception on the way gives "0".
                if (r == 0) {
                    selfresult = "0";
                } else {
                    SoapObject soapResponse = (SoapObject) response.getProperty(0);
                    SoapObject diffgram = (SoapObject) soapResponse.getProperty("diffgram");
                    SoapObject newDataSet = (SoapObject) diffgram.getProperty("NewDataSet");

                    int count = newDataSet.getPropertyCount();
                    bikeinfo_models = new ArrayList<>();

                    for (int j = 0; j < count; j++) {
                        SoapObject object = (SoapObject) newDataSet.getProperty(j);
                        // Code Save Bike Enquiry
                        String tb_application_id = object.getProperty("application_id").toString();
                    }
                    selfresult = "1";
                }


            } catch (Exception ex) {
                selfresult = "0";
            }
            return selfresult;
        }

        @Override
        protected void onPostExecute(String result) {
            spin_kit_map.setVisibility(View.GONE);
            // After success resetValue clears part of the form state, while the calculator figures
            // stay on screen.
            if (result.equalsIgnoreCase("1")) {
                showToast("Thanks, we will contact you shortly.");
                resetValue();

            } else {
                showToast("Data save failed.");
            }
        }
    }

    //--------------------Internet connection check------------------//
    // Check Internet connection
    public boolean isNetworkOnline() {
        // Also true while a connection is still being set up, so the fetch can still fail and end
        // in the error dialog.
        boolean status = false;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            status = true;
        } else {
            status = false;
        }
        return status;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void setInputToTextView(){

    }

    //Method which hides the keyboard
    public static void hideKeyboard(Activity activity) {
        // Static, so any Activity can call it. With nothing focused, a fresh View created on the
        // spot supplies the window token, so the call still has a view to read it from.
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        //check if no view has focus:
        View currentFocusedView = activity.getCurrentFocus();
        if (currentFocusedView == null) {
            currentFocusedView = new View(activity);
        }
        inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
    }
}
