/*
 * Shows one product: its name and image from the launching intent's extras, a grouped
 * specification list fetched over SOAP, and a 360 view built from 24 numbered frames. onCreate
 * reads the extras, binds the views, fills them and sets the seven group headers. Every onStart
 * then either runs the specification request or, when offline, shows a network dialog. A press on
 * the 360 button checks the local database for the model's frames. If they are there, it opens the
 * bottom sheet; otherwise it shows an indefinite loading snackbar, blocks the button and downloads
 * the frames in the background into the database, then re-enables the button and offers a View
 * action.
 */
package com.zaltefen.amaarherocustomer.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.snackbar.Snackbar;
import com.zaltefen.amaarherocustomer.DBHelper.DBHelper;
import com.zaltefen.amaarherocustomer.DBHelper.DatabaseHelper;
import com.zaltefen.amaarherocustomer.R;
import com.zaltefen.amaarherocustomer.Utils.Utils;
import com.zaltefen.amaarherocustomer.adapter.ExpandableRecyclerViewAdapter;
import com.zaltefen.amaarherocustomer.others.ExampleBottomSheetDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The bottom sheet's listener callback is left empty. The string fields hold intent extras and
 * start as empty strings, which is what they keep when the activity gets no extras bundle.
 */
public class ProductDetailsActivity extends AppCompatActivity implements ExampleBottomSheetDialog.BottomSheetListener {
    private static final String TAG = "ProductDetailsActivity";
    String ProductID = "";
    String Title = "";
    String Description = "";
    String Price = "";
    String ImgUrl = "";
    String ServerUrl = "";
    String FullViewImageStatus = "";
    String TotalImageCount = "";
    String ImgFolderName = "";
    int Thumbnail = -111;

    /**
     * Title and value lists for each specification group, filled in pairs so that index i of a
     * title list matches index i of its value list.
     */
    ArrayList<String> list_engine_title = new ArrayList<String>();
    ArrayList<String> list_engine_value = new ArrayList<String>();
    ArrayList<String> list_transmission_title = new ArrayList<String>();
    ArrayList<String> list_transmission_value = new ArrayList<String>();
    ArrayList<String> list_suspension_title = new ArrayList<String>();
    ArrayList<String> list_suspension_value = new ArrayList<String>();
    ArrayList<String> list_break_title = new ArrayList<String>();
    ArrayList<String> list_break_value = new ArrayList<String>();
    ArrayList<String> list_wheel_title = new ArrayList<String>();
    ArrayList<String> list_wheel_value = new ArrayList<String>();
    ArrayList<String> list_electrical_title = new ArrayList<String>();
    ArrayList<String> list_electrical_value = new ArrayList<String>();
    ArrayList<String> list_dimention_title = new ArrayList<String>();
    ArrayList<String> list_dimention_value = new ArrayList<String>();

    /**
     * parentList holds the group headers in display order. The two holders take the title and
     * value lists in that same order, so the adapter can match them by index.
     */
    ArrayList<String> parentList = new ArrayList<String>();
    ArrayList<ArrayList> SpecTitleListHolder = new ArrayList<ArrayList>();
    ArrayList<ArrayList> SpecValuedListHolder = new ArrayList<ArrayList>();

    private ImageButton btnBack;
    ImageView img_product;
    TextView txt_product_name;
    RecyclerView expanderRecyclerView;
    CustomAlertDialog customAlertDialog;
    CustomAlertDialog_Internet customAlertDialog_internet;

