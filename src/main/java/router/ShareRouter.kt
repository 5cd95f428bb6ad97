package router

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.obralix.lark.component.navroute.rallavo.RouterFinder

/**
 * Leaves a page: one in a chain goes back through its router, with its result for the page that
 * listens; one pushed on its activity's back stack is popped; the only page closes its activity,
 * with the result.
 */
object ShareRouter {
    @JvmStatic
    fun finish(fragment: Fragment) = close(fragment, null)

    @JvmStatic
    fun close(fragment: Fragment, result: Bundle?) {
        val router = RouterFinder.findRouter(fragment)
        val manager = fragment.parentFragmentManager
        when {
            router != null && result != null -> router.finishWithResult(Activity.RESULT_OK, result)
            router != null && router.goBack() -> {}
            manager.backStackEntryCount > 0 -> manager.popBackStack()
            else -> fragment.activity?.run {
                if (result != null) setResult(Activity.RESULT_OK, Intent().putExtras(result))
                finish()
            }
        }
    }
}
