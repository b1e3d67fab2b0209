/*
 * Binds a list of Product objects to grid cards. Each bind sets the title and starts a Glide image
 * load with a loading placeholder. It also sets a click listener that copies nine product fields
 * into an intent for ProductDetailsActivity. The adapter keeps the caller's list by reference, so
 * changes to that list appear only after the caller notifies the adapter.
 */
package com.zaltefen.amaarherocustomer.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zaltefen.amaarherocustomer.R;
import com.zaltefen.amaarherocustomer.activity.ProductDetailsActivity;
import com.zaltefen.amaarherocustomer.model.Product;

import java.util.List;

/**
 * Bike grid of the products screen: the picture and name of each product. A tap opens
 * ProductDetailsActivity with the product's fields as string extras.
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The caller's list itself, not a copy; getItemCount and onBindViewHolder read it directly.
     */
    private List<Product> mData;

    public ProductAdapter(Context mContext, List<Product> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_product_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Captured by the click listener. A recycled card gets a new listener on each bind, so a
        // tap always opens the product shown on that card.
        final Product product = mData.get(position);
        holder.product_title.setText(product.getTitle());

        RequestOptions requestOptions = new RequestOptions();
        // Shown until the download finishes, and also if it fails, since no error image is set.
        requestOptions.placeholder(R.drawable.imageloading);
        // Glide replaces any earlier load on the same ImageView, so a recycled card does not end
        // up with the previous product's picture.
        Glide.with(mContext)
                .load(product.getImageUrl())
                .apply(requestOptions)
                .into(holder.product_img);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ProductDetailsActivity.class);
                // These key names must match the ones ProductDetailsActivity reads; a renamed key
                // arrives there as a missing extra.
                intent.putExtra("ProductID", product.getProductID());
                intent.putExtra("Title", product.getTitle());
                intent.putExtra("Price", product.getPrice());
                intent.putExtra("Description", product.getDescription());
                intent.putExtra("ImgUrl", product.getImageUrl());
                intent.putExtra("ServerUrl", product.getServerUrl());
                intent.putExtra("FullViewImageStatus", product.getFullViewImageStatus());
                intent.putExtra("TotalImageCount", product.getTotalImageCount());
                intent.putExtra("ImgFolderName", product.getImgFolderName());
                // Started from a non-activity context the intent needs a task of its own.
                if (!(mContext instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counted from the live list, so it changes as soon as the caller's list changes.
        return mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView product_title;
        ImageView product_img;
        CardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);
            product_title = itemView.findViewById(R.id.product_title_id);
            product_img = itemView.findViewById(R.id.product_img_id);
            cardView = itemView.findViewById(R.id.cardview_id);
        }
    }
}
