package router

import androidx.fragment.app.Fragment

/**
 * Leaves a page: one pushed on its activity's back stack is popped, the only page closes its
 * activity.
 */
object ShareRouter {
    @JvmStatic
    fun finish(fragment: Fragment) {
        val manager = fragment.parentFragmentManager
        if (manager.backStackEntryCount > 0) manager.popBackStack() else fragment.activity?.finish()
    }
}
