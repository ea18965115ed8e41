// Stand-in for the Facebook Audience Network SDK (not the real library): a placement id that is
// not empty loads at once, show() displays and dismisses the ad, destroy() unloads it. Taps are the
// user's, so onAdClicked is never fired here.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = !placementId.isEmpty();
        if (loaded) listener.onAdLoaded(this);
        else listener.onError(this, new AdError("No placement id"));
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        listener.onInterstitialDisplayed(this);
        listener.onLoggingImpression(this);
        listener.onInterstitialDismissed(this);
    }

    public void destroy() {
        loaded = false;
    }
}
