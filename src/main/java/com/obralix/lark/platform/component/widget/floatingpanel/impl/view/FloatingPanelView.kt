/*
 * Builds a floating overlay that stacks cards and banners and animates every change with AndroidX
 * transitions. Each public method first calls TransitionManager.beginDelayedTransition on the
 * scroll view or banner container and then mutates the card or banner container, so the change
 * animates from the captured start state. Expand/collapse state coming back from the card
 * container decides whether the action buttons show and whether a tap on the overlay collapses the
 * cards. User actions and transition ends are forwarded to FloatingPanelDelegate, each transition
 * end tagged with the name of its transition set.
 */
package com.obralix.lark.platform.component.widget.floatingpanel.impl.view

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import androidx.core.view.children
import androidx.transition.ChangeBounds
import androidx.transition.ChangeTransform
import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.larksuite.framework.utils.DevEnvUtil
import com.larksuite.framework.utils.UIUtils
import com.ss.android.lark.floatingpanel.R
import com.ss.android.lark.log.Log
import com.obralix.lark.platform.component.widget.floatingpanel.impl.FloatPanelHitPoint
import display.DensityUtils
import monitor.DebugLogger
import monitor.InflateTracker
import reporting.ErrorReporter

/**
 * Fills its parent and receives an owner callback object that gets panel events; the container
 * views are looked up once from the inflated layout.
 */
class FloatingPanelView(context: Context, private val delegate: FloatingPanelDelegate) : FrameLayout(context, null, 0) {

    private val scrollView: FloatingPanelScrollView
    private val bannerContainer: FloatingBannerContainer
    private val cardContainer: FloatingCardContainer
    private val topActionView: FloatingPanelActionView
    private val bottomActionView: FloatingPanelActionView

    private val floatingPanelInterpolator = PathInterpolator(0.4f, 0.8f, 0.73f, 1.0f) // 贝塞尔曲线，(0.4, 0.8) 和 (0.73, 1) 为两个控制点

    private val cardListTransition by lazy { // 各种动效 buildTransitionSet
        buildTransitionSet("default_transition", arrayOf(
            Fade(Fade.IN or Fade.OUT),
            ChangeBounds(),
            ChangeTransform(),
        )) {
            it.excludeTarget(R.id.floating_panel_card_action_top, true)
            it.excludeTarget(R.id.floating_panel_card_action_bottom, true)
        }
    }

    private val removeBannerTransition by lazy {
        buildTransitionSet("remove_banner_transition", arrayOf(
            Fade(Fade.OUT),
            ChangeBounds(),
        )) {
            // Ordering 1 is TransitionSet.ORDERING_SEQUENTIAL, so the banner fades out before the
            // remaining views move into its space.
            it.setOrdering(1)
        }
    }

    private val showBannerTransition by lazy {
        buildTransitionSet("show_banner_transition", arrayOf(
            Slide(Gravity.TOP).apply {
                // 强制在同一个方向上运动
                mode = Slide.MODE_IN
            }
        )) {
            // When the slide-in ends, every banner except the newest is dropped, so an older
            // banner stays visible underneath until the new one has arrived.
            it.addListener(object : TransitionListenerAdapter() {
                override fun onTransitionEnd(transition: Transition) {
                    removeStaleBanners()
                }
            })
        }
    }

    private val showBannerCompanionTransition by lazy {
        buildTransitionSet("show_banner_companion_transition", arrayOf(
            ChangeBounds(),
        )) {
            // Only shifts the surrounding layout; the banner container itself is animated by the
            // separate slide transition started on it in showBanner.
            it.excludeTarget(R.id.floating_panel_banner_container, true)
        }
    }

    private val showCardTransition by lazy {
        buildTransitionSet("show_card_transition", arrayOf(
            Slide(Gravity.TOP).apply {
                // 强制在同一个方向上运动
                mode = Slide.MODE_IN
            },
            Fade(Fade.OUT),
            ChangeTransform(),
            ChangeBounds(),
        )) {
            it.excludeTarget(R.id.floating_panel_banner_container, true)
        }
    }

    /**
     * Fixed panel width of 360dp in pixels, used by onMeasure on tall-and-wide or short screens.
     */
    private val cardWidth: Int

