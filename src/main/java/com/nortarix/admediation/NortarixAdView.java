/*
 * Banner container placed in the app's layout; it holds one network's banner and swaps it when
 * that network fails. It asks the manager for the current network and id, builds the matching
 * banner with a listener that reports failure and success back to the manager, and registers
 * itself so the manager can call ChangeBanner and ShowBanner for the next network. Show and
 * lifecycle calls go to the banner it holds.
 */
package com.nortarix.admediation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nortarix.admediation.banners.AdmobBanner;
import com.nortarix.admediation.banners.FacebookBanner;
import com.nortarix.admediation.banners.IBannerNortarix;

public class NortarixAdView extends LinearLayout implements IBannerNortarix{
	
	IBannerNortarix banner; // class contains adView or another type of ad view 
						 // that implement IBannerNortarix
	
	INortarixBannerListner listner = new INortarixBannerListner(){

		@Override
		public void onAdFailedToLoad() {
			// Every network banner reports through this listener, so its failures advance the
			// manager's banner waterfall.
			BannerFailed();
		}

		@Override
		public void onAdOpened() {
			
		}

		@Override
		public void onAdClosed() {
			
		}

		@Override
		public void onAdLeftApplication() {
			
		}

		@Override
		public void onAdLoaded() {
			BannerShown();
		}
		
	};
	
	/**
	 * Needs Init to have run, since it reads the manager's current network and id; registering
	 * makes this the view the manager rebuilds on failure.
	 */
	public NortarixAdView(Context context) {
		super(context);
		
		switch (NortarixAdMediationManager.GetCurrentBannerType()) {
		case Admob:
			banner = new AdmobBanner(context, NortarixAdMediationManager.GetCurrentBannerId(), listner);
			break;
		
		case Facebook:
			banner = new FacebookBanner(context, NortarixAdMediationManager.GetCurrentBannerId(), listner);
			break;

		default:
			break;
		}
		
		
		// The network's ad view fills this layout in both directions.
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT); 

		addView(banner.GetView() , params);
		
		NortarixAdMediationManager.RegiserBanner(this);
	}

	
	void ChangeBanner(Context context) {
		// The failed network's banner is destroyed, so it reports nothing more, and its view goes,
		// or it would keep the whole width from the new one.
		banner.OnDestroy();
		removeAllViews();
		switch (NortarixAdMediationManager.GetCurrentBannerType() ) {
		case Admob:
			banner = new AdmobBanner(context, NortarixAdMediationManager.GetCurrentBannerId(), listner);
			break;
		case Facebook:
			banner = new FacebookBanner(context, NortarixAdMediationManager.GetCurrentBannerId(), listner);
			break;

		default:
			break;
		}
		
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT); 
		
		addView(banner.GetView() , params);
	}

	public View GetView() {
		return banner.GetView();
		
	}
	
	/**
	 * Shows the current banner
	 */
	public void ShowBanner() {
		banner.ShowBanner();
	}
	
	public void OnPause(){
		banner.OnPause();
	}
	public void OnResume(){
		banner.OnResume();
	}
	public void OnStart(){
		banner.OnStart();
	}
	public void OnDestroy(){
		banner.OnDestroy();
	}
	
	
	void BannerFailed() {
		NortarixAdMediationManager.BannerFailed();
	}

	void BannerShown() {
		NortarixAdMediationManager.BannerShown();
	}
	
	
	
	
	
}
