// Stands in for the Google Mobile Ads SDK (an ad service, not rebuilt here): a banner with no network,
// which keeps and logs its state and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private String state = "new";

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void setState(String state) {
        this.state = state;
        Log.i(AdRequest.TAG, "AdView " + this.state);
    }

    public void loadAd(AdRequest request) {
        setState("loaded, " + request.testDevices.size() + " test devices");
    }

    public void pause() {
        setState("paused");
    }

    public void resume() {
        setState("resumed");
    }

    public void destroy() {
        setState("destroyed");
    }
}
