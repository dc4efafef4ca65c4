/*
 * Robolectric tests of the image grid and the image pager. Glide loads these images on other
 * threads, so helpers here wait for Glide's request and read the view's image matrix. Pinch zoom
 * is driven by multi-touch events built by hand. A write failure is simulated by putting a plain
 * file where the share folder should be.
 */
package com.landeza.internet.application.development.GIFGoodAfternoon.GA_activity;

import static com.landeza.internet.application.development.GIFGoodAfternoon.GA_activity.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.request.Request;
import com.landeza.internet.application.development.GIFGoodAfternoon.GA_utils.GA_TouchImageView;
import com.landeza.internet.application.development.GIFGoodAfternoon.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.ImageList;
import unnamed.ImageSelection;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class GA_ImageActivityTest {

    private final int[] images = ImageList.getImageIds();

    @Before
    public void setUp() {
        TestSupport.forgetExternalStorage();
    }

    private GA_ImageActivity grid() {
        return Robolectric.buildActivity(GA_ImageActivity.class).setup().get();
    }

    private GA_ImagePagerActivity pager(int position) {
        ImageSelection.position = position;
        return Robolectric.buildActivity(GA_ImagePagerActivity.class).setup().get();
    }

    /** Waits until Glide has put its image into the view. */
    private static void loaded(ImageView view) throws InterruptedException {
        waitUntil(() -> {
            // Glide keeps its Request in the view's tag under its own id. Until that tag exists
            // and the request completes, the view may hold no image.
            Request request = (Request) view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
            return request != null && request.isComplete();
        });
    }

    private static float scale(ImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        // The horizontal scale is enough here, because the fitted matrix and the pinch's postScale
        // both scale x and y by the same factor.
        return values[Matrix.MSCALE_X];
    }

    /** One touch event with a finger at each x, all at the same height. */
    private static void touch(ImageView view, int action, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids 0, 1 and so on stay the same across events, so the scale detector keeps
            // following the same fingers.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            // All fingers share one height, so the span between them is just their x distance.
            coords[i].y = 200;
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now. Meta state, button state, device id, edge flags,
        // source and flags are all zero.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void gridShowsEveryImageInTwoColumnsAndBackLeaves() throws Exception {
        GA_ImageActivity activity = grid();

        assertEquals(2, ((GridLayoutManager) activity.recyclerView.getLayoutManager()).getSpanCount());
        assertEquals(images.length, activity.recyclerView.getChildCount());
        for (int i = 0; i < images.length; i++) {
            // Each image must finish loading through Glide, or waitUntil throws after ten seconds.
            loaded(activity.recyclerView.getChildAt(i).findViewById(R.id.imageView));
        }
        activity.findViewById(R.id.btnBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingAnImageOpensThePagerOnIt() throws Exception {
        GA_ImageActivity activity = grid();
        TestSupport.assertTapsOpenThePager(activity, activity.recyclerView, GA_ImagePagerActivity.class);
    }

    @Test
    public void shareCopiesTheImageOnceAndSendsItThroughTheProvider() throws Exception {
        GA_ImageActivity activity = grid();
        TestSupport.assertGridSharesOnce(activity, activity.recyclerView, images[2], ".png");
    }

    @Test
    public void aCopyThatCannotBeWrittenIsNotShared() throws Exception {
        // A file holds the folder's name, so no image can be written into it.
        assertTrue(TestSupport.sharedFile(images[2], ".png").getParentFile().createNewFile());
        GA_ImageActivity activity = grid();
        // Item 2 shares images[2], but its copy cannot be written, so no share intent may start.
        activity.recyclerView.getChildAt(2).findViewById(R.id.layoutShare).performClick();
        TestSupport.assertNothingShared(activity);

        // Page 4 is a different image. Its failure shows that the blocked folder stops every copy,
        // not only the one named above.
        GA_ImagePagerActivity pager = pager(4);
        pager.findViewById(R.id.lyMore).performClick();
        TestSupport.assertNothingShared(pager);
    }

    @Test
    public void pagerOpensOnTheSelectionZoomsWithAPinchAndSharesThePageSwipedTo() throws Exception {
        GA_ImagePagerActivity activity = pager(3);
        GA_TouchImageView page = (GA_TouchImageView) activity.viewPager.getChildAt(0);
        // The scale is read only after loading, because before the image arrives the matrix is not
        // the fitted one.
        loaded(page);
        float fitted = scale(page);
        touch(page, MotionEvent.ACTION_DOWN, 100);
        // The pointer index 1 sits in the action's index bits, so this event says that the second
        // finger went down.
        touch(page, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 120);
        touch(page, MotionEvent.ACTION_MOVE, 0, 300);
        // The fingers start 20 px apart (100 to 120), then spread to 300 and then 600. The
        // detector reports factors above 1, and the view caps the zoom at four times the fitted
        // size.
        touch(page, MotionEvent.ACTION_MOVE, -100, 500);
        // This compares against the fitted scale, not 1, because fitting already scales the image
        // to the view.
        assertTrue(scale(page) > fitted);

        TestSupport.assertSwipeChangesTheSharedPage(activity, images, ".png");
    }

    @Test
    public void appButtonsShareOnlyToThatAppAndOnlyWhenItIsInstalled() throws Exception {
        TestSupport.assertAppButtonsShareToInstalledApps(pager(0), images[0], ".png");
    }
}
