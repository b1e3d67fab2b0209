/*
 * Serves a ViewPager one page per layout resource id in the given array, inflating each page when
 * the pager asks for it and removing it when the pager drops it. The page view itself is the key
 * object the pager keeps, so isViewFromObject compares by identity.
 */
package com.zaltefen.amaarherocustomer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

public class SliderAdapter_New extends PagerAdapter{

    private LayoutInflater layoutInflater;
    private Context context;
    private int[] layouts;

    public SliderAdapter_New(int[] layout, Context context) {
        this.layouts = layout;
        this.context = context;



        layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);




    }

    @Override
    public int getCount() {
        return layouts.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        // Inflating with attachToRoot false and then calling addView adds the page to the
        // container exactly once; position 2 of a three-id array inflates layouts[2].
        View view = layoutInflater.inflate(layouts[position], container,false);
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View)object;
        container.removeView(view);
    }
}
