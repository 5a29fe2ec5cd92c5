/*
 * Contract for interstitial wrappers: load, check readiness, show, and receive activity lifecycle
 * calls.
 */
package com.nortarix.admediation.interstitial;

public interface IInterstitialNortarix
{
    public void LoadInterstitial();
    public void ShowInterstitial();
    public boolean isLoaded();

    //activity lifecicle
    public void OnPause();
    public void OnResume();
    public void OnStart();
    public void OnDestroy();
}
