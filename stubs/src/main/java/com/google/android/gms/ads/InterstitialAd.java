// Stand-in for the AdMob SDK (not the real library): an ad unit that is not empty loads at once,
// and show() opens and closes it. Taps are the user's, so onAdLeftApplication is never fired here.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId = "";
    private AdListener listener = new AdListener();
    private boolean loaded;

    public InterstitialAd(Context context) { }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = !adUnitId.isEmpty();
        if (loaded) listener.onAdLoaded();
        else listener.onAdFailedToLoad(1); // an invalid request: no ad unit
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        listener.onAdOpened();
        listener.onAdClosed();
    }
}
