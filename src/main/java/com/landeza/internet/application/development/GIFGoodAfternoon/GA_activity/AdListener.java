/*
 * Sends the user on to the pager after an interstitial ends. Whether the ad is hidden or never
 * shown, openPager runs at the position the wrapped click listener holds. Clicks and displays are
 * ignored.
 */
package com.landeza.internet.application.development.GIFGoodAfternoon.GA_activity;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

public class AdListener implements AdDisplayListener {
    private final ItemClickListener listener;

    public AdListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void adClicked(Ad ad) {
    }

    @Override
    public void adDisplayed(Ad ad) {
    }
    @Override
    public void adHidden(Ad ad) {
        listener.openPager(listener.position);
    }

    @Override
    public void adNotDisplayed(Ad ad) {
        listener.openPager(listener.position);
    }
}
