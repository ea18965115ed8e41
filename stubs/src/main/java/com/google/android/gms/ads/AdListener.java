// Stand-in for the AdMob SDK (not the real library): the interstitial's callbacks, doing nothing by default.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() { }
    public void onAdFailedToLoad(int errorCode) { }
    public void onAdOpened() { }
    public void onAdLeftApplication() { }
    public void onAdClosed() { }
}
