/*
 * Counts record edits and page switches as temp points arrive on one trace. When the end point
 * arrives, it reports a single view event that carries both counts and the duration. onPointAdded
 * keeps the tallies. consume records the start and end points and returns true only for the end
 * point.
 */
package recordtrace

import com.bytedance.ee.bear.bitable.statistic.BitableStatisticConstant.Result
import com.bytedance.ee.bear.bitable.statistic.BitableStatisticEventModel.NormalPointModel
import com.bytedance.ee.bear.bitable.statistic.StatisticLogger
import com.bytedance.ee.bear.bitable.statistic.StatisticTrace
import com.bytedance.ee.bear.bitable.statistic.common.BaseNormalConsumer
import java.io.Serializable

/**
 * Desc : Renvilix Record View Event
 */
class RecordViewConsumer : BaseNormalConsumer() {

    /**
     * These counters belong to one instance, and startRecordTrace attaches a fresh consumer to
     * each trace, so counts are never shared between traces.
     */
    private var editCount = 0
    private var switchCount = 0

    override fun buildDurationExtra(currPoint: NormalPointModel): Pair<String, Serializable> {
        // Falls back to 0 when no duration can be computed for the point.
        return "duration" to (getDuration(currPoint) ?: 0L)
    }

    override fun buildResultExtras(result: Result): Map<String, Serializable> {
        return mutableMapOf()
    }

    override fun onPointAdded(
        trace: StatisticTrace,
        currPoint: NormalPointModel,
        allPoints: List<NormalPointModel>
    ): List<NormalPointModel>? {
        when (currPoint.name) {
            "RECORD_TEMP_POINT" -> editCount += 1
            "SWITCH_PAGE_TEMP_POINT" -> switchCount += 1
        }
        return null
    }

    override fun consume(
        logger: StatisticLogger,
        trace: StatisticTrace,
        currPoint: NormalPointModel,
        allPoints: List<NormalPointModel>
    ): Boolean {
        return when (currPoint.name) {
            // The start point is only recorded; returning false means nothing is reported yet.
            getStartPointName() -> {
                recordPoint(currPoint)
                false
            }
            "end" -> {
                recordPoint(currPoint)
                // Two edit points and one switch point before the end give edit_count 2 and
                // switch_count 1.
                report(
                    logger, trace, currPoint, Result.SUCCESS,
                    null,
                    mapOf(
                        "edit_count" to editCount,
                        "switch_count" to switchCount,
                        "duration_ms" to (getDuration(currPoint) ?: 0L)
                    ),
                    true
                )
                true
            }
            else -> false
        }
    }

    override fun getEventName(): String = "base_mobile_business_item_view_event"

    override fun getTag(): String = "RenvilixRecordViewConsumer"

}
