// Stands in for the Google Mobile Ads SDK (an ad service, not rebuilt here): a banner with no network,
// which logs each change of state and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void logState(String state) {
        Log.i(AdRequest.TAG, "AdView " + state);
    }

    /**
     * Only logs; the real AdView fetches a banner over the network and shows it.
     */
    public void loadAd(AdRequest request) {
        logState("loaded, " + request.testDevices.size() + " test devices");
    }

    public void pause() {
        logState("paused");
    }

    public void resume() {
        logState("resumed");
    }

    public void destroy() {
        logState("destroyed");
    }
}
