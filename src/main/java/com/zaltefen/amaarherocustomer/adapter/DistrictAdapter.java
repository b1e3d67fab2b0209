/*
 * Supplies NameSpinnerAdapter with the text for each DistrictModel, so districts appear in the
 * shared country_spinner_row layout.
 */
package com.zaltefen.amaarherocustomer.adapter;

import android.content.Context;

import com.zaltefen.amaarherocustomer.model.DistrictModel;

import java.util.ArrayList;

/**
 * Spinner adapter for DistrictModel items, showing each district name.
 */
public class DistrictAdapter extends NameSpinnerAdapter<DistrictModel> {

    public DistrictAdapter(Context context, ArrayList<DistrictModel> list) {
        super(context, list);
    }

    @Override
    protected String nameOf(DistrictModel item) {
        // Called only for non-null items, because the base adapter skips null entries.
        return item.getDistName();
    }
}
