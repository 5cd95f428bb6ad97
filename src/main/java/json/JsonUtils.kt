package json

import org.json.JSONObject

/**
 * JSON helpers.
 */
object JsonUtils {
    /**
     * Copies every key of [from] into [to]; a null [from] copies nothing.
     */
    @JvmStatic
    fun putAll(to: JSONObject, from: JSONObject?) {
        from?.keys()?.forEach { to.put(it, from.opt(it)) }
    }
}
