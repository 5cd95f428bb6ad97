package chattername

import com.ss.android.lark.biz.im.api.ChatterNameDisplayRule
import com.ss.android.lark.chat.entity.chatter.Chatter

/**
 * Gives the name that shows for a chatter by a display rule.
 */
interface ChatterNameProvider {
    /** The name by the rule; null when it is empty, unless [fallbackToName] lets the plain name stand in. */
    fun getName(chatter: Chatter?, rule: ChatterNameDisplayRule, fallbackToName: Boolean): String?

    fun getDisplayName(chatter: Chatter?, rule: ChatterNameDisplayRule): String?
}
