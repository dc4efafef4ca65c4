/*
 * Robolectric tests of the GIF grid and the GIF pager, run on an h1200dp screen that is tall
 * enough for every grid item to get a child view. Before each test, FileProvider's cached storage
 * root is cleared. The pager is opened by setting GifSelection.position before the activity is
 * built. Most of the checks go through TestSupport, which the image tests also use.
 */
package com.landeza.internet.application.development.GIFGoodAfternoon.GA_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.GridLayoutManager;

import com.landeza.internet.application.development.GIFGoodAfternoon.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import pl.droidsonroids.gif.GifImageView;
import unnamed.GifResources;
import unnamed.GifSelection;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class GA_GIFActivityTest {

    private final int[] gifs = GifResources.getGifIds();

    @Before
    public void setUp() {
        TestSupport.forgetExternalStorage();
    }

    private GA_GIFActivity grid() {
        return Robolectric.buildActivity(GA_GIFActivity.class).setup().get();
    }

    private GA_GIFPagerActivity pager(int position) {
        // This is set before building, because the pager reads the static selection when it is
        // created. The test later checks that the pager opened on this page.
        GifSelection.position = position;
        return Robolectric.buildActivity(GA_GIFPagerActivity.class).setup().get();
    }

    @Test
    public void gridShowsEveryGifInTwoColumnsAndBackLeaves() {
        GA_GIFActivity activity = grid();

        assertEquals(2, ((GridLayoutManager) activity.recyclerView.getLayoutManager()).getSpanCount());
        // Six GIFs in two columns make three rows, and all of them fit the tall screen. So the
        // child count matches the list only while the screen stays this tall.
        assertEquals(gifs.length, activity.recyclerView.getChildCount());
        for (int i = 0; i < gifs.length; i++) {
            // Under Robolectric the GIF decoder declines every resource, so the framework decodes
            // the raw GIF and a non-null drawable shows that it loaded.
            assertNotNull(((GifImageView) activity.recyclerView.getChildAt(i).findViewById(R.id.gifView)).getDrawable());
        }
        activity.findViewById(R.id.btnBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingAGifOpensThePagerOnIt() throws Exception {
        GA_GIFActivity activity = grid();
        TestSupport.assertTapsOpenThePager(activity, activity.recyclerView, GA_GIFPagerActivity.class);
    }

    @Test
    public void shareCopiesTheGifOnceAndSendsItThroughTheProvider() throws Exception {
        GA_GIFActivity activity = grid();
        // Grid order follows GifResources, so item 2 is expected to share gifs[2].
        TestSupport.assertGridSharesOnce(activity, activity.recyclerView, gifs[2], ".gif");
    }

    @Test
    public void pagerOpensOnTheSelectionAndSharesThePageSwipedTo() throws Exception {
        GA_GIFPagerActivity activity = pager(3);
        // The page transformer shows the current page alone, and hides the ones beside it.
        assertEquals(3, activity.viewPager.getChildCount());
        int shown = 0;
        for (int i = 0; i < 3; i++) {
            // Casting alpha to int counts only a fully shown page (alpha 1). A neighbour at
            // position ±1 has alpha 0, and any value in between truncates to 0.
            shown += (int) activity.viewPager.getChildAt(i).getAlpha();
        }
        assertEquals(1, shown);
        TestSupport.assertSwipeChangesTheSharedPage(activity, gifs, ".gif");
    }

    @Test
    public void appButtonsShareOnlyToThatAppAndOnlyWhenItIsInstalled() throws Exception {
        // The pager opens on page 0, so every app button should share gifs[0].
        TestSupport.assertAppButtonsShareToInstalledApps(pager(0), gifs[0], ".gif");
    }
}
