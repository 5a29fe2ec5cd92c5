/*
 * Contract each banner wrapper follows: expose a view, load it, follow the activity lifecycle.
 */
package com.nortarix.admediation.banners;

import android.view.View;

public interface IBannerNortarix
{
    public View GetView();
    public void ShowBanner();
    public void OnPause();
    public void OnResume();
    public void OnStart();
    public void OnDestroy();
}
