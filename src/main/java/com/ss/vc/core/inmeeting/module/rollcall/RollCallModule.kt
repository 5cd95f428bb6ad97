package com.ss.vc.core.inmeeting.module.rollcall

import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.entity.Participant
import com.ss.vc.core.inmeeting.model.service.RootService
import presenter.BaseModel2
import presenter.BasePresenter2
import symbol.Symbol
import vc.gallery.GalleryView

/**
 * The roll-call model of a meeting, in which the host calls participants one after another.
 */
class RollCallModule(rootService: RootService, modelDependency: BaseModel2) :
    BasePresenter2<BaseModel2, Any>(rootService, modelDependency) {

    @Volatile
    private var currentUser: ByteviewUser? = null

    /** Who is called now, or null; the gallery marks them. */
    fun getCurrentUser(): ByteviewUser? = currentUser

    fun setCurrentUser(user: ByteviewUser?) {
        currentUser = user
        modelDependency.rootModel.resolveModel<GalleryView>(GalleryView.galleryModel)?.updateRollCallUser(user)
    }

    fun isInRollCall(participant: Participant?): Boolean = participant != null && participant.user == currentUser

    companion object {
        private val SYMBOL = Symbol("VC.RollCallModule")

        @JvmStatic
        fun symbol(): Symbol = SYMBOL
    }
}
