// Stand-in for AdMob (an ad service, not rebuilt): an ad's error.
package com.google.android.gms.ads;

public class AdError {
}
