package com.ss.android.lark.main.app.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.ss.android.lark.biz.core.api.IMainDrawerListener

/**
 * The main screen's root: the page, with a drawer at its start edge whose listeners hear it open
 * and close.
 */
class MainViewContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : DrawerLayout(context, attrs) {

    init {
        addDrawerListener(object : SimpleDrawerListener() {
            override fun onDrawerOpened(drawerView: View) {
                DrawerListenerManager.getInstance().notifyDrawerStateChanged(true)
            }

            override fun onDrawerClosed(drawerView: View) {
                DrawerListenerManager.getInstance().notifyDrawerStateChanged(false)
            }
        })
    }

    fun openDrawer() {
        openDrawer(GravityCompat.START)
    }

    fun closeDrawer() {
        closeDrawer(GravityCompat.START)
    }

    /**
     * Sends an action (an IMainDrawerListener.Action value) to the drawer's listeners.
     */
    fun dispatchAction(action: Int) {
        IMainDrawerListener.Action.fromValue(action)?.let {
            DrawerListenerManager.getInstance().notifyAction(it)
        }
    }
}
