package com.zaltefen.amaarherocustomer.adapter;

import android.content.Context;

import com.zaltefen.amaarherocustomer.model.AgeRangeModel;

import java.util.ArrayList;

/**
 * Spinner adapter for AgeRangeModel items, showing each age range name.
 */
public class AgeRangeAdapter extends NameSpinnerAdapter<AgeRangeModel> {

    public AgeRangeAdapter(Context context, ArrayList<AgeRangeModel> list) {
        super(context, list);
    }

    @Override
    protected String nameOf(AgeRangeModel item) {
        // This is the text of both the closed spinner and its drop-down rows.
        return item.getARName();
    }
}
