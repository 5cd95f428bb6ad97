/*
 * Shows a WebView's custom view full screen by placing it in a black FullscreenContainer on the
 * activity's decor view. While it is shown, the WebView is hidden, the requested orientation is
 * applied, and the fullscreen and keep-screen-on flags are set. enterCustomView fills the four
 * state fields and exitCustomView restores the saved orientation and clears them. A non-null
 * customView marks the active state, so only one custom view can be shown at a time.
 */
package ui.fullscreen

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import customview.CustomViewListener
import debug.DebugLogger

class FullscreenVideoHelper(
    private val activity: Activity,
    private val webView: WebView?
) : CustomViewListener {

    /**
     * Non-null exactly while a custom view is displayed. Enter uses it to reject a second view and
     * exit uses it to skip work when nothing is shown.
     */
    private var customView: View? = null
    private var fullscreenContainer: FullscreenContainer? = null
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null
    /**
     * This only holds a real value after enterCustomView has stored the previous orientation.
     */
    private var savedOrientation: Int = 0

    /**
     * Returns true only when a callback existed and onCustomViewHidden returned normally. It
     * returns false when nothing was shown. hideCustomView discards this result.
     */
    private fun exitCustomView(): Boolean {
        var handled = false
        // 取消全屏
        if (customView != null) {
            webView?.visibility = View.VISIBLE   //显示出网页

            //删除全部全屏内容
            val decorView: FrameLayout = activity.window.decorView as FrameLayout
            decorView.removeViewSafely(fullscreenContainer)
            customView = null
            fullscreenContainer = null

            // Exceptions from the callback are swallowed so that the restore steps below still
            // run. The finally block drops the callback so it cannot be invoked twice.
            try {
                customViewCallback?.onCustomViewHidden()
                handled = true
            } catch (e: Exception) {
            } finally {
                customViewCallback = null
            }

            webView?.visibility = View.VISIBLE   //显示出网页
            // 恢复原屏幕方向
            activity.requestedOrientation = savedOrientation
            // 退出全屏
            FullscreenFlags.clearFullscreenFlag(activity)
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        return handled
    }

    private fun enterCustomView(
        view: View,
        requestOrientation: Int,
        callback: WebChromeClient.CustomViewCallback
    ) {
        // If a view is already shown or the window is inactive, the request is refused by telling
        // the callback right away that the view is hidden, and no state changes.
        if (customView != null || !activity.window.isActive) {
            callback.onCustomViewHidden()
        } else {
            //需要全屏,保存原屏幕方向
            savedOrientation = activity.requestedOrientation
            //添加全屏
            val decorView: FrameLayout = activity.window.decorView as FrameLayout
            fullscreenContainer = FullscreenContainer(view.context)
            fullscreenContainer!!.addFullscreenView(view)
            decorView.addView(
                fullscreenContainer,
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
            //网页隐藏出来
            webView?.visibility = View.GONE
            customView = view  //保存view
            customViewCallback = callback
            activity.requestedOrientation = requestOrientation
            FullscreenFlags.addFullscreenFlag(activity)
            //设置屏幕常亮
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    override fun showCustomView(
        view: View?,
        requestedOrientation: Int,
        callback: WebChromeClient.CustomViewCallback?
    ) {
        // Both arguments must be non-null; a null view or callback throws here.
        enterCustomView(view!!, requestedOrientation, callback!!)
    }

    override fun hideCustomView() {
        exitCustomView()
    }

    override fun showCustomViewLandscape(view: View?, callback: WebChromeClient.CustomViewCallback?) {
        // Same as showCustomView but with the orientation fixed to sensor landscape.
        showCustomView(view, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, callback)
    }

    class FullscreenContainer(ctx: Context) : FrameLayout(ctx) {

        init {
            setBackgroundColor(Color.BLACK)
        }

        fun addFullscreenView(view: View) {
            addView(view, FULLSCREEN_LAYOUT_PARAMS)
        }

        /**
         * Consumes every touch so that events do not fall through to the hidden content beneath it
         * in the decor view.
         */
        override fun onTouchEvent(evt: MotionEvent): Boolean {
            return true
        }

        companion object {
            /**
             * One LayoutParams instance is shared by every container that this class creates.
             */
            private val FULLSCREEN_LAYOUT_PARAMS = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    companion object FullscreenFlags {
        fun FrameLayout.removeViewSafely(view: View?) {
            DebugLogger.log("removeView", null)
            removeView(view)
        }

        /**
         * A null activity or window makes this a no-op.
         */
        fun addFullscreenFlag(activity: Activity?) {
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }

        fun clearFullscreenFlag(activity: Activity?) {
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }
}
