// Stand-in for Google Mobile Ads (not served): banner sizes.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize {
    /** Full width; 32, 50 or 90 dp high for a screen up to 400 dp high, up to 720 dp, or taller. */
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {}

    public int getHeightInPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float screenDp = metrics.heightPixels / metrics.density;
        int heightDp = screenDp <= 400 ? 32 : screenDp <= 720 ? 50 : 90;
        return Math.round(heightDp * metrics.density);
    }
}
