// Stand-in for AdMob (an ad service, not rebuilt): a banner that never shows an ad, so it stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unlike AdMob, loads nothing.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
