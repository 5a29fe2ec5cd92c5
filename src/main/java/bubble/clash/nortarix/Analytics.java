/*
 * Logs a named Firebase Analytics event with its parameters through the activity held in
 * BubbleShooterOriginal._activity.
 */
package bubble.clash.nortarix;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class Analytics {

	public static void firebaseEvent(String name, Bundle params) {
		FirebaseAnalytics.getInstance(BubbleShooterOriginal._activity).logEvent(name, params);
	}
}
