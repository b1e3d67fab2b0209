/*
 * Supplies NameSpinnerAdapter with the text for each GenderModel, so genders appear in the shared
 * country_spinner_row layout.
 */
package com.zaltefen.amaarherocustomer.adapter;

import android.content.Context;

import com.zaltefen.amaarherocustomer.model.GenderModel;

import java.util.ArrayList;

/**
 * Spinner adapter for GenderModel items, showing each gender name.
 */
public class GenderAdapter extends NameSpinnerAdapter<GenderModel> {

    public GenderAdapter(Context context, ArrayList<GenderModel> list) {
        super(context, list);
    }

    @Override
    protected String nameOf(GenderModel item) {
        // Called only for non-null items, because the base adapter skips null entries.
        return item.getGender_name();
    }
}
