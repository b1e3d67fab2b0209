/*
 * Shows one document image, whose address comes from a string resource, and opens a pinch-zoom
 * dialog with the same image when it is tapped. The on-screen load uses a placeholder and skips
 * the memory cache, while the dialog's load uses Glide's defaults. The back button and the system
 * back both close the activity.
 */
package com.zaltefen.amaarherocustomer.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.zaltefen.amaarherocustomer.R;

public class DocumentsActivity extends AppCompatActivity {

    private static final String TAG = "DocumentsActivity";
    private ImageButton btnBack;
    private ImageView img_documents;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_documents);
        initWidget();
    }

    /**
     * Looks up views from activity_documents, so it must run after setContentView. Each tap on the
     * image builds a new dialog and starts a new load.
     */
    private void initWidget() {

        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        img_documents = findViewById(R.id.img_documents);
        // skipMemoryCache(true) stops Glide from reusing a bitmap kept in memory for this request.
        // The placeholder shows until the load ends.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.imageloading)
                .skipMemoryCache(true);
        Glide.with(this)
                .load(getString(R.string.document_image_url))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false hands the failure back to Glide, which updates the
                        // target itself.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                        // Returning false lets Glide put the drawable into img_documents;
                        // returning true would leave the view untouched.
                        return false;
                    }
                })
                .apply(options)
                .into(img_documents);
        img_documents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(DocumentsActivity.this);
                // A null parent is accepted because the dialog supplies the parent through
                // setView. The root's layout params in the XML are then ignored.
                View layout = getLayoutInflater().inflate(R.layout.layout_document_pinch_zoom, null);
                PhotoView photoView = layout.findViewById(R.id.imageView);
                TextView closeText = layout.findViewById(R.id.txt_popup_close);
                builder.setView(layout);
                final AlertDialog mDialog = builder.create();
                // The dialog is shown before the load starts, so it opens empty and the image
                // appears when Glide delivers it. This request applies no options, so it has no
                // placeholder and may come from the memory cache.
                mDialog.show();

                Glide.with(DocumentsActivity.this)
                        .load(getString(R.string.document_image_url))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                                // As above, false lets Glide place the drawable into photoView,
                                // which provides the pinch zoom.
                                return false;
                            }
                        })
                        .into(photoView);
                closeText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mDialog is final so this anonymous listener can capture it. Dismissing
                        // closes only the dialog, not the activity.
                        mDialog.dismiss();
                    }
                });
            }
        });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
