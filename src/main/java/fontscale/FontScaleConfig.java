package fontscale;

import fontsize.FontSizeManager;

/**
 * The font scale hook is needed only while the app's text size differs from the default.
 */
public class FontScaleConfig {
    public static final FontScaleConfig holder = new FontScaleConfig();

    public boolean isEnabled() {
        return FontSizeManager.getInstance().getMultiplier() != 1f;
    }
}
