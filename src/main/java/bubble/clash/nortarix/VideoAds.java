/*
 * Constructing it stores SupersonicFactory's instance in the activity's mMediationAgent and does
 * nothing else.
 */
package bubble.clash.nortarix;

import com.supersonic.mediationsdk.sdk.SupersonicFactory;

/**
 * Hands the video-ad agent to the activity, whose onPause and onResume pass it on.
 */
public class VideoAds {

	public VideoAds() {
		BubbleShooterOriginal._activity.mMediationAgent = SupersonicFactory.getInstance();
	}
}
