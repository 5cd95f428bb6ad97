/*
 * Lets a phone in landscape show the meeting's grid view as a second pager page next to the
 * received screen content. createContentView builds the pager, puts the subclass layout on page 0,
 * and attaches the page-turn callback and the sketch listener. After that, orientation changes,
 * updateEmbedLayout and refreshEmbedState all go through setEmbedded. setEmbedded is the only
 * place that sets embedView, switches touch interception on the meeting's grid content, and
 * subscribes the indicator to page-change events. isEmbedded and embedView change together there,
 * and releaseResources detaches through setEmbedded before it destroys the indicator and pager.
 */
package com.ss.android.vc.meeting.module.receivescreen

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.common.utils.VCDeviceUtils
import com.ss.android.vc.common.utils.VCViewUtils
import com.ss.android.vc.framework.ui.immersed.ImmersedComposer
import com.ss.android.vc.meeting.module.mvp.MeetingMvpComponent
import com.ss.android.vc.meeting.module.mvp.MeetingMvpView
import com.ss.android.vc.meeting.module.gridcontent.GridContentDelegate
import com.ss.android.vc.meeting.module.multi.presenter.paging.PageSelection
import com.ss.android.vc.meeting.module.sketch.OnSketchStateChangedListener
import com.ss.android.vc.meeting.module.sketch.SketchStateService
import com.ss.android.vc.module.inmeeting.embedgrid.widget.EmbedGridViewPager
import com.ss.android.vc.module.inmeeting.embedgrid.widget.EmbedIndicator
import com.ss.android.vc.module.inmeeting.embedgrid.widget.EmbedPagerAdapter
import com.ss.vc.base.platform.impl.Logger
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import meeting.events.MeetingSession
import callme.CallMeStateHolder
import viewhost.MeetingViewHost
import control.ControlEvent
import control.ControlEventHolder
import feature.FeatureFlags

/**
 * Subclasses supply the layout, log tag, page-change stream, meeting session and grid host. This
 * object registers itself as the share listener in onPresenterCreate and unregisters in onDestroy.
 */
