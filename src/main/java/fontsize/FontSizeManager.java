package fontsize;

/**
 * The app's text size: the multiplier of the system font scale.
 */
public class FontSizeManager {
    private static final FontSizeManager sInstance = new FontSizeManager();
    private float mMultiplier = 1f;

    public static FontSizeManager getInstance() {
        return sInstance;
    }

    public static FontSizeManager getFontSize() {
        return sInstance;
    }

    public float getMultiplier() {
        return mMultiplier;
    }
}
