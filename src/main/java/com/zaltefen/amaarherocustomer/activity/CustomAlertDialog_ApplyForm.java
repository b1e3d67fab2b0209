/*
 * Shows an apply form as a dialog fragment that collects a customer's name, phone, email, details,
 * district, thana, gender, occupation, age range and expected purchase date, then hands them to
 * the host activity. onCreateView binds the views and fills the gender, occupation and age-range
 * spinners from string arrays at once. It also starts a SOAP call that loads districts in the
 * background, and picking a real district starts a second SOAP call for that district's thanas.
 * Each spinner listener copies the chosen row's ID into a selected...ID string, and these strings,
 * all starting at "0", are the shared state the submit handlers check. A submit passes only when
 * every ID parses to 1 or more, name and phone are non-empty and a date is picked. The values then
 * go to the activity captured in onAttach and the dialog closes.
 */
package com.zaltefen.amaarherocustomer.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zaltefen.amaarherocustomer.R;
import com.zaltefen.amaarherocustomer.adapter.AgeRangeAdapter;
import com.zaltefen.amaarherocustomer.adapter.DistrictAdapter;
import com.zaltefen.amaarherocustomer.adapter.GenderAdapter;
import com.zaltefen.amaarherocustomer.adapter.OccupationAdapter;
import com.zaltefen.amaarherocustomer.adapter.ThanaAdapter;
import com.zaltefen.amaarherocustomer.model.AgeRangeModel;
import com.zaltefen.amaarherocustomer.model.DistrictModel;
import com.zaltefen.amaarherocustomer.model.GenderModel;
import com.zaltefen.amaarherocustomer.model.OccupationModel;
import com.zaltefen.amaarherocustomer.model.ThanaModel;

import java.util.ArrayList;
import java.util.Calendar;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Implements OnDateSetListener itself, so the date picker opened by showCalender reports back to
 * onDateSet on this fragment.
 */
