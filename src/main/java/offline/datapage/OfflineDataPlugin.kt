package offline.datapage

import com.alibaba.fastjson.JSON
import com.bytedance.ee.bear.document.DocumentPlugin
import com.bytedance.ee.bear.document.offline.base.datapage.OfflineTransferModelV2
import com.google.gson.Gson
import com.google.gson.JsonParseException
import g60.DataHandler
import jsbridge.BridgeHandler
import jsbridge.ResultCallback

/**
 * A docs page's offline data on its JS bridge: the page stores the pages of its resources with
 * [SET_DATA] and reads them back with [GET_DATA].
 */
class OfflineDataPlugin : DocumentPlugin() {
    override fun getBridgeHandlers(handlersHolder: MutableMap<String, BridgeHandler<*>>) {
        handlersHolder[GET_DATA] = DataBridgeHandler(GetDataHandler(false))
        handlersHolder[SET_DATA] = DataBridgeHandler(SetDataHandler(false))
    }

    private class DataBridgeHandler(private val handler: DataHandler<OfflineTransferModelV2>) : BridgeHandler<String> {
        override fun handle(data: String?, callback: ResultCallback) {
            // A call whose parameters do not parse is handled as one without a model.
            val model = try {
                data?.let { Gson().fromJson(it, OfflineTransferModelV2::class.java) }
            } catch (e: JsonParseException) {
                null
            }
            handler.handle(model) { callback.onResult(JSON.parse(it)) }
        }
    }

    companion object {
        const val GET_DATA = "biz.offline.getData"
        const val SET_DATA = "biz.offline.setData"
    }
}
