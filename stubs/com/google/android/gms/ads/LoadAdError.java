// Stand-in for AdMob (an ad service, not rebuilt): the error of an ad that failed to load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
