/*
 * Lets the user pick a division, then a district, and lists that district's dealers with a call
 * button on each row. Divisions come from two resource arrays. Districts and dealers come from a
 * SOAP service through two AsyncTasks; each parses a .NET DataSet response into a private list,
 * then copies it into a list its adapter wraps. The spinners' choices are kept in
 * selectedDivisionID and selectedDistrictID, which the tasks read as request parameters. A
 * division choice starts the district fetch; the dealer fetch runs from the find button or a swipe
 * refresh, and only for a district ID above zero.
 */
package com.zaltefen.amaarherocustomer.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zaltefen.amaarherocustomer.R;
import com.zaltefen.amaarherocustomer.model.DistrictModel;
import com.zaltefen.amaarherocustomer.model.DivisionModel;
import com.zaltefen.amaarherocustomer.model.FindDealerModel;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The activity is the selection listener for both spinners, which onItemSelected tells apart by
 * view id, and the refresh listener for the swipe layout.
 */
public class FindDealerActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "FindDealerActivity";
    /**
     * These adapters wrap divisionModels and districtModels directly. Those lists are therefore
     * changed in place and never reassigned, and each change must be followed by
     * notifyDataSetChanged.
     */
    ArrayAdapter<DivisionModel> divisionAdapter;
    ArrayAdapter<DistrictModel> districtAdapter;
    private TextView txtNoDataFound;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar progressBar;
    private List<FindDealerModel> dealerModels;
    private FindDealerAdapter mAdapter;
    private ImageButton btnBack;
    private List<DivisionModel> divisionModels = new ArrayList<>();
    private List<DistrictModel> districtModels = new ArrayList<>();
    private AppCompatButton btnFindDealer;
    private Spinner spDivision, spDistrict;
    /**
     * Both IDs are sent by the fetch tasks as request parameters. "-111" parses to a negative
     * number, so before any district is picked fetchDealerInfo shows "Select District" instead of
     * calling the service.
     */
    String selectedDivisionID = "-111";
    String selectedDistrictID = "-111";

    /**
     * The button listener set in initWidget uses swipeRefreshLayout, which is only assigned later
     * in buildRecycleView. This works because clicks can only arrive after onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_dealer);
        initWidget();
        buildSpinnerDivision();
        buildSpinnerDistrict();
        buildRecycleView();
    }


    private void initWidget() {
        Log.i(TAG, "initWidget: ");
        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnFindDealer = findViewById(R.id.btnFindDealer);
        btnFindDealer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting to the swipe layout's queue runs the block after the current event, so
                // the refresh circle is shown before fetchDealerInfo runs. fetchDealerInfo hides
                // the circle again whenever it refuses to fetch.
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG, "run: fetchBuyerInfo");
                        swipeRefreshLayout.setRefreshing(true);
                        fetchDealerInfo();
                    }
                });
            }
        });

    }



    private void buildRecycleView() {
        Log.i(TAG, "buildRecycleView: ");
        // The adapter created below keeps this same list. FetchFindDealerData's onPostExecute
        // refills it in place rather than replacing it.
        dealerModels = new ArrayList<>();
        dealerModels.clear();
        recyclerView = findViewById(R.id.recycler_view);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary_light));
        swipeRefreshLayout.setOnRefreshListener(this);
        progressBar = findViewById(R.id.progressBar);
        // The progress bar tracks district loading and stays hidden until a division fetch starts.
        progressBar.setVisibility(View.GONE);
        mAdapter = new FindDealerAdapter(this, dealerModels);
        // A grid with one column lays the rows out as a single vertical list.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(mGridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        txtNoDataFound = findViewById(R.id.txtNoDataFound);
        // The empty message stays hidden until a dealer fetch returns; only FetchFindDealerData's
        // onPostExecute shows it.
        txtNoDataFound.setVisibility(View.GONE);

    }

    /**
     * Holds the passed list (the activity's dealerModels) by reference, so it shows whatever that
     * list holds at the last notify.
     */
    class FindDealerAdapter extends RecyclerView.Adapter<FindDealerAdapter.MyViewHolder> {
        private List<FindDealerModel> findDealerModels;
        private Context context;

        public FindDealerAdapter(Context context, List<FindDealerModel> findDealerModels) {
            this.context = context;
            this.findDealerModels = findDealerModels;

        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_find_dealer_row_new, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

            final FindDealerModel m = findDealerModels.get(position);
            // The serial is one-based: position 0 shows "1" and position 4 shows "5".
            String value = String.valueOf(position + 1);
            holder.txtSl.setText(value);
            holder.txtName.setText(m.getDealerName());
            holder.txtMobile.setText(m.getDealerMobile());
            holder.txtAddress.setText(m.getDealerAddress());
            holder.txtFacility.setText(m.getFacility());

            //COLOR THE ROWS
            int API = Build.VERSION.SDK_INT;
            // Even positions carry odd serials and use color_row_odd. For example, position 0
            // (serial 1) is tinted odd and position 1 (serial 2) even. Every row gets a tint in
            // one branch or the other, so a recycled holder never keeps the previous row's tint.
            if (position % 2 == 0) {
                // On API 21 exactly, the tint goes through the view's own setter with a color
                // state list resource. On every other level, ViewCompat applies a single-color
                // list built from the resolved color.
                if (API == Build.VERSION_CODES.LOLLIPOP) {
                    holder.linFindDealer.setBackgroundTintList(FindDealerActivity.this.getResources().getColorStateList(R.color.color_row_odd));
                } else {
                    int colorState = getResources().getColor(R.color.color_row_odd);
                    ViewCompat.setBackgroundTintList(holder.linFindDealer, ColorStateList.valueOf(colorState));
                }


            } else {
                if (API == Build.VERSION_CODES.LOLLIPOP) {
                    holder.linFindDealer.setBackgroundTintList(FindDealerActivity.this.getResources().getColorStateList(R.color.color_row_even));
                } else {
                    int colorState = getResources().getColor(R.color.color_row_even);
                    ViewCompat.setBackgroundTintList(holder.linFindDealer, ColorStateList.valueOf(colorState));
                }
            }

            //set Click Listeners of the whole row
            holder.linFindDealer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });


            holder.imgCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A blank mobile makes the tap do nothing. Otherwise the trimmed number goes
                    // into a tel: URI. ACTION_DIAL only opens the dialer with the number filled in
                    // and places no call, so no call permission is needed.
                    if (!m.getDealerMobile().equalsIgnoreCase("")) {
                        String number = m.getDealerMobile().trim();
                        Intent i = new Intent(Intent.ACTION_DIAL);
                        i.setData(Uri.parse("tel:" + number));
                        FindDealerActivity.this.startActivity(i);
                    }

                }
            });

        }

        @Override
        public int getItemCount() {
            // Reads the shared list, so the count follows every clear or refill of dealerModels.
            return findDealerModels.size();
        }

        /**
         * The row's views are looked up once per inflated row and reused each time the holder is
         * rebound.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView txtSl, txtName, txtMobile, txtAddress, txtFacility;
            public ImageView imgCall;
            public LinearLayout linFindDealer;

            public MyViewHolder(View view) {
                super(view);
                txtSl = view.findViewById(R.id.txtSl);
                txtName = view.findViewById(R.id.txtName);
                txtMobile = view.findViewById(R.id.txtMobile);
                txtAddress = view.findViewById(R.id.txtAddress);
                txtFacility = view.findViewById(R.id.txtFacility);
                imgCall = view.findViewById(R.id.imgCall);
                linFindDealer = view.findViewById(R.id.linFindDealer);
            }
        }
    }

    /**
     * The network check comes first, then the district ID must parse to a number above zero. For
     * example, "-111" (nothing chosen yet) or "-1" (the header entry) gives the toast, while "7"
     * starts the task. Each refusal also stops the refresh circle that the callers turned on.
     */
    private void fetchDealerInfo() {
        Log.i(TAG, "fetchDealerInfo: ");
        if (isNetworkOnline()) {
            if (Integer.parseInt(selectedDistrictID) > 0) {
                new FetchFindDealerData().execute();
            } else {
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(this, "Select District", Toast.LENGTH_SHORT).show();
            }

        } else {
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(this, "Network Not available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the dealers of selectedDistrictID off the UI thread and applies them in
     * onPostExecute. Each fetch needs a new instance, since an AsyncTask can execute only once.
     */
    private class FetchFindDealerData extends AsyncTask<Void, Void, String> {
        ProgressDialog Dialog;
        private String sReturn;
        // The rows are read into this list and handed to the shown list on the UI thread.
        private List<FindDealerModel> rows;

        protected void onPreExecute() {

        }

        /**
         * Returns "1" after parsing rows and "0" when the response is empty or any exception
         * occurs. The rows are an empty list when the response is empty, and none when any
         * exception occurs.
         */
        protected String doInBackground(Void... unused) {

            String result = "0";

            // Namespace, method name, URL and SOAP action all come from string resources, so the
            // endpoint is set there rather than in code.
            SoapObject request = new SoapObject(getApplicationContext().getResources()
                    .getString(R.string.NAMESPACE), getApplicationContext().getResources().getString(R.string.METHOD_NAME_FindDealer));
            // addPropertyIfValue adds distId only when the value is not null.
            request.addPropertyIfValue("distId", selectedDistrictID);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);

            // Registering MarshalBase64 lets the envelope serialize byte arrays as base64 text.
            MarshalBase64 marshal = new MarshalBase64();
            marshal.register(envelope);

            // With dotNet set, ksoap2 writes the request in the form a .NET web service expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTranport = new HttpTransportSE(getApplicationContext().getResources()
                    .getString(R.string.URL));
            try {
                androidHttpTranport
                        .call(getApplicationContext()
                                .getResources()
                                .getString(R.string.SOAP_ACTION_FindDealer),
                                envelope);
                // The response is read as a .NET DataSet: property 0 holds the schema-and-diffgram
                // object, and diffgram's NewDataSet holds one child per row. A missing level or a
                // wrong type throws and lands in the catch.
                SoapObject response = (SoapObject) envelope.bodyIn;
                if (response.getPropertyCount() == 0) {
                    // a district without dealers: the previous district's rows must go
                    rows = new ArrayList<>();
                    result = "0";
                } else {
                    int index = 0;
                    SoapObject parentSchema = (SoapObject) response.getProperty(0);
                    SoapObject diffgram = (SoapObject) parentSchema.getProperty("diffgram");
                    SoapObject newDataSet = (SoapObject) diffgram.getProperty("NewDataSet");
                    int subCtProperty = newDataSet.getPropertyCount();

                    rows = new ArrayList<>();

                    // index starts at 0 and rises with i, so both name the same child. Row ids are
                    // the loop positions, not values from the service: three children give ids
                    // "0", "1" and "2".
                    for (int i = index; i < subCtProperty; i++) {
                        SoapObject row = (SoapObject) newDataSet.getProperty(index);
                        // Each field is read by name and must be present; a missing one throws,
                        // and the catch discards the partial list.
                        String Name = row.getProperty("Name").toString();
                        String Contact = row.getProperty("Contact").toString();
                        String Address = row.getProperty("Address").toString();
                        String Facility = row.getProperty("Facility").toString();
                        rows.add(new FindDealerModel(String.valueOf(i), Name, Contact, Address, Facility));
                        index++;
                    }
                    result = "1";

                }
            } catch (Exception e) {
                // null marks the failure for onPostExecute, which then keeps the shown list;
                // result stays "0".
                rows = null;
            }
            return result;
        }

        /**
         * sResponse is not read. The rows replace the shown list; an empty list shows the
         * no-dealer message. A failed fetch keeps the list and says so.
         */
        protected void onPostExecute(String sResponse) {
            // Runs on the UI thread, and the refresh circle stops whether or not rows came back.
            swipeRefreshLayout.setRefreshing(false);
            if (rows != null) {
                dealerModels.clear();
                dealerModels.addAll(rows);
            } else {
                Toast.makeText(FindDealerActivity.this, "Dealer list not found.", Toast.LENGTH_SHORT).show();
            }
            // This is checked after the update, so a failed fetch that leaves an empty list also
            // shows the message. For example, onRefresh clears the list, the call throws, rows is
            // null, the list stays empty and the message appears.
            txtNoDataFound.setVisibility(dealerModels.isEmpty() ? View.VISIBLE : View.GONE);
            // onPostExecute already runs on the UI thread, where runOnUiThread runs its block at
            // once. Both branches therefore notify the adapter immediately.
            if (dealerModels.size() > 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyDataSetChanged();
                    }
                });
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Pairs the two resource arrays by index, so division_name needs at least as many entries as
     * division_id. Each division gets flag "1", unlike the header's "0". It ends by notifying
     * divisionAdapter, so it may only run after that adapter exists.
     */
    private void fetchDivisionData() {
        Log.i(TAG, "fetchDivisionData: ");
        String[] divisionID = getResources().getStringArray(R.array.division_id);
        String[] divisionName = getResources().getStringArray(R.array.division_name);
        for (int i = 0; i < divisionID.length; i++) {
            DivisionModel divisionModel = new DivisionModel(divisionID[i], divisionName[i], "1");
            divisionModels.add(divisionModel);
        }

        divisionAdapter.notifyDataSetChanged();

    }

    private void buildSpinnerDivision() {
        spDivision = findViewById(R.id.spDivision);
        spDivision.setOnItemSelectedListener(this);
        // The header entry sits at position 0 with id "-1", so the spinner's first selection after
        // layout starts no district fetch.
        DivisionModel divisionModel = new DivisionModel("-1", "Select Division", "0");
        divisionModels.add(divisionModel);
        divisionAdapter = new ArrayAdapter<DivisionModel>(this, android.R.layout.simple_spinner_item, divisionModels);
        divisionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spDivision.setAdapter(divisionAdapter);
        fetchDivisionData();
    }

    private void buildSpinnerDistrict() {
        spDistrict = findViewById(R.id.spDistrict);
        spDistrict.setOnItemSelectedListener(this);
        // The district list starts empty and is filled only by FetchDistrictData.
        districtAdapter = new ArrayAdapter<DistrictModel>(this, android.R.layout.simple_spinner_item, districtModels);
        districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spDistrict.setAdapter(districtAdapter);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // For a real division, this resets the district and loads the division's districts. The
        // header's "-1" parses to -1 and loads nothing, so the district entries already in the
        // spinner stay.
        if (parent.getId() == R.id.spDivision) {
            selectedDivisionID = divisionModels.get(position).getDivisionId();
            // A district of the last division is no longer chosen.
            selectedDistrictID = "-1";
            if (Integer.parseInt(selectedDivisionID) > 0) {
                if (isNetworkOnline()) {
                    // The progress bar is shown only when a fetch starts, and FetchDistrictData's
                    // onPostExecute hides it.
                    progressBar.setVisibility(View.VISIBLE);
                    new FetchDistrictData().execute();
                } else {
                    Toast.makeText(this, "Network not available", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (parent.getId() == R.id.spDistrict) {
            // Position 0 of a loaded list is the "-1" header, so choosing it makes fetchDealerInfo
            // refuse with "Select District".
            selectedDistrictID = districtModels.get(position).getDistID();
        }


    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onRefresh() {
        // The list is cleared before fetchDealerInfo checks its preconditions, and the adapter is
        // told at once.
        swipeRefreshLayout.setRefreshing(true);
        dealerModels.clear();
        mAdapter.notifyDataSetChanged();
        fetchDealerInfo();
    }

    /**
     * A network that is still connecting counts as online. A null NetworkInfo, meaning no active
     * network, gives false.
     */
    public boolean isNetworkOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Loads the districts of selectedDivisionID from the same service. It uses the same envelope
     * setup as the dealer fetch but a different method and action.
     */
    private class FetchDistrictData extends AsyncTask<Void, Void, String> {
        ProgressDialog Dialog;
        private String sReturn;
        // The districts are read into this list and handed to the spinner's list on the UI thread.
        private List<DistrictModel> rows;

        protected void onPreExecute() {

        }

        protected String doInBackground(Void... unused) {

            String result = "0";

            SoapObject request = new SoapObject(getApplicationContext().getResources()
                    .getString(R.string.NAMESPACE), getApplicationContext().getResources().getString(R.string.METHOD_NAME_GetAllDistrictByDivision));
            // The division is sent under the parameter name "selectedDivisionID", the same string
            // as the field.
            request.addPropertyIfValue("selectedDivisionID", selectedDivisionID);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);

            MarshalBase64 marshal = new MarshalBase64();
            marshal.register(envelope);

            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTranport = new HttpTransportSE(getApplicationContext().getResources()
                    .getString(R.string.URL));
            try {
                androidHttpTranport
                        .call(getApplicationContext()
                                        .getResources()
                                        .getString(R.string.SOAP_ACTION_GetAllDistrictByDivision),
                                envelope);
                SoapObject response = (SoapObject) envelope.bodyIn;
                if (response.getPropertyCount() == 0) {
                    // a division without districts: the previous division's districts must go
                    rows = new ArrayList<>();
                    result = "0";
                } else {
                    int index = 0;
                    SoapObject parentSchema = (SoapObject) response.getProperty(0);
                    SoapObject diffgram = (SoapObject) parentSchema.getProperty("diffgram");
                    SoapObject newDataSet = (SoapObject) diffgram.getProperty("NewDataSet");
                    int subCtProperty = newDataSet.getPropertyCount();

                    rows = new ArrayList<>();

                    for (int i = index; i < subCtProperty; i++) {
                        SoapObject row = (SoapObject) newDataSet.getProperty(index);
                        // The "-1" header is added when the first row is reached, so it precedes
                        // the rows only when NewDataSet has at least one child. For example, three
                        // rows give a list of four with the header at 0, and zero children give an
                        // empty list with no header.
                        if (i == 0) {
                            DistrictModel districtModel1 = new DistrictModel("-1", "-Select District-", "No District Selected", "0", "0", "0", "0");
                            rows.add(districtModel1);
                        }
                        // Every listed field must be present. A missing one throws, and the catch
                        // drops the rows read so far.
                        String DistID = row.getProperty("DistID").toString();
                        String DistName = row.getProperty("DistName").toString();
                        String DPNo = row.getProperty("DPNo").toString();
                        String ZID = row.getProperty("ZID").toString();
                        String EditDone = row.getProperty("EditDone").toString();
                        String DealerID = row.getProperty("DealerID").toString();
                        String DivisionID = row.getProperty("DivisionID").toString();
                        DistrictModel districtModel = new DistrictModel(DistID, DistName, DPNo, ZID, EditDone, DealerID, DivisionID);
                        rows.add(districtModel);
                        index++;
                    }
                    result = "1";

                }
            } catch (Exception e) {
                // null tells onPostExecute to keep the current districts.
                rows = null;
            }
            return result;
        }

        /**
         * The progress bar is always hidden. The rows replace the spinner's list, which then shows
         * its first entry; a failed fetch keeps the list and says so.
         */
        protected void onPostExecute(String sResponse) {
            progressBar.setVisibility(View.GONE);
            if (rows == null) {
                Toast.makeText(FindDealerActivity.this, "District list not found.", Toast.LENGTH_SHORT).show();
                return;
            }
            districtModels.clear();
            districtModels.addAll(rows);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    districtAdapter.notifyDataSetChanged();
                }
            });
            // Puts the spinner on the first entry, which is the header whenever any rows came
            // back.
            spDistrict.setSelection(0);
        }
    }

}
