// Stand-in for AdMob (an ad service, not rebuilt): the status that initializing hands back.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
