/*
 * Hands dp-to-pixel conversion on to UIHelper, as a whole number.
 */
package display

import com.ss.android.lark.utils.UIHelper

object ColorResolver {
    @JvmStatic
    fun dp2px(dp: Int): Int = UIHelper.dp2px(dp)
}
