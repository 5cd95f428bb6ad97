/*
 * A refresh header that shows a loading image while the list is pulled or refreshing, and swaps
 * the image for a line of text when the refresh finishes. The text is the start number followed by
 * the custom text. Most callbacks from the refresh layout are also passed to an optional
 * associated header, set through setAssociatedHeader, so a second header can follow the same
 * states. setStartNumber builds the text from whatever custom text is already set, so
 * setCustomText has to be called before it. The text only appears at the next onFinish, and
 * onPulling brings the loading image back for the next pull.
 */
package com.bytedance.ee.bear.facade.common.widget.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.bytedance.ee.bear.widgets.universedesign.SpaceLoadingImage
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.ss.android.lark.saxmsa667.R

import i50.LobbyStateListenerHolder

import p74.InflateTracker

import so0.Logger2

import q22.CommentInterceptor
import q22.GalleryRouter

class DigitDanceHeader : FrameLayout, LobbyStateListenerHolder {
    private var TAG: String = "DigitDanceHeader"

    /**
     * Returned from onFinish to the caller each time, as the fixed value 500.
     */
    private val finishDelay: Int = 500

    /**
     * Receives the same state calls as this header; while it is null, nothing is forwarded.
     */
    private var associatedHeader: LobbyStateListenerHolder? = null

    /**
     * Set by setStartNumber, so number 3 with custom text "files" gives "3 files". It is shown
     * only by onFinish.
     */
    private var displayText: String? = null

    private var customText: String? = null

    private var loadingImage: SpaceLoadingImage? = null

    private var digitText: TextView? = null

    constructor(context: Context) : super(context) {
        initViews(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(context, attrs)
    }

    private fun initViews(context: Context, attrs: AttributeSet?) {
        inflateTracked(LayoutInflater.from(context), R.layout.digit_refresh_header, this, true)
        // The loading image starts stopped; onStateChanged starts it once the state leaves None.
        loadingImage = findViewById<SpaceLoadingImage>(R.id.digit_refresh_progress)?.apply { stopLoading() }
        digitText = findViewById(R.id.digit_text)
    }

    override fun setAssociatedHeader(associatedHeader: LobbyStateListenerHolder?) {
        this.associatedHeader = associatedHeader
    }

    override fun setStartNumber(number: Int) {
        Logger2.info(TAG, "setStartNumber number: $number")
        // customText is read at this moment, so a later setCustomText leaves this text unchanged
        // until setStartNumber is called again.
        displayText = "$number $customText"
        associatedHeader?.setStartNumber(number)
    }

    override fun setCustomText(text: String) {
        Logger2.info(TAG, "setCustomText text: $text")
        this.customText = text
        associatedHeader?.setCustomText(text)
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onReleased(layout: CommentInterceptor?, headerHeight: Int, maxDragHeight: Int) {
        associatedHeader?.onReleased(layout, headerHeight, maxDragHeight)
    }

    override fun onStartAnimator(layout: CommentInterceptor, headerHeight: Int, maxDragHeight: Int) {
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }

    override fun getView(): View {
        return this
    }

    override fun onStateChanged(refreshLayout: CommentInterceptor?, oldState: RefreshState?, newState: RefreshState?) {
        associatedHeader?.onStateChanged(refreshLayout, oldState, newState)
        // Any state other than None starts the loading animation, so it keeps running through
        // pulling, releasing and refreshing, and stops only when the layout returns to None.
        loadingImage?.let {
            if (newState == RefreshState.None) it.stopLoading() else it.startLoading()
        }
    }

    override fun onReleasing(percent: Float, offset: Int, headerHeight: Int, maxDragHeight: Int) {
    }

    override fun onFinish(layout: CommentInterceptor, success: Boolean): Int {
        // The number text replaces the loading image here and stays visible until the next
        // onPulling hides it.
        loadingImage?.visibility = View.GONE
        digitText?.text = displayText
        digitText?.visibility = View.VISIBLE
        associatedHeader?.onFinish(layout, success)
        return finishDelay
    }

    override fun onInitialized(kernel: GalleryRouter, headerHeight: Int, maxDragHeight: Int) {
        associatedHeader?.onInitialized(kernel, headerHeight, maxDragHeight)
    }

    override fun onPulling(percent: Float, offset: Int, headerHeight: Int, maxDragHeight: Int) {
        // Each pull shows the loading image again and hides the text left over from the previous
        // finish.
        loadingImage?.visibility = View.VISIBLE
        digitText?.visibility = View.GONE
        associatedHeader?.onPulling(percent, offset, headerHeight, maxDragHeight)
    }

    override fun setPrimaryColors(vararg colors: Int) {
    }

    companion object {
        // Inflates the layout and reports how long the inflation took.
        @JvmStatic
        fun inflateTracked(inflater: LayoutInflater, layoutId: Int, group: ViewGroup?, attachToRoot: Boolean): View {
            // The start time is taken before inflating, so InflateTracker gets it together with
            // the layout id, the inflated view and the inflater. When attachToRoot is true and a
            // group is given, the returned view is that group.
            val startTime = System.currentTimeMillis()
            val view = inflater.inflate(layoutId, group, attachToRoot)
            InflateTracker.recordInflate(startTime, layoutId, view, inflater)
            return view
        }
    }
}
