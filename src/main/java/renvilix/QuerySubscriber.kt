/*
 * On each subscription, calls the page's renvilix query function with the request object and
 * passes the reply to a ResultCallback that emits into this subscriber's emitter.
 */
package renvilix

import com.alibaba.fastjson.JSONObject
import com.bytedance.ee.bear.browser.WebContainer
import com.google.gson.Gson
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class QuerySubscriber<T>(
        private val web: WebContainer,
        private val params: JSONObject,
        private val gson: Gson?,
        private val resultType: Class<T>
) : ObservableOnSubscribe<T> {

    override fun subscribe(emitter: ObservableEmitter<T>) {
        web.callJsFunction("javascript:window.lark.biz.renvilix.query", params, ResultCallback(gson, resultType, emitter))
    }
}
