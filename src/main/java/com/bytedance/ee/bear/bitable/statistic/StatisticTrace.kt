package com.bytedance.ee.bear.bitable.statistic

import com.bytedance.ee.bear.bitable.statistic.BitableStatisticEventModel.NormalPointModel
import java.io.Serializable

/** One traced piece of work: its points so far and the extras that its reports carry. */
class StatisticTrace(val id: String) {
    val points = ArrayList<NormalPointModel>()
    val extras = LinkedHashMap<String, Serializable>()
}
