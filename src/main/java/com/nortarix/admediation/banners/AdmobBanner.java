/*
 * Wraps a Google Mobile Ads AdView behind IBannerNortarix so callers can drive a banner without
 * knowing which network serves it. The constructor sets the ad unit, a transparent background, the
 * size and a listener that forwards each load, open, close, leave-application and failure event to
 * parent. ShowBanner then requests an ad, and OnPause, OnResume and OnDestroy pass straight
 * through to the AdView.
 */
package com.nortarix.admediation.banners;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nortarix.admediation.INortarixBannerListner;

public class AdmobBanner extends LinearLayout implements IBannerNortarix
{
    /**
     * Final and created in the constructor, so every method below acts on the same AdView.
     */
    private final AdView admobView;
    public AdmobBanner(Context context,String bannerId, final INortarixBannerListner parent)
    {
        super(context);
        admobView = new AdView(context);
        admobView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        admobView.setAdUnitId(bannerId);
        // SMART_BANNER lets the SDK fit the banner to the screen width instead of using a fixed
        // size.
        admobView.setAdSize(AdSize.SMART_BANNER);
        admobView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Each callback runs the base AdListener first, then forwards the event; the error
                // code is dropped, so parent learns only that loading failed.
                super.onAdFailedToLoad(errorCode);
                parent.onAdFailedToLoad();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                parent.onAdClosed();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                parent.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                parent.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                parent.onAdOpened();
            }
        });
    }

    @Override
    public View GetView() {
        // Returns the inner AdView rather than this LinearLayout, so the caller must add the
        // returned view to its own layout.
        return admobView;
    }

    @Override
    public void ShowBanner() {
        // Each call builds a new default request, so calling it again asks for a fresh ad.
        AdRequest adRequest = new AdRequest.Builder().build();
        admobView.loadAd(adRequest);
    }

    @Override
    public void OnPause() {
          admobView.pause();
    }

    @Override
    public void OnResume() {
         admobView.resume();
    }

    @Override
    public void OnStart() {

    }

    @Override
    public void OnDestroy() {
         admobView.destroy();
    }
}
