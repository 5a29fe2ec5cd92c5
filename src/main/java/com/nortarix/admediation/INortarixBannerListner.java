package com.nortarix.admediation;

// Listner class for banner view
public interface INortarixBannerListner {
	/** Called when an Ad view failed to load. */
	public void onAdFailedToLoad(); 
	/** Called when an Ad view is opened and going to leave the application*/
	public void onAdOpened(); 
	/** Called when an Ad view is closed*/
	public void onAdClosed(); 
	/** Called when an Ad view is clicked*/
	public void onAdLeftApplication(); 
	/** Called when a Ad view received an Ad*/
	public void onAdLoaded();

}
