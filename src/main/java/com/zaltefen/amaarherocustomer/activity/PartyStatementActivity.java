/*
 * Looks up a buyer's statement on a SOAP web service and shows the results, using a buyer code
 * that is either typed in or prefilled for customer logins. The search button runs
 * GetCreditPartyLedgerSummary, which renders a short HTML buyer summary. On success it enables the
 * order and transaction buttons, which start disabled. Those buttons run GetOrderInfo and
 * GetTransactionDetails, which fill two RecyclerViews. Each task sends its request on a background
 * thread, copies the diffgram/NewDataSet rows of the reply into parallel string lists held as
 * activity fields, and sets a new adapter on the UI thread. A summary search also empties both
 * tables first, so rows from an earlier buyer are not left showing.
 */
package com.zaltefen.amaarherocustomer.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltefen.amaarherocustomer.R;
import com.zaltefen.amaarherocustomer.adapter.RecyclerViewAdapter_OrderInfo;
import com.zaltefen.amaarherocustomer.adapter.RecyclerViewAdapter_TransDetail;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Keeps all lookup state in instance fields that the click handlers write and the three inner
 * AsyncTasks read. So buyer_code and the row lists are shared between the UI thread and whichever
 * task is running.
 */
public class PartyStatementActivity extends AppCompatActivity {

    //variables
    private static final String TAG = "PartyStatementActivity";

    /**
     * Summary columns are overwritten by each row that GetCreditPartyLedgerSummary reads. After
     * its loop they hold the last row's values, and only the buyer name, code, address, mobile and
     * showroom go into the displayed text.
     */
    String DealerID;
    String PPFirmName;
    String UnitFinalPrice;
    String UnitServiceCharge;
    String TotalAmt;
    String PayableAmtUpTo3MI;
    String UnitDownPayment;
    String OrderNo;
    String MIAmt;
    String TotalEMI;
    String EMIPaid;
    String TotalCollectionAmt;
    String CurrentOutstandingAmt;
    String CurrentOutstandingAmtTest;
    String DisbursedDate;
    String ShowroomID;
    String Showroom;
    String DealerCode;
    String BuyerCode;
    String BuyerName;
    String Address;
    String BuyerMobile;
    String OrderID;
    String OrderQty;
    String OrderDate;
    /**
     * The tasks read this field rather than the EditText, so each click handler stores the current
     * text here before calling execute().
     */
    String buyer_code;

    //widget
    private ImageButton btnBack;
    private EditText et_buyer_coder;
    private Button btn_partystatement_search;
    private Button btn_orderinfo;
    private Button btn_transDetails;
    private CardView CardView_OrderInfo, CardView_TransactionDetail;
    private TextView txt_credit_party_lgd_result;

    RecyclerView recyclerView_orderinfo;
    RecyclerView recycleview_transDetail;

    CustomAlertDialog customAlertDialog;
    CustomAlertDialog_Internet customAlertDialog_internet;

    /**
     * Order-info columns are kept as parallel lists: index i across all fifteen lists is one order
     * row. Each pass of GetOrderInfo's loop must therefore append to every list, or the adapter
     * would pair values from different rows.
     */
    private ArrayList<String> mOrderNo = new ArrayList<>();
    private ArrayList<String> mSLNo = new ArrayList<>();
    private ArrayList<String> mModel = new ArrayList<>();
    private ArrayList<String> mVariant = new ArrayList<>();
    private ArrayList<String> mColor = new ArrayList<>();
    private ArrayList<String> mMIAmt = new ArrayList<>();
    private ArrayList<String> mTotalEMI = new ArrayList<>();
    private ArrayList<String> mOrderQty = new ArrayList<>();
    private ArrayList<String> mMRP = new ArrayList<>();
    private ArrayList<String> mServiceCharge = new ArrayList<>();
    private ArrayList<String> mDownPayment = new ArrayList<>();
    private ArrayList<String> mCurrentOutstandingAmt = new ArrayList<>();
    private ArrayList<String> mDueAmt = new ArrayList<>();
    private ArrayList<String> mLoanAmt = new ArrayList<>();
    private ArrayList<String> mTotal_ReceiveAmt = new ArrayList<>();


