/*
 * Feeds a spinner from a list of ThanaModel items, showing each item's town name in the same row
 * layout for both the closed spinner and its drop-down list.
 */
package com.zaltefen.amaarherocustomer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltefen.amaarherocustomer.R;
import com.zaltefen.amaarherocustomer.model.ThanaModel;

import java.util.ArrayList;

public class ThanaAdapter extends ArrayAdapter <ThanaModel>{


    public ThanaAdapter(Context context, ArrayList<ThanaModel> thanaModelArrayList) {
        // The resource id 0 is passed because rows are built in initView rather than by
        // ArrayAdapter's default view.
        super(context, 0, thanaModelArrayList);
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return initView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return initView(position, convertView, parent);
    }

    private View initView(int position,View convertView,ViewGroup parent){
        // Reuses a recycled row when one is given and inflates a new one only when there is none.
        if (convertView==null){
            convertView = LayoutInflater.from(getContext()).
                    inflate(R.layout.country_spinner_row,parent, false);

        }



        TextView txtName = convertView.findViewById(R.id.text_view_name);
        ThanaModel currentItem = getItem(position);
        // A null item skips setText instead of throwing.
        if (currentItem != null){
            txtName.setText(currentItem.getTownName());
        }

        return convertView;
    }
}
