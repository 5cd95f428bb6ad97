package com.ss.vc.core.inmeeting.module.vote.model

import com.ss.vc.core.inmeeting.model.service.RootService
import presenter.BaseModel2
import presenter.BasePresenter2
import symbol.Symbol

/**
 * The vote model of a meeting, which holds the votes that its participants start.
 */
class VoteModel(rootService: RootService, modelDependency: BaseModel2) :
    BasePresenter2<BaseModel2, Any>(rootService, modelDependency) {

    companion object {
        private val SYMBOL = Symbol("VC.VoteModel")

        @JvmStatic
        fun symbol(): Symbol = SYMBOL
    }
}
