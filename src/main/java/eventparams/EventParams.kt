package eventparams

import org.json.JSONObject

/**
 * The parameters of a tracked event; fragments combine with plus, the later value winning a key.
 */
class EventParams(private val params: Map<String, Any?>) {
    operator fun plus(other: EventParams) = EventParams(params + other.params)

    fun toJson() = JSONObject(params)

    /** A parameter by name, which gives the fragment of one value. */
    class Key(private val name: String) {
        fun of(value: Any?) = EventParams(mapOf(name to value))
    }
}
