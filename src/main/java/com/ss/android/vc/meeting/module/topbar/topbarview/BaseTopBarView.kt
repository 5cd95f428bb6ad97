/*
 * Provides the shared behavior of a meeting top bar. It inflates and attaches its view through
 * subclass hooks, drives the time, duration, time-limit and network-signal indicators, and toggles
 * the KA, external and rehearsal tags beside the title. When the title area lacks room, a chain of
 * steps narrows the title and then each visible tag. Each step marks its entry in hideModeStates
 * as false and uses shortenAfterLayout to wait for the next layout and pre-draw before handing the
 * next mode to the subclass's applyHideMode. resetShortenedViews undoes every marked step by
 * restoring wrap-content widths.
 */
package com.ss.android.vc.meeting.module.topbar.topbarview

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.common.utils.ColorUtils2
import com.ss.android.vc.common.utils.TitleScaleUtils
import com.ss.android.vc.common.utils.ViewUtils
import com.ss.android.vc.common.widget.FixedCharWidthTimeTextView
import com.ss.android.vc.common.widget.LineHeightTextView
import com.ss.android.vc.meeting.module.topbar.TopBarControl
import com.ss.android.vc.meeting.module.topbar.TopBarPresenter
import com.ss.android.vc.meeting.module.topbar.TopBarViewActions
import com.ss.android.vc.meeting.module.topbar.TopBarViewControl
import com.ss.android.vc.meeting.module.topbar.TopBarViewControl.TitleHideMode
import com.ss.vc.base.platform.impl.Logger2
import vc.rtc.service.VcRtcService
import topbarwidget.NetworkSignalHelper
import topbarwidget.TimeLabelHelper
import topbarwidget.TimeLimitHelper
import viewtree.NamedOnPreDrawListener
import kotlin.math.max

/**
 * Subclasses provide inflation, view setup, the minimum widths, the title layout width check and
 * the dispatch from a TitleHideMode to a shortening step.
 */