    init {
        inflateTimed(LayoutInflater.from(context), R.layout.layout_floating_panel, this, true) // 视图加载，inflate
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        scrollView = findViewById(R.id.floating_panel_scroll_view)
        bannerContainer = findViewById(R.id.floating_panel_banner_container)
        cardContainer = findViewById(R.id.floating_panel_card_container)
        topActionView = findViewById(R.id.floating_panel_card_action_top)
        bottomActionView = findViewById(R.id.floating_panel_card_action_bottom)
        cardContainer.bindScrollView(scrollView) // 关联滚动视图
        // On expand, tapping anywhere on the overlay collapses the cards again; on collapse that
        // overlay tap is removed.
        cardContainer.setOnExpandStatusChangedListener { isExpand ->
            if (isExpand) {
                topActionView.visibility = VISIBLE
                delegate.onPanelExpanded()
                setOnClickListener { dismissOutOfScreenCards() }
            } else {
                hideActionButtons()
                delegate.onPanelCollapsed()
                // setOnClickListener(null) leaves the view clickable, so disableOverlayClick also
                // clears isClickable to let touches pass through.
                disableOverlayClick()
            }
        }
        bannerContainer.setOnBannerClickListener { _, cardId ->
            delegate.onCardClicked(cardId)
        }
        bannerContainer.setOnBannerMovedOutListener {
            // INVISIBLE keeps the banners' space in layout while the owner is notified.
            bannerContainer.children.forEach { it.visibility = INVISIBLE }
            delegate.onBannerMovedOut()
        }
        cardContainer.setOnFloatingCardClickListener { _, cardId ->
            if (cardContainer.isExpanded() || cardContainer.childCount <= 1) {
                delegate.onCardClicked(cardId)
            } else {
                FloatPanelHitPoint.reportStackedCardClicked(cardContainer.childCount)
                expandCards()
            }
        }
        // Shared handler for both action bars; each is wrapped so the click report carries its
        // position, TOP (0) or BOTTOM (1).
        val listener = object : FloatingPanelActionView.OnActionButtonClickedListener {
            override fun onPrimaryClicked() {
                delegate.onPrimaryActionClicked()
                hideActionButtons()
            }

            override fun onCollapseClicked() {
                dismissOutOfScreenCards()
            }
        }
        topActionView.setOnActionButtonClickedListener(ActionButtonListener(TOP, cardContainer, listener))
        bottomActionView.setOnActionButtonClickedListener(ActionButtonListener(BOTTOM, cardContainer, listener))
        if (DevEnvUtil.isDevelopPackage(context)) {
            findViewById<View>(R.id.floating_panel_new_tag).visibility = View.VISIBLE
        }
        // Computed after the listeners are set, but onMeasure only reads it once the view is
        // measured.
        cardWidth = UIUtils.dp2px(context, 360f).toInt()
    }

    // 解除点击事件
    private fun disableOverlayClick() {
        setOnClickListener(null)
        isClickable = false
    }

    // 展开卡片
    private fun expandCards() {
        // Expanding zero or one card would not change the layout, so no transition is started.
        if (cardContainer.isExpanded() || cardContainer.childCount <= 1) {
            return
        }
        // The expand transition also calls cardContainer.onExpandTransitionEnd when a custom set
        // is built.
        TransitionManager.beginDelayedTransition(
            scrollView, buildCardListTransition(true) { cardContainer.getAnimExceptCardIds() }
        )
        cardContainer.expand()
    }

    // 隐藏按钮
    private fun hideActionButtons() {
        topActionView.visibility = GONE
        bottomActionView.visibility = GONE
    }

    // 移除脏横幅
    private fun removeStaleBanners() {
        val count = bannerContainer.childCount
        if (count == 0) {
            return
        }
        val lastChild = bannerContainer.getChildAt(count - 1)
        // Collected into a list before removing, so the child list is not changed while it is
        // being iterated; only the last-added banner remains.
        bannerContainer.children.filter { it != lastChild }.toList().forEach { bannerContainer.removeBannerView(it) }
    }

    fun reset() {
        ErrorReporter.report("modules/platform-feature/widget-biz-dinghelper/", "FloatingPanelView", "257")
        Log.i("FloatingPanelView", "reset")
        // Ending running transitions jumps views to their end state and fires end listeners, such
        // as removeStaleBanners, before the views are cleared.
        TransitionManager.endTransitions(scrollView)
        TransitionManager.endTransitions(bannerContainer)
        bannerContainer.removeAllBannerViews()
        cardContainer.restore()
        hideActionButtons()
    }

    fun dismissOutOfScreenCards() {
        if (!cardContainer.isExpanded()) {
            return
        }
        // Scroll is reset before the transition captures its start state.
        scrollView.resetScroll()
        TransitionManager.beginDelayedTransition(
            scrollView, buildCardListTransition(false) { cardContainer.getOutOfScreenCardIds() }
        )
        cardContainer.collapse()
    }

