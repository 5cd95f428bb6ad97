/*
 * A title bar action shown as an icon built for the given title theme; the icon may be null.
 */
package chat.window

import android.graphics.drawable.Drawable
import com.ss.android.lark.chat.entity.theme.TitleTheme

interface DrawableTitleBarAction : TitleBarAction {
    fun createIcon(theme: TitleTheme.ThemeType): Drawable?
}
