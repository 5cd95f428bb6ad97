package com.bytedance.ee.bear.bitable.statistic

import com.bytedance.ee.bear.bitable.statistic.BitableStatisticConstant.Result

object BitableStatisticEventModel {
    /**
     * A point of a trace: its name and time; a temporary point marks a step that consumers count
     * and that is not reported itself; an end point carries the trace's result.
     */
    class NormalPointModel private constructor(
        val name: String,
        val time: Long,
        val reportable: Boolean,
        val temporary: Boolean,
        val result: Result?,
    ) {
        companion object {
            @JvmStatic
            fun createPoint(name: String, time: Long) = NormalPointModel(name, time, true, false, null)

            @JvmStatic
            fun createTempPoint(name: String, time: Long, reportable: Boolean, temporary: Boolean) =
                NormalPointModel(name, time, reportable, temporary, null)

            @JvmStatic
            fun createEndPoint(result: Result, time: Long) = NormalPointModel("end", time, true, false, result)
        }
    }
}
