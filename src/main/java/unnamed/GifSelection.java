package unnamed;

/**
 * The GIF tapped in the grid; the GIF pager opens on it.
 */
public class GifSelection {
    /**
     * Static, so it stays set across activities until something assigns it again.
     */
    public static int position;
}
