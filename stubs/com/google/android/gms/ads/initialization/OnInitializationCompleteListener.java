// Stand-in for AdMob (an ad service, not rebuilt): called back when initializing is done.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
