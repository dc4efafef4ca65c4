/*
 * Robolectric tests of the home screen. The screen is opened through the launcher intent that the
 * manifest declares, so the tests also check which activity the launcher starts. They cover the
 * banner's dependence on an active network, the storage permission flow behind the GIF and Images
 * buttons, the Share and Rate intents, and the exit that takes two presses of Back.
 */
package com.landeza.internet.application.development.GIFGoodAfternoon.GA_activity;

import static com.landeza.internet.application.development.GIFGoodAfternoon.GA_activity.TestSupport.withText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;

import com.landeza.internet.application.development.GIFGoodAfternoon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GA_MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The link is written out here independently of AppActions, so Share and Rate are checked
     * against a separate copy of it.
     */
    private final String storeUrl = "https://play.google.com/store/apps/details?id=" + app.getPackageName();

    /** Opens the activity that the manifest names as the launcher's, as a phone's launcher does. */
    private GA_MainActivity launch() throws ClassNotFoundException {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws if the launcher entry is not an Activity, and the cast below throws if
        // it names any screen other than GA_MainActivity.
        Class<? extends Activity> home = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing the launcher intent gives the activity the same intent that a real launch would.
        return (GA_MainActivity) Robolectric.buildActivity(home, launcher).setup().get();
    }

    @Test
    public void startOpensHomeScreenWithBannerOnlyWhenOnline() throws Exception {
        GA_MainActivity activity = launch();
        for (String word : new String[]{"GIF", "Images", "Share", "Rate"}) {
            assertEquals(View.VISIBLE, withText(activity, word).getVisibility());
        }
        // Robolectric's default active network is connected, so the banner shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.baannnerbottom).getVisibility());

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Clearing the active network affects only a fresh launch, so a second activity is built
        // to see the offline state.
        assertEquals(View.GONE, launch().findViewById(R.id.baannnerbottom).getVisibility());
    }

    @Test
    public void gifButtonAsksForStorageAndOpensGifGridOnceTheFirstIsGranted() throws Exception {
        GA_MainActivity activity = launch();
        ShadowActivity shadow = shadowOf(activity);
        withText(activity, "GIF").performClick();

        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(10, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Robolectric records the permission request as a started activity with the
        // request-permissions action. It is taken off the queue here, so later checks see only
        // what follows it.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());
        // The grid is not opened yet; it waits for the answer.
        assertNull(shadow.getNextStartedActivity());

        // Only the first result, for read storage, decides. A denied read opens nothing, even when
        // write is granted.
        activity.onRequestPermissionsResult(10, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertNull(shadow.getNextStartedActivity());

        // A granted read opens the GIF grid, even though write is denied.
        activity.onRequestPermissionsResult(10, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(GA_GIFActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gifAndImageButtonsOpenTheirGridsAtOnceWhenStorageIsGranted() throws Exception {
        // When both permissions are already granted, each button opens its grid without asking.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GA_MainActivity activity = launch();

        withText(activity, "GIF").performClick();
        assertEquals(GA_GIFActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        withText(activity, "Images").performClick();
        assertEquals(GA_ImageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // No permission request was recorded at all.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void shareSendsTheAppNameAndStoreLink() throws Exception {
        GA_MainActivity activity = launch();
        withText(activity, "Share").performClick();

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains(activity.getString(R.string.app_name)));
        assertTrue(text.contains(storeUrl));
    }

    @Test
    public void rateOpensTheStorePage() throws Exception {
        GA_MainActivity activity = launch();
        withText(activity, "Rate").performClick();

        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(storeUrl, rate.getDataString());
    }

    @Test
    public void backWarnsFirstThenLeaves() throws Exception {
        GA_MainActivity activity = launch();

        activity.onBackPressed();
        // The first Back press only warns with a toast and keeps the screen open.
        assertEquals("Please click Back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // A second press right after the first finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
