/*
 * Declares the callback through which a promotion's dismissal is reported.
 */
package com.nortarix.crosspromotion;

/**
 * Told when a promotional ad is dismissed.
 */
public interface CrossPromotionTracker {
	public void adDissmissed(PromotionalAd ad);
}
