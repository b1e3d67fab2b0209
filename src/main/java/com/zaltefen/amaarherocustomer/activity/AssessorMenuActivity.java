/*
 * Builds the assessor's home menu. Each tile in activity_assessor_menu opens another screen.
 * onCreate first copies the assessor's details from the launching Intent into string fields and
 * then wires the tiles. The click handlers read those fields when they are tapped and forward some
 * or all of them as extras, so each target screen gets only the details it is handed here. The
 * logout tile writes false to the login_status flag in the preferences file named by
 * MY_LOGIN_STATUS, then closes this menu and opens the assessor login.
 */
package com.zaltefen.amaarherocustomer.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.zaltefen.amaarherocustomer.R;

public class AssessorMenuActivity extends AppCompatActivity {

    private static final String TAG = "AssessorMenuActivity";

    /**
     * Name of the preferences file that holds the assessor's login flag; it must match the file
     * LoginAssessorActivity reads, so logout clears the flag the login checks.
     */
    private static final String MY_LOGIN_STATUS = "15944357";


    RelativeLayout btn_products;
    RelativeLayout btn_logout;
    RelativeLayout btn_statement;
    RelativeLayout btn_documents;
    RelativeLayout btn_location;
    RelativeLayout btn_calculator;
    RelativeLayout btn_assessment;
    RelativeLayout btn_upload;
    RelativeLayout btn_profile;

    /**
     * Each field starts empty. getIntentParams may replace a field with the matching extra, or
     * with null if the extras exist but lack that key.
     */
    String FullName = "" , FoID = "",  UserLabel = "" , UserType = "" ;
    String Email = "" , Phone = "",  Designation = "" , Address = "" ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assessor_menu);


        getIntentParams();
        initWidget();

    }

    /**
     * The Bundle is null when the launching Intent carried no extras. In that case all eight
     * fields keep their empty-string defaults. If the Bundle exists but a key is missing,
     * Bundle.getString returns null and that null replaces the default.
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

    /**
     * The products, calculator and dealer-location tiles start their screens with no extras. The
     * other tiles copy fields into the Intent at click time, so they send whatever getIntentParams
     * stored, nulls included.
     */
    private void initWidget() {
        btn_products = findViewById(R.id.btn_products);
        btn_products.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent in = new Intent(AssessorMenuActivity.this,  ProductsActivity.class);
                AssessorMenuActivity.this.startActivity(in);
            }
        });

        // The statement screen gets the name, ID and label plus loginas set to "Assessor".
        // BuyerMenuActivity sends "Customer" for the same key when it opens the same screen.
        btn_statement = findViewById(R.id.btn_statement);
        btn_statement.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent in = new Intent(AssessorMenuActivity.this,  PartyStatementActivity.class);
                in.putExtra("FullName", FullName);
                in.putExtra("FoID", FoID);
                in.putExtra("UserLabel", UserLabel);
                in.putExtra("loginas", "Assessor");
                AssessorMenuActivity.this.startActivity(in);
            }
        });

        btn_calculator = findViewById(R.id.btn_calculator);
        btn_calculator.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent in = new Intent(AssessorMenuActivity.this,  CalculatorActivity.class);
                AssessorMenuActivity.this.startActivity(in);
            }
        });

        // The assessment screen gets the four identity fields (name, ID, label and user type) but
        // not the contact details.
        btn_assessment = findViewById(R.id.btn_assessment);
        btn_assessment.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent in = new Intent(AssessorMenuActivity.this,  AssesmentActivity.class);
                in.putExtra("FullName", FullName);
                in.putExtra("FoID", FoID);
                in.putExtra("UserLabel", UserLabel);
                in.putExtra("UserType", UserType);
                AssessorMenuActivity.this.startActivity(in);
            }
        });

        btn_location = findViewById(R.id.btn_location);
        btn_location.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent in = new Intent(AssessorMenuActivity.this,  FindDealerActivity.class);
                AssessorMenuActivity.this.startActivity(in);
            }
        });

        // The upload screen gets the same four identity fields as the assessment tile.
        btn_upload = findViewById(R.id.btn_upload);
        btn_upload.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent in = new Intent(AssessorMenuActivity.this,  DocumentsUploadActivity.class);
                in.putExtra("FullName", FullName);
                in.putExtra("FoID", FoID);
                in.putExtra("UserLabel", UserLabel);
                in.putExtra("UserType", UserType);
                AssessorMenuActivity.this.startActivity(in);
            }
        });

        // The profile screen is the only target that gets all eight fields, including email,
        // phone, designation and address.
        btn_profile = findViewById(R.id.btn_profile);
        btn_profile.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent in = new Intent(AssessorMenuActivity.this,  ProfileAssessorActivity.class);
                in.putExtra("FullName", FullName);
                in.putExtra("FoID", FoID);
                in.putExtra("UserLabel", UserLabel);
                in.putExtra("UserType", UserType);

                in.putExtra("Email", Email);
                in.putExtra("Phone", Phone);
                in.putExtra("Designation", Designation);
                in.putExtra("Address", Address);

                AssessorMenuActivity.this.startActivity(in);
            }
        });

        // Logout clears the flag, then ends this menu and opens the assessor login.
        btn_logout = findViewById(R.id.btn_logout);
        btn_logout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // apply() updates the in-memory preferences at once and writes to disk in the
                // background. A login screen that reads the flag right after this click therefore
                // already sees false.
                SharedPreferences pref = getSharedPreferences(MY_LOGIN_STATUS,MODE_PRIVATE);
                SharedPreferences.Editor editor=pref.edit();
                editor.putBoolean("login_status",false);
                editor.apply();

                Intent in = new Intent(AssessorMenuActivity.this,  LoginAssessorActivity.class);
                // finish() only marks this activity for closing, so the startActivity call on the
                // next line still runs. Because this menu is finished, Back from the login screen
                // does not return to it.
                finish();
                AssessorMenuActivity.this.startActivity(in);
            }
        });

    }


}
