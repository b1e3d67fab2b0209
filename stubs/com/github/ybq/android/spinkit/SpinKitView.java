// Stand-in for SpinKit's SpinKitView (com.github.ybq:Android-SpinKit): a plain indeterminate progress view
// usable in layouts. Written for this project, not the library's code.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {
    public SpinKitView(Context context, AttributeSet attrs) {
        // SpinKit_Style and SpinKit_Color are ignored here; SpinKitView draws that style's sprite
        // in that colour.
        super(context, attrs, android.R.attr.progressBarStyle);
        setIndeterminate(true);
    }
}
