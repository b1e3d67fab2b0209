package com.zaltefen.amaarherocustomer.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zaltefen.amaarherocustomer.R;

/**
 * Reads the same extras as AssessorMenuActivity but wires no views, so the stored fields are not
 * used yet.
 */
public class AssessorMenuNewActivity extends AppCompatActivity {

    private static final String TAG = "AssessorMenuNewActivity";

    String FullName = "" , FoID = "",  UserLabel = "" , UserType = "" ;
    String Email = "" , Phone = "",  Designation = "" , Address = "" ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assessor_menu_new);

        getIntentParams();

    }

    /**
     * Same extras as the older assessor menu; with no bundle the fields keep "", and with a bundle
     * a missing key gives null.
     */
    private void getIntentParams() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            FullName = bundle.getString("FullName");
            FoID = bundle.getString("FoID");
            UserLabel = bundle.getString("UserLabel");
            UserType = bundle.getString("UserType");
            Email = bundle.getString("Email");
            Phone = bundle.getString("Phone");
            Designation = bundle.getString("Designation");
            Address = bundle.getString("Address");

        }

    }


}
