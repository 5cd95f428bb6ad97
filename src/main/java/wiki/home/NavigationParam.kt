/*
 * An immutable data class with two required strings, spaceId and wikiToken, plus five optional
 * nullable fields that default to null.
 */
package wiki.home

import com.bytedance.ee.bear.contract.AnalyticConstant.OpenType
import com.bytedance.ee.bear.contract.route.parcelable.WikiInfo

data class NavigationParam(
    val spaceId: String,
    val wikiToken: String,
    val wikiInfo: WikiInfo? = null,
    val uniqueUiId: String? = null,
    val openType: OpenType? = null,
    val saveSnapshot: Boolean? = null,
    val from: String? = null,
)
