/*
 * Wraps a Facebook Audience Network InterstitialAd behind IInterstitialNortarix with a guarded
 * load-then-show flow. Its listener maps display and click both to onAdOpened, dismissal to
 * onAdClosed, errors to onAdFailedToLoad and loads to onAdLoaded, so parent can receive onAdOpened
 * twice for one shown ad. The lifecycle methods are empty.
 */
package com.nortarix.admediation.interstitial;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.nortarix.admediation.NortarixInterstitialListner;

public class FacebookInterstitial implements IInterstitialNortarix {
    private com.facebook.ads.InterstitialAd interstitialAd;

    public FacebookInterstitial(Context context,String interstitialId,final NortarixInterstitialListner parent)
    {
        interstitialAd = new com.facebook.ads.InterstitialAd(context,interstitialId);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                parent.onAdOpened();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                parent.onAdClosed();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                parent.onAdFailedToLoad();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                parent.onAdLoaded();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Clicks are reported through onAdOpened as well, the same callback used for
                // display.
                parent.onAdOpened();
            }
        });
    }
    @Override
    public void ShowInterstitial() {
        if(interstitialAd.isAdLoaded())
        {
            interstitialAd.show();
        }
    }

    @Override
    public void LoadInterstitial() {
        // isAdLoaded guards both load and show, so repeat loads are skipped and showing an
        // unloaded ad silently does nothing.
        if(!interstitialAd.isAdLoaded())
        {
            interstitialAd.loadAd();
        }
    }

    @Override
    public boolean isLoaded() {
        return interstitialAd.isAdLoaded();
    }

    @Override
    public void OnPause() {

    }

    @Override
    public void OnResume() {

    }

    @Override
    public void OnStart() {

    }

    @Override
    public void OnDestroy() {

    }
}
