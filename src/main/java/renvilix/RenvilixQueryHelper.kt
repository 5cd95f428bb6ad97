/*
 * Wraps a JS bridge query to the web container in an Observable. It builds the request object and
 * logs the query type, and the call itself runs on each subscription.
 */
package renvilix

import com.alibaba.fastjson.JSONObject
import com.bytedance.ee.bear.bitable.common.query.EQueryType
import com.bytedance.ee.bear.browser.WebContainer
import com.google.gson.Gson
import io.reactivex.Observable
import logging.Logger

object RenvilixQueryHelper {
    /**
     * 通过JSBridge给web端发请求并获取返回结果
     * jsb参数格式JSONObject{ type: String, params: Any }
     * 返回结果可能为空
     */
    fun <T> queryData(
            web: WebContainer, queryType: EQueryType, params: JSONObject?,
            resultType: Class<T>,
            gson: Gson? = null
    ): Observable<T> {
        // The request has the shape {type, params}, and params may be null.
        val jsb = JSONObject()
        jsb.put("type", queryType)
        jsb.put("params", params)
        Logger.log("RenvilixQueryHelper", "queryData, type = $queryType")
        return Observable.create(QuerySubscriber(web, jsb, gson, resultType))
    }
}