public class CustomAlertDialog_ApplyForm extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private static final String TAG = "MyCustomDialog";

    //widgets
    private TextView mActionOk, mActionCancel, txt_dist_loading;
    private EditText et_customer_name,et_customer_phone,et_customer_email,et_customer_Details;
    private Spinner spinner_dist,spinner_thana,spinner_gender,spinner_occupation,spinner_age;
    private TextView txt_exp_date;
    private Button btnOk;


    //vars
    private ArrayList<DistrictModel> districtModels = new ArrayList<>();
    private ArrayList<GenderModel> genderModels = new ArrayList<>();
    private ArrayList<OccupationModel> occupationModels = new ArrayList<>();
    private ArrayList<AgeRangeModel> ageRangeModels = new ArrayList<>();
    private ArrayList<ThanaModel> thanaModels = new ArrayList<>();

    private DistrictAdapter mAdapter;
    private ThanaAdapter mAdapterThana;
    private GenderAdapter mGenderAdapter;
    private OccupationAdapter mOccupationAdapter;
    private AgeRangeAdapter mAgeRangeAdapter;

    /**
     * Model of the row last picked in each spinner; only the IDs taken from them are read at
     * submit.
     */
    DistrictModel selectedDistModel;
    ThanaModel selectedThanaModel;
    GenderModel seletedGenderModel;
    OccupationModel selectedOccupationModel;
    AgeRangeModel selectedAgeRangeModel;

    /**
     * year, month and day hold today's date when the picker opens; yearFinal, monthFinal and
     * dayFinal hold the picked date with the month made 1-based.
     */
    int year,month,day,yearFinal;
    int monthFinal,dayFinal,hour,minute,hourFinal,minuteFinal;
    String expPurchaseDate;


    /**
     * IDs of the current choices, kept as strings. Submit parses each with Integer.parseInt and
     * needs 1 or more, so the starting "0" and the "-1" of the district and thana placeholders
     * both count as no choice.
     */
    String selectedDistID = "0";
    String selectedThanaID = "0";
    String selectedGenderID = "0";
    String selectedOccupationID = "0";
    String selectedAgeRangeID = "0";
    /**
     * Gender code sent along with the gender ID; it is looked up from the gender_code array at
     * submit, so "None" only holds until a valid gender passes the check.
     */
    String selected_gender_code = "None";

    /**
     * Starts as the same phrase that submit compares the date label against; at submit it is
     * overwritten with the label's text.
     */
    String exp_date = "Select Expected purchase Date";

    ImageView closepopupPositiveImg;







    /**
     * Builds the form: inflates the layout, binds views, starts the district load, fills the three
     * local spinners and wires every listener. This runs on each view creation, so a recreated
     * view loads the districts again.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.custome_dialog_applynow, container, false);


        mActionCancel = view.findViewById(R.id.action_cancel);
        mActionOk = view.findViewById(R.id.action_ok);


        spinner_dist = view.findViewById(R.id.spinner_dist);
        spinner_thana = view.findViewById(R.id.spinner_thana);
        spinner_gender = view.findViewById(R.id.spinner_gender);
        spinner_occupation = view.findViewById(R.id.spinner_occupation);
        spinner_age = view.findViewById(R.id.spinner_age);


        // The loading note stays visible and the submit button stays hidden until GetAllDistrict's
        // onPostExecute swaps them.
        txt_dist_loading = view.findViewById(R.id.txt_dist_loading);
        txt_dist_loading.setVisibility(View.VISIBLE);

        btnOk = view.findViewById(R.id.btnOk);
        btnOk.setVisibility(View.GONE);


        txt_exp_date = view.findViewById(R.id.txt_exp_date);
        txt_exp_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCalender();
            }
        });


        // Runs in the background, so the district spinner has no adapter until the reply is
        // parsed, and its listener cannot fire before districtModels is filled.
        new GetAllDistrict().execute();

        // These three build their lists from string resources. They are called on the UI thread,
        // so runOnUiThread inside them sets the adapters immediately.
        getGenderList();
        getOccuapationList();
        getAgeRangeList();

        spinner_dist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i is read straight from districtModels, which holds because the adapter
                // was built from that same list.
                selectedDistModel = districtModels.get(i);
                selectedDistID = selectedDistModel.getDistID();
                Log.i(TAG, "onItemSelected: selectedDistID ===>>>  "+selectedDistID);

                // Skips the thana fetch for the placeholder "-1" and the initial "0", so choosing
                // "-Select District-" leaves the thana list as it was, while submit still rejects
                // the district.
                if(!selectedDistID.equalsIgnoreCase("0") && !selectedDistID.equalsIgnoreCase("-1")){

                    // The last district's thana stays unchosen until this district's list arrives.
                    selectedThanaID = "0";
                    new GetAllThana().execute();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        spinner_thana.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // thanaModels starts empty and gets an adapter only after a thana load, so this
                // fires only with a loaded list; the placeholder row gives "-1", which submit
                // rejects.
                selectedThanaModel = thanaModels.get(i);
                selectedThanaID = selectedThanaModel.getThanaID();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        spinner_gender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Gender IDs are positions: the placeholder is "0" and the n-th array entry is n,
                // which lets submit index gender_code with the ID minus one.
                seletedGenderModel = genderModels.get(i);
                selectedGenderID = seletedGenderModel.getGender_id();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });



        spinner_occupation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Occupation and age-range IDs follow the same scheme as gender: "0" for the
                // placeholder, then 1 upward in array order.
                selectedOccupationModel = occupationModels.get(i);
                selectedOccupationID = selectedOccupationModel.getID();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        spinner_age.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selectedAgeRangeModel = ageRangeModels.get(i);
                selectedAgeRangeID = selectedAgeRangeModel.getARID();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });










        et_customer_name = view.findViewById(R.id.et_customer_name);
        et_customer_phone = view.findViewById(R.id.et_customer_phone);
        et_customer_email = view.findViewById(R.id.et_customer_email);
        et_customer_Details = view.findViewById(R.id.et_customer_Details);



        closepopupPositiveImg=view.findViewById(R.id.closepopupPositiveImg);

        closepopupPositiveImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closing by the image, like cancel, drops all input without calling the listener.
                getDialog().dismiss();

            }
        });




        // Checks fields in a fixed order and stops at the first failure with a toast, so the user
        // sees one problem at a time; only when all checks pass does it send and dismiss.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Values are trimmed, so a name or phone made only of spaces counts as empty.
                // Email and details are not checked and may be sent empty.
                String str_name = et_customer_name.getText().toString().trim();
                String str_phone = et_customer_phone.getText().toString().trim();
                String str_email = et_customer_email.getText().toString().trim();
                String str_details = et_customer_Details.getText().toString().trim();


                // Example: with the placeholder chosen, selectedDistID is "-1", parseInt gives -1
                // and the check fails; an ID such as "12" passes. The IDs come from the server, so
                // a non-numeric one makes parseInt throw here.
                if(Integer.parseInt(selectedDistID)<1){
                    Toast.makeText(getActivity().getApplicationContext(), "Please Select District.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // selectedThanaID is reset to "0" whenever a real district is picked, so a thana
                // must be chosen again after every district change.
                if(Integer.parseInt(selectedThanaID)<1){
                    Toast.makeText(getActivity().getApplicationContext(), "Please Select Thana.", Toast.LENGTH_SHORT).show();
                    return;
                }

                if(str_name.equalsIgnoreCase("")){
                    Toast.makeText(getActivity().getApplicationContext(), "Please enter the name.", Toast.LENGTH_SHORT).show();
                    return;
                }

                if(str_phone.equalsIgnoreCase("")){
                    Toast.makeText(getActivity().getApplicationContext(), "Please enter the Phone.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Worked case: gender ID "2" reads all_genderCode[1], the code that getGenderList
                // paired with the second gender.
                if(Integer.parseInt(selectedGenderID)<1){
                    Toast.makeText(getActivity().getApplicationContext(), "Please Select Gender.", Toast.LENGTH_SHORT).show();
                    return;
                }else{
                    // Gender ID i+1 was paired with gender_code[i] in getGenderList. The gender_code
                    // array and the gender array must stay aligned in length and order.
                    String[] all_genderCode = getResources().getStringArray(R.array.gender_code);
                    selected_gender_code = all_genderCode[Integer.parseInt(selectedGenderID) - 1];
                }

                if(Integer.parseInt(selectedOccupationID)<1){
                    Toast.makeText(getActivity().getApplicationContext(), "Please Select Occupation.", Toast.LENGTH_SHORT).show();
                    return;
                }

                if(Integer.parseInt(selectedAgeRangeID)<1){
                    Toast.makeText(getActivity().getApplicationContext(), "Please Select Age Range.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Reads the label rather than expPurchaseDate, so a date counts as chosen only
                // once onDateSet has replaced the placeholder phrase.
                exp_date = txt_exp_date.getText().toString().trim();
                if(exp_date.equalsIgnoreCase("Select Expected purchase Date")){
                    Toast.makeText(getActivity().getApplicationContext(), "Please select Exp Purchase Date",Toast.LENGTH_SHORT).show();
                    return;
                }



                // mOnInputListener is the activity cast in onAttach. The argument order must match
                // the interface, with the gender ID before its code and the date last.
                mOnInputListener.sendInput(str_name,str_phone,str_email,str_details,
                        selectedDistID,
                        selectedThanaID,
                        selectedGenderID,
                        selected_gender_code,
                        selectedOccupationID,
                        selectedAgeRangeID,
                        exp_date
                );
                // Dismissal comes after sendInput returns, so the activity receives the values
                // while the dialog is still shown.
                getDialog().dismiss();
            }
        });


        //------- cancel and ok button condition ----
        mActionCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: closing dialog");
                // Closes without sending; nothing entered is kept.
                getDialog().dismiss();
            }
        });

        // This path checks the same fields as btnOk, and sends the chosen gender's code too.
        mActionOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d(TAG, "onClick: capturing input");

                String str_name = et_customer_name.getText().toString().trim();
                String str_phone = et_customer_phone.getText().toString().trim();
                String str_email = et_customer_email.getText().toString().trim();
                String str_details = et_customer_Details.getText().toString().trim();


                if(Integer.parseInt(selectedDistID)<1){
                    Toast.makeText(getActivity().getApplicationContext(), "Please Select District.", Toast.LENGTH_SHORT).show();
                    return;
                }

                if(Integer.parseInt(selectedThanaID)<1){
                    Toast.makeText(getActivity().getApplicationContext(), "Please Select Thana.", Toast.LENGTH_SHORT).show();
                    return;
                }

                if(str_name.equalsIgnoreCase("")){
                    Toast.makeText(getActivity().getApplicationContext(), "Please enter the name.", Toast.LENGTH_SHORT).show();
                    return;
                }

                if(str_phone.equalsIgnoreCase("")){
                    Toast.makeText(getActivity().getApplicationContext(), "Please enter the Phone.", Toast.LENGTH_SHORT).show();
                    return;
                }

                if(Integer.parseInt(selectedGenderID)<1){
                    Toast.makeText(getActivity().getApplicationContext(), "Please Select Gender.", Toast.LENGTH_SHORT).show();
                    return;
                }else{
                    // Same ID-to-code lookup as in btnOk, so any change to that pairing must be
                    // made in both handlers.
                    String[] all_genderCode = getResources().getStringArray(R.array.gender_code);
                    selected_gender_code = all_genderCode[Integer.parseInt(selectedGenderID) - 1];
                }

                if(Integer.parseInt(selectedOccupationID)<1){
                    Toast.makeText(getActivity().getApplicationContext(), "Please Select Occupation.", Toast.LENGTH_SHORT).show();
                    return;
                }

                if(Integer.parseInt(selectedAgeRangeID)<1){
                    Toast.makeText(getActivity().getApplicationContext(), "Please Select Age Range.", Toast.LENGTH_SHORT).show();
                    return;
                }

                exp_date = txt_exp_date.getText().toString().trim();
                if(exp_date.equalsIgnoreCase("Select Expected purchase Date")){
                    Toast.makeText(getActivity().getApplicationContext(), "Please select Exp Purchase Date",Toast.LENGTH_SHORT).show();
                    return;
                }


                // Sends the same eleven values in the same order as btnOk.
                mOnInputListener.sendInput(str_name,str_phone,str_email,str_details,
                        selectedDistID,
                        selectedThanaID,
                        selectedGenderID,
                        selected_gender_code,
                        selectedOccupationID,
                        selectedAgeRangeID,
                        exp_date
                );

                getDialog().dismiss();

            }
        });


        return view;
    }



    /**
     * Opens a date picker set to today; the result comes back through onDateSet because this
     * fragment is passed as the listener.
     */
    private void showCalender(){

        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),this,year,month,day);
        datePickerDialog.show();
    }

    /**
     * The picker's month is 0-based, so one is added and the month name is read from the months
     * array at that 1-based index. Example: month 2 and day 5 give monthFinal 3 and the label "5-"
     * + months[3] + "-" + year. The months array therefore needs an entry at index 12.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

        yearFinal = year;
        monthFinal = month+1;
        dayFinal = dayOfMonth;

        String[] months = getResources().getStringArray(R.array.months);

        expPurchaseDate =  dayFinal+"-"+ months[monthFinal]+"-"+yearFinal;
        txt_exp_date.setText(expPurchaseDate);
    }


    /**
     * Contract the host activity must implement to receive the form; onAttach casts the activity
     * to it.
     */
    public interface OnInputListener{
        void sendInput(String name, String phone, String email, String details, String distid,String thanaId,
                       String genderId,String genderCode,String occupationId,String AgeRangeId,String exp_date);
    }



    /**
     * Set in onAttach; stays null if the host activity does not implement OnInputListener, since
     * the cast failure is only logged.
     */
    public OnInputListener mOnInputListener;

    /**
     * Runs before onCreateView, so the listener is in place before any submit button exists.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try{
            mOnInputListener = (OnInputListener) getActivity();
        }catch (ClassCastException e){
            Log.e(TAG, "onAttach: ClassCastException: " + e.getMessage() );
        }
    }

    /**
     * Builds the gender list with placeholder ID "0" and then IDs 1 to n, each paired with
     * gender_code[i]. gender_code needs at least as many entries as gender, or the loop throws.
     */
    private void getGenderList(){
        genderModels = new ArrayList<>();
        String[] all_gender = getResources().getStringArray(R.array.gender);
        String[] all_genderCode = getResources().getStringArray(R.array.gender_code);

        genderModels.add(new GenderModel(String.valueOf(0),"Select Gender","None"));
        for (int i=0 ; i<all_gender.length; i++){
            genderModels.add(new GenderModel(String.valueOf(i+1),all_gender[i],all_genderCode[i]));
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mGenderAdapter = new GenderAdapter(getActivity(),genderModels);
                spinner_gender.setAdapter(mGenderAdapter);
            }
        });
    }

    /**
     * Same pattern as getGenderList without codes: "Select Occupation" at ID "0", then each
     * occupation string at IDs 1 upward.
     */
    private void getOccuapationList(){
        occupationModels = new ArrayList<>();
        String[] all_occupation = getResources().getStringArray(R.array.occupation);

        occupationModels.add(new OccupationModel(String.valueOf(0),"Select Occupation"));
        for (int i=0 ; i<all_occupation.length; i++){
            occupationModels.add(new OccupationModel(String.valueOf(i+1),all_occupation[i]));
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mOccupationAdapter = new OccupationAdapter(getActivity(),occupationModels);
                spinner_occupation.setAdapter(mOccupationAdapter);
            }
        });
    }

    /**
     * Age ranges use the same numbering: placeholder "0", then array order from 1.
     */
    private void getAgeRangeList(){
        ageRangeModels = new ArrayList<>();
        String[] all_agerange = getResources().getStringArray(R.array.age_range);

        ageRangeModels.add(new AgeRangeModel(String.valueOf(0),"Select Age Range"));
        for (int i=0 ; i<all_agerange.length; i++){
            ageRangeModels.add(new AgeRangeModel(String.valueOf(i+1),all_agerange[i]));
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAgeRangeAdapter = new AgeRangeAdapter(getActivity(),ageRangeModels);
                spinner_age.setAdapter(mAgeRangeAdapter);
            }
        });
    }


    ////----------------- async task to get dist list
    private class GetAllDistrict extends  AsyncTask<Void, Void, String>{

        /**
         * Result flag handed to onPostExecute: "1" when rows were parsed and the adapter posted,
         * "0" on an empty body or any exception.
         */
        private String sReturn;
        ProgressDialog Dialog;
        // The form may be closed before the answer arrives, and getActivity() is then null.
        final Activity activity = getActivity();

        @Override
        protected void onPreExecute() {
            // A loading dialog shown on the UI thread before the request and dismissed in
            // onPostExecute.
            Dialog = new ProgressDialog(activity);
            Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Dialog.setMessage("Loading...");
            Dialog.show();
        }

        /**
         * Runs on a worker thread: builds the SOAP request from string resources, calls the
         * service and turns each returned row into a DistrictModel.
         */
        @Override
        protected String doInBackground(Void... params) {
            sReturn="0";

            SoapObject Request = new SoapObject(activity.getApplicationContext().getResources().getString(R.string.NAMESPACE), activity.getApplicationContext().getResources().getString(R.string.METHOD_NAME_GetAllDistrictList));


            // SOAP 1.1 envelope with dotNet set, so ksoap2 writes the request in the form a .NET
            // web service expects; MarshalBase64 lets base64 binary values be serialized.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            MarshalBase64 marshal = new MarshalBase64();
            marshal.register(envelope);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(activity.getApplicationContext().getResources().getString(R.string.URL));

            try {
                // Any network or SOAP fault is caught below and reported as "0".
                androidHttpTransport.call(activity.getApplicationContext().getResources().getString(R.string.SOAP_ACTION_GetAllDistrictList), envelope);
                SoapObject bodyIn = (SoapObject) envelope.bodyIn;
                // A body with no properties means no result: sReturn stays "0" and the spinner
                // gets no adapter.
                if (bodyIn.getPropertyCount() == 0) {
                    sReturn="0";
                } else {




                    // The reply is walked as result, then "diffgram", then "NewDataSet", whose
                    // children are the rows; a missing level or a wrong type throws and lands in
                    // the catch.
                    SoapObject lst = (SoapObject) bodyIn.getProperty(0);
                    SoapObject diffgram = (SoapObject) lst.getProperty("diffgram");
                    SoapObject NewDataSet = (SoapObject) diffgram.getProperty("NewDataSet");
                    int totalRows = NewDataSet.getPropertyCount();


                    districtModels = new ArrayList<>();
                    for (int i=0 ; i<totalRows;i++){
                        SoapObject districtSoap = (SoapObject) NewDataSet.getProperty(i);

                        // The "-1" placeholder is added just before the first real row, so it
                        // exists only when at least one row came back. Example: three rows give a
                        // list of four, with the districts at positions 1 to 3.
                        if(i==0) {
                            districtModels.add(new DistrictModel("-1", "-Select District-",
                                    "No District Selected",
                                    "0","0","0","0"));
                        }

                        // Each field is read by name; a row lacking any of these names throws and
                        // fails the whole load.
                        String DistID = districtSoap.getProperty("DistID").toString();
                        String DistName = districtSoap.getProperty("DistName").toString();
                        String DPNo = districtSoap.getProperty("DPNo").toString();
                        String ZID = districtSoap.getProperty("ZID").toString();
                        String EditDone = districtSoap.getProperty("EditDone").toString();
                        String DealerID = districtSoap.getProperty("DealerID").toString();
                        String DivisionID = districtSoap.getProperty("DivisionID").toString();

                        districtModels.add(new DistrictModel(DistID,DistName,DPNo,ZID,EditDone,DealerID,DivisionID));
                    }

                    // Adapter and spinner are touched only on the UI thread, through runOnUiThread
                    // on the captured activity.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter = new DistrictAdapter(activity,districtModels);
                            spinner_dist.setAdapter(mAdapter);
                        }
                    });

                    // Set after posting the adapter, so "1" means the list was built, not that the
                    // adapter is already on screen.
                    sReturn="1";
                }
            } catch (Exception e) {
                sReturn="0";
            }


            return sReturn;
        }

        @Override
        protected void onPostExecute(String sReturn) {
            Dialog.dismiss();
            Dialog = null;

            // Swaps the loading note for the submit button on both outcomes; after a failure the
            // district check still blocks submit because selectedDistID stays "0".
            txt_dist_loading.setVisibility(View.GONE);
            btnOk.setVisibility(View.VISIBLE);
            if (!sReturn.equals("1")) {
                Toast.makeText(activity.getApplicationContext(), "District list not found.", Toast.LENGTH_SHORT).show();
            }
        }
    }



    //------------------- Asynctask to get thana List
    private class GetAllThana extends  AsyncTask<Void, Void, String>{

        /**
         * Same flag scheme as GetAllDistrict, but onPostExecute shows no toast, so a failed thana
         * load leaves the previous list in place.
         */
        private String sReturn;
        ProgressDialog Dialog;
        // The form may be closed before the answer arrives, and getActivity() is then null.
        final Activity activity = getActivity();

        @Override
        protected void onPreExecute() {
            Dialog = new ProgressDialog(activity);
            Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Dialog.setMessage("Loading...");
            Dialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            sReturn="0";

            SoapObject Request = new SoapObject(activity.getApplicationContext().getResources().getString(R.string.NAMESPACE), activity.getApplicationContext().getResources().getString(R.string.METHOD_NAME_GetAllThanaList));
            // Sends the district as the DistID parameter, read from the shared field when the
            // worker thread runs rather than when the task was created.
            Request.addPropertyIfValue("DistID",selectedDistID);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            MarshalBase64 marshal = new MarshalBase64();
            marshal.register(envelope);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(activity.getApplicationContext().getResources().getString(R.string.URL));

            try {
                androidHttpTransport.call(activity.getApplicationContext().getResources().getString(R.string.SOAP_ACTION_GetAllThanaList), envelope);
                SoapObject bodyIn = (SoapObject) envelope.bodyIn;
                if (bodyIn.getPropertyCount() == 0) {
                    sReturn="0";
                } else {




                    SoapObject lst = (SoapObject) bodyIn.getProperty(0);
                    SoapObject diffgram = (SoapObject) lst.getProperty("diffgram");
                    SoapObject NewDataSet = (SoapObject) diffgram.getProperty("NewDataSet");
                    int totalRows = NewDataSet.getPropertyCount();


                    thanaModels = new ArrayList<>();

                    for (int i=0 ; i<totalRows;i++){
                        SoapObject ThanaSoap = (SoapObject) NewDataSet.getProperty(i);
                        // Same placeholder rule as for districts: "-1" goes in before the first
                        // row only, so an empty row set adds no placeholder.
                        if(i==0) {
                            thanaModels.add(new ThanaModel("-1", "-Select Thana-",
                                    "No Thana Selected",
                                    "0","0","0"));
                        }

                        // TownID is the value that becomes selectedThanaID when this row is
                        // picked.
                        String TownID = ThanaSoap.getProperty("TownID").toString();
                        String TownName = ThanaSoap.getProperty("TownName").toString();
                        String DistID = ThanaSoap.getProperty("DistID").toString();
                        String Latitude = ThanaSoap.getProperty("Latitude").toString();
                        String Longitude = ThanaSoap.getProperty("Longitude").toString();
                        String IsActive = ThanaSoap.getProperty("IsActive").toString();

                        thanaModels.add(new ThanaModel(TownID,TownName,DistID,Latitude,Longitude,IsActive));
                    }

                    // Posted to the UI thread; until it runs, the spinner still shows the previous
                    // district's thanas.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapterThana = new ThanaAdapter(activity,thanaModels);
                            spinner_thana.setAdapter(mAdapterThana);
                        }
                    });

                    sReturn="1";
                }
            } catch (Exception e) {
                sReturn="0";
            }


            return sReturn;

        }

        @Override
        protected void onPostExecute(String sReturn) {
            // Only closes the loading dialog; the result flag is not acted on here.
            Dialog.dismiss();
            Dialog = null;
        }
    }





}