    //This is for Transaction Details
    private ArrayList<String> mSLNo_trans = new ArrayList<>();
    /**
     * Transaction columns are also parallel: index i across the six lists, starting with
     * mSLNo_trans, is one transaction row.
     */
    private ArrayList<String> mReceiveDate = new ArrayList<>();
    private ArrayList<String> mCheckNo = new ArrayList<>();
    private ArrayList<String> mEMINo = new ArrayList<>();
    private ArrayList<String> mEMIAmt = new ArrayList<>();
    private ArrayList<String> mEMIReceiveAmt = new ArrayList<>();

    /**
     * Set to true once a summary search succeeds, inside the same runnable that enables the detail
     * buttons.
     */
    boolean status_button_show = false;

    /**
     * The empty defaults cover a launch with no extras at all. When extras are present,
     * Bundle.getString returns null for a missing key, so a caller passing extras is expected to
     * include loginas, because initWidget calls a method on it.
     */
    String FullName = "";
    String FoID = "";
    String UserLabel = "";
    String loginas = "";

    //initiation
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_party_statement);
        // Extras are read before the widgets are set up, because initWidget uses loginas and FoID
        // to decide whether the buyer code field is prefilled and locked.
        getIntentParams();
        initWidget();
    }

    private void getIntentParams() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            FullName = extras.getString("FullName");
            FoID = extras.getString("FoID");

            UserLabel = extras.getString("UserLabel");
            loginas = extras.getString("loginas");
        }
    }


    //method: initiate all the widget
    private void initWidget() {
        customAlertDialog = new CustomAlertDialog();
        customAlertDialog_internet = new CustomAlertDialog_Internet();


        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        et_buyer_coder = findViewById(R.id.et_buyer_coder);
        // A customer login sees only its own statement: FoID is put in as the buyer code, and the
        // field can be neither clicked nor focused. Any other login can type a code.
        if (loginas.equalsIgnoreCase("Customer")) {
            et_buyer_coder.setText(FoID);
            et_buyer_coder.setClickable(false);
            et_buyer_coder.setFocusable(false);

        } else {
            et_buyer_coder.setClickable(true);
            et_buyer_coder.setFocusable(true);
        }

        CardView_OrderInfo = findViewById(R.id.CardView_OrderInfo);
        CardView_TransactionDetail = findViewById(R.id.CardView_TransactionDetail);

        btn_partystatement_search = findViewById(R.id.btn_partystatement_search);
        btn_partystatement_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(PartyStatementActivity.this);
                // Both cards are shown because a summary search ends by resetting both tables to
                // empty rows.
                CardView_OrderInfo.setVisibility(View.VISIBLE);
                CardView_TransactionDetail.setVisibility(View.VISIBLE);
                if (isNetworkOnline()) {
                    // The code is read at click time, so the lookup uses whatever the field holds
                    // now.
                    buyer_code = et_buyer_coder.getText().toString();
                    // An empty code is rejected before any network call. Text made only of spaces
                    // still passes this check and is sent as is.
                    if (!buyer_code.equalsIgnoreCase("")) {
                        new GetCreditPartyLedgerSummary().execute();
                    } else {
                        showToast("Please input your buyer code.");
                    }
                } else {
                    showToast_Internet("Please turn on internet connection to continue.");
                }
            }
        });

        btn_orderinfo = findViewById(R.id.btn_orderinfo);
        // The order and transaction buttons start disabled and dimmed to alpha 65 of 255. They are
        // restored to 255 and enabled only after a summary search returns "1".
        btn_orderinfo.setEnabled(false);
        btn_orderinfo.getBackground().setAlpha(65);
        btn_orderinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(PartyStatementActivity.this);
                CardView_OrderInfo.setVisibility(View.VISIBLE);
                // Only the order card stays visible while the order info loads. The transaction
                // handler below does the reverse.
                CardView_TransactionDetail.setVisibility(View.GONE);
                if (isNetworkOnline()) {
                    buyer_code = et_buyer_coder.getText().toString();
                    if (!buyer_code.equalsIgnoreCase("")) {
                        new GetOrderInfo().execute();
                    } else {
                        showToast("Please input your buyer code.");
                    }
                } else {
                    showToast_Internet("Please turn on internet connection to continue.");
                }
            }
        });

        btn_transDetails = findViewById(R.id.btn_transDetails);
        btn_transDetails.setEnabled(false);
        btn_transDetails.getBackground().setAlpha(65);
        btn_transDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(PartyStatementActivity.this);
                CardView_OrderInfo.setVisibility(View.GONE);
                CardView_TransactionDetail.setVisibility(View.VISIBLE);
                if (isNetworkOnline()) {
                    buyer_code = et_buyer_coder.getText().toString();
                    if (!buyer_code.equalsIgnoreCase("")) {
                        new GetTransactionDetails().execute();
                    } else {
                        showToast("Please input your buyer code.");
                    }
                } else {
                    showToast_Internet("Please turn on internet connection to continue.");
                }
            }
        });


        txt_credit_party_lgd_result = findViewById(R.id.txt_credit_party_lgd_result);
        recyclerView_orderinfo = findViewById(R.id.recycleview);
        recycleview_transDetail = findViewById(R.id.recycleview_transDetail);

    }

    //for Transaction Details Spec
    private void ClearTransDetails() {
        // New empty lists are created and a new adapter is built over them, so the transaction
        // table shows zero rows. Views may be changed only on the UI thread, hence runOnUiThread;
        // when called from onPostExecute it runs at once.
        initTransDetailsArrayList();
        runOnUiThread(new Runnable() {
            public void run() {
                RecyclerViewAdapter_TransDetail adapter = new RecyclerViewAdapter_TransDetail(PartyStatementActivity.this, mSLNo_trans, mReceiveDate, mCheckNo, mEMINo, mEMIAmt, mEMIReceiveAmt);
                recycleview_transDetail.setAdapter(adapter);
                recycleview_transDetail.setLayoutManager(new LinearLayoutManager(PartyStatementActivity.this));
            }
        });
    }

    //for Transaction Details Spec
    private void initTransDetailsArrayList() {
        // Replaces the list objects rather than clearing them. An adapter built earlier keeps the
        // lists it was given, and the table changes only when a new adapter is set.
        mSLNo_trans = new ArrayList<>();
        mReceiveDate = new ArrayList<>();

        mCheckNo = new ArrayList<>();
        mEMINo = new ArrayList<>();
        mEMIAmt = new ArrayList<>();
        mEMIReceiveAmt = new ArrayList<>();
    }


    //for Order Info Spec
    private void ClearOrderInfo() {
        // Blanks the order table the same way: fresh lists from initOrderInfoArrayList and a new
        // adapter over them, set on the UI thread.
        initOrderInfoArrayList();
        runOnUiThread(new Runnable() {
            public void run() {
                RecyclerViewAdapter_OrderInfo adapter = new RecyclerViewAdapter_OrderInfo(PartyStatementActivity.this, mSLNo, mOrderNo, mModel, mVariant, mColor, mTotalEMI, mMIAmt,mOrderQty, mMRP, mServiceCharge, mDownPayment, mCurrentOutstandingAmt, mLoanAmt, mDueAmt, mTotal_ReceiveAmt);
                recyclerView_orderinfo.setAdapter(adapter);
                recyclerView_orderinfo.setLayoutManager(new LinearLayoutManager(PartyStatementActivity.this));

            }
        });
    }

    //for Order Info Spec
    public void initOrderInfoArrayList() {
        // Also called by GetOrderInfo on its background thread before filling, so each lookup
        // starts from empty lists instead of appending to the previous buyer's rows.
        mSLNo = new ArrayList<>();
        mOrderNo = new ArrayList<>();
        mModel = new ArrayList<>();
        mVariant = new ArrayList<>();
        mColor = new ArrayList<>();
        mTotalEMI = new ArrayList<>();
        mMIAmt = new ArrayList<>();
        mOrderQty = new ArrayList<>();
        mMRP = new ArrayList<>();
        mServiceCharge = new ArrayList<>();
        mDownPayment = new ArrayList<>();
        mCurrentOutstandingAmt = new ArrayList<>();
        mLoanAmt = new ArrayList<>();
        mDueAmt = new ArrayList<>();
        mTotal_ReceiveAmt = new ArrayList<>();
    }


    /**
     * Counts a network that is still connecting as online. A request can therefore still fail, and
     * each task then reports it through its own "0" result.
     */
    public boolean isNetworkOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    public void showToast(String msg) {
        customAlertDialog.showDialog(this, msg, "onlyshow");
    }

    public void showToast_Internet(String msg) {
        customAlertDialog_internet.showDialog(this, msg, "network");
    }


    /**
     * Fetches the ledger summary for buyer_code. It returns "1" on success and "0" for an empty
     * reply or any exception; onPostExecute turns that into enabling the detail buttons or
     * blanking the summary.
     */
    private class GetCreditPartyLedgerSummary extends AsyncTask<Void, Void, String> {

        ProgressDialog Dialog;
        private String sReturn;


        @Override
        protected void onPreExecute() {
            // The non-cancelable dialog blocks further clicks while the request runs.
            // onPostExecute dismisses it on every outcome.
            Dialog = new ProgressDialog(PartyStatementActivity.this);
            Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Dialog.setMessage("Loading...");
            Dialog.setCancelable(false);
            Dialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            String sRet_ = "0";

            // The namespace, method name, endpoint URL and SOAP action all come from string
            // resources, and the same four are looked up per call in each task.
            SoapObject request = new SoapObject(getApplicationContext().getResources().getString(R.string.NAMESPACE), getApplicationContext().getResources().getString(R.string.METHOD_NAME_GetCreditPartyLedgerSummary));
            request.addPropertyIfValue("BuyerCode", buyer_code);

            SoapSerializationEnvelope envelop = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Registering MarshalBase64 lets the envelope serialize byte[] values as base64.
            new MarshalBase64().register(envelop); // serialization
            // dotNet mode selects the .NET-style encoding, which matches the DataSet diffgram
            // shape parsed from the reply.
            envelop.dotNet = true;
            envelop.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(getApplicationContext().getResources().getString(R.string.URL));

            try {
                // This call blocks the background thread until the reply arrives. Network or parse
                // errors throw here and are turned into "0" by the catch below.
                androidHttpTransport.call(getApplicationContext().getResources().getString(R.string.SOAP_ACTION_GetCreditPartyLedgerSummary), envelop);
                SoapObject Result =
                        (SoapObject) envelop.bodyIn;
                SoapObject myobject_main, myobject_Diffgram, ChildList;

                // A reply body with no properties counts as no data. Returning "0" still reaches
                // onPostExecute, which blanks the summary.
                if (Result.getPropertyCount() == 0) {
                    return "0";
                }
                // The reply is expected as first property, then diffgram, then NewDataSet, whose
                // children are the data rows. A cast that fails on another shape throws and ends
                // in the catch as "0".
                SoapObject response_Main = (SoapObject) Result.getProperty(0);

                myobject_Diffgram = (SoapObject) response_Main.getProperty("diffgram");
                myobject_main = (SoapObject) myobject_Diffgram.getProperty("NewDataSet");

                int DataCount = myobject_main.getPropertyCount();

                // Starts empty, so a dataset with zero rows still returns "1" and shows blank
                // summary text.
                String final_credit_party_ladger_msg = "";
                for (int i = 0; i < DataCount; i++) {
                    ChildList = (SoapObject) myobject_main.getProperty(i);

                    DealerID = ChildList.getProperty("DealerID").toString();
                    PPFirmName = ChildList.getProperty("PPFirmName").toString();
                    UnitFinalPrice = ChildList.getProperty("UnitFinalPrice").toString();
                    UnitServiceCharge = ChildList.getProperty("UnitServiceCharge").toString();
                    TotalAmt = ChildList.getProperty("TotalAmt").toString();
                    PayableAmtUpTo3MI = ChildList.getProperty("PayableAmtUpTo3MI").toString();
                    UnitDownPayment = ChildList.getProperty("UnitDownPayment").toString();
                    OrderNo = ChildList.getProperty("OrderNo").toString();
                    MIAmt = ChildList.getProperty("MIAmt").toString();
                    TotalEMI = ChildList.getProperty("TotalEMI").toString();
                    EMIPaid = ChildList.getProperty("EMIPaid").toString();
                    TotalCollectionAmt = ChildList.getProperty("TotalCollectionAmt").toString();
                    CurrentOutstandingAmt = ChildList.getProperty("CurrentOutstandingAmt").toString();
                    CurrentOutstandingAmtTest = ChildList.getProperty("CurrentOutstandingAmtTest").toString();
                    DisbursedDate = ChildList.getProperty("DisbursedDate").toString();
                    ShowroomID = ChildList.getProperty("ShowroomID").toString();
                    Showroom = ChildList.getProperty("Showroom").toString();
                    DealerCode = ChildList.getProperty("DealerCode").toString();
                    BuyerCode = ChildList.getProperty("BuyerCode").toString();
                    BuyerName = ChildList.getProperty("BuyerName").toString();
                    Address = ChildList.getProperty("Address").toString();
                    BuyerMobile = ChildList.getProperty("BuyerMobile").toString();
                    OrderID = ChildList.getProperty("OrderID").toString();
                    OrderQty = ChildList.getProperty("OrderQty").toString();
                    OrderDate = ChildList.getProperty("OrderDate").toString();

                    // Rebuilt on each pass, so only the last row's buyer details are shown. For
                    // example, with rows for orders A and B, the text comes from B's row.
                    final_credit_party_ladger_msg = "<b>Code:</b> " + BuyerCode + "<br> <b>Name:</b>" + BuyerName + "<br> <b>Address:</b>" + Address + "<br> <b>Mobile:</b>" + BuyerMobile + "<br> <b>Showroom:</b>" + Showroom;
                }

                // Copied into a final local so the anonymous Runnable can capture it.
                final String final_credit_party_ladger_msg_cast = final_credit_party_ladger_msg;
                runOnUiThread(new Runnable() {
                    public void run() {
                        txt_credit_party_lgd_result.setText(Html.fromHtml(final_credit_party_ladger_msg_cast));
                    }
                });

                // Reached only after every row has been read. An exception on any column read
                // skips this line, and the result stays "0".
                sRet_ = "1";
            } catch (Exception e) {
                sRet_ = "0";
            }

            return sRet_;


        }

        @Override
        protected void onPostExecute(String result) {

            // The dialog is dismissed before anything else, so it closes on success and failure
            // alike.
            Dialog.dismiss();
            Dialog = null;
            // Both tables are emptied on every outcome, so order or transaction rows from a
            // previous buyer never stay beside a new summary.
            ClearOrderInfo();
            ClearTransDetails();
            // Success enables both detail buttons at full opacity. Nothing in the failure branch
            // disables them again, so they stay enabled after one successful search.
            if (result.equalsIgnoreCase("1")) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        status_button_show = true;
                        btn_orderinfo.setEnabled(true);
                        btn_orderinfo.getBackground().setAlpha(255);

                        btn_transDetails.setEnabled(true);
                        btn_transDetails.getBackground().setAlpha(255);
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // On failure only the summary text is blanked; the detail buttons keep
                        // whatever state they had.
                        txt_credit_party_lgd_result.setText(Html.fromHtml(""));
                    }
                });

            }

        }

    }


    /**
     * Loads one row per order for buyer_code into the order lists and replaces the order table's
     * adapter. A "0" result shows a no-order message instead.
     */
    private class GetOrderInfo extends AsyncTask<Void, Void, String> {
        ProgressDialog Dialog;
        private String sReturn;

        @Override
        protected void onPreExecute() {
            Dialog = new ProgressDialog(PartyStatementActivity.this);
            Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Dialog.setMessage("Loading...");
            Dialog.setCancelable(false);
            Dialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            String sRet_ = "0";

            SoapObject request = new SoapObject(getApplicationContext().getResources().getString(R.string.NAMESPACE), getApplicationContext().getResources().getString(R.string.METHOD_NAME_GetOrderInfo));
            request.addPropertyIfValue("BuyerCode", buyer_code);

            SoapSerializationEnvelope envelop = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            new MarshalBase64().register(envelop); // serialization
            envelop.dotNet = true;
            envelop.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(getApplicationContext().getResources().getString(R.string.URL));

            try {
                androidHttpTransport.call(getApplicationContext().getResources().getString(R.string.SOAP_ACTION_GetOrderInfo), envelop);
                SoapObject Result =
                        (SoapObject) envelop.bodyIn;
                SoapObject myobject_main, myobject_Diffgram, ChildList;

                if (Result.getPropertyCount() == 0) {
                    return "0";
                }
                SoapObject response_Main = (SoapObject) Result.getProperty(0);

                myobject_Diffgram = (SoapObject) response_Main.getProperty("diffgram");
                myobject_main = (SoapObject) myobject_Diffgram.getProperty("NewDataSet");

                int DataCount = myobject_main.getPropertyCount();
                // The lists are recreated before filling, so repeated clicks do not add duplicate
                // rows to the lists from an earlier lookup.
                initOrderInfoArrayList();
                for (int i = 0; i < DataCount; i++) {
                    ChildList = (SoapObject) myobject_main.getProperty(i);
                    // The serial number is the 1-based row position: the third dataset row, i = 2,
                    // gets "3".
                    mSLNo.add(String.valueOf(i + 1));
                    mOrderNo.add(ChildList.getProperty("OrderNo").toString());
                    mModel.add(ChildList.getProperty("Model").toString());
                    mVariant.add(ChildList.getProperty("Variant").toString());
                    mColor.add(ChildList.getProperty("Color").toString());
                    mTotalEMI.add(ChildList.getProperty("TotalEMI").toString());
                    // The reply column MIAmount feeds mMIAmt.
                    mMIAmt.add(ChildList.getProperty("MIAmount").toString());
                    mOrderQty.add(ChildList.getProperty("OrderQty").toString());
                    mMRP.add(ChildList.getProperty("MRP").toString());
                    mServiceCharge.add(ChildList.getProperty("ServiceCharge").toString());
                    mDownPayment.add(ChildList.getProperty("DownPayment").toString());
                    mCurrentOutstandingAmt.add(ChildList.getProperty("CurrentOutstandingAmt").toString());
                    // The list named mLoanAmt carries the TotalEMIReceiveAmt column.
                    mLoanAmt.add(ChildList.getProperty("TotalEMIReceiveAmt").toString());
                    mDueAmt.add(ChildList.getProperty("DueAmt").toString());
                    mTotal_ReceiveAmt.add(ChildList.getProperty("Total_ReceiveAmt").toString());
                }

                // The argument order must match the RecyclerViewAdapter_OrderInfo constructor.
                // mTotalEMI comes before mMIAmt, and mLoanAmt before mDueAmt, which differs from
                // the field declaration order.
                runOnUiThread(new Runnable() {
                    public void run() {
                        RecyclerViewAdapter_OrderInfo adapter = new RecyclerViewAdapter_OrderInfo(PartyStatementActivity.this, mSLNo, mOrderNo, mModel, mVariant, mColor, mTotalEMI, mMIAmt,mOrderQty, mMRP, mServiceCharge, mDownPayment, mCurrentOutstandingAmt, mLoanAmt, mDueAmt, mTotal_ReceiveAmt);
                        recyclerView_orderinfo.setAdapter(adapter);
                        recyclerView_orderinfo.setLayoutManager(new LinearLayoutManager(PartyStatementActivity.this));
                    }
                });
                sRet_ = "1";
            } catch (Exception e) {
                sRet_ = "0";
            }

            return sRet_;
        }

        @Override
        protected void onPostExecute(String result) {

            Dialog.dismiss();
            Dialog = null;
            // Any "0" result, whether from an empty reply or an exception, shows this message. The
            // table's adapter is replaced only on the success path.
            if (!result.equalsIgnoreCase("1")) {
                showToast("No order information found.");
            }
        }

    }

    /**
     * Loads the buyer's transactions into the six transaction lists and replaces that table's
     * adapter. It mirrors GetOrderInfo, with its own method name, SOAP action and columns.
     */
    private class GetTransactionDetails extends AsyncTask<Void, Void, String> {
        ProgressDialog Dialog;
        private String sReturn;

        @Override
        protected void onPreExecute() {
            Dialog = new ProgressDialog(PartyStatementActivity.this);
            Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Dialog.setMessage("Loading...");
            Dialog.setCancelable(false);
            Dialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            String sRet_ = "0";

            SoapObject request = new SoapObject(getApplicationContext().getResources().getString(R.string.NAMESPACE), getApplicationContext().getResources().getString(R.string.METHOD_NAME_GetTransactionDetails));
            request.addPropertyIfValue("BuyerCode", buyer_code);

            SoapSerializationEnvelope envelop = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            new MarshalBase64().register(envelop); // serialization
            envelop.dotNet = true;
            envelop.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(getApplicationContext().getResources().getString(R.string.URL));

            try {
                androidHttpTransport.call(getApplicationContext().getResources().getString(R.string.SOAP_ACTION_GetTransactionDetails), envelop);
                SoapObject Result =
                        (SoapObject) envelop.bodyIn;
                SoapObject myobject_main, myobject_Diffgram, ChildList;

                // An empty reply returns "0" before the lists are recreated, so the table keeps
                // its current adapter.
                if (Result.getPropertyCount() == 0) {
                    return "0";
                }
                SoapObject response_Main = (SoapObject) Result.getProperty(0);

                myobject_Diffgram = (SoapObject) response_Main.getProperty("diffgram");
                myobject_main = (SoapObject) myobject_Diffgram.getProperty("NewDataSet");

                int DataCount = myobject_main.getPropertyCount();
                // Starting from fresh lists keeps a second click from appending the same
                // transactions again.
                initTransDetailsArrayList();
                for (int i = 0; i < DataCount; i++) {
                    ChildList = (SoapObject) myobject_main.getProperty(i);
                    mSLNo_trans.add(String.valueOf(i + 1));
                    // The Transaction_date column fills the receive-date list, and the next line
                    // puts InsNo into mCheckNo.
                    mReceiveDate.add(ChildList.getProperty("Transaction_date").toString());
                    mCheckNo.add(ChildList.getProperty("InsNo").toString());
                    mEMINo.add(ChildList.getProperty("EMINo").toString());
                    mEMIAmt.add(ChildList.getProperty("EMIAmt").toString());
                    mEMIReceiveAmt.add(ChildList.getProperty("EMIReceiveAmt").toString());
                }

                // A new adapter is built over the freshly filled lists, in the argument order of
                // RecyclerViewAdapter_TransDetail's constructor.
                runOnUiThread(new Runnable() {
                    public void run() {
                        RecyclerViewAdapter_TransDetail adapter = new RecyclerViewAdapter_TransDetail(PartyStatementActivity.this, mSLNo_trans, mReceiveDate, mCheckNo, mEMINo, mEMIAmt, mEMIReceiveAmt);
                        recycleview_transDetail.setAdapter(adapter);
                        recycleview_transDetail.setLayoutManager(new LinearLayoutManager(PartyStatementActivity.this));
                    }
                });

                sRet_ = "1";
            } catch (Exception e) {
                sRet_ = "0";
            }

            return sRet_;


        }

        @Override
        protected void onPostExecute(String result) {

            Dialog.dismiss();
            Dialog = null;
            // Every "0" outcome shows the no-transaction message; the table is replaced only on
            // success.
            if (!result.equalsIgnoreCase("1")) {
                showToast("No transaction found.");
            }
        }

    }

    // Method to hide keyboard
    public static void hideKeyboard(Activity activity) {
        // Static, so it works for any Activity; it hides the soft keyboard using a view's window
        // token.
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Check if no view has focus
        View currentFocusedView = activity.getCurrentFocus();
        if (currentFocusedView == null) {
            // When nothing has focus, a new View is created so that getWindowToken has an object
            // to be called on.
            currentFocusedView = new View(activity);
        }
        inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
