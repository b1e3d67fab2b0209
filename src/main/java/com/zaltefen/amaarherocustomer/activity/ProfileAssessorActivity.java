/*
 * Shows a profile screen whose name, office id, user type, email, phone and address come from
 * intent extras. onCreate reads the extras, then finds the views, then copies the values into
 * them; setParams must come after initWidget, or the TextView fields are still null.
 */
package com.zaltefen.amaarherocustomer.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zaltefen.amaarherocustomer.R;

public class ProfileAssessorActivity extends AppCompatActivity {

    private static final String TAG = "ProfileAssessorActivity";
    private ImageButton btnBack;
    /**
     * Stay null when the activity is started without extras or a key is missing;
     * TextView.setText(null) then shows an empty field.
     */
    private String FullName, FoID, UserType, Email, Phone, Address, IsActive;
    private TextView txt_name, txt_office_id, txt_usertype, txt_email, txt_mobile, txt_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_assessor);

        getIntentParams();
        initWidget();
        setParams();
    }

    private void initWidget() {
        Log.d(TAG, "initWidget: ");

        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txt_name = findViewById(R.id.txt_name);
        txt_office_id = findViewById(R.id.txt_office_id);
        txt_usertype = findViewById(R.id.txt_usertype);

        txt_email = findViewById(R.id.txt_email);
        txt_mobile = findViewById(R.id.txt_mobile);
        txt_address = findViewById(R.id.txt_address);

    }

    /**
     * Copies the extras read by getIntentParams into the TextViews found by initWidget, so both
     * must have run first.
     */
    private void setParams() {
        Log.d(TAG, "setParams: ");
        txt_name.setText(FullName);
        txt_office_id.setText(FoID);
        txt_usertype.setText(UserType);
        txt_email.setText(Email);
        txt_mobile.setText(Phone);
        txt_address.setText(Address);
    }

    private void getIntentParams() {
        Log.d(TAG, "getIntentParams: ");
        Bundle bundle = getIntent().getExtras();
        // Without a bundle every field stays null and the screen shows blank values instead of
        // failing.
        if (bundle != null) {
            FullName = bundle.getString("FullName");
            FoID = bundle.getString("FoID");
            UserType = bundle.getString("UserType");
            Email = bundle.getString("Email");
            Phone = bundle.getString("Phone");
            Address = bundle.getString("Address");
        }
    }

}
