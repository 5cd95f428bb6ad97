/*
 * Wraps the statistic service for record-view traces. startRecordTrace creates a trace, attaches a
 * new RecordViewConsumer and returns the trace id. The other calls add start, temporary or end
 * points, or extras, to that id, and endTrace finishes the trace. Every call except
 * startRecordTrace does nothing when the id is null.
 */
package recordtrace

import com.bytedance.ee.bear.bitable.statistic.BitableStatisticConstant.Result
import com.bytedance.ee.bear.bitable.statistic.BitableStatisticEventModel.NormalPointModel
import com.bytedance.ee.bear.bitable.statistic.BitableStatisticService
import java.io.Serializable
import kotlin.jvm.JvmStatic
import org.koin.java.KoinJavaComponent

object RecordTraceReporter {
    /**
     * Koin resolves this lazily on first use, so the service must be registered before any method
     * here runs.
     */
    private val service: BitableStatisticService by KoinJavaComponent.inject(BitableStatisticService::class.java)

    @JvmStatic
    fun startRecordTrace(): String {
        val traceId = service.createTrace()
        service.addNormalConsumer(traceId, RecordViewConsumer())
        return traceId
    }

    @JvmStatic
    fun addRecordTempPoint(traceId: String?) {
        traceId?.let {
            // These temp point names must match the names RecordViewConsumer.onPointAdded counts.
            service.addNormalPoint(
                it,
                NormalPointModel.createTempPoint("RECORD_TEMP_POINT", System.currentTimeMillis(), false, true)
            )
        }
    }

    @JvmStatic
    fun addSwitchPageTempPoint(traceId: String?) {
        traceId?.let {
            service.addNormalPoint(
                it,
                NormalPointModel.createTempPoint("SWITCH_PAGE_TEMP_POINT", System.currentTimeMillis(), false, true)
            )
        }
    }

    @JvmStatic
    fun addTraceExtras(recordShowTraceId: String?, hashMap: HashMap<String, Serializable>) {
        recordShowTraceId?.let {
            for ((key, value) in hashMap) {
                value?.let {
                    service.addTraceExtra(recordShowTraceId, key, value)
                }
            }
        }
    }

    @JvmStatic
    fun endTrace(traceId: String?, closeTime: Long = System.currentTimeMillis()) {
        traceId?.let {
            // The end point is added before finishTrace so the consumer can report on it.
            service.addNormalPoint(it, NormalPointModel.createEndPoint(Result.SUCCESS, closeTime))
            service.finishTrace(it)
        }
    }

    /**
     * 标记开始事件
     */
    @JvmStatic
    fun startTrace(toRecordTraceId: String?, startTime: Long = System.currentTimeMillis()) {
        toRecordTraceId?.let {
            service.addNormalPoint(it, NormalPointModel.createPoint("start", startTime))
        }
    }
}
