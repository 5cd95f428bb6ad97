/*
 * Pairs a check for an MM URL with opening it using an int type.
 */
package app.navigation.routes;

import android.content.Context;

public interface MmUrlOpener {
    boolean isMMUrl(String url);
    void openMMUrl(Context context, String url, int type);
}
