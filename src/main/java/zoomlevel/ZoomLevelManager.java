/*
 * Maps the system font scale to a zoom level by counting the thresholds in SCALES that it exceeds.
 */
package zoomlevel;

import com.larksuite.component.ui.display.manager.zoom.ZoomLevel6;
import com.ss.android.lark.utils.UIHelper;

/** The display zoom level that the system's font scale gives. */
public final class ZoomLevelManager {
    private static final float[] SCALES = {0.9f, 1f, 1.15f, 1.3f, 1.5f};

    private ZoomLevelManager() {
    }

    public static ZoomLevel6 getZoomLevel() {
        float scale = UIHelper.getContext().getResources().getConfiguration().fontScale;
        int level = 0;
        // A scale of 1.2 passes 0.9, 1 and 1.15 but not 1.3, giving level 3; any scale above 1.5
        // gives 5, so ZoomLevel6 must have at least six values.
        while (level < SCALES.length && scale > SCALES[level]) {
            level++;
        }
        return ZoomLevel6.values()[level];
    }
}
