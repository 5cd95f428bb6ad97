/*
 * A title bar action backed by a custom view that is built for a theme and may be null; the action
 * is told when the theme changes.
 */
package chat.window

import android.view.View
import com.ss.android.lark.chat.entity.theme.TitleTheme

interface ViewTitleBarAction : TitleBarAction {
    fun createView(theme: TitleTheme.ThemeType): View?

    fun onThemeChanged(newTheme: TitleTheme.ThemeType)
}
