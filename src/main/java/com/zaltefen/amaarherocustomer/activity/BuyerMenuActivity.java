/*
 * Builds the customer's home menu from the activity_buyer_menu layout. The customer's name, ID and
 * label are read from the launching Intent before the tiles are wired. Only the statement tile
 * forwards those values, tagged with loginas set to "Customer"; the other tiles start their
 * screens with no extras. Logout writes false to login_status in the MY_LOGIN_STATUS preferences,
 * closes this menu and opens the customer login.
 */
package com.zaltefen.amaarherocustomer.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.zaltefen.amaarherocustomer.R;

public class BuyerMenuActivity extends AppCompatActivity {

    private static final String TAG = "BuyerMenuActivity";

    /**
     * Must match the preferences file name used by LoginCustomerActivity, so logout clears the
     * login_status flag that the customer login checks.
     */
    private static final String MY_LOGIN_STATUS = "159357";


    RelativeLayout btn_products;
    RelativeLayout btn_logout;
    RelativeLayout btn_statement;
    RelativeLayout btn_documents;
    RelativeLayout btn_location;
    RelativeLayout btn_calculator;

    /**
     * These fields are read by the statement tile's handler only when it is tapped. After
     * getIntentParams they may be null if the extras lacked a key.
     */
    String FullName = "" , FoID = "",  UserLabel = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyer_menu);


        getIntentParams();
        initWidget();

    }

    /**
     * If the Intent has no extras, all three fields stay as empty strings.
     */
    private void getIntentParams() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            FullName = bundle.getString("FullName");
            FoID = bundle.getString("FoID");
            UserLabel = bundle.getString("UserLabel");
        }

    }

    /**
     * The calculator tile here opens CalculatorNewActivity. AssessorMenuActivity opens
     * CalculatorActivity instead.
     */
    private void initWidget() {
        btn_products = findViewById(R.id.btn_products);
        btn_products.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent in = new Intent(BuyerMenuActivity.this,  ProductsActivity.class);
                BuyerMenuActivity.this.startActivity(in);
            }
        });

        // The statement screen receives the three identity fields and loginas set to "Customer".
        btn_statement = findViewById(R.id.btn_statement);
        btn_statement.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent in = new Intent(BuyerMenuActivity.this,  PartyStatementActivity.class);
                in.putExtra("FullName", FullName);
                in.putExtra("FoID", FoID);
                in.putExtra("UserLabel", UserLabel);
                in.putExtra("loginas", "Customer");
                BuyerMenuActivity.this.startActivity(in);
            }
        });

        btn_calculator = findViewById(R.id.btn_calculator);
        btn_calculator.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent in = new Intent(BuyerMenuActivity.this,  CalculatorNewActivity.class);
                BuyerMenuActivity.this.startActivity(in);
            }
        });

        // The documents tile starts DocumentsActivity without extras.
        btn_documents = findViewById(R.id.btn_documents);
        btn_documents.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent in = new Intent(BuyerMenuActivity.this,  DocumentsActivity.class);
                BuyerMenuActivity.this.startActivity(in);
            }
        });

        btn_location = findViewById(R.id.btn_location);
        btn_location.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent in = new Intent(BuyerMenuActivity.this,  FindDealerActivity.class);
                BuyerMenuActivity.this.startActivity(in);
            }
        });

        // Clears the customer's login flag and goes back to the customer login, not the assessor one.
        btn_logout = findViewById(R.id.btn_logout);
        btn_logout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // apply() makes the false flag visible in memory straight away; the disk write
                // happens in the background.
                SharedPreferences pref = getSharedPreferences(MY_LOGIN_STATUS,MODE_PRIVATE);
                SharedPreferences.Editor editor=pref.edit();
                editor.putBoolean("login_status",false);
                editor.apply();

                Intent in = new Intent(BuyerMenuActivity.this,  LoginCustomerActivity.class);
                // Finishing before the login screen starts means Back on the login screen will not
                // reopen this menu.
                finish();
                BuyerMenuActivity.this.startActivity(in);
            }
        });

    }
      /**
       * Back is passed to the default handling, and then finish() is called on this activity.
       */
      @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
