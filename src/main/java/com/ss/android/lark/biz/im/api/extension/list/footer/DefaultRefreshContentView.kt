/*
 * Builds a full-width, wrap-height frame holding a 24dp circular spinner centred inside it, hidden
 * and stopped at creation. Callers change it only through show and hide, which keep the spinner's
 * visibility and animation in step.
 */
package com.ss.android.lark.biz.im.api.extension.list.footer

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.github.ybq.android.spinkit.SpinKitView
import com.larksuite.framework.utils.UIUtils
import com.ss.android.lark.saxmsa667.R
import com.github.ybq.android.spinkit.style.Circle

class DefaultRefreshContentView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    private val loadingDrawable = Circle()
    private val spinKitView: SpinKitView

    init {
        // This is set before the view is attached, so a parent that adds it without its own params
        // gives it full width and content height.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        spinKitView = SpinKitView(context).apply {
            setColor(UIUtils.getColor(context, R.color.ud_N500))
            setIndeterminateDrawable(loadingDrawable)
            // The drawable is stopped right after it is attached, so no animation runs until show
            // is called.
            loadingDrawable.stop()
            visibility = View.GONE
        }
        addView(spinKitView, LayoutParams(
            UIUtils.dp2px(context, 24f),
            UIUtils.dp2px(context, 24f))
            .apply {
                gravity = Gravity.CENTER
            })
    }

    fun show() {
        spinKitView.visibility = View.VISIBLE
        // This guard keeps repeated show calls from restarting an animation that is already
        // running, for example when both onStartAnimator and onStateChanged fire.
        if (loadingDrawable.isRunning) return
        loadingDrawable.start()
    }

    fun hide() {
        spinKitView.visibility = View.GONE
        loadingDrawable.stop()
    }

    companion object
}
