package com.ss.vc.core.inmeeting.module.rollcall

import com.ss.vc.core.inmeeting.model.service.RootService
import presenter.BaseModel2
import presenter.BasePresenter2
import symbol.Symbol

/**
 * The roll-call model of a meeting, in which the host calls participants one after another.
 */
class RollCallModule(rootService: RootService, modelDependency: BaseModel2) :
    BasePresenter2<BaseModel2, Any>(rootService, modelDependency) {

    companion object {
        private val SYMBOL = Symbol("VC.RollCallModule")

        @JvmStatic
        fun symbol(): Symbol = SYMBOL
    }
}
