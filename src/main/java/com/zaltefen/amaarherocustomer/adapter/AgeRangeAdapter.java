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
import com.zaltefen.amaarherocustomer.model.AgeRangeModel;

import java.util.ArrayList;

/**
 * Spinner adapter for AgeRangeModel items, showing each age range name in both the closed spinner
 * and its drop-down.
 */
public class AgeRangeAdapter extends ArrayAdapter<AgeRangeModel> {


    public AgeRangeAdapter(Context context, ArrayList<AgeRangeModel> list) {
        // Resource 0 is passed because initView inflates the row itself.
        super(context, 0, list);
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return initView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return initView(position, convertView, parent);
    }

    private View initView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).
                    inflate(R.layout.country_spinner_row, parent, false);
        }

        TextView txtName = convertView.findViewById(R.id.text_view_name);
        AgeRangeModel currentItem = getItem(position);
        if (currentItem != null) {
            txtName.setText(currentItem.getARName());
        }

        return convertView;
    }
}
