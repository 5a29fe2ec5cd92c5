/*
 * Wraps a Facebook Audience Network AdView behind IBannerNortarix at a fixed 320x50 size. Its
 * listener maps errors to onAdFailedToLoad, loads to onAdLoaded and clicks to onAdOpened;
 * ShowBanner starts the load and OnDestroy releases the view.
 */
package com.nortarix.admediation.banners;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.nortarix.admediation.INortarixBannerListner;

public class FacebookBanner extends LinearLayout implements IBannerNortarix
{
    private AdView adView;
    private INortarixBannerListner _parent;
    public FacebookBanner(Context context, String bannerId, final INortarixBannerListner parent)
    {
        super(context);
        adView = new AdView(context,bannerId, com.facebook.ads.AdSize.BANNER_320_50);
        adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError)
            {
                parent.onAdFailedToLoad();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                parent.onAdLoaded();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // This listener has no separate open event, so a click is reported to parent as
                // onAdOpened.
                parent.onAdOpened();
            }
        });
    }


    @Override
    public View GetView() {
        return adView;
    }

    @Override
    public void ShowBanner()
    {
        adView.loadAd();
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
    public void OnDestroy()
    {
        // Detaching the listener before destroy stops this view from forwarding further events to
        // parent.
        adView.setAdListener(null);
        adView.destroy();
    }
}
