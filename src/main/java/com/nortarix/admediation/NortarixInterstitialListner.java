package com.nortarix.admediation;

/**
 * Game-side listener. onAdLoaded fires when an interstitial opens, and onAdFailedToLoad after
 * every network failed.
 */
public interface NortarixInterstitialListner {
	
	/** Called when an InterstitialAd failed to load. */
	public void onAdFailedToLoad(); 
	/** Called when an InterstitialAd is opened and going to leave the application*/
	public void onAdOpened(); 
	/** Called when an InterstitialAd is closed*/
	public void onAdClosed(); // triggereed when InterstitialAd was closed and game resumes
	/** Called when an InterstitialAd is clicked*/
	public void onAdLeftApplication(); 
	/** Called when a InterstitialAd received an Ad*/
	public void onAdLoaded();

}
