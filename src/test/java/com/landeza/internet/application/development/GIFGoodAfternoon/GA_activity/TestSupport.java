package com.landeza.internet.application.development.GIFGoodAfternoon.GA_activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.landeza.internet.application.development.GIFGoodAfternoon.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * What the screens' tests share: finding a view by its word, waiting for work done on other
 * threads, and the checks that the GIF screens and the image screens have in common.
 */
final class TestSupport {

    static View withText(Activity activity, String word) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        // Matches any view whose text contains the word, ignoring case; the first match is used,
        // and none found throws.
        return found.get(0);
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 rounds of 10 ms, about ten seconds.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Idling runs the main-thread callbacks that background work has posted, such as a
            // finished copy starting a share.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more, so a condition met during the last round still passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** The next activity that the given one starts, waiting for it. */
    static Intent started(Activity activity) throws InterruptedException {
        // Peeking leaves the intent in place; getNextStartedActivity then takes it, so each call
        // uses up one started activity.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Robolectric gives each test a new external storage folder, while FileProvider keeps the first
     * one it saw for the whole run (a phone's never moves): each test that shares starts with this.
     */
    static void forgetExternalStorage() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    static File sharedFile(int id, String extension) {
        // The folder the app copies shared files into; the byte check and the unwritable-folder
        // test both rely on this path.
        return new File(Environment.getExternalStorageDirectory(), "Good Afternoon GIF/" + id + extension);
    }

    /**
     * Checks that send shares the raw resource id through the app's provider, with the "Created by"
     * text, as a file holding exactly the resource's bytes; returns the shared uri.
     */
    static Uri assertShares(Activity activity, Intent send, int id, String extension) throws IOException {
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The provider authority is the package name plus this fixed suffix.
        assertEquals(activity.getPackageName() + ".my.package.name.provider", stream.getAuthority());
        // The copy's file name is the raw resource id followed by the extension.
        assertTrue(stream.getPath().endsWith("/" + id + extension));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Created by :- Good Afternoon GIF\n"));
        try (InputStream in = activity.getResources().openRawResource(id)) {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            in.transferTo(raw);
            // Byte-for-byte equal, so any re-encoding or truncation of the copy fails here.
            assertArrayEquals(raw.toByteArray(), Files.readAllBytes(sharedFile(id, extension).toPath()));
        }
        return stream;
    }

    /** Waits for the copy's progress dialog to close, then checks that nothing was shared. */
    static void assertNothingShared(Activity activity) throws InterruptedException {
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Taps grid items 1 and 5 (5 through the interstitial): each opens the pager on its page. */
    static void assertTapsOpenThePager(Activity grid, RecyclerView items, Class<? extends Activity> pager)
            throws InterruptedException {
        for (int position : new int[]{1, 5}) {
            items.getChildAt(position).performClick();
            Intent open = started(grid);
            assertEquals(pager.getName(), open.getComponent().getClassName());
            // The pager is built from the very intent the grid started, so its opening page comes
            // from the tap alone.
            Activity opened = Robolectric.buildActivity(pager, open).setup().get();
            assertEquals(position, ((ViewPager) opened.findViewById(R.id.viewPager)).getCurrentItem());
        }
    }

    /** The share button of grid item 2 copies the file once, and a second share reuses it. */
    static void assertGridSharesOnce(Activity grid, RecyclerView items, int id, String extension) throws Exception {
        View share = items.getChildAt(2).findViewById(R.id.layoutShare);
        share.performClick();
        Uri stream = assertShares(grid, started(grid), id, extension);

        // The copy is overwritten with one byte; if the second share copied again, the resource's
        // bytes would be back.
        Files.write(sharedFile(id, extension).toPath(), new byte[]{1});
        share.performClick();
        // Taken without waiting, so a reused copy must start the share at once.
        assertEquals(stream, shadowOf(grid).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM));
        assertArrayEquals(new byte[]{1}, Files.readAllBytes(sharedFile(id, extension).toPath()));
    }

    /** The pager's page 3 swiped to 4: More shares page 4 to any app. */
    static void assertSwipeChangesTheSharedPage(Activity pager, int[] ids, String extension) throws Exception {
        ViewPager pages = pager.findViewById(R.id.viewPager);
        assertEquals(3, pages.getCurrentItem());
        // More must then share ids[4], not the page the pager opened on.
        pages.setCurrentItem(4);
        pager.findViewById(R.id.lyMore).performClick();
        Intent send = started(pager);
        // No package set, so any app that accepts the share can take it.
        assertNull(send.getPackage());
        assertShares(pager, send, ids[4], extension);
    }

    /** Each app's button shares the pager's page to that app alone, once it is installed. */
    static void assertAppButtonsShareToInstalledApps(Activity pager, int id, String extension) throws Exception {
        // Name as shown in the toast, and the package the button sends to.
        String[][] apps = {{"WhatsApp", "com.whatsapp"}, {"Instagram", "com.instagram.android"},
                {"Facebook", "com.facebook.katana"}, {"Twitter", "com.twitter.android"}};
        int[] buttons = {R.id.lyWhatsapp, R.id.lyInsta, R.id.lyFb, R.id.lyTwitter};
        for (int i = 0; i < apps.length; i++) {
            pager.findViewById(buttons[i]).performClick();
            // Before installation there is only the toast, and no intent is started.
            assertEquals("Install " + apps[i][0] + " first", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(pager).getNextStartedActivity());

            // A PackageInfo with only a package name is enough for the shadow package manager to
            // report the app as installed.
            PackageInfo installed = new PackageInfo();
            installed.packageName = apps[i][1];
            shadowOf(pager.getPackageManager()).installPackage(installed);
            pager.findViewById(buttons[i]).performClick();
            Intent send = started(pager);
            // The share is addressed to this app alone.
            assertEquals(apps[i][1], send.getPackage());
            assertShares(pager, send, id, extension);
        }
    }
}
