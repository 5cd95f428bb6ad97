package com.bytedance.ee.bear.bitable.statistic.common

import com.bytedance.ee.bear.bitable.statistic.BitableStatisticConstant.Result
import com.bytedance.ee.bear.bitable.statistic.BitableStatisticEventModel.NormalPointModel
import com.bytedance.ee.bear.bitable.statistic.StatisticLogger
import com.bytedance.ee.bear.bitable.statistic.StatisticTrace
import java.io.Serializable

/**
 * Turns a trace's points into one event: it keeps the points it records, and reports with the
 * trace's extras, the point's duration since the start point, and the result.
 */
abstract class BaseNormalConsumer {
    private val recorded = HashMap<String, NormalPointModel>()

    abstract fun getEventName(): String

    abstract fun getTag(): String

    abstract fun buildDurationExtra(currPoint: NormalPointModel): Pair<String, Serializable>

    abstract fun buildResultExtras(result: Result): Map<String, Serializable>

    /** Sees each point as it is added; returns the points it derives from it, if any. */
    abstract fun onPointAdded(trace: StatisticTrace, currPoint: NormalPointModel, allPoints: List<NormalPointModel>): List<NormalPointModel>?

    /** Consumes a point; true when it reported. */
    abstract fun consume(logger: StatisticLogger, trace: StatisticTrace, currPoint: NormalPointModel, allPoints: List<NormalPointModel>): Boolean

    open fun getStartPointName(): String = "start"

    fun recordPoint(point: NormalPointModel) {
        recorded[point.name] = point
    }

    /** From the recorded start point to [point]; null before a start point is recorded. */
    fun getDuration(point: NormalPointModel): Long? = recorded[getStartPointName()]?.let { point.time - it.time }

    fun report(logger: StatisticLogger, trace: StatisticTrace, currPoint: NormalPointModel, result: Result,
               errorMsg: String?, extras: Map<String, Serializable>?, withDuration: Boolean) {
        val params = LinkedHashMap<String, Any?>(trace.extras)
        if (withDuration) buildDurationExtra(currPoint).let { params[it.first] = it.second }
        params.putAll(buildResultExtras(result))
        extras?.let { params.putAll(it) }
        params["result"] = result.name.lowercase()
        errorMsg?.let { params["error_msg"] = it }
        logger.log(getEventName(), params)
    }
}
