package zoomswitch;

import com.ss.android.lark.featuregating.FeatureGating;

/** Whether the app follows the display zoom level (a feature gate). */
public final class ZoomSwitch {
    private ZoomSwitch() {
    }

    public static boolean isEnabled() {
        return FeatureGating.getInstance().isCurrentEnable("lark.core.display.zoom");
    }
}
