// Stand-in for Google Mobile Ads (not served): a banner view that loads by its ad unit id.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private String adUnitId;
    private AdSize adSize;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // adSize is never checked, so an unset size still loads, where the real view throws
        // IllegalStateException if the size or ad unit id is unset.
        request.answer(adUnitId, listener, null);
    }

    public void pause() {
        Log.i("Ads", "AdView " + adUnitId + " paused");
    }

    public void resume() {
        Log.i("Ads", "AdView " + adUnitId + " resumed");
    }

    /** A destroyed view reports nothing more. */
    public void destroy() {
        listener = null;
        Log.i("Ads", "AdView " + adUnitId + " destroyed");
    }
}