    /**
     * Marks that the next requestLayout after reattaching must also relayout the banners.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        needsRelayout = true
    }

    override fun requestLayout() {
        super.requestLayout()
        // Fields declared after init are assigned after init runs, so requestLayout calls made
        // while inflating in init read the default false here.
        if (needsRelayout) { // 重新挂载后同步刷新横幅布局
            needsRelayout = false
            bannerContainer.requestLayout()
        }
    }

    fun showOutOfScreenCards() {
        TransitionManager.beginDelayedTransition(
            scrollView, buildCardListTransition(false) { cardContainer.getOutOfScreenCardIds() }
        )
        cardContainer.restore()
    }

    fun removeAllBanners(): Boolean {
        val count = bannerContainer.childCount
        if (count == 0) {
            return false
        }
        // Returns false without starting a transition when there is nothing to remove.
        TransitionManager.beginDelayedTransition(scrollView, removeBannerTransition)
        bannerContainer.removeAllBannerViews()
        return true
    }

    fun showCards(viewItems: List<Pair<String, () -> View>>) {
        TransitionManager.beginDelayedTransition(scrollView, showCardTransition)
        cardContainer.addCards(viewItems)
    }

    fun removeCards(ids: List<String>) {
        TransitionManager.beginDelayedTransition(
            scrollView, buildCardListTransition(false) { cardContainer.getOutOfScreenCardIds() }
        )
        cardContainer.removeCards(ids)
    }

    // 添加横幅
    fun addBanner(view: View, id: String) {
        bannerContainer.addBanner(view, id)
        // Unlike showBanner, no transition runs, so older banners are removed immediately.
        removeStaleBanners()
    }

    // 显示横幅
    fun showBanner(view: View, id: String) {
        // 顺序问题 先排布 再显示
        TransitionManager.beginDelayedTransition(scrollView, showBannerCompanionTransition)
        // Two different scene roots: the scroll view animates the layout shift and the banner
        // container animates the slide-in.
        TransitionManager.beginDelayedTransition(bannerContainer, showBannerTransition)
        bannerContainer.addBanner(view, id)
    }

    // 显示卡片
    fun addCard(cardView: View, index: Int, id: String) {
        // A view that already has a parent would make addView throw, so it is ignored.
        if (cardView.parent != null) {
            return
        }
        // While collapsed, a custom set excludes the IDs the container reports, such as cards
        // hidden in the stack.
        if (!cardContainer.isExpanded()) {
            TransitionManager.beginDelayedTransition(
                scrollView, buildShowCardTransition { cardContainer.getCollapsedAnimExceptCardIds() }
            )
        } else {
            TransitionManager.beginDelayedTransition(scrollView, showCardTransition)
        }
        cardContainer.addCard(cardView, index, id)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        val dpWidth = DensityUtils.px2dp(context, width)
        val dpHeight = DensityUtils.px2dp(context, height)
        // The scroll view's params are changed before super.onMeasure, so the new width and
        // gravity apply in this same pass.
        val layoutParams = scrollView.layoutParams as LayoutParams
        // 适配屏幕 处理布局
        if (dpHeight < 480) {  // 屏幕高度小于 480dp 时，固定宽度 在居中位置
            // Example: a phone in landscape at 780x360dp takes this branch; 800x1280dp goes right
            // with 360dp width; 360x780dp fills the width at the top.
            layoutParams.width = cardWidth
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL
        } else if (dpWidth >= 600) { // 屏幕宽度不小于 600dp 时，固定宽度，在右侧
            layoutParams.width = cardWidth
            layoutParams.gravity = Gravity.RIGHT
        } else { // 宽度小于600dp 屏幕顶部
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.gravity = Gravity.START or Gravity.TOP
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun dismissCard(id: String, index: Int) {
        TransitionManager.beginDelayedTransition(scrollView, cardListTransition)
        cardContainer.removeCard(id)
    }

    // 构造 动画过渡集合
    private fun buildTransitionSet(
        name: String,
        transitions: Array<Transition>,
        config: ((TransitionSet) -> Unit)? = null
    ): TransitionSet {
        // Every set lasts 300ms with the shared curve and reports its name to the owner.
        val trans = TransitionSet()
            .setInterpolator(floatingPanelInterpolator)
            .setDuration(300)
            .addListener(object : TransitionListenerAdapter() {
                override fun onTransitionEnd(transition: Transition) {
                    // Posted so the owner runs after the current transition callback has returned.
                    post { delegate.onTransitionEnd(name) }
                }
            })
        transitions.forEach { trans.addTransition(it) }
        config?.invoke(trans)
        return trans
    }

    // 构造 卡片列表过渡动画
    private fun buildCardListTransition(isExpand: Boolean, getNoAnimViewIds: () -> List<Int>): TransitionSet {
        // When no custom set is needed the shared lazy set is reused; that shared set never calls
        // onExpandTransitionEnd.
        if (!cardContainer.needsCustomTransition()) {
            return cardListTransition
        }
        return buildTransitionSet("card_list_transition", arrayOf(
            Fade(Fade.IN or Fade.OUT),
            ChangeBounds(),
            ChangeTransform(),
        )) {
            // 按钮不参与动画
            it.excludeTarget(R.id.floating_panel_card_action_top, true)
            it.excludeTarget(R.id.floating_panel_card_action_bottom, true)
            // The ID lambda runs here, before beginDelayedTransition and before the container
            // changes, so it reflects the current card state.
            getNoAnimViewIds().forEach { id -> it.excludeTarget(id, true) }
            if (isExpand) {
                it.addListener(object : TransitionListenerAdapter() {
                    override fun onTransitionEnd(transition: Transition) {
                        super.onTransitionEnd(transition)
                        cardContainer.onExpandTransitionEnd()
                    }
                })
            }
        }
    }

    // 构造 显示卡片过渡动画
    private fun buildShowCardTransition(getNoAnimViewIds: () -> List<Int>): TransitionSet {
        if (!cardContainer.needsCustomTransition()) {
            return showCardTransition
        }
        return buildTransitionSet("show_card_transition", arrayOf(
            Slide(Gravity.TOP).apply {
                // 强制在同一个方向上运动
                mode = Slide.MODE_IN
            },
            Fade(Fade.OUT),
            ChangeTransform(),
            ChangeBounds(),
        )) {
            // banner 不参与动画
            it.excludeTarget(R.id.floating_panel_banner_container, true)
            getNoAnimViewIds().forEach { id -> it.excludeTarget(id, true) }
        }
    }

    // 配置按钮监听器
    private class ActionButtonListener(
        private val buttonPosition: Int,
        private val cardContainer: FloatingCardContainer,
        private val impl: FloatingPanelActionView.OnActionButtonClickedListener
    ) : FloatingPanelActionView.OnActionButtonClickedListener {

        /**
         * Reports the click with the current card count and button position, then runs the shared
         * handler.
         */
        override fun onPrimaryClicked() {
            FloatPanelHitPoint.reportPrimaryClicked(cardContainer.childCount, buttonPosition)
            impl.onPrimaryClicked()
        }

