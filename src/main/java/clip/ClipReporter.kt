/*
 * Sends two kinds of analytics events through the EventTracker that Koin supplies on each call,
 * and writes the same event name and parameters to Logger2. Failure reports pair fixed flags with
 * the website and reason. Stage timing reports add stage, cost and version to an optional caller
 * map.
 */
package clip

import com.bytedance.ee.bear.contract.EventTracker
import logging.Logger2
import org.koin.java.KoinJavaComponent

object ClipReporter {
    fun reportClipFail(website: String, failReason: String) {
        val event = "ccm_clip_result_click"
        val params = mutableMapOf<String, Any>().apply {
            put("click", "fail")
            put("target", "ccm_clip_prompt_view")
            put("click_source", "im_card")
            put("website", website)
            put("login_state", "true")
            put("version", "2.0.3")
            put("is_latest_flag", "true")
            put("is_real_fail_flag", "false")
            put("fail_reason", failReason)
        }
        KoinJavaComponent.get<EventTracker>(EventTracker::class.java).trackEvent(event, params)
        Logger2.log(
            "DocsClip#ClipReport",
            "event: $event, params: $params"
        )
    }

    fun reportStageDuration(stage: String, cost: Long, extraParams: MutableMap<String, Any>? = null) {
        val event = "clip_stage_duration_dev"
        // When extraParams is given, that same map is filled and sent. The caller's map therefore
        // gains stage, cost and version, and any such keys it already held are overwritten.
        val params = (extraParams ?: mutableMapOf<String, Any>()).apply {
            put("stage", stage)
            put("cost", cost)
            put("version", "2.0.3")
        }
        KoinJavaComponent.get<EventTracker>(EventTracker::class.java).trackEvent(event, params)
        Logger2.log(
            "DocsClip#ClipReport",
            "event: docs_dev_clip_stage_duration, params: $params"
        )
    }
}
