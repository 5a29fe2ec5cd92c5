// Stand-in for Google Mobile Ads (not served): the app-wide ad settings.
package com.google.android.gms.ads;

import android.util.Log;

public class MobileAds {
    private static float appVolume = 1;

    /** 0 mutes the ads' sound, 1 plays it at the app's full volume. */
    public static void setAppVolume(float volume) {
        // The value is kept and logged only; no ad sound changes.
        appVolume = volume;
        Log.i("Ads", "app volume " + appVolume);
    }
}