    SpinKitView spin_kit_map;
    private Button btn_showhide;
    DBHelper dbHelper;
    Snackbar snackbar;
    DatabaseHelper databaseHelper;
    /**
     * The 24 frame URLs built by ImageURL; OpenHttpConnection reads them by index 0 to 23.
     */
    ArrayList<String> img_url;
    public static final String KEY_TASK_DESC = "key_task_desc";
    /**
     * Result of the database check made on the latest press of the 360 button.
     */
    boolean img_exit_or_not=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);
        databaseHelper=new DatabaseHelper(ProductDetailsActivity.this);
        dbHelper = new DBHelper(this);
        // getIntentParams must run before SetParams and any download, because both read the fields
        // it sets. initWidget must run before SetParams, which writes into the views it binds.
        getIntentParams();initWidget();
        SetParams();
        // The headers are added once here rather than in onStart, so repeated starts never add
        // them twice.
        initiateExpander();
    }


    @Override
    public void onButtonClicked(String text) {
    }


    private void downloadFullImageSet() {
        Log.d(TAG, "downloadFullImageSet: ");
        // ImgUrl, the product image address, decides whether a download happens: empty or equal to
        // this literal means the model has no images, although the frames themselves come from
        // img_url.
        if(!ImgUrl.equalsIgnoreCase("") && !ImgUrl.equalsIgnoreCase("anyType{}anyType{}/anyType{}")) {
            // Runs in the background. The button stays blocked and the loading snackbar stays up
            // until its onPostExecute.
            new OpenHttpConnection().execute();
        } else {
            // nothing to download: the button and the loading snackbar go back as they were
            enable360Btn(btn_showhide);
            snackbar.dismiss();
            showToast("360 view is not available for this model.");
        }
    }

    /**
     * Builds 24 addresses from the server URL and folder name. For ServerUrl S and folder F they
     * run from S+F+"/1.jpg" to S+F+"/24.jpg"; the list is replaced, not appended to.
     */
    public void ImageURL(String imgName) {
        img_url = new ArrayList<String>();
        for(int i=1;i<=24;i++) {
            img_url.add(ServerUrl+imgName+"/"+i+".jpg");
        }
    }


    private void requestProductSpecification() {
        Log.d(TAG, "requestProductSpecification: ");

                // Each call starts a new task; onStart calls this on every start while online.
                new GetProductSpecification().execute();


    }

    private class GetProductSpecification extends AsyncTask<Void, Void, String> {
        private String sReturn;
        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the background work, so the spinner is visible for
            // the whole request.
            spin_kit_map.setVisibility(View.VISIBLE);

        }
        @Override
        protected String doInBackground(Void... voids) {
            String result="0";
            // Namespace, method name, endpoint and SOAP action all come from string resources. The
            // only parameter is ModelID, the product id from the intent.
            SoapObject request = new SoapObject(getApplicationContext().getResources().getString(R.string.NAMESPACE),getApplicationContext().getResources().getString(R.string.METHOD_NAME_GetProductSpecification));
            request.addPropertyIfValue("ModelID", ProductID);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            MarshalBase64 marshal = new MarshalBase64();
            marshal.register(envelope);
            // A .NET-style SOAP 1.1 envelope; the reply is read from bodyIn below.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            final HttpTransportSE httpTransport = new HttpTransportSE(getApplicationContext().getResources().getString(R.string.URL));
            try {

                httpTransport.call(getApplicationContext().getResources().getString(R.string.SOAP_ACTION_GetProductSpecification), envelope);
                SoapObject response = (SoapObject) envelope.bodyIn;
                if(response.getPropertyCount()==0) { // if sever is not responding properly then return with value 0
                    return "0";
                }
                else { // if no errror set value to 1 for return

                    // The rows come nested as a dataset: first property, then diffgram, then
                    // NewDataSet, whose children are the rows. A missing level throws, and the
                    // catch below handles it.
                    SoapObject soapResponse = (SoapObject) response.getProperty(0);
                    SoapObject diffgram = (SoapObject) soapResponse.getProperty("diffgram");
                    SoapObject newDataSet = (SoapObject) diffgram.getProperty("NewDataSet");
                    // k is the number of rows, one per specification line.
                    int k = newDataSet.getPropertyCount();
                    // Every list and holder is new on each run, so a second run (onStart) neither
                    // appends to the first run's rows nor changes the lists its adapter shows.
                    list_engine_title = new ArrayList<String>();
                    list_engine_value = new ArrayList<String>();
                    list_transmission_title = new ArrayList<String>();
                    list_transmission_value = new ArrayList<String>();
                    list_suspension_title = new ArrayList<String>();
                    list_suspension_value = new ArrayList<String>();
                    list_break_title = new ArrayList<String>();
                    list_break_value = new ArrayList<String>();
                    list_wheel_title = new ArrayList<String>();
                    list_wheel_value = new ArrayList<String>();
                    list_electrical_title = new ArrayList<String>();
                    list_electrical_value = new ArrayList<String>();
                    list_dimention_title = new ArrayList<String>();
                    list_dimention_value = new ArrayList<String>();
                    SpecTitleListHolder = new ArrayList<ArrayList>();
                    SpecValuedListHolder = new ArrayList<ArrayList>();
                    for (int i = 0; i < k; i++) {
                        SoapObject child = (SoapObject) newDataSet.getProperty(i);

                        // Spec_Name picks the group, ignoring case, and any name not matched below
                        // goes into the wheel lists. Each row adds exactly one title and one
                        // value, so the pairs stay aligned.
                        if(child.getProperty("Spec_Name").toString().equalsIgnoreCase("ENGINE")) {
                            list_engine_title.add(child.getProperty("Spec_Title").toString());
                            list_engine_value.add(child.getProperty("Spec_Des").toString());
                        }
                        else if(child.getProperty("Spec_Name").toString().equalsIgnoreCase("TRANSMISSION & CHASSIS")) {
                            list_transmission_title.add(child.getProperty("Spec_Title").toString());
                            list_transmission_value.add(child.getProperty("Spec_Des").toString());
                        }

                        else if(child.getProperty("Spec_Name").toString().equalsIgnoreCase("SUSPENSION")) {
                            list_suspension_title.add(child.getProperty("Spec_Title").toString());
                            list_suspension_value.add(child.getProperty("Spec_Des").toString());
                        }

                        else if(child.getProperty("Spec_Name").toString().equalsIgnoreCase("BRAKES")) {
                            list_break_title.add(child.getProperty("Spec_Title").toString());
                            list_break_value.add(child.getProperty("Spec_Des").toString());

                        }
                        else if(child.getProperty("Spec_Name").toString().equalsIgnoreCase("WHEELS & TYRES")) {
                            list_wheel_title.add(child.getProperty("Spec_Title").toString());
                            list_wheel_value.add(child.getProperty("Spec_Des").toString());

                        }
                        else if(child.getProperty("Spec_Name").toString().equalsIgnoreCase("ELECTRICALS")) {
                            list_electrical_title.add(child.getProperty("Spec_Title").toString());
                            list_electrical_value.add(child.getProperty("Spec_Des").toString());

                        }
                        else if(child.getProperty("Spec_Name").toString().equalsIgnoreCase("DIMENSIONS")) {
                            list_dimention_title.add(child.getProperty("Spec_Title").toString());
                            list_dimention_value.add(child.getProperty("Spec_Des").toString());

                        }
                        else
                        {
                            list_wheel_title.add(child.getProperty("Spec_Title").toString());
                            list_wheel_value.add(child.getProperty("Spec_Des").toString());

                        }

                        // The lists are added in parentList's order, so holder entries 0 to 6 line
                        // up with the headers by index. They are added as references, so rows
                        // parsed later still appear in them.
                        SpecTitleListHolder.add(list_engine_title);
                        SpecTitleListHolder.add(list_transmission_title);
                        SpecTitleListHolder.add(list_suspension_title);
                        SpecTitleListHolder.add(list_break_title);
                        SpecTitleListHolder.add(list_wheel_title);
                        SpecTitleListHolder.add(list_electrical_title);
                        SpecTitleListHolder.add(list_dimention_title);

                        SpecValuedListHolder.add(list_engine_value);
                        SpecValuedListHolder.add(list_transmission_value);
                        SpecValuedListHolder.add(list_suspension_value);
                        SpecValuedListHolder.add(list_break_value);
                        SpecValuedListHolder.add(list_wheel_value);
                        SpecValuedListHolder.add(list_electrical_value);
                        SpecValuedListHolder.add(list_dimention_value);

                    }
                    // Views may only be changed on the main thread, so the adapter is built and
                    // attached there from parentList and both holders.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ExpandableRecyclerViewAdapter adapter = new ExpandableRecyclerViewAdapter(getApplicationContext(), parentList, SpecTitleListHolder, SpecValuedListHolder);
                            expanderRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                            expanderRecyclerView.setAdapter(adapter);
                        }
                    });
                }
                // A non-empty response is reported as "1"; any exception thrown during the call or
                // the parsing leaves the result at "0", which onPostExecute reports.
                result="1";
            }

            catch (Exception e) {

            }

            return result;
        }
        @Override
        protected void onPostExecute(String result) {
            // Any result other than "1", whether from an empty reply or an exception, ends with
            // the not-found dialog after the spinner is hidden.
            spin_kit_map.setVisibility(View.GONE);
            if (!result.equals("1")) {
                showToast("Specification not found.");
            }
        }
    }

    /**
     * Downloads the frames in order and stores each one in the gallery table. The model is marked
     * downloaded only after all of them are stored.
     */
    public class OpenHttpConnection extends AsyncTask<String,Void,Bitmap> {
        @Override
        protected Bitmap doInBackground(String... strings) {
            URL url = null;
            HttpURLConnection httpURLConnection;
            InputStream in;

            Bitmap bitmap = null;
            // Fixed at 24, the same count ImageURL builds; TotalImageCount is not consulted.
            for (int j = 0; j < 24; j++) {

                try{
                    url = new URL(img_url.get(j));

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    url = null;
                    return null;
                }
                try {
                    httpURLConnection = (HttpURLConnection) url.openConnection();
                } catch (IOException e) {
                    httpURLConnection = null;
                    e.printStackTrace();
                    return null;
                }
                // A frame that cannot be fetched or decoded ends the download with null, before the
                // model is marked downloaded; its partial set is deleted at the next check.
                httpURLConnection.setDoInput(true);
                try {
                    httpURLConnection.connect();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                try {
                    in = httpURLConnection.getInputStream();
                } catch (IOException e) {
                    in = null;
                    e.printStackTrace();
                    return null;
                }
                // decodeStream returns null for data it cannot decode, which the check below turns
                // into a failed download.
                bitmap = BitmapFactory.decodeStream(in);
                httpURLConnection.disconnect();
                if (bitmap == null) {
                    return null;
                }
                // Each frame is stored under the folder name with its 1-based number as text. For
                // example, j = 0 is stored as "1", matching the 1.jpg name in its URL.
                dbHelper.addDataToGalaryTable(ImgFolderName, String.valueOf(j + 1), img_url.get(j), Utils.getByte(bitmap));

            }
            // Integer.parseInt requires ProductID to be numeric text. This row is written only
            // after all 24 frames are stored, which is what marks the set as complete.
            dbHelper.addDataToModelTable(Integer.parseInt(ProductID),ImgFolderName,true);

            // Returns only the last decoded frame; onPostExecute reads null as a failed download.
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Runs on the main thread after the download. It turns the 360 button back on and
            // swaps the indefinite "loading" snackbar for the "complete" one that carries the View
            // action, or for a message when a frame failed.
            enable360Btn(btn_showhide);
            snackbar.dismiss();
            if (bitmap == null) {
                showToast("360 view could not be loaded. Please try again.");
                return;
            }
            // Replaces the loading snackbar with the indefinite "Loading complete." snackbar,
            // whose View action opens the bottom sheet.
            callSnackBar("short");
        }

        @Override
        protected void onPreExecute() {

        }
    }



    /**
     * Shows the message in the custom alert dialog in its "onlyshow" mode; no toast is involved.
     */
    public void showToast(final String message) {
        customAlertDialog.showDialog(ProductDetailsActivity.this,
                message, "onlyshow");

    }

    private void getIntentParams() {
        // With no extras bundle every field keeps its empty string and the frame list is never
        // built. ImageURL runs last because it needs ServerUrl and ImgFolderName.
        final Bundle b = getIntent().getExtras();
        if (b != null) {
            ProductID = b.getString("ProductID");
            Title = b.getString("Title");
            Price = b.getString("Price");
            Description = b.getString("Description");
            ImgUrl = b.getString("ImgUrl");
            ServerUrl = b.getString("ServerUrl");
            FullViewImageStatus = b.getString("FullViewImageStatus");
            TotalImageCount = b.getString("TotalImageCount");
            ImgFolderName = b.getString("ImgFolderName");
            ImageURL(ImgFolderName);
        }

    }

    /**
     * The database returns the stored path for the folder name; an empty path means no frames are
     * stored for this model.
     */
    private boolean checkImageExitOrNotInSQLite(String modelName) {
        Log.i(TAG, "checkImageExitOrNotInSQLite: ");
        String img_path = dbHelper.imageExistOrNot(modelName);
        Log.i(TAG, "checkImageExitOrNotInSQLite: Model Name"+modelName);
        if(img_path.equalsIgnoreCase("")) {
            return false;
        }
        else {
            return true;
        }
    }

    private void initWidget() {

        spin_kit_map = findViewById(R.id.spin_kit_map);

        customAlertDialog_internet = new CustomAlertDialog_Internet();

        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button in the layout just closes the activity.
                finish();
            }
        });

        img_product = findViewById(R.id.img_product);
        txt_product_name = findViewById(R.id.txt_product_name);
        expanderRecyclerView = findViewById(R.id.recyclerView);
        customAlertDialog = new CustomAlertDialog();

        btn_showhide = findViewById(R.id.btn_showhide);
        btn_showhide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked again on every press, because a download may have finished since the
                // last one.
                img_exit_or_not=checkImageExitOrNotInSQLite(ImgFolderName);
                Log.i(TAG, "onCreate: img_exit_or_not=========>>>>>>>"+img_exit_or_not);

                if(img_exit_or_not) {
                    showBottomSheedDialog();
                }
                else {
                    // The loading snackbar must be shown first, because downloadFullImageSet
                    // dismisses the snackbar field on both of its paths. The button is then
                    // blocked until the download ends.
                    callSnackBar("long");
                    disable360Btn(btn_showhide);
                    downloadFullImageSet();
                }
            }
        });

    }
    /**
     * The bottom sheet gets the folder's base URL, with a trailing slash, and the folder name as
     * its arguments.
     */
    private void showBottomSheedDialog() {
        Log.i(TAG, "showBottomSheedDialog: ");
        final ExampleBottomSheetDialog bottomSheetDialogFragment = new ExampleBottomSheetDialog();
        Bundle bundle=new Bundle();
        bundle.putString("FullImage_path",ServerUrl+ImgFolderName+"/");
        bundle.putString("image_name",ImgFolderName);
        bottomSheetDialogFragment.setArguments(bundle);
        bottomSheetDialogFragment.show(getSupportFragmentManager(), "exampleBottomSheet");
    }

    /**
     * "long" shows the indefinite loading message with no action. Any other value shows the
     * completion message with a View action. Both are indefinite, so each stays up until
     * dismissed.
     */
    private void callSnackBar(String length) {

        Log.i(TAG, "showSnackBar: ");
        if(length.equalsIgnoreCase("long"))
        {
            showSnackbar(findViewById(R.id.btn_showhide), "360 view is loading. Please wait...", Snackbar.LENGTH_INDEFINITE);
        }
        else {
            showSnackbarWithActionButton(findViewById(R.id.btn_showhide), "Loading complete.", Snackbar.LENGTH_INDEFINITE);

        }
    }

    /**
     * Stores the new snackbar in the field, replacing the earlier reference; later dismiss calls
     * act on whichever was made last. The text is colored through the library's snackbar_text
     * view.
     */
    public void showSnackbar(View mainLayout, String message,int length){
        snackbar = Snackbar.make(mainLayout, message, length)
                .setActionTextColor(Color.RED);
        View sbView = snackbar.getView();
        TextView snackbar_text = sbView.findViewById(R.id.snackbar_text);
        snackbar_text.setTextColor(Color.YELLOW);
        snackbar.show();

    }

    /**
     * Same as showSnackbar but with a View action that opens the bottom sheet of downloaded
     * frames.
     */
    public void showSnackbarWithActionButton(final View mainLayout, String message, int length){
        snackbar = Snackbar.make(mainLayout, message, length)
                .setAction("View", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Snackbar.make(mainLayout, "Cancel successfull", Snackbar.LENGTH_SHORT).dismiss();
                        showBottomSheedDialog();
                    }
                })
                .setActionTextColor(Color.RED);
        View sbView = snackbar.getView();
        TextView snackbar_text = sbView.findViewById(R.id.snackbar_text);
        snackbar_text.setTextColor(Color.YELLOW);
        snackbar.show();
    }

    private void SetParams() {

        // An empty title leaves the layout's own text in place.
        if(!Title.equalsIgnoreCase("")) {
            txt_product_name.setText(Title);
        }

        // Uses the same no-image check as downloadFullImageSet. Glide shows the placeholder
        // drawable until the image loads.
        if(!ImgUrl.equalsIgnoreCase("") && !ImgUrl.equalsIgnoreCase("anyType{}anyType{}/anyType{}")) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.imageloading);
            Glide.with(this)
                    .load(ImgUrl)
                    .apply(requestOptions)
                    .into(img_product);
        }
    }

    /**
     * The order here must match the order in which the parsed lists are added to the holders,
     * because the adapter pairs headers and lists by index.
     */
    private void initiateExpander() {
        parentList.add("ENGINE");
        parentList.add("TRANSMISSION & FRAME");
        parentList.add("SUSPENSION");
        parentList.add("BRAKES");
        parentList.add("WHEELS & TYRES");
        parentList.add("ELECTRICALS");
        parentList.add("DIMENSIONS");
    }


    /**
     * getActiveNetworkInfo returns null when there is no active network, which counts as offline;
     * a connection still being set up counts as online.
     */
    public boolean isNetworkOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Shows the message in the internet alert dialog in its "network" mode.
     */
    public void showToast_internet(final String message) {
        customAlertDialog_internet.showDialog(
                ProductDetailsActivity.this, message, "network");
    }


    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every start, including a return from the background, so the
        // specifications are fetched again each time while online.
        if(isNetworkOnline()) {
            requestProductSpecification();

        }
        else {
            showToast_internet("Please turn on internet connection to continue.");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    // Consumes every touch so the button can't be pressed while the images download
    private void disable360Btn(Button btn_360) {
        btn_360.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }

    /**
     * Replaces the blocking listener with one that returns false, so touches reach the button
     * again and its click listener can fire.
     */
    private void enable360Btn(Button btn_360) {

        btn_360.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
    }
}
