package unnamed;

/**
 * The image tapped in the grid; the image pager opens on it.
 */
public class ImageSelection {
    /**
     * Static, so it stays set across activities until something assigns it again.
     */
    public static int position;
}
