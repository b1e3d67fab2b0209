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

import java.util.ArrayList;

/**
 * Spinner adapter in the shape of ThanaAdapter: each item's name on a country_spinner_row, in
 * both the closed spinner and its drop-down.
 */
public abstract class NameSpinnerAdapter<T> extends ArrayAdapter<T> {

    public NameSpinnerAdapter(Context context, ArrayList<T> list) {
        // Resource 0 is passed because initView inflates the row itself.
        super(context, 0, list);
    }

    /** The text shown for the item. */
    protected abstract String nameOf(T item);

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // The closed spinner and the drop-down share one row layout, so both show the same text.
        return initView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return initView(position, convertView, parent);
    }

    private View initView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView inflates a new row; otherwise the recycled row is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).
                    inflate(R.layout.country_spinner_row, parent, false);
        }

        TextView txtName = convertView.findViewById(R.id.text_view_name);
        T currentItem = getItem(position);
        // nameOf is never called with a null item.
        if (currentItem != null) {
            txtName.setText(nameOf(currentItem));
        }

        return convertView;
    }
}
