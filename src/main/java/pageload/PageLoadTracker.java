/*
 * Tracks which loading state a page is in and, once, how long it took from construction to its
 * first contentful paint.
 */
package pageload;

/** Where a page is in its loading: created, first content painted, hidden. */
public class PageLoadTracker {
    public static final int STATE_CREATED = 0;
    public static final int STATE_PAINTED = 1;
    public static final int STATE_HIDDEN = 2;

    private int state = STATE_CREATED;
    private long createdAt = System.currentTimeMillis();
    /**
     * Stays -1 until the first paint is measured.
     */
    private long firstPaintCost = -1;

    public int getState() {
        return state;
    }

    public void markFirstContentfulPaint() {
        // Only the first paint is timed; later calls keep that cost but still set the state.
        if (firstPaintCost < 0) {
            firstPaintCost = System.currentTimeMillis() - createdAt;
        }
        state = STATE_PAINTED;
    }

    public void markPageHidden() {
        state = STATE_HIDDEN;
    }

}
