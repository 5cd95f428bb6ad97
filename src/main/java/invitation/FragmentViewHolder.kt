package invitation

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.ss.android.lark.base.fragment.BaseFragment
import com.obralix.lark.component.navroute.rallavo.RouterFinder

class FragmentViewHolder() {
    /**
     * The no-argument constructor leaves this unset; findView throws until it is assigned.
     */
    lateinit var origin: View

    var activity: FragmentActivity? = null
        private set

    var fragment: BaseFragment? = null
        private set

    constructor(origin: View, fragment: BaseFragment) : this() {
        this.origin = origin
        this.fragment = fragment
        // Captured once; null if the fragment is not yet attached to an activity.
        activity = fragment.activity
    }

    constructor(origin: View, activity: FragmentActivity?) : this() {
        this.origin = origin
        this.activity = activity
    }

    fun <T : View> findView(id: Int): T {
        return origin.findViewById(id)
    }

    // Navigates back through the fragment's router, or finishes its activity when no router is found.
    fun close() {
        val router = fragment?.let { RouterFinder.findRouter(it) }
        if (router != null) {
            router.goBack()
            return
        }
        // Prefers the fragment's current activity, falling back to the one given at construction
        // when the holder was built without a fragment.
        (fragment?.activity ?: activity)?.finish()
    }
}
