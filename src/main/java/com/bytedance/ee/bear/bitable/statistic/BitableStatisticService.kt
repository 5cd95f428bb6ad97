package com.bytedance.ee.bear.bitable.statistic

import com.bytedance.ee.bear.bitable.statistic.BitableStatisticEventModel.NormalPointModel
import com.bytedance.ee.bear.bitable.statistic.common.BaseNormalConsumer
import java.io.Serializable
import java.util.UUID

/**
 * The bitable module's traces: each point added to a trace goes to the trace's consumers, which
 * report events through the [logger]; a finished trace is dropped.
 */
class BitableStatisticService(private val logger: StatisticLogger) {
    private class Entry(val trace: StatisticTrace) {
        val consumers = ArrayList<BaseNormalConsumer>()
    }

    private val traces = HashMap<String, Entry>()

    @Synchronized
    fun createTrace(): String = UUID.randomUUID().toString().also { traces[it] = Entry(StatisticTrace(it)) }

    @Synchronized
    fun addNormalConsumer(traceId: String, consumer: BaseNormalConsumer) {
        traces[traceId]?.consumers?.add(consumer)
    }

    @Synchronized
    fun addTraceExtra(traceId: String, key: String, value: Serializable) {
        traces[traceId]?.trace?.extras?.put(key, value)
    }

    /** The points that a consumer derives from the point are added after it. */
    @Synchronized
    fun addNormalPoint(traceId: String, point: NormalPointModel) {
        val entry = traces[traceId] ?: return
        val pending = ArrayDeque(listOf(point))
        while (pending.isNotEmpty()) {
            val current = pending.removeFirst()
            entry.trace.points.add(current)
            entry.consumers.forEach { consumer ->
                consumer.onPointAdded(entry.trace, current, entry.trace.points)?.let { pending.addAll(it) }
                consumer.consume(logger, entry.trace, current, entry.trace.points)
            }
        }
    }

    @Synchronized
    fun finishTrace(traceId: String) {
        traces.remove(traceId)
    }
}