        override fun onCollapseClicked() {
            FloatPanelHitPoint.reportCollapseClicked(cardContainer.childCount, buttonPosition)
            impl.onCollapseClicked()
        }
    }

    /**
     * Set on detach and cleared by the next requestLayout.
     */
    private var needsRelayout = false

    /**
     * Receives panel events; onTransitionEnd gets the name passed to buildTransitionSet, for
     * example show_banner_transition.
     */
    interface FloatingPanelDelegate {

        fun onTransitionEnd(key: String)

        fun onPrimaryActionClicked()

        fun onPanelExpanded()

        fun onPanelCollapsed()

        fun onCardClicked(cardId: String)

        fun onBannerMovedOut()
    }

    companion object {
        private const val TOP = 0
        private const val BOTTOM = 1

        // 加载布局并记录耗时
        @JvmStatic
        fun inflateTimed(inflater: LayoutInflater, layoutId: Int, root: ViewGroup?, attachToRoot: Boolean): View {
            // Start time is taken before inflating so the tracker can measure the inflate time;
            // with attachToRoot true the returned view is root.
            val startTime = System.currentTimeMillis()
            val view = inflater.inflate(layoutId, root, attachToRoot)
            InflateTracker.onInflated(startTime, layoutId, view, inflater)
            return view
        }

        @JvmStatic
        fun FloatingBannerContainer.removeAllBannerViews() {
            // Logs each removal before the views are taken out of the banner container.
            DebugLogger.log("removeAllViews", null)
            removeAllViews()
        }

        @JvmStatic
        fun FloatingBannerContainer.removeBannerView(view: View) {
            DebugLogger.log("removeView", null)
            removeView(view)
        }
    }
}
