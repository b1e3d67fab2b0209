/*
 * Loads the product catalogue from a SOAP web service and shows it as a two-column grid. onStart
 * checks connectivity each time the screen becomes visible. When online with an empty list it
 * starts GetAllProductList; when offline it hides the grid, shows the refresh button and opens the
 * network dialog. Pull-to-refresh and the refresh button start the same fetch. The background task
 * parses each returned row into a Product, installs a new adapter on the UI thread, and
 * onPostExecute switches between the grid and the refresh button based on the "1"/"0" result.
 */
package com.zaltefen.amaarherocustomer.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.snackbar.Snackbar;
import com.zaltefen.amaarherocustomer.R;
import com.zaltefen.amaarherocustomer.adapter.ProductAdapter;
import com.zaltefen.amaarherocustomer.model.Product;
import com.zaltefen.amaarherocustomer.others.CheckNetworkStatus;
import com.zaltefen.amaarherocustomer.workmanager.DownloadBackgroundTask;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ProductsActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "ProductsActivity";
    private ImageButton btnBack;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageButton ic_refresh;
    RecyclerView recyclerview_id;
    /**
     * Replaced by a new list on each fetch that reaches the row loop; onStart checks its size, so
     * returning to a screen that already has products skips the network call.
     */
    List<Product> lstProduct;
    SpinKitView spin_kit_map;
    /**
     * Dialog helper used by showToast_internet to show connectivity messages.
     */
    CustomAlertDialog_Internet customAlertDialog_internet;
    CheckNetworkStatus cnst = new CheckNetworkStatus();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products);
        initWidget();
    }

    /**
     * Enqueues the background download only when the "protected" flag in the "allow_notify"
     * preferences is false or absent, since the default passed is false; a stored true skips it.
     */
    private void bgPhotoDownloadStatus() {
        Log.i(TAG, "bgPhotoDownloadStatus: ");

        SharedPreferences DownloadPref = getSharedPreferences("allow_notify", Context.MODE_PRIVATE);
        DownloadPref.edit().apply();

        if (!getSharedPreferences("allow_notify", Context.MODE_PRIVATE).getBoolean("protected", false)) {
            startWorkManager();
        }
    }

    /**
     * Builds a one-time request for DownloadBackgroundTask tagged "simple_work" and hands it to
     * WorkManager with plain enqueue, so each call queues another request, then shows the
     * snackbar.
     */
    private void startWorkManager() {
        Log.i(TAG, "startWorkManager: Start workmanger for downloading the 360 image");

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(DownloadBackgroundTask.class).addTag("simple_work").build();
        WorkManager.getInstance().enqueue(request);
        callSnackBar("long");

    }

    private void callSnackBar(String duration) {
        // The snackbar is anchored to the recycler view, so that view must exist in the current
        // layout; the message is always shown with LENGTH_LONG.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.recyclerview_id), "Checking 360 photos. Please wait...", Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        TextView tv = sbView.findViewById(R.id.snackbar_text);
        tv.setTextColor(Color.YELLOW);
        snackbar.show();
    }

    /**
     * Must run after setContentView because it looks up views by id; it leaves the refresh button
     * hidden and the product list empty, so the first onStart triggers a fetch.
     */
    private void initWidget() {
        Log.d(TAG, "initWidget: ");
        spin_kit_map = findViewById(R.id.spin_kit_map);
        customAlertDialog_internet = new CustomAlertDialog_Internet();

        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ic_refresh = findViewById(R.id.ic_refresh);
        ic_refresh.setVisibility(View.GONE);
        ic_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-checks connectivity on each tap and uses the same two visibility branches as
                // onStart.
                if (isNetworkOnline()) {
                    recyclerview_id.setVisibility(View.VISIBLE);
                    ic_refresh.setVisibility(View.GONE);
                    getAllBike();
                } else {
                    spin_kit_map.setVisibility(View.GONE);
                    ic_refresh.setVisibility(View.VISIBLE);
                    recyclerview_id.setVisibility(View.GONE);
                    showToast_internet("Please turn on internet connection to continue.");
                }
            }
        });


        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorRed));
        // The activity itself is the listener, so a pull-down gesture calls onRefresh.
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerview_id = findViewById(R.id.recyclerview_id);
        recyclerview_id.setVisibility(View.VISIBLE);
        lstProduct = new ArrayList<>();

    }

    @Override
    public void onRefresh() {
        // Starts a new fetch; the pull-to-refresh indicator is turned off in onPostExecute whether
        // the fetch succeeds or fails.
        getAllBike();
    }

    public void showToast_internet(String msg) {
        customAlertDialog_internet.showDialog(ProductsActivity.this, msg, "network");
    }

    private void getAllBike() {
        // A new task object is needed on each call because an AsyncTask instance can be executed
        // only once.
        new GetAllProductList().execute();
    }

    /**
     * Returns "1" once the rows are parsed and the adapter update is posted, and "0" for an empty
     * response or any exception.
     */
    private class GetAllProductList extends AsyncTask<Void, Void, String> {

        private String sReturn;

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the network call, so the spinner is visible while
            // doInBackground blocks.
            spin_kit_map.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {
            // Namespace, method, endpoint and action all come from string resources, so the target
            // service is changed there rather than in code.
            final String NAMESPACE = getApplicationContext().getResources().getString(R.string.NAMESPACE);
            final String METHOD_NAME = getApplicationContext().getResources().getString(R.string.METHOD_NAME_GetAllProductList);
            final String URL = getApplicationContext().getResources().getString(R.string.URL);
            final String SOAP_ACTION = getApplicationContext().getResources().getString(R.string.SOAP_ACTION_GetAllProductList);

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            MarshalBase64 marshal = new MarshalBase64();
            marshal.register(envelope);
            // Tells ksoap2 to format the envelope for a .NET-style service.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE httpTransport = new HttpTransportSE(URL);

            try {
                // Blocking network call on the background thread; any network, parse or cast
                // failure is caught below and turned into "0".
                httpTransport.call(SOAP_ACTION, envelope);
                final SoapObject response = (SoapObject) envelope.bodyIn;

                int propertyCount = response.getPropertyCount();
                // An empty body returns "0" before the list or adapter is touched, so any grid
                // already shown keeps its old adapter but is hidden by onPostExecute.
                if (propertyCount == 0) {
                    sReturn = "0";
                    return sReturn;
                }

                // Walks response[0] → "diffgram" → "NewDataSet"; each child of NewDataSet is one
                // product row, so a data set with 3 rows yields 3 Products.
                SoapObject object1 = (SoapObject) response.getProperty(0);

                object1 = (SoapObject) object1.getProperty("diffgram");

                object1 = (SoapObject) object1.getProperty("NewDataSet");
                int propertyCount2 = object1.getPropertyCount();
                lstProduct = new ArrayList<>();
                for (int i = 0; i < propertyCount2; ++i) {
                    SoapObject category = (SoapObject) object1.getProperty(i);
                    String ID = category.getProperty("ID").toString();
                    String Name = category.getProperty("Name").toString();
                    String ModelID = category.getProperty("Name").toString();
                    String VariantID = category.getProperty("VariantID").toString();
                    String MRP = category.getProperty("MRP").toString();
                    String RegFees = category.getProperty("RegFees").toString();
                    String ServerURL = category.getProperty("ServerURL").toString();
                    String TotalImage = category.getProperty("TotalImage").toString();
                    String FullViewImage = category.getProperty("FullViewImage").toString();
                    // Only the folder name is trimmed; the other fields are kept exactly as the
                    // service sends them.
                    String ImgFolderName = category.getProperty("ImgFolderName").toString().trim();
                    String DefaultImage = category.getProperty("DefaultImage").toString();
                    String ImageURL = category.getProperty("ImageURL").toString();

                    // The description is derived from the name: a row named "A" gets "Description:
                    // A".
                    lstProduct.add(new Product(ID,
                            Name,
                            MRP,
                            "Description: " + Name,
                            ImageURL,
                            ServerURL,
                            FullViewImage,
                            TotalImage,
                            ImgFolderName));
                }
                // Views may only be changed on the UI thread, so the new adapter and a fresh
                // 2-column GridLayoutManager are posted there on every successful fetch.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RecyclerView recyclerView = findViewById(R.id.recyclerview_id);

                        ProductAdapter recyclerViewAdapter = new ProductAdapter(ProductsActivity.this, lstProduct);

                        RecyclerView.LayoutManager recyclerViewLayoutManager = new GridLayoutManager(ProductsActivity.this, 2);
                        recyclerView.setLayoutManager(recyclerViewLayoutManager);
                        recyclerView.setAdapter(recyclerViewAdapter);
                    }
                });
                sReturn = "1";

            } catch (Exception e) {
                sReturn = "0";
            }
            return sReturn;
        }

        /**
         * Hides the spinner and stops the pull-to-refresh indicator in both outcomes; "1" shows the
         * grid, anything else hides it and offers the refresh button.
         */
        protected void onPostExecute(String result) {
            spin_kit_map.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            // equalsIgnoreCase on a non-null result; doInBackground returns "1" or "0" on every
            // path shown.
            if (result.equalsIgnoreCase("1")) {
                recyclerview_id.setVisibility(View.VISIBLE);
                ic_refresh.setVisibility(View.GONE);
            } else {
                ic_refresh.setVisibility(View.VISIBLE);
                recyclerview_id.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onStart() {
        // onStart runs on every return to this screen, so connectivity is checked again each time,
        // not only on first launch.
        super.onStart();
        if (isNetworkOnline()) {
            recyclerview_id.setVisibility(View.VISIBLE);
            ic_refresh.setVisibility(View.GONE);

            // Skips the fetch when products are already loaded; use pull-to-refresh or the refresh
            // button to reload them.
            if (lstProduct.size() <= 0) {
                getAllBike();
            }

        } else {
            spin_kit_map.setVisibility(View.GONE);
            ic_refresh.setVisibility(View.VISIBLE);
            recyclerview_id.setVisibility(View.GONE);
            showToast_internet("Please turn on internet connection to continue.");
        }
    }

    /**
     * Returns true when there is an active network that is connected or still connecting, so a
     * connection in progress counts as online.
     */
    public boolean isNetworkOnline() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
