package trace

import com.bytedance.ee.bear.document.DocViewModel

/** The trace that a docs page's loading is reported under. */
object TraceIdProvider {
    @JvmStatic
    fun getTraceId(viewModel: DocViewModel): String? = viewModel.traceId
}
