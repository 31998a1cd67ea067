// Stands in for the Google Mobile Ads SDK (an ad service, not rebuilt here): an interstitial with no
// network, loaded at once, closed at once when shown, as a user closing it would.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        Log.i(AdRequest.TAG, "InterstitialAd " + adUnitId + " loaded, " + request.testDevices.size() + " test devices");
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Closes at once and calls onAdClosed synchronously; the real ad stays on screen until the
     * user closes it.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        Log.i(AdRequest.TAG, "InterstitialAd shown");
        loaded = false;
        Log.i(AdRequest.TAG, "InterstitialAd closed");
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
