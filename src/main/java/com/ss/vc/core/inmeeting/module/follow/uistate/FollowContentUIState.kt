/*
 * Observable UI state for the follow content screen. Every var setter stores the value and then
 * calls post(), so each assignment gives one notification, even when the value is unchanged.
 * @Transient marks the backing fields of the function-valued and object fields, so Java
 * serialization and serializers that honor transient skip them; the Boolean flags and commonState
 * are not marked. Four sub-states are built once, at construction, from the inherited windowState
 * and the commonState of that moment.
 */
package com.ss.vc.core.inmeeting.module.follow.uistate

import com.ss.android.vc.meeting.module.multi.whiteboard.CalcScrollPosConf
import com.ss.vc.core.inmeeting.module.follow.uistate.externalperms.FollowExternalPermsUIState
import com.ss.vc.core.inmeeting.module.follow.uistate.indicator.FollowIndicatorUIState
import com.ss.vc.core.inmeeting.module.follow.uistate.runtime.FollowRuntimeUIState
import com.ss.vc.core.inmeeting.module.follow.uistate.toolbar.FollowToolBarUIState
import com.ss.vc.core.inmeeting.module.follow.uistate.trans.FollowTransPresenterUIState
import com.ss.vc.core.mvvm.VCBaseUIState
import followmodel.CcmWhiteBoardState
import meetingstatus.MeetingStatus2
import observable.ObservableEvent

class FollowContentUIState : VCBaseUIState() {
    /**
     * Assigning a new object posts; changing the current object through its own members does not
     * pass through this setter. It must stay declared above the sub-states, which read it during
     * initialization.
     */
    var commonState = FollowCommonUIState()
        set(value) {
            field = value
            post()
        }

    /**
     * The sub-states receive the commonState object that exists at construction. A later
     * assignment to commonState replaces the field but not the reference these sub-states already
     * hold.
     */
    val indicatorUIState = FollowIndicatorUIState(windowState, commonState)

    val externalPermsUIState = FollowExternalPermsUIState(windowState, commonState)

    /**
     * Unlike the other three sub-states, this one also gets its own new
     * FollowTransPresenterUIState.
     */
    val toolBarUIState = FollowToolBarUIState(windowState, commonState, FollowTransPresenterUIState())

    val runtimeUIState = FollowRuntimeUIState(windowState, commonState)

    @Transient
    var initViewFloatToolBar: (() -> Unit)? = null
        set(value) {
            field = value
            post()
        }

    @Transient
    var initSubViewModels: (() -> Unit)? = null
        set(value) {
            field = value
            post()
        }

    /**
     * 窗口模式变化
     */
    @Transient
    var windowModeChanged: ObservableEvent<Boolean>? = null
        set(value) {
            field = value
            post()
        }

    @Transient
    var setToolbarVisible: ((isVisible : Boolean) -> Unit)? = null
        set(value) {
            field = value
            post()
        }

    @Transient
    var exitWhiteBoard: (() -> Unit)? = null
        set(value) {
            field = value
            post()
        }

    @Transient
    var isFloatStatusBarShowing: (() -> Boolean)? = null
        set(value) {
            field = value
            post()
        }

    @Transient
    var isCCMWhiteBoardSharing: (() -> Boolean)? = null
        set(value) {
            field = value
            post()
        }

    /**
     * The setter does not compare the old and new values, so assigning false again still posts.
     */
    var showCcmWhiteBoard: Boolean = false
        set(value) {
            field = value
            post()
        }

    @Transient
    var getWhiteBoardDependency: (() -> CalcScrollPosConf?)? = null
        set(value) {
            field = value
            post()
        }

    @Transient
    var ccmWhiteBoardState: CcmWhiteBoardState? = null
        set(value) {
            field = value
            post()
        }

    /**
     * This flag starts true, while all the other Boolean flags here start false.
     */
    var currentIsViewMode = true
        set(value) {
            field = value
            post()
        }

    var currentCanWhiteBoard = false
        set(value) {
            field = value
            post()
        }

    var showContent = false
        set(value) {
            field = value
            post()
        }

    @Transient
    var showWhiteBoardSaveConfirm: (() -> Unit)? = null
        set(value) {
            field = value
            post()
        }

    @Transient
    var toFreeBrowse: (() -> Unit)? = null
        set(value) {
            field = value
            post()
        }

    @Transient
    var floatMicModel: MeetingStatus2? = null
        set(value) {
            field = value
            post()
        }

    var isForcePortrait: Boolean = false
        set(value) {
            field = value
            post()
        }

    @Transient
    var onWhiteBoardExitConfirmDialogClosed: (() -> Unit)? = null
        set(value) {
            field = value
            post()
        }

    var needCloseCurrentWhiteBoardExitConfirmDialog: Boolean = false
        set(value) {
            field = value
            post()
        }

    var processWatermark: Boolean = false
        set(value) {
            field = value
            post()
        }

    @Transient
    var path: Any? = null
        set(value) {
            field = value
            post()
        }

    var shouldIntercept: Boolean = false
        set(value) {
            field = value
            post()
        }

    @Transient
    var shouldShowWhiteBoardSaveConfirm: (() -> Boolean)? = null
        set(value) {
            field = value
            post()
        }

    var isCCMKeyboardShown: Boolean = false // 输入法是否已弹出
        set(value) {
            field = value
            post()
        }
}
