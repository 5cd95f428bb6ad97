/*
 * An otherwise empty FragmentActivity. On stop it runs the normal stop, then, when
 * EnterTransitionCrashOptimizer supplies a context, dispatches the decor view's pre-draw listeners
 * once and discards any throwable they raise.
 */
package com.obralix.lark.component.navroute.activity

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

class PlaceHolderRouteActivity : FragmentActivity() {

    override fun onStop() {
        this.onStopBase()
        val appContext: Context? =
            EnterTransitionCrashOptimizer.getContext()
        // Flush pending pre-draw callbacks once stopped while the optimizer is active.
        if (appContext != null) {
            try {
                window.decorView.viewTreeObserver.dispatchOnPreDraw()
            } catch (th: Throwable) {
            }
        }
    }

    /**
     * Exposes super.onStop so onStop can run the framework stop before the pre-draw dispatch.
     */
    fun onStopBase() {
        super.onStop()
    }
}
