// Stand-in for the Facebook SDK (served only as AARs with unserved dependencies).
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
    /** Logs the app's activation; the real SDK sends it to Facebook's app events. */
    public static void activateApp(Context context) {
        Log.i("AppEventsLogger", "activateApp " + context.getPackageName());
    }
}
