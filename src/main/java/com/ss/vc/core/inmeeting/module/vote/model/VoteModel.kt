package com.ss.vc.core.inmeeting.module.vote.model

import com.ss.android.vc.entity.VideoChat
import com.ss.vc.core.inmeeting.model.service.RootService
import java.util.concurrent.CopyOnWriteArrayList
import presenter.BaseModel2
import presenter.BasePresenter2
import symbol.Symbol

/**
 * The vote model of a meeting, which holds the votes that its participants start. Voting is a
 * meeting's feature (a 1:1 call has none).
 */
class VoteModel(rootService: RootService, modelDependency: BaseModel2) :
    BasePresenter2<BaseModel2, Any>(rootService, modelDependency) {

    /** Hears the meeting's votes. */
    interface VoteListener

    private val listeners = CopyOnWriteArrayList<VoteListener>()
    private val votes = CopyOnWriteArrayList<String>()

    fun isVoteEnabled(): Boolean = rootService.getMeeting().meetingType == VideoChat.Type.MEET

    fun getVoteCount(): Int = votes.size

    fun addVoteListener(listener: VoteListener) {
        listeners.add(listener)
    }

    fun removeVoteListener(listener: VoteListener) {
        listeners.remove(listener)
    }

    companion object {
        private val SYMBOL = Symbol("VC.VoteModel")

        /** The model's key in its meeting's model container. */
        @JvmField
        val key = SYMBOL

        @JvmStatic
        fun symbol(): Symbol = SYMBOL
    }
}
