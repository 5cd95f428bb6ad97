/*
 * Builds the Context a view should use when its attributes ask for a materialThemeOverlay.
 * wrapWithOverlay reads the overlay and wraps the incoming context in a ContextThemeWrapper. It
 * then reapplies any theme set directly on the view, so that theme wins over the overlay. Both
 * readers recycle their TypedArray before returning and treat 0 as no resource.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.ss.android.lark.saxmsa667.R;

public class ThemeOverlayHelper {

    private static int readThemeOverride(Context context, AttributeSet attrs) {
        int[] themeAttrs = new int[]{
                android.R.attr.theme,
                R.attr.theme
        };
        TypedArray array = context.obtainStyledAttributes(attrs, themeAttrs);
        int androidStyle = array.getResourceId(0, 0);
        int appThemeStyle = array.getResourceId(1, 0);
        array.recycle();
        // android:theme takes precedence over the app theme attribute. For example, android 0 and
        // app X gives X, and both 0 gives 0, which the caller reads as no theme override.
        return androidStyle != 0 ? androidStyle : appThemeStyle;
    }

    private static int readOverlayTheme(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int[] overlayThemeAttr = new int[]{
                R.attr.materialThemeOverlay
        };
        // Unlike readThemeOverride, this passes defStyleAttr and defStyleRes, so the overlay can
        // come from the view's default style as well as from its XML attributes.
        TypedArray array = context.obtainStyledAttributes(attrs, overlayThemeAttr, defStyleAttr, defStyleRes);
        int overlayTheme = array.getResourceId(0, 0);
        array.recycle();
        return overlayTheme;
    }

    public static Context wrapWithOverlay(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int overlayThemeOverride = readOverlayTheme(context, attrs, defStyleAttr, defStyleRes);
        // Skips wrapping when the context is already a wrapper with this exact theme id, so
        // calling this again on an already wrapped context does not stack another wrapper.
        boolean isWrapped = context instanceof ContextThemeWrapper && ((ContextThemeWrapper) context).getThemeResId() == overlayThemeOverride;
        if (overlayThemeOverride != 0 && !isWrapped) {
            Context themedContext = new ContextThemeWrapper(context, overlayThemeOverride);
            // the theme override is read from the original context
            int themeOverride = readThemeOverride(context, attrs);
            if (themeOverride != 0) {
                // Passing force as true lets the view's own theme replace values the overlay
                // already set.
                themedContext.getTheme().applyStyle(themeOverride, true);
            }
            return themedContext;
        }
        return context;
    }
}
