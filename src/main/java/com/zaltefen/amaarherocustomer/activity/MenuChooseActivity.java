/*
 * Entry screen where each of two buttons starts one login activity, customer or assessor. Neither
 * click calls finish, so this screen stays beneath the login on the back stack.
 */
package com.zaltefen.amaarherocustomer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.zaltefen.amaarherocustomer.R;

/**
 * Lets the user choose between the customer login and the assessor login.
 */
public class MenuChooseActivity extends AppCompatActivity {

    private static final String TAG = "MenuChooseActivity";

    Button btn_customer_login, btn_assessor_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_choose);

        btn_customer_login = findViewById(R.id.btn_customer_login);
        btn_customer_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LoginCustomerActivity may finish itself at once and open the buyer menu when a
                // login flag is stored.
                startActivity(new Intent(MenuChooseActivity.this, LoginCustomerActivity.class));
            }
        });

        btn_assessor_login = findViewById(R.id.btn_assessor_login);
        btn_assessor_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MenuChooseActivity.this, LoginAssessorActivity.class));
            }
        });
    }
}
