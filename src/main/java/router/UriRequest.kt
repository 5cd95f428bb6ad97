/*
 * Describes one navigation request: a context, a parsed Uri, and extra data set through chained
 * `with…` calls that return the same instance. Scheme and path are copied from the Uri once, at
 * construction. The listener, flags, request code and a lazily created intent-extras Bundle all
 * live in one string-keyed map, read back by typed casts through `getField`. `send` hands the
 * request to `Router.dispatch`, so `Router.init` must already have run.
 */
package router

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.ss.android.lark.log.Log
import routerlistener.RouterListener
import errorreport.ErrorReporter
import java.io.Serializable

@Deprecated("replace with NavRouter")
class UriRequest(val context: Context, val uri: Uri) {

    private val listenerKey = "com.obralix.lark.component.router.listener.OnCompleteListener"
    private val intentExtraKey = "intent_extra"

    /**
     * Holds only non-null values because `putField` drops nulls. Example: `withListener(a)`
     * followed by `withListener(null)` still leaves `a` stored.
     */
    private val fields: HashMap<String, Any> = HashMap()
    var scheme: String = ""
        private set
    var path: String = ""
        private set
    var isComplete: Boolean = false
        private set

    constructor(context: Context, uri: String) : this(context, Uri.parse(uri))

    init {
        // A Uri without a scheme or path leaves that property as an empty string. Example:
        // `Uri.parse("/chat")` gives scheme "" and path "/chat".
        uri.scheme?.let {
            scheme = it
        }

        uri.path?.let {
            path = it
        }
    }

    fun getListener(): RouterListener? {
        return getField(RouterListener::class.java, listenerKey)
    }

    /**
     * 首次获取IntentExtra时会自动创建，若无特殊需要，不建议调用此方法
     */
    private fun getIntentExtras(): Bundle {
        // The default is null, so a missing entry, or one that is not a Bundle, creates a new
        // Bundle and stores it under the key, replacing whatever was there.
        return getField(Bundle::class.java, intentExtraKey, null) ?: run {
            val bundle = Bundle()
            putField(intentExtraKey, bundle)
            bundle
        }
    }

    fun getIntentExtrasOrDefault(defaultValue: Bundle? = null): Bundle? {
        // Unlike `getIntentExtras`, this never creates or stores a Bundle; it returns
        // `defaultValue` when none is present.
        return getField(Bundle::class.java, intentExtraKey, defaultValue)
    }

    override fun toString(): String {
        return uri.toString()
    }

    fun send() {
        Router.dispatch(this)
    }

    /**
     * Entries follow HashMap iteration order and each ends with ", ". For example, a single flags
     * entry gives "uri, fields = {flags = 1, }".
     */
    fun describeFields(): String {
        val sb = StringBuilder(uri.toString()).append(", fields = {")
        fields.forEach {
            val (key, value) = it
            sb.append(key).append(" = ").append(value).append(", ")
        }

        sb.append("}")
        return sb.toString()
    }

    /**
     * 携带跳转过程的回调对象
     *
     * @param listener 监听对象
     * @return UriRequest自身
     */
    fun withListener(listener: RouterListener?): UriRequest {
        putField(listenerKey, listener)
        return this
    }

    fun withExtras(extras: Bundle?): UriRequest {
        // Copies every entry into the shared extras Bundle, overwriting equal keys. A null
        // argument does nothing and does not create the Bundle.
        extras?.let { getIntentExtras().putAll(it) }
        return this
    }

    /**
     * 携带到目标Activity的Flag
     *
     * @param flags 目标Flag
     * @return UriRequest自身
     */
    fun withFlags(flags: Int): UriRequest {
        // Stored in the field map, not in the extras Bundle; a later call overwrites the earlier
        // value.
        putField("flags", flags)
        return this
    }

    fun withRequestCode(requestCode: Int): UriRequest {
        putField("request_code", requestCode)
        return this
    }

    /**
     * 携带Int数据
     *
     * @param key   键
     * @param value 值
     * @return UriRequest自身
     */
    fun withInt(key: String, value: Int): UriRequest {
        // Each typed setter goes through `getIntentExtras`, so the first one creates the Bundle.
        getIntentExtras().putInt(key, value)
        return this
    }

    /**
     * 携带long数据
     *
     * @param key   键
     * @param value 值
     * @return UriRequest自身
     */
    fun withLong(key: String, value: Long): UriRequest {
        getIntentExtras().putLong(key, value)
        return this
    }

    /**
     * 携带Bundle数据
     *
     * @param key   键
     * @param value Bundle值
     * @return UriRequest自身
     */
    fun withBundle(key: String, value: Bundle?): UriRequest {
        getIntentExtras().putBundle(key, value)
        return this
    }

    /**
     * 携带Serializable数据
     *
     * @param key   键
     * @param value Serializable值
     * @return UriRequest自身
     */
    fun withSerializable(key: String, value: Serializable?): UriRequest {
        getIntentExtras().putSerializable(key, value)
        return this
    }

    /**
     * 携带String数据
     *
     * @param key   键
     * @param value String值
     * @return UriRequest自身
     */
    fun withString(key: String, value: String?): UriRequest {
        getIntentExtras().putString(key, value)
        return this
    }

    /**
     * 携带boolean数据
     *
     * @param key   键
     * @param value 值
     * @return UriRequest自身
     */
    fun withBoolean(key: String, value: Boolean): UriRequest {
        getIntentExtras().putBoolean(key, value)
        return this
    }

    fun <T> putField(key: String, value: T?): UriRequest {
        value?.let { fields[key] = it }
        return this
    }

    /**
     * Casts with `Class.cast`; on a type mismatch it reports, logs and returns `defaultValue`.
     * Example: after `withFlags(1)`, asking for a String under "flags" returns the default.
     */
    fun <T> getField(clazz: Class<T>, key: String, defaultValue: T? = null): T? {
        val fieldValue = fields[key]

        fieldValue?.let {
            try {
                return clazz.cast(it)
            } catch (e: ClassCastException) {
                val message = "getField failed , exception+${e.message}"
                ErrorReporter.report("modules/component/router/", "UriRequest", "281")
                Log.e("Router", message)
                return defaultValue
            }
        }

        return defaultValue
    }

}
