package statistics

import com.ss.android.lark.log.Log
import com.ss.android.vc.entity.VideoChat
import org.json.JSONObject

/**
 * Sends the meeting's analytics events: each one goes to the log with its parameters and the
 * meeting it is about.
 */
object VcEventReporter {
    @JvmStatic
    fun sendEvent(event: String, params: JSONObject, videoChat: VideoChat?) {
        Log.i("VcEventReporter", "$event $params meeting=${videoChat?.id}")
    }
}
