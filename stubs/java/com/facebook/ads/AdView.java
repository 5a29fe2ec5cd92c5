// Stand-in for Facebook Audience Network (not served): a banner view that loads by its placement id.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.function.Supplier;

public class AdView extends View implements Ad {
    private final String placementId;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        answer(this, placementId, () -> listener, null);
    }

    public void destroy() {
        listener = null;
    }

    /** The answer comes later on the main looper: a set placement id loads, one without an id fails. */
    static void answer(final Ad ad, final String placementId, final Supplier<? extends AdListener> listener,
            final Runnable onLoaded) {
        // No ad is fetched: any non-empty placement id loads, where the real network can still
        // fail with no fill or a network error.
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener current = listener.get();
            if (placementId == null || placementId.isEmpty()) {
                if (current != null) current.onError(ad, new AdError("no placement id"));
                return;
            }
            if (onLoaded != null) onLoaded.run();
            if (current != null) current.onAdLoaded(ad);
        });
    }
}
