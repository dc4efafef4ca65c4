package unnamed;

import com.landeza.internet.application.development.GIFGoodAfternoon.R;

/**
 * The GIFs bundled in res/raw, in the order the grid and the pager show them.
 */
public class GifResources {

    /**
     * A new array on each call, so a caller can change it freely.
     */
    public static int[] getGifIds() {
        return new int[]{R.raw.gif_1, R.raw.gif_2, R.raw.gif_3, R.raw.gif_4, R.raw.gif_5, R.raw.gif_6};
    }
}
