package com.ss.vc.core.inmeeting.module.follow.uistate.downgrade

import com.ss.android.vc.entity.follow.FollowInfo
import com.ss.vc.core.mvvm.VCBaseUIState

/**
 * The banner over a document shown natively: shown or not, its title ("X is sharing" and the
 * document), for which share.
 */
class FollowContentDowngradeUIState : VCBaseUIState() {
    var currentFollowInfo: FollowInfo? = null
        set(value) {
            field = value
            post()
        }

    var showBanner = false
        set(value) {
            field = value
            post()
        }

    var currentFollowTitle: String? = null
        set(value) {
            field = value
            post()
        }
}
