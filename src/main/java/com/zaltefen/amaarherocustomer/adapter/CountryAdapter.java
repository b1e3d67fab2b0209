package com.zaltefen.amaarherocustomer.adapter;

import android.content.Context;

import com.zaltefen.amaarherocustomer.model.bikeinfo_model;

import java.util.ArrayList;

/**
 * Spinner adapter for bikeinfo_model items, showing each bike model name.
 */
public class CountryAdapter extends NameSpinnerAdapter<bikeinfo_model> {

    /**
     * Items are bikeinfo_model values; each row shows the name from getBike_name.
     */
    public CountryAdapter(Context context, ArrayList<bikeinfo_model> list) {
        super(context, list);
    }

    @Override
    protected String nameOf(bikeinfo_model item) {
        return item.getBike_name();
    }
}
