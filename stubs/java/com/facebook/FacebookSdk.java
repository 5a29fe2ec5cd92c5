// Stand-in for the Facebook SDK (served only as AARs with unserved dependencies).
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {
    public static void sdkInitialize(Context context) {
        // Only logs, where the real SDK reads the app id and sets itself up.
        Log.i("FacebookSdk", "initialized for " + context.getPackageName());
    }
}
