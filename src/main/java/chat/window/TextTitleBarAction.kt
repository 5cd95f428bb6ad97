/*
 * A title bar action drawn as text. It supplies the text, a color for each title theme, and a size
 * in pixels that defaults to CommonTitleBarConstants.DEFAULT_ACTION_TEXT_SIZE.
 */
package chat.window

import androidx.annotation.ColorInt
import androidx.annotation.Px
import com.ss.android.lark.chat.entity.theme.TitleTheme
import com.ss.android.lark.ui.CommonTitleBarConstants

interface TextTitleBarAction : TitleBarAction {
    @ColorInt
    fun textColor(theme: TitleTheme.ThemeType): Int

    val text: String

    @get:Px
    val textSize: Int
        get() = CommonTitleBarConstants.DEFAULT_ACTION_TEXT_SIZE
}
