package commonapp

import android.os.Handler
import android.os.Looper
import com.larksuite.framework.callback.Entity
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.http.netstate.NetworkUtils
import com.ss.android.lark.utils.LarkContext
import workplaceserver.WorkplaceServer

/**
 * The workplace's requests to its server: the page's apps, and removing and sorting the user's
 * favourites. Each fails without a network; its answer comes back later on the main thread.
 */
object CommonAppService {
    interface RemoveCallback {
        fun onResult(result: Boolean)
    }

    private val main = Handler(Looper.getMainLooper())

    private fun <T> request(call: () -> T, answer: (T?) -> Unit) {
        val online = NetworkUtils.getNetworkType(LarkContext.getApplication()) != NetworkUtils.NetworkType.NONE
        val result = if (online) call() else null
        main.post { answer(result) }
    }

    @JvmStatic
    fun loadWorkplace(callback: IGetDataCallback<WorkplaceServer.Workplace>) = request({ WorkplaceServer.workplace() }) {
        if (it != null) callback.onSuccess(it) else callback.onError(Entity.ErrorResult(-1, "no network", "workplace request without a network"))
    }

    @JvmStatic
    fun removeCommonApp(itemId: String, callback: RemoveCallback) =
        request({ WorkplaceServer.removeCommon(itemId) }) { callback.onResult(it == true) }

    @JvmStatic
    fun sortCommonApps(itemIds: List<String>) = request({ WorkplaceServer.sortCommon(itemIds) }) {}
}
