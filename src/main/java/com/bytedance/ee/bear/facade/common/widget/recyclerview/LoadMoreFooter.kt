/*
 * A load-more footer that plays an endlessly repeating Lottie loading animation, centred in a
 * 66dp-high row, while more items load. onReleased starts the animation. onFinish cancels and
 * hides it, while a return to the None state only cancels it. setNoMoreData(true) hides the
 * animation for good, keeps onReleased from showing it and makes onFinish return 0 instead of
 * finishDuration. The spinner style, finish duration and primary colour can come from XML
 * attributes. The primary colour becomes the view background and is also passed to the kernel
 * received in onInitialized.
 */
package com.bytedance.ee.bear.facade.common.widget.recyclerview

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.bytedance.ee.bear.facade.common.widget.BearLottieView
import com.bytedance.ee.util.ui.CommentSender
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.ss.android.lark.saxmsa667.R

import q22.AppLogDependency
import q22.CommentInterceptor
import q22.GalleryRouter

class LoadMoreFooter : RelativeLayout, AppLogDependency {

    private lateinit var lottieView: BearLottieView

    private var spinnerStyleValue: SpinnerStyle = SpinnerStyle.Translate

    /**
     * Becomes true after setNoMoreData(true). While it is true, onReleased starts no animation and
     * onFinish returns 0.
     */
    private var finished = false

    /**
     * Kept from onInitialized so that later applyPrimaryColor calls also update the kernel's
     * footer background.
     */
    private var refreshKernel: GalleryRouter? = null

    private var primaryColor: Int = 0

    /**
     * These paddings are given in dp and converted to px in initView. onMeasure applies them when
     * the height is not exact.
     */
    private var paddingTopValue = 0

    private var paddingBottomValue = 0

    constructor(context: Context) : super(context) {
        initView(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context, attrs, defStyleAttr)
    }

    private fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        setBackgroundColor(context.getResources().getColor(R.color.lkui_transparent))
        lottieView = BearLottieView(context)
        // The animation is set to repeat without end and then left stopped until onReleased plays
        // it.
        lottieView.setAnimation("loading.json")
        lottieView.repeatCount = ValueAnimator.INFINITE
        lottieView.cancelAnimation()
        lottieView.visibility = View.VISIBLE

        // The row takes the full width and a height of 66dp, converted to px by
        // CommentSender.dpToPx, and is centred in the footer.
        addView(lottieView, LayoutParams(LayoutParams.MATCH_PARENT, CommentSender.dpToPx(context, 66)).apply {
            addRule(CENTER_IN_PARENT)
        })

        // The indexes read below follow the order of this array: 1 is the finish duration, 2 the
        // primary colour and 3 the spinner style. Index 0 is not read.
        val a = context.obtainStyledAttributes(attrs,
                intArrayOf(R.attr.srlDrawableSize, R.attr.srlFinishDuration, R.attr.srlPrimaryColor, R.attr.srlSpinnerStyle)
        )

        finishDuration = a.getInt(1, finishDuration)
        // The stored integer is used as an index into SpinnerStyle.values(). Without the
        // attribute, the current Translate style is kept.
        spinnerStyleValue = SpinnerStyle.values()[a.getInt(3, spinnerStyleValue.ordinal)]

        // The colour is applied only when the attribute is present, so if it is missing the
        // transparent background set above stays.
        if (a.hasValue(2)) {
            applyPrimaryColor(a.getColor(2, Color.TRANSPARENT))
        }
        a.recycle()

        paddingTopValue = CommentSender.dpToPx(context, paddingTopValue)
        paddingBottomValue = CommentSender.dpToPx(context, paddingBottomValue)
        // If the view has no top padding or no bottom padding from XML, the converted values are
        // applied. Otherwise the XML paddings become the stored values that onMeasure uses.
        when {
            paddingTop == 0 -> {
                setPadding(paddingLeft, paddingTopValue, paddingRight, paddingBottomValue)
            }
            paddingBottom == 0 -> {
                setPadding(paddingLeft, paddingTopValue, paddingRight, paddingBottomValue)
            }
            else -> {
                paddingTopValue = paddingTop
                paddingBottomValue = paddingBottom
            }
        }
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        return spinnerStyleValue
    }

    override fun getView(): View {
        return this
    }

    override fun onReleasing(percent: Float, offset: Int, footerHeight: Int, extendHeight: Int) {
    }

    override fun onReleased(layout: CommentInterceptor?, footerHeight: Int, extendHeight: Int) {
        // No animation is started after setNoMoreData(true), so a finished list never shows
        // loading again.
        if (!finished) {
            lottieView.visibility = View.VISIBLE
            lottieView.playAnimation()
        }
    }

    override fun onStateChanged(refreshLayout: CommentInterceptor?, oldState: RefreshState?, newState: RefreshState?) {
        when (newState) {
            // A return to None only cancels a running animation and leaves the view visible.
            RefreshState.None -> {
                if (lottieView.isAnimating) lottieView.cancelAnimation()
            }
            else -> {
            }
        }
    }

    /**
     * onFinish returns this while more data may still come. It is 200 by default and replaced by
     * srlFinishDuration when that attribute is set.
     */
    private var finishDuration = 200

    override fun onFinish(layout: CommentInterceptor, success: Boolean): Int {
        if (!finished) {
            lottieView.cancelAnimation()
            lottieView.visibility = View.GONE
            return finishDuration
        }
        // The list is already finished, so 0 is returned and the view stays hidden as
        // setNoMoreData left it.
        return 0
    }

    override fun setPrimaryColors(vararg colors: Int) {
        // A colour is taken only with the FixedBehind style and only when the background is not a
        // bitmap, so an image background is kept. Only the first colour is used.
        if (spinnerStyleValue === SpinnerStyle.FixedBehind && colors.isNotEmpty() && background !is BitmapDrawable) {
            applyPrimaryColor(colors[0])
        }
    }

    override fun onInitialized(kernel: GalleryRouter, height: Int, extendHeight: Int) {
        refreshKernel = kernel
        refreshKernel?.setFooterBackgroundColor(primaryColor)
    }

    override fun onPulling(percent: Float, offset: Int, footerHeight: Int, extendHeight: Int) {
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        when (View.MeasureSpec.getMode(heightMeasureSpec)) {
            // With an exact height the vertical paddings are dropped, so the content gets the
            // whole height. Every other mode restores the stored paddings before measuring.
            View.MeasureSpec.EXACTLY -> {
                setPadding(paddingLeft, 0, paddingRight, 0)
            }
            else -> {
                setPadding(paddingLeft, paddingTopValue, paddingRight, paddingBottomValue)
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    private fun applyPrimaryColor(primaryColor: Int): LoadMoreFooter {
        this.primaryColor = primaryColor

        setBackgroundColor(primaryColor)
        // The kernel is null until onInitialized, which then pushes the stored primaryColor
        // itself.
        if (refreshKernel != null) {
            refreshKernel?.setFooterBackgroundColor(this.primaryColor)
        }
        return this
    }

    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        // Only a change of value does anything. Setting true cancels and hides the animation.
        // Setting false only clears the flag, so the next onReleased shows the animation again.
        // The value passed in is returned unchanged.
        if (finished != noMoreData) {
            finished = noMoreData
            if (noMoreData) {
                lottieView.cancelAnimation()
                lottieView.visibility = View.GONE
            }
        }
        return noMoreData
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onStartAnimator(layout: CommentInterceptor, height: Int, maxDragHeight: Int) {
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {

    }

    companion object
}
