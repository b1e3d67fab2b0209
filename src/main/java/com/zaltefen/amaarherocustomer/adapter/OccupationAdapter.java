/*
 * Supplies NameSpinnerAdapter with the text for each OccupationModel, so occupations appear in the
 * shared country_spinner_row layout.
 */
package com.zaltefen.amaarherocustomer.adapter;

import android.content.Context;

import com.zaltefen.amaarherocustomer.model.OccupationModel;

import java.util.ArrayList;

/**
 * Spinner adapter for OccupationModel items, showing each occupation name.
 */
public class OccupationAdapter extends NameSpinnerAdapter<OccupationModel> {

    public OccupationAdapter(Context context, ArrayList<OccupationModel> list) {
        super(context, list);
    }

    @Override
    protected String nameOf(OccupationModel item) {
        // Called only for non-null items, because the base adapter skips null entries.
        return item.getOccupationName();
    }
}
