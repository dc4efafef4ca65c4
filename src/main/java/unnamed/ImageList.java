package unnamed;

import com.landeza.internet.application.development.GIFGoodAfternoon.R;

/**
 * The images bundled in res/raw, in the order the grid and the pager show them.
 */
public class ImageList {

    /**
     * A new array on each call, so a caller can change it freely.
     */
    public static int[] getImageIds() {
        return new int[]{R.raw.image_1, R.raw.image_2, R.raw.image_3, R.raw.image_4, R.raw.image_5, R.raw.image_6};
    }
}