abstract class BaseTopBarView(
    private val containerView: View?,
    protected val activity: Activity?,
    protected val viewControl: TopBarViewControl,
    protected val viewDependency: TopBarPresenter.TopBarContext?
) : TopBarViewActions {

    // ==================================== Companion ====================================
    companion object {
        private const val TAG = "BaseTopBarView"
    }

    // ==================================== Members ====================================
    protected var leftContainer: ViewGroup? = null
    protected var centerContainer: ViewGroup? = null
    protected var rightContainer: ViewGroup? = null
    protected var contentView: View? = null
    protected var toggleImageView: AppCompatImageView? = null
    protected var kaTagView: LineHeightTextView? = null
    protected var externalTagView: LineHeightTextView? = null
    protected var rehearsalTagView: LineHeightTextView? = null
    protected var titleTextView: LineHeightTextView? = null
    protected var actionMoreView: AppCompatImageView? = null
    protected var timeTextView: FixedCharWidthTimeTextView? = null
    protected var timeLimitHelper: TimeLimitHelper? = null
    protected var timeLabelHelper: TimeLabelHelper? = null

    // 网络信号
    protected var networkSignalHelper: NetworkSignalHelper? = null
    protected var secondaryIconView: AppCompatImageView? = null
    protected var networkIconContainer: View? = null

    // 收缩过的标题或标记被复原后置为 true
    protected var titleChanged = false
    /**
     * Carries state between showBackButton calls: it is passed into TitleScaleUtils.applyScale and
     * replaced by the result, starting from 0.
     */
    private var displayScale = 0f

    /**
     * Holds the last value given to setTitle.
     */
    private var title: String = ""

    /**
     * 各收缩步骤的状态
     * false，标识该项已被收缩
     * true，标识该项未收缩或已复原
     */
    protected val hideModeStates = mutableMapOf<TitleHideMode, Boolean>(
        TitleHideMode.SHORTEN_KA_TAG to true,
        TitleHideMode.SHORTEN_EXTERNAL_TAG to true,
        TitleHideMode.SHORTEN_REHEARSAL_TAG to true,
        TitleHideMode.SHORTEN_TITLE_TEXT to true,
        TitleHideMode.SHOW_ACTION_MORE to true
    )

    // ==================================== View ====================================
    override fun initView() {
        // Starts with the share toggle and the left and center containers disabled;
        // setShareEnabled later changes only the toggle.
        toggleImageView?.isEnabled = false
        leftContainer?.isEnabled = false
        centerContainer?.isEnabled = false
    }

    override fun attachToContainer(container: ViewGroup?) {
        // Inflation must come first so that setupViews finds the inflated views.
        inflateView(container)
        setupViews()
    }

    override fun addToParent(parent: ViewGroup?) {
        ViewUtils.addToParent(contentView, parent)
    }

    override fun removeFromParent(parent: ViewGroup?) {
        ViewUtils.removeFromParent(contentView)
        // Removing the view also hides the three helpers, so their indicators do not stay visible
        // after the bar is detached.
        timeLimitHelper?.hide()
        networkSignalHelper?.hide()
        timeLabelHelper?.hide()
    }

    private fun updateTimeText(time: String) {
        // Does nothing when there is no time view; otherwise it makes the view visible on the
        // first update, and showControlBar hides it again.
        val timeText = timeTextView ?: return
        if (timeText.visibility != View.VISIBLE) {
            timeText.visibility = View.VISIBLE
        }

        timeTextView?.setAdaptiveWidthText(time)
    }

    override fun showNetworkWarning() {
        // The warning icon is shown only in landscape, and a missing dependency counts as not
        // landscape; this method never hides the icon.
        val isAllowShow = viewDependency?.isLandscape() ?: false
        if (isAllowShow) {
            secondaryIconView?.visibility = View.VISIBLE
        }
    }

    override fun hideSharingBar() {
        timeLabelHelper?.hide()
    }

    // ==================================== TopBarView Control ====================================
    override fun setShareEnabled(enable: Boolean) {
        toggleImageView?.isEnabled = enable
    }

    override fun setTimeLimitVisible(showTimeLimit: Boolean) {
        timeLimitHelper?.run {
            // When the limit should show and the video chat or its settings are missing, neither
            // show nor hide is called, so the helper keeps its current state.
            if (showTimeLimit) {
                val settings = viewDependency?.getVideoChat()?.videoChatSettings
                if (settings != null) {
                    show(settings.maxVideoChatDuration)
                }
            } else {
                hide()
            }
        }
    }

    override fun setDurationText(time: String?) {
        // The label is reset before the new text is set, and a null time is passed through
        // unchanged.
        timeLabelHelper?.reset()
        timeLabelHelper?.setText(time)
    }

    override fun setTimeText(time: String) {
        val vcRTCSdk = VcRtcService.getInstance()
        // When the RTC service is ready, the update is posted through it with a zero delay;
        // otherwise it runs directly on the calling thread.
        if (vcRTCSdk.isReady()) {
            vcRTCSdk.post(Runnable {
                updateTimeText(time)
            }, 0L, true, 24)
        } else {
            updateTimeText(time)
        }
    }

    override fun setTitle(title: String) {
        this.title = title
        titleTextView?.run {
            text = title
        }
        showRecordingStatus()
    }

    override fun updateCrossWithKa(isCrossWithKa: Boolean) {
        // KA 标记展示逻辑
        val externalTagView = externalTagView
        val kaTagView = kaTagView
        // Turning KA on also hides the external tag, while turning it off hides only the KA tag
        // and leaves the external tag for updateMeetingType to decide.
        if (isCrossWithKa) {
            externalTagView?.visibility = View.GONE
            kaTagView?.visibility = View.VISIBLE
        } else {
            kaTagView?.visibility = View.GONE
        }
        showRecordingStatus()
    }

    override fun updateMeetingType(isExternalMeeting: Boolean, isCrossWithKa: Boolean, relationTag: String?) {
        // 与 KA 互通时不展示外部标记
        if (isCrossWithKa) {
            externalTagView?.visibility = View.GONE
        } else if (isExternalMeeting) { // 外部会议展示外部标记
            externalTagView?.visibility = View.VISIBLE
            // 没有关系标签时使用默认的外部标记文案
            externalTagView?.text = if (relationTag.isNullOrEmpty()) {
                ColorUtils2.getString(R.string.View_G_ExternalLabel)
            } else {
                relationTag
            }
        } else {
            externalTagView?.visibility = View.GONE
        }
        showRecordingStatus()
    }

    override fun setRehearsal(isRehearsal: Boolean) {
        rehearsalTagView?.visibility = if (isRehearsal) View.VISIBLE else View.GONE
        showRecordingStatus()
    }

    override fun showControlBar() {
        timeTextView?.visibility = View.GONE
    }

    override fun onDestroy() {
    }

    override fun updateNetworkIcon(isShow: Boolean, networkIconType: TopBarControl.NetworkIconType) {
        networkSignalHelper?.run {
            // UNKNOWN is handled like a hide request.
            if (isShow && networkIconType != TopBarControl.NetworkIconType.UNKNOWN) {
                show()
                // Any type other than SINGLE0, SINGLE1 or SINGLE2 shows the helper without
                // changing its image.
                when(networkIconType){
                    TopBarControl.NetworkIconType.SINGLE0 -> signalView()?.setImageResource(R.drawable.ud_icon_signal_0_colorful)
                    TopBarControl.NetworkIconType.SINGLE1 -> signalView()?.setImageResource(R.drawable.ud_icon_signal_1_colorful)
                    TopBarControl.NetworkIconType.SINGLE2 -> signalView()?.setImageResource(R.drawable.ud_icon_signal_2_colorful)
                    else -> {}
                }

                // showRecordingStatus runs here only when the container actually changes to
                // visible, but it always runs on the hide path.
                if (networkIconContainer?.visibility != View.VISIBLE) {
                    networkIconContainer?.visibility = View.VISIBLE
                    showRecordingStatus()
                }

            } else {
                hide()
                networkIconContainer?.visibility = View.GONE
                showRecordingStatus()
            }
        }
    }

    override fun showBackButton() {
        // Applies the stored scale to actionMoreView and keeps the returned value for the next
        // call.
        displayScale = TitleScaleUtils.applyScale(displayScale, actionMoreView)
    }

    abstract fun getExternalTagMinWidth(): Int
    abstract fun getKATagMinWidth(): Int
    abstract fun getRehearsalMinWidth(): Int
    abstract fun getTitleMinWidth(): Int
    /**
     * shortenAfterLayout treats a negative result as meaning that the title area still lacks room.
     */
    abstract fun getTitleLayoutWidth(): Int
    abstract fun setupViews()
    abstract fun finishShortening()
    abstract fun onResetLayout()
    abstract fun applyHideMode(hideMode: TitleHideMode)
    abstract fun inflateView(container: ViewGroup?)

    /**
     * Each reset acts only if its step was marked as shortened. onResetLayout runs last, after all
     * the widths are restored.
     */
    open fun resetShortenedViews() {
        resetTitleText()
        resetKATag()
        resetRehearsalTag()
        resetExternalTag()
        onResetLayout()
    }

    /**
     * 用于收缩标题长度
     */
    protected fun shortenExternalTag() {
        val externalTag = externalTagView
        // The chain stops here through finishShortening when the tag is missing, not visible or
        // already at most 44dp wide, because there is nothing left to narrow.
        if (externalTag == null || externalTag.visibility != View.VISIBLE || externalTag.width <= ColorUtils2.dp2px(44)) {
            finishShortening()
            return
        }
        Logger2.log(TAG,"[shortenExternalTag]","")
        hideModeStates[TitleHideMode.SHORTEN_EXTERNAL_TAG] = false
        externalTagView?.run {
            layoutParams.run {
                // The width becomes the larger of the subclass minimum and 44dp. For example, at a
                // density of 3, a 100px minimum gives max(100, 132), which is 132px.
                width = max(getExternalTagMinWidth(), ColorUtils2.dp2px(44))
                externalTagView?.layoutParams = this
            }
        }
        // This is the last tag step, so the next mode handed on is SHOW_ACTION_MORE.
        shortenAfterLayout(TitleHideMode.SHOW_ACTION_MORE)
    }

    protected fun shortenKATag() {
        val kaTag = kaTagView
        // When the KA tag cannot be narrowed, the chain falls through directly to the external tag
        // within this same frame.
        if (kaTag == null || kaTag.visibility != View.VISIBLE || kaTag.width <= ColorUtils2.dp2px(44)) {
            shortenExternalTag()
            return
        }
        Logger2.log(TAG,"[shortenKATag]","")
        hideModeStates[TitleHideMode.SHORTEN_KA_TAG] = false
        kaTagView?.run {
            layoutParams.run {
                width = max(getKATagMinWidth(), ColorUtils2.dp2px(44))
                kaTagView?.layoutParams = this
            }
        }
        shortenAfterLayout(TitleHideMode.SHORTEN_EXTERNAL_TAG)
    }

    protected fun shortenRehearsalTag() {
        val rehearsalTag = rehearsalTagView
        // When the rehearsal tag cannot be narrowed, the chain falls through directly to the KA
        // tag.
        if (rehearsalTag == null || rehearsalTag.visibility != View.VISIBLE || rehearsalTag.width <= ColorUtils2.dp2px(44)) {
            shortenKATag()
            return
        }
        Logger2.log(TAG,"[shortenRehearsalTag]","")
        hideModeStates[TitleHideMode.SHORTEN_REHEARSAL_TAG] = false
        rehearsalTagView?.run {
            layoutParams.run {
                width = max(getRehearsalMinWidth(), ColorUtils2.dp2px(44))
                rehearsalTagView?.layoutParams = this
            }
        }
        shortenAfterLayout(TitleHideMode.SHORTEN_KA_TAG)
    }

    protected fun shortenTitleText() {
        // Unlike the tag steps, this step has no guard: it always marks the title as shortened and
        // narrows it to at least 36dp.
        Logger2.log(TAG,"[shortenTitleText]","")
        hideModeStates[TitleHideMode.SHORTEN_TITLE_TEXT] = false
        titleTextView?.run {
            layoutParams.run {
                width = max(getTitleMinWidth(), ColorUtils2.dp2px(36))
                titleTextView?.layoutParams = this
            }
            // The next step is scheduled only when titleTextView exists; otherwise the chain ends
            // here without calling finishShortening.
            shortenAfterLayout(TitleHideMode.SHORTEN_REHEARSAL_TAG)
        }
    }

    /**
     * 在 contentView 下一次 layout 后，若标题区域宽度仍不足，
     * 则在下一次 onPreDraw 时执行下一个收缩步骤
     * @param hideMode 下一个要处理的 hideMode
     */
    protected fun shortenAfterLayout(hideMode: TitleHideMode) {
        // When contentView is null, nothing is scheduled and the chain stops.
        contentView?.run {
            addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    // This listener is one-shot and removes itself on its first layout callback,
                    // so each call reacts to exactly one layout.
                    contentView?.removeOnLayoutChangeListener(this)
                    // When the width is not negative, the chain ends here quietly, and
                    // finishShortening is not called on this path.
                    if (getTitleLayoutWidth() < 0) {
                        contentView?.run {
                            viewTreeObserver?.run {
                                addOnPreDrawListener(object : NamedOnPreDrawListener("${TAG}modifyTitleLength") {
                                    override fun onPreDraw(): Boolean {
                                        super.onPreDraw()
                                        // The pre-draw listener is also one-shot. Returning false
                                        // cancels the current draw pass, so the frame with the
                                        // narrowed views is not drawn before the next step changes
                                        // them again.
                                        contentView?.viewTreeObserver?.removeOnPreDrawListener(this)
                                        applyHideMode(hideMode)
                                        return false
                                    }
                                })
                            }
                        }
                    }
                }
            })
        }

    }

    private fun resetTitleText() {
        // Setting titleChanged records that a shortened item has been restored; the width goes
        // back to WRAP_CONTENT.
        if (hideModeStates[TitleHideMode.SHORTEN_TITLE_TEXT] == false) {
            Logger2.log(TAG,"[resetTitleText]","")
            titleChanged = true
            hideModeStates[TitleHideMode.SHORTEN_TITLE_TEXT] = true
            titleTextView?.run {
                layoutParams.run {
                    width = ViewGroup.LayoutParams.WRAP_CONTENT
                    titleTextView?.layoutParams = this
                }
            }
        }
    }

    private fun resetKATag() {
        // Runs only if shortenKATag narrowed the tag, and then restores wrap-content width and
        // sets titleChanged.
        if (hideModeStates[TitleHideMode.SHORTEN_KA_TAG] == false) {
            Logger2.log(TAG,"[resetKATag]","")
            titleChanged = true
            hideModeStates[TitleHideMode.SHORTEN_KA_TAG] = true
            kaTagView?.run {
                layoutParams.run {
                    width = ViewGroup.LayoutParams.WRAP_CONTENT
                    kaTagView?.layoutParams = this
                }
            }
        }
    }

    private fun resetRehearsalTag() {
        // Runs only if shortenRehearsalTag narrowed the tag, with the same effect as the other
        // resets.
        if (hideModeStates[TitleHideMode.SHORTEN_REHEARSAL_TAG] == false) {
            Logger2.log(TAG,"[resetRehearsalTag]","")
            titleChanged = true
            hideModeStates[TitleHideMode.SHORTEN_REHEARSAL_TAG] = true
            rehearsalTagView?.run {
                layoutParams.run {
                    width = ViewGroup.LayoutParams.WRAP_CONTENT
                    rehearsalTagView?.layoutParams = this
                }
            }
        }
    }

    private fun resetExternalTag() {
        // Runs only if shortenExternalTag narrowed the tag. When no tag step ran, none of the
        // reset methods change anything.
        if (hideModeStates[TitleHideMode.SHORTEN_EXTERNAL_TAG] == false) {
            Logger2.log(TAG,"[resetExternalTag]","")
            titleChanged = true
            hideModeStates[TitleHideMode.SHORTEN_EXTERNAL_TAG] = true
            externalTagView?.run {
                layoutParams.run {
                    width = ViewGroup.LayoutParams.WRAP_CONTENT
                    externalTagView?.layoutParams = this
                }
            }
        }
    }

}
