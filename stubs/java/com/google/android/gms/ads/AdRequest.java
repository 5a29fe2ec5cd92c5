// Stand-in for Google Mobile Ads (not served): an ad request, answered as the service answers it.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private AdRequest() {}

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }

    /** The answer comes later on the main looper: a set ad unit id loads, one without an id fails. */
    void answer(final String adUnitId, final AdListener listener, final Runnable onLoaded) {
        // No ad is fetched, so any non-empty ad unit id loads; the real service can still fail.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                if (listener != null) listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
                return;
            }
            if (onLoaded != null) onLoaded.run();
            if (listener != null) listener.onAdLoaded();
        });
    }
}
