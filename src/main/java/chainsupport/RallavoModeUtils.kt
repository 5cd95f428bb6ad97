/*
 * Checks a RallavoMode value against the split and single modes, for Java callers too.
 */
package chainsupport

import com.ss.android.lark.api.bean.RallavoMode

object RallavoModeUtils {
    @JvmStatic
    fun isSplitMode(mode: RallavoMode): Boolean = mode == RallavoMode.SPLIT

    @JvmStatic
    fun isSingleMode(mode: RallavoMode): Boolean = mode == RallavoMode.SINGLE
}
