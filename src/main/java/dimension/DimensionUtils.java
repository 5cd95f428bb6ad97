/*
 * Multiplies dp by the app context's display density, with no rounding; for example, 8 dp at
 * density 2.75 gives 22.0 px.
 */
package dimension;

import com.ss.android.lark.utils.UIHelper;

/** Converts density-independent pixels to pixels. */
public final class DimensionUtils {
    private DimensionUtils() {
    }

    public static float dp2px(float dp) {
        return dp * UIHelper.getContext().getResources().getDisplayMetrics().density;
    }
}
