/*
 * Turns a reply from the web page into a stream event. The value is cast to a String and parsed
 * into resultType with the given Gson, or with a default Gson when none is given, and the result
 * is emitted.
 */
package renvilix

import android.webkit.ValueCallback
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.reactivex.ObservableEmitter

internal class ResultCallback<T>(
        private val gson: Gson?,
        private val resultType: Class<T>,
        private val emitter: ObservableEmitter<T>
) : ValueCallback<Any?> {

    private fun handleResult(result: String?) {
        try {
            val resultObj = (gson ?: GsonBuilder().create()).fromJson(result, resultType)
            // A null parse result becomes an error instead of an item, and errors are sent only
            // while the emitter is not disposed.
            resultObj?.let {
                emitter.onNext(it)
            } ?: kotlin.run {
                if (!emitter.isDisposed) {
                    emitter.onError(Throwable("result is null"))
                }
            }
        } catch (e: Exception) {
            if (!emitter.isDisposed) {
                emitter.onError(e)
            }
        }
    }

    override fun onReceiveValue(value: Any?) {
        val result = value as String?
        handleResult(result)
    }
}
