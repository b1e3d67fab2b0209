/*
 * Estimates the screen diagonal in inches from the display's pixel size and its density in dots
 * per inch.
 */
package com.zaltefen.amaarherocustomer.others;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen size helper for layout choices.
 */
public class ScreenSize {

    public static double getScreenDimension(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int dens = dm.densityDpi;

        // For example, 1080 x 1920 at 480 dpi gives 2.25 and 4.0 inches, so the result is
        // sqrt(5.0625 + 16), about 4.59.
        double wi = (double) width / (double) dens;
        double hi = (double) height / (double) dens;
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);

        return Math.sqrt(x + y);
    }
}
