package com.ss.vc.core.inmeeting.module

import com.ss.vc.core.inmeeting.module.rollcall.RollCallModule
import com.ss.vc.core.inmeeting.module.vote.model.VoteModel
import presenter.BaseModel2

/**
 * Registers the factories of the in-meeting models that every model container creates.
 */
internal object Initializer {
    fun initialize() {
        ModelRegistry.register(VoteModel.symbol()) { rootService, rootModel -> VoteModel(rootService, BaseModel2(rootModel)) }
        ModelRegistry.register(RollCallModule.symbol()) { rootService, rootModel -> RollCallModule(rootService, BaseModel2(rootModel)) }
    }
}
