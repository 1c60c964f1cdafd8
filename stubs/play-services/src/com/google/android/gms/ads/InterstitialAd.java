// Stand-in for Google Play services, not the real library.
package com.google.android.gms.ads;

import android.content.Context;

/** Ads are not rebuilt: this ad never loads. */
public class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
