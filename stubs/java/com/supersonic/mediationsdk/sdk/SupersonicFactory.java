// Stand-in for the Supersonic video-ad SDK (not served): the ad service is not rebuilt, its agent
// only logs the activity's pauses and resumes.
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;
import android.util.Log;

public class SupersonicFactory {
    private static Supersonic instance;

    public static synchronized Supersonic getInstance() {
        if (instance == null) {
            instance = new Supersonic() {
                @Override
                public void onPause(Activity activity) {
                    Log.i("Supersonic", "paused with " + activity.getLocalClassName());
                }

                @Override
                public void onResume(Activity activity) {
                    Log.i("Supersonic", "resumed with " + activity.getLocalClassName());
                }
            };
        }
        return instance;
    }
}
