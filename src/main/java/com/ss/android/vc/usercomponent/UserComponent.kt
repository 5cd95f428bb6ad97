package com.ss.android.vc.usercomponent

import android.view.LayoutInflater
import android.view.View
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.dependency.VcDependency

/**
 * The video chat module's app-wide component.
 */
class UserComponent private constructor() {
    /**
     * Inflates the in-meeting screen's layout ahead, while a meeting's engine starts, so that its
     * classes and resources are loaded; the view is kept until the engine is reset.
     */
    class LayoutDependency {
        @Volatile
        private var preloaded: View? = null

        fun preloadLayout() {
            preloaded = LayoutInflater.from(VcDependency.getContext()).inflate(R.layout.vc_meeting_tab, null)
        }

        fun clearPreloadCache() {
            preloaded = null
        }
    }

    private val layoutDependency = LayoutDependency()

    fun getLayoutDependency(): LayoutDependency = layoutDependency

    companion object {
        private val INSTANCE = UserComponent()

        @JvmStatic
        fun getInstance(): UserComponent = INSTANCE
    }
}