abstract class AbstractReceiveScreenView<T : MeetingMvpView>(container: ViewGroup, meetingViewHost: MeetingViewHost) :
    MeetingMvpComponent<T>(container, meetingViewHost), CallMeStateHolder.LobbyStateListenerHolder {

    // 嵌入视图
    private var embedView: View? = null
    // 分页和嵌入容器
    private var viewPager: EmbedGridViewPager? = null
    private var pagerAdapter: EmbedPagerAdapter? = null
    // 嵌入标题指示器
    private var embedIndicator: EmbedIndicator? = null
    // 嵌入视图同步处理
    private var syncDisposable: Disposable? = null
    // 嵌入内容
    protected var contentView: View? = null
        /**
         * Assigned only in createContentView. It stays null if no activity was available.
         */
        private set
    // 绘制监听
    private var sketchStateListener: OnSketchStateChangedListener? = null

    // 记录当前页
    private var currentPosition: Int = 0

    /**
     * Requested embed state. setEmbedded ignores a request equal to this flag, which is why
     * refreshEmbedState must switch it off and then on.
     */
    private var isEmbedded = false

    protected abstract fun getLayoutResId(): Int

    protected abstract fun getLogTag(): String

    protected abstract fun useCompactLayout(): Boolean

    abstract fun getEventName(): String

    abstract fun getPageChangeSubject(): BehaviorSubject<PageSelection>

    abstract fun getMeetingContext(): MeetingSession?

    abstract fun getGridContentHost(): GridContentDelegate?

    abstract fun registerShareListener(listener: CallMeStateHolder.LobbyStateListenerHolder)

    abstract fun unregisterShareListener(listener: CallMeStateHolder.LobbyStateListenerHolder)

    abstract fun getEmbedPagePosition(): Int?

    protected open fun getEmbedPageTitle() : String? {
        return ""
    }

    abstract fun showGridContent()

    /**
     * 是否允许嵌入（平板不允许）
     */
    protected open fun isEmbedAllowed(): Boolean {
        return !VCDeviceUtils.isPad()
    }

    open fun onPageSelected(position: Int) {

    }

    protected open fun onAudioMuteChanged(isMute: Boolean) {

    }

    protected open fun shouldEmbedInLandscape(): Boolean {
        return false
    }

    /**
     * Detaches first, so the grid host releases its embedded view before the grid content is
     * shown.
     */
    protected fun goToGridContent() {
        Logger.i(getLogTag(), "[goToGridContent]", "")
        setEmbedded(false)
        showGridContent()
    }

    open fun createContentView(): View? {
        Logger.i(getLogTag(), "[createContentView]", "")

        // Without an activity, the pager, adapter and sketch listener all stay unset and the
        // caller gets null.
        val context = activity ?: return null

        // 嵌入视图
        viewPager = EmbedGridViewPager(context)
        // 嵌入内容
        contentView = VCViewUtils.inflate(context, getLayoutResId(), null, false, useCompactLayout())
        // 画廊视图提供
        pagerAdapter = EmbedPagerAdapter().apply {
            // The content view is page 0. The grid view is passed in later through updateEmbedView
            // when embedding starts.
            setEmbedView(contentView)
        }
        viewPager?.adapter = pagerAdapter
        // 嵌入交互填入
        viewPager?.setPageTurnListener(PageTurnCallback())
        // 嵌入标题布局
        updateIndicatorLayout()
        // 绘制状态监听
        sketchStateListener = object : OnSketchStateChangedListener {
            // While drawing, indicator touches and pager scrolling are turned off so pen strokes
            // are not read as page swipes.
            override fun onSketchStateChanged(isDrawing: Boolean) {
                embedIndicator?.setTouchEnabled(!isDrawing)
                viewPager?.setScrollEnabled(!isDrawing)
            }
        }
        // 添加绘制监听
        registerSketchListener()
        // The pager, not contentView, is the root view returned to the caller.
        return viewPager
    }

    /**
     * 更新标题布局
     */
    private fun updateIndicatorLayout() {
        // ① 获取容器
        val container = meetingViewHost?.rootView?.findViewById<View>(R.id.embedIndicatorContainer) ?: return

        // ② 创建指示器
        getMeetingContext()?.let { context ->
            if (embedIndicator == null) {
                // Created once and reused. If no meeting session exists, it stays null and every
                // later indicator call is skipped by the safe calls.
                embedIndicator = EmbedIndicator(container, context)
            }
        }
        // ③ 布局容器
        (container.layoutParams as? RelativeLayout.LayoutParams)?.apply {
            // On a pad the container fills the width left of the right-hand container. On a phone
            // it wraps and is centred. Each branch removes the other's rule, so repeated calls do
            // not leave conflicting rules.
            if (VCDeviceUtils.isPad()) {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                removeRule(RelativeLayout.CENTER_HORIZONTAL)
                addRule(RelativeLayout.LEFT_OF, R.id.vc_pad_right_container)
            } else {
                width = ViewGroup.LayoutParams.WRAP_CONTENT
                addRule(RelativeLayout.CENTER_HORIZONTAL)
                removeRule(RelativeLayout.LEFT_OF)
            }
        }
    }

    /**
     * 是否嵌入的视图是否显示
     */
    protected open fun isEmbedViewShown(): Boolean {
        // Page 0 holds the screen content, so the embedded view counts as shown only when one
        // exists and the pager is away from page 0.
        return embedView != null && viewPager?.currentItem != 0
    }

    /**
     * Switching off and then on forces the grid host to create a fresh embedded view. Nothing
     * happens when the view is not embedded.
     */
    override fun refreshEmbedState() {
        if (isEmbedded) {
            setEmbedded(false)
            setEmbedded(true)
        }
    }

    /**
     * The embed state is set before the pager's orientation and title. That way updatePagerState
     * sees the page set that matches the new state.
     */
    protected fun updateEmbedLayout() {
        // ① 嵌入状态
        setEmbedded(shouldEmbedForOrientation(isLandscape))
        // ② 更新页面状态
        viewPager?.setLandscape(isLandscape)
        // ③ 更新分页状态
        updatePagerState()
    }

    fun refreshEmbedByOrientation() {
        setEmbedded(shouldEmbedForOrientation(isLandscape))
    }

    fun getCurrentPosition(): Int {
        return currentPosition
    }

    fun getEmbedIndicator(): EmbedIndicator? {
        return embedIndicator
    }

    /**
     * Pairs with unregisterShareListener in onDestroy.
     */
    override fun onPresenterCreate() {
        registerShareListener(this)
    }

    /**
     * By default this embeds exactly when the view is in landscape. Subclasses may narrow this.
     */
    open fun shouldEmbedForOrientation(isLandscape: Boolean): Boolean {
        return isLandscape
    }

    /**
     * 嵌入和取消嵌入视图时启用/禁用手势（透传）
     */
    private fun setEmbedded(isEmbed: Boolean) {
        // The && binds before ||. So a disallowed attach is refused (pads by default), while a
        // detach still runs. Any request matching the current flag returns at once.
        if (!isEmbedAllowed() && isEmbed || isEmbedded == isEmbed)
            return
        // 更新状态
        isEmbedded = isEmbed

        var newEmbedView: View? = null
        if (isEmbed && embedView == null) {
            // 嵌入时获取标题和网格视图并设置禁用透传
            embedIndicator?.setTouchEnabled(true)
            // While embedded, the grid content intercepts touches instead of passing them through.
            getMeetingContext()?.rootControl?.gridContent?.isInterceptTouch = true
            // If no grid host is available, this stays null. The code below then hides the
            // indicator and shows no second page.
            newEmbedView = getGridContentDelegate(true)?.createEmbedView(true)
        } else if (!isEmbed && embedView != null) {
            embedIndicator?.setTouchEnabled(false)
            // 取消嵌入时启用网格视图的事件透传
            getMeetingContext()?.rootControl?.gridContent?.isInterceptTouch = false
            getGridContentDelegate(true)?.releaseResources()
        } else if (isEmbed) {
            // Here embedView is already non-null, so the code continues only when
            // getEmbedPagePosition() returns 0. It then releases the grid view and falls through
            // with newEmbedView null, which clears the embed.
            if (embedView == null || getEmbedPagePosition() != 0) {
                return
            }
            embedIndicator?.setTouchEnabled(false)
            getMeetingContext()?.rootControl?.gridContent?.isInterceptTouch = false
            getGridContentDelegate(true)?.releaseResources()
        } else {
            // 只考虑新增和修改
            return
        }
        // Both detach paths leave newEmbedView null, so this drops the old view.
        embedView = newEmbedView
        if (embedView != null) {
            // 有内容时显示指示器
            embedIndicator?.setShown(true)
            // 同步视图变更
            syncDisposable?.dispose()
            val subject = getPageChangeSubject()
            // A BehaviorSubject replays its latest value on subscribe, so the indicator is filled
            // right away. For example, index 2 and position 0 give a page count of 3 and current
            // page 1.
            syncDisposable = subject?.subscribe { pageSelection ->
                // 更新总页数
                embedIndicator?.setPageCount(pageSelection.index + 1)
                // 更新当前页
                if (viewPager?.currentItem == 1) {
                    // The current page is only updated while the pager is on page 1, the embedded
                    // grid.
                    embedIndicator?.setCurrentPage(pageSelection.position + 1)
                    // 通知静音状态变化
                    val isMute = pageSelection.position >= 0
                    // Any position of 0 or more passes true.
                    onAudioMuteChanged(isMute)
                }
            }
        } else {
            // 否则隐藏指示器
            embedIndicator?.setShown(false)
            syncDisposable?.dispose()
            syncDisposable = null
        }
        // Without the notify, the pager keeps showing the old page set after the view is added or
        // removed.
        pagerAdapter?.updateEmbedView(embedView)
        pagerAdapter?.notifyDataSetChanged()
        // 添加监听
        registerSketchListener()
    }

    /**
     * 获取网格视图格子
     */
    private fun getGridContentDelegate(forceGet: Boolean = false): GridContentDelegate? {
        // setEmbedded always forces, but onLayoutImmersed does not. So in portrait the grid host
        // gets no immersed layout call.
        if (!forceGet && !isLandscape) {
            return null
        }
        return getGridContentHost()
    }

    /**
     * 缓存当前页
     */
    fun setCurrentPosition(position: Int) {
        currentPosition = position
    }

    /**
     * 释放资源
     */
    open fun releaseResources() {
        // 嵌入内容
        setEmbedded(false)
        // 嵌入标题
        embedIndicator?.destroy()
        // Nulled after destroy so later safe calls, such as those in onPageSettled, skip it.
        embedIndicator = null
        // 嵌入布局
        viewPager?.reset()
        viewPager = null
        // 同步订阅
        syncDisposable?.dispose()
        // setEmbedded(false) above returns early when not embedded, so the subscription is also
        // disposed here.
        syncDisposable = null
        // 绘制回调
        sketchStateListener?.let {
            meetingViewHost?.getService(SketchStateService::class.java)?.removeDataListener(it)
        }
        sketchStateListener = null
    }

    /**
     * Pairs with registerShareListener in onPresenterCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterShareListener(this)
    }

    override fun onLayoutImmersed(immersedComposer: ImmersedComposer) {
        embedIndicator?.onLayoutImmersed(immersedComposer)
        // No forceGet here, so in portrait the grid delegate is null and only the indicator is
        // laid out.
        getGridContentDelegate()?.onLayoutImmersed(immersedComposer)
    }

    /**
     * 监听页面横竖屏
     */
    override fun onOrientation(isLand: Boolean, isFoldingSpit: Boolean) {
        // Computed before super.onOrientation, so it compares against the isLandscape value held
        // before that call.
        val orientationChange = isLand != isLandscape
        super.onOrientation(isLand, isFoldingSpit)

        // An inactive view skips the indicator, pager and embed updates.
        if (!isViewActive) {
            return
        }
        if (!VCDeviceUtils.isPad()) {
            embedIndicator?.setLandscape(isLand)
            // Only an actual orientation change resets or retitles the pager. It also posts a
            // control event with progress 0 and position 0.
            if (orientationChange) {
                viewPager?.setLandscape(isLand)
                updatePagerState()
                // 上报控制区显示
                ControlEventHolder.post(ControlEvent(getEventName(), 0.0f, 0))
            }
            // 嵌入视图
            setEmbedded(shouldEmbedForOrientation(isLand))
        } else {
            // 平板端无嵌入视图
            setEmbedded(false)
        }

        // The indicator container is re-laid out only behind this feature flag.
        if (FeatureFlags.isIndicatorLayoutEnabled()) {
            updateIndicatorLayout()
        }
    }

    /**
     * 更新页面状态
     */
    private fun updatePagerState() {
        // The pager is reset in every case except a phone in landscape whose subclass opts in
        // through shouldEmbedInLandscape, which is false by default.
        if(VCDeviceUtils.isPad() || !isLandscape || !shouldEmbedInLandscape()){
            viewPager?.reset()
        } else {
            viewPager?.showEmbedTitle(getEmbedPageTitle())
        }
    }

    /**
     * 内部页面变化回调
     */
    private inner class PageTurnCallback : EmbedGridViewPager.PageTurnListener {

        /**
         * Page 0 reports progress 0.0 and any other page reports 1.0, along with the page index.
         */
        override fun onPageIndexChanged(position: Int) {
            // 上报控制区变化
            val progress = if (position == 0) 0.0f else 1.0f
            ControlEventHolder.post(ControlEvent(getEventName(), progress, position))
        }

        override fun onPageSettled(position: Int) {
            Logger.i(getLogTag(), "[onSelected]", position.toString())
            // 更新当前页
            embedIndicator?.setCurrentPage(position)
            // 对齐透传事件
            if (embedView != null) {
                // When a grid view is embedded, touches are intercepted only while page 0 is
                // showing.
                getMeetingContext()?.rootControl?.gridContent?.isInterceptTouch = position == 0
            }
            // 通知静音状态变化
            onAudioMuteChanged(position != 0)
            // 缓存当前页
            setCurrentPosition(position)
            // 页面选中回调
            onPageSelected(position)
        }

        /**
         * Only rightward scrolls are reported. Progress climbs twice as fast as factor and caps at
         * 1.0: factor 0.25 gives 0.5, and factor 0.5 or more gives 1.0.
         */
        override fun onPageScrolled(scrollRight: Boolean, factor: Float) {
            if (!scrollRight) {
                return
            }
            // 上报分离度
            val progress = if (factor < 0.5f) {
                factor * 2
            } else {
                1.0f
            }
            ControlEventHolder.post(ControlEvent(getEventName(), progress))
        }

    }

    /**
     * Does nothing until createContentView has built the listener. It is called again after each
     * embed change.
     */
    private fun registerSketchListener() {
        sketchStateListener?.let {
            meetingViewHost?.getService(SketchStateService::class.java)?.addDataListener(it)
        }
    }
}
