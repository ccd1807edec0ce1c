/*
 * A banner placeholder with only the inflation constructor.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Mobile Ads' banner view, which no registry here serves: a plain
 * FrameLayout that a layout can hold; it loads and shows no ads.
 */
public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
