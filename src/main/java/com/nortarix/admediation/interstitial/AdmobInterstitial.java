/*
 * Wraps a Google Mobile Ads InterstitialAd behind IInterstitialNortarix. The constructor sets the
 * ad unit and a listener that forwards each load, open, close, leave-application and failure event
 * to parent. Callers call LoadInterstitial, wait for onAdLoaded or check isLoaded, then call
 * ShowInterstitial; both methods check isLoaded, so an early or repeated call is ignored. The
 * lifecycle methods do nothing.
 */
package com.nortarix.admediation.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nortarix.admediation.NortarixInterstitialListner;

public class AdmobInterstitial implements IInterstitialNortarix
{
    private final InterstitialAd mInterstitialAd;
    public AdmobInterstitial(Context context,String interstitialId,final NortarixInterstitialListner parent)
    {
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(interstitialId);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                parent.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The error code is dropped; parent learns only that this load failed.
                super.onAdFailedToLoad(errorCode);
                parent.onAdFailedToLoad();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                parent.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                parent.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                parent.onAdLoaded();
            }
        });
    }
    @Override
    public void LoadInterstitial() {

        // Skips the request while a loaded ad is still waiting, so a second call does not replace
        // a ready ad.
        if(!mInterstitialAd.isLoaded())
        {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }


    }

    @Override
    public void ShowInterstitial()
    {
        // Showing before the ad has loaded does nothing and sends parent no callback.
        if(mInterstitialAd.isLoaded())
        {
            mInterstitialAd.show();
        }
    }

    @Override
    public boolean isLoaded() {
        return mInterstitialAd.isLoaded();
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
