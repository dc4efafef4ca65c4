package unnamed;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Pages shrink and fade as they move away from the centre, and are hidden once off screen.
 */
public class CustomPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        // Position is 0 for the centred page and ±1 one page away. For example, 0.5 gives alpha
        // 0.5 and scale 0.875.
        float shown = Math.max(0f, 1f - Math.abs(position));
        page.setAlpha(shown);
        page.setScaleX(0.75f + 0.25f * shown);
        page.setScaleY(0.75f + 0.25f * shown);
    }
}
