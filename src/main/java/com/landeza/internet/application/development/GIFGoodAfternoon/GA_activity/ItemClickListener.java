/*
 * Handles a tap on one grid tile. openPager records the tile's index in GifSelection.position and
 * starts the pager activity. onClick either opens the pager directly or shows an interstitial
 * first. In that case AdListener calls openPager back once the ad is hidden or fails to display.
 */
package com.landeza.internet.application.development.GIFGoodAfternoon.GA_activity;

import android.content.Intent;
import android.view.View;

import unnamed.GifSelection;

public class ItemClickListener implements View.OnClickListener {

    private final GA_GIFActivity activity;
    public final int position;

    public ItemClickListener(GA_GIFActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    public final void openPager(int position) {
        // This must be set before startActivity, because the pager reads it in onCreate.
        GifSelection.position = position;
        activity.startActivity(new Intent(activity.getApplicationContext(), GA_GIFPagerActivity.class));
    }

    @Override
    public void onClick(View v) {
        // every fifth item shows an interstitial before opening the pager
        if(position % 5 == 0) {
            activity.startAppAd.showAd(new AdListener(this));
        } else {
            openPager(position);
        }
    }
}
