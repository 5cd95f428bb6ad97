/*
 * Describes one tab app: its IDs, business and app type, display name, logo and URL, plus three
 * mutable extra fields set after construction.
 */
package maintab

import com.ss.android.lark.maintab.export.TabAppInfo
import com.ss.android.lark.maintab.export.TabAppType

data class TabAppModel constructor(
    val appId: String,
    val bizType: TabAppInfo.BizType,
    val appType: TabAppType,
    val name: String,
    val logoType: TabAppInfo.CustomNavigationAppLogoType,
    val logoContent: String,
    val url: String,
    val bizAppId: String? = null
) {
    /**
     * These fields are declared in the class body, so the generated equals, hashCode, copy and
     * componentN functions ignore them.
     */
    var nameMap: Map<String?, String?>?=null
    var originalName: String?=null
    var subType: String?=null
    override fun toString(): String {
        return "bizType:$bizType, appType:$appType, name:$name, logoType:$logoType, " +
                "logoContent:$logoContent, bizAppId:$bizAppId, nameMap:$nameMap" +
                "originalName:$originalName" +
                "subType:$subType"
    }
}
