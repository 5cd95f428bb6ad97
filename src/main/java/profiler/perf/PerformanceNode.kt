/*
 * Holds one timed measurement that Gson serializes under the keys key, start, end and extra; start
 * defaults to construction time and end stays null until set.
 */
package profiler.perf

import android.util.ArrayMap
import com.google.gson.annotations.SerializedName

class PerformanceNode @JvmOverloads constructor(
    @SerializedName("key") val name: String,
    @SerializedName("start") val start: Long = System.currentTimeMillis(),
    @SerializedName("end") var end: Long? = null,
    @SerializedName("extra") var extras: MutableMap<String, Any>? = null
) {

    /**
     * Equality compares all four fields, extras by map equality, and hashCode combines the same
     * fields so equal nodes hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PerformanceNode) return false

        if (this.name != other.name) return false
        if (this.start != other.start) return false
        if (this.end != other.end) return false
        if (this.extras != other.extras) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + start.hashCode()
        result = 31 * result + (end?.hashCode() ?: 0)
        result = 31 * result + (extras?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PerformanceNode(name=$name, start=$start, end=$end, extras=$extras)"
    }
}

/**
 * Lazily creates the extras map on first use, then stores or overwrites the key.
 */
fun PerformanceNode.putExtra(key: String, value: Any) {
    if (extras == null) {
        extras = ArrayMap<String, Any>()
    }
    extras!![key] = value
}
