/*
 * Keeps one static tracker, replaced on each initCrossPromotion call, and declares the native hook
 * nativeOpened.
 */
package com.nortarix.crosspromotion;

public class CrossPromotion {

	private static CrossPromotionTracker tracker;

	public static void initCrossPromotion(CrossPromotionTracker crossPromotionTracker) {
		tracker = crossPromotionTracker;
	}

	/**
	 * Tells the native game that a screen has opened over it. Implemented in the game's native
	 * library, libcocos2dcpp.
	 */
	public static native void nativeOpened();
}
