/*
 * Looks up a buyer's documents from the SOAP service and lists them. The search button reads the
 * buyer code into BuyerCode, and GetDocumentList sends it. The task shows a blocking progress
 * dialog and calls the service in the background. It turns each row of the returned .NET DataSet
 * into a DocumentFileModel, then, on the UI thread, splits that list into four parallel string
 * lists for RecyclerViewUploadAdapter. A failed call keeps the earlier list and adapter on screen
 * and shows a network error message.
 */
package com.zaltefen.amaarherocustomer.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltefen.amaarherocustomer.R;
import com.zaltefen.amaarherocustomer.adapter.RecyclerViewUploadAdapter;
import com.zaltefen.amaarherocustomer.model.DocumentFileModel;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import java.util.ArrayList;

/**
 * Shows a buyer's document list (form name, remarks, uploaded or not) for the assessor.
 */
public class DocumentsUploadActivity extends AppCompatActivity {

    private static final String TAG = "DocumentsUploadActivity";

    EditText et_buyer_coder;
    Button btn_buyerSearch;
    ImageButton btnBack;
    TextView txtNoDataFound;
    RecyclerView recyclerView;
    /**
     * Set by the search button just before the task starts and read by doInBackground, so each
     * search sends the code typed at that moment.
     */
    String BuyerCode = "";
    /**
     * Replaced as a whole by a successful fetch and never appended to, so a new search does not
     * mix in rows from an earlier buyer.
     */
    ArrayList<DocumentFileModel> documentFileModels = new ArrayList<>();
    CustomAlertDialog customAlertDialog = new CustomAlertDialog();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_documents_upload);

        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txtNoDataFound = findViewById(R.id.txtNoDataFound);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        et_buyer_coder = findViewById(R.id.et_buyer_coder);
        btn_buyerSearch = findViewById(R.id.btn_buyerSearch);
        btn_buyerSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a code of only spaces counts as empty and shows the prompt instead
                // of sending a request.
                BuyerCode = et_buyer_coder.getText().toString().trim();
                if (BuyerCode.equals("")) {
                    customAlertDialog.showDialog(DocumentsUploadActivity.this, "Please enter the Buyer Code.", "onlyshow");
                } else {
                    // An AsyncTask instance can run only once, so each search builds a new one.
                    new GetDocumentList().execute();
                }
            }
        });
    }

    private class GetDocumentList extends AsyncTask<Void, Void, String> {

        ProgressDialog Dialog;

        @Override
        protected void onPreExecute() {
            Dialog = new ProgressDialog(DocumentsUploadActivity.this);
            Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Dialog.setMessage("Loading...");
            // The user cannot close the progress dialog while the call runs; onPostExecute
            // dismisses it whatever the result.
            Dialog.setCancelable(false);
            Dialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            SoapObject request = new SoapObject(getResources().getString(R.string.NAMESPACE),
                    getResources().getString(R.string.METHOD_NAME_GetDocumentList));
            request.addPropertyIfValue("BuyerCode", BuyerCode);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            new MarshalBase64().register(envelope);
            // Makes ksoap2 write the request in the form an ASP.NET service expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE httpTransport = new HttpTransportSE(getResources().getString(R.string.URL));
            ArrayList<DocumentFileModel> documents = new ArrayList<>();
            try {
                httpTransport.call(getResources().getString(R.string.SOAP_ACTION_GetDocumentList), envelope);
                SoapObject response = (SoapObject) envelope.bodyIn;
                // An empty body means no rows; the task still returns "1", and the screen shows
                // the no-data text.
                if (response.getPropertyCount() > 0) {
                    // A serialized DataSet arrives as the first property wrapping a diffgram that
                    // holds NewDataSet, and each child of NewDataSet is one table row. A missing
                    // level or column throws, and the catch turns that into "0".
                    SoapObject dataSet = (SoapObject) ((SoapObject) ((SoapObject) response.getProperty(0))
                            .getProperty("diffgram")).getProperty("NewDataSet");
                    for (int i = 0; i < dataSet.getPropertyCount(); i++) {
                        SoapObject row = (SoapObject) dataSet.getProperty(i);
                        documents.add(new DocumentFileModel(row.getProperty("FileID").toString(),
                                row.getProperty("FileName").toString(), row.getProperty("DownloadLink").toString(),
                                row.getProperty("Remarks").toString(), row.getProperty("IsDelete").toString(),
                                row.getProperty("IsUpload").toString()));
                    }
                }
            } catch (Exception e) {
                // Returns before the field is assigned, so a failure midway leaves the earlier
                // list in place.
                return "0";
            }
            // Assigned only after every row has parsed, so the field never holds a partial list.
            documentFileModels = documents;
            return "1";
        }

        @Override
        protected void onPostExecute(String result) {
            Dialog.dismiss();
            Dialog = null;
            if (!result.equals("1")) {
                customAlertDialog.showDialog(DocumentsUploadActivity.this, "Network error. Please try again.", "onlyshow");
                return;
            }
            // Index i of each of the four lists belongs to the same document, so the lists must
            // stay in step.
            ArrayList<String> formName = new ArrayList<>(), remarks = new ArrayList<>();
            ArrayList<String> uploaded = new ArrayList<>(), delete = new ArrayList<>();
            for (DocumentFileModel document : documentFileModels) {
                formName.add(document.getFileName());
                remarks.add(document.getRemarks());
                uploaded.add(document.getIsUpload());
                delete.add(document.getIsDelete());
            }
            // With zero rows the no-data text shows and an adapter with empty lists replaces the
            // old one, clearing any earlier buyer's rows.
            txtNoDataFound.setVisibility(formName.isEmpty() ? View.VISIBLE : View.GONE);
            recyclerView.setAdapter(new RecyclerViewUploadAdapter(DocumentsUploadActivity.this, formName, remarks, uploaded, delete));
        }
    }
}
