/*
 * Filters keyboard menu items: only the five keys in the allow set are shown, and every item is
 * reported enabled.
 */
package chat.input

import com.ss.android.lark.keyboard.keyboard2.CalcScrollPosConf
import com.ss.android.lark.keyboard.keyboard2.KeyboardMenuItemKey
import com.ss.android.lark.keyboard.keyboard2.VcInfo
import java.util.EnumSet

class KeyboardMenuFilter : CalcScrollPosConf {

    // 允许的key
    private val allowedKeys = EnumSet.of(
        KeyboardMenuItemKey.AaStyle,
        KeyboardMenuItemKey.At,
        KeyboardMenuItemKey.Emoji,
        KeyboardMenuItemKey.Voice,
        KeyboardMenuItemKey.Photo
    )

    override fun isItemVisible(item: VcInfo): Boolean {
        // Visibility depends only on the item's menu key, so any key outside the set is hidden.
        return allowedKeys.contains(item.getMenuKey())
    }


    override fun isItemEnabled(item: VcInfo): Boolean {
        return true
    }

}
