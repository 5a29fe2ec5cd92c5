/*
 * Wrapper that builds an interstitial for the manager's current network and passes load, show and
 * loaded checks to it. Its listener turns a load failure into a step down the manager's waterfall,
 * after which the manager calls ChangeInterstitial and LoadInterstitial. Opening and closing are
 * reported to the manager as well. It registers itself on construction so the manager can reach
 * it.
 */
package com.nortarix.admediation;

import android.content.Context;

import com.nortarix.admediation.interstitial.AdmobInterstitial;
import com.nortarix.admediation.interstitial.FacebookInterstitial;
import com.nortarix.admediation.interstitial.IInterstitialNortarix;

public class NortarixInterstitial implements IInterstitialNortarix {
	
	IInterstitialNortarix interstitial; // class contains itnerstitial or another type of ad view 
						 // that implement IInterstitialNortarix
	
	NortarixInterstitialListner listner = new NortarixInterstitialListner(){

		@Override
		public void onAdFailedToLoad() {
			NortarixAdMediationManager.InterstitialFailed();
		}

		@Override
		public void onAdOpened() {
			// Opening, not loading, counts as success here and resets the waterfall cursor.
			NortarixAdMediationManager.InterstitialShown();
		}

		@Override
		public void onAdClosed() {
			NortarixAdMediationManager.InterstitialClosed();
			
		}

		@Override
		public void onAdLeftApplication() {
			
		}

		@Override
		public void onAdLoaded() {
			
		}
		
	};
	
	
	
	
	/**
	 * Needs the manager initialised, since it reads the current network and id.
	 */
	public NortarixInterstitial(Context context) {
		
		switch (NortarixAdMediationManager.GetCurrentInterstitialType()) {
		case Admob:
			interstitial = new AdmobInterstitial(context, NortarixAdMediationManager.GetCurrentInterstitialId(),listner);
			break;
		
		case Facebook:
			interstitial = new FacebookInterstitial(context, NortarixAdMediationManager.GetCurrentInterstitialId(),listner);
			break;
			
		default:
			break;
		}
		
		
		
		NortarixAdMediationManager.RegiserInterstitial(this);
	}
	
	/**
	 * Replaces the held ad without loading it; the manager calls LoadInterstitial right after.
	 */
	void ChangeInterstitial(Context context)
	{
		switch (NortarixAdMediationManager.GetCurrentInterstitialType()) {
		case Admob:
			interstitial = new AdmobInterstitial(context, NortarixAdMediationManager.GetCurrentInterstitialId(),listner);
			break;
		
		case Facebook:
			interstitial = new FacebookInterstitial(context, NortarixAdMediationManager.GetCurrentInterstitialId(),listner);
			break;
			
		default:
			break;
		}
		
	}

	/**
	 * Lifecycle hooks do nothing for interstitials.
	 */
	@Override
	public void OnStart() {
		
	}

	@Override
	public void OnDestroy() {
		
	}

	@Override
	public void OnPause() {
	}

	@Override
	public void OnResume() {
	}


	@Override
	public void ShowInterstitial() {
		interstitial.ShowInterstitial();
	}



	@Override
	public void LoadInterstitial() {
		interstitial.LoadInterstitial();
	}

	@Override
	public boolean isLoaded() {
		
		return interstitial.isLoaded();
	}
	

}
