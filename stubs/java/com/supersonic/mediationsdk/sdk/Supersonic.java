// Stand-in for the Supersonic video-ad SDK (not served): the agent that follows the activity.
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;

public interface Supersonic {
    void onPause(Activity activity);
    void onResume(Activity activity);
}
