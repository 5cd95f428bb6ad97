/*
 * Bundles display flags, an optional table type and an optional Long pair for merge-data times
 * into one immutable value.
 */
package recordtrace

import android.util.Pair
import com.bytedance.ee.bear.bitable.card.model.enums.ETableType

data class OpenRecordStartParam(
    val isShowNormalCard: Boolean,
    val isShowInRecord: Boolean,
    val isBaseAdd: Boolean,
    val isReady: Boolean,
    val tableType: ETableType?,
    val mergeDataTimes: Pair<Long, Long>?
)
