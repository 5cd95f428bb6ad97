/*
 * Reads the feature gate that lets a thread reply also be sent to its group, then logs and reports
 * the value before returning it unchanged.
 */
package feature.threadreply

import com.ss.android.lark.featuregating.FeatureGatingModule
import com.ss.android.lark.log.Log
import logging.ErrorReporter

object ReplyInThreadFeatureGate {
    fun isThreadAlsoSendToGroupEnabled(): Boolean {
        val enabled = FeatureGatingModule.getFeatureGatingService().isEnable("messenger.message.thread_also_sendto_group")
        ErrorReporter.report("modules/biz/im/chat/", "ReplyInThreadFgUtil", "13")
        Log.i("ReplyInThreadFgUtil", "messenger.message.thread_also_sendto_group value is: $enabled")
        return enabled
    }
}
