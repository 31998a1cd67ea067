// Stands in for the Google Mobile Ads SDK (an ad service, not rebuilt here): the callbacks of an ad.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
