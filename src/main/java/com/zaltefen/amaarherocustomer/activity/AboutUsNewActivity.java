/*
 * Shows the about screen built from the activity_aboutus_new layout and wires its back button so
 * that it closes the screen.
 */
package com.zaltefen.amaarherocustomer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.zaltefen.amaarherocustomer.R;

public class AboutUsNewActivity extends AppCompatActivity {

    private static final String TAG = "DocumentsActivity";
    private ImageButton btnBack;
    private ImageView img_documents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus_new);

        initWidget();
    }

    /**
     * The back button only calls finish(), so the user lands on whichever screen started this one.
     * Nothing is returned to that screen.
     */
    private void initWidget() {
        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
}
