package com.ss.vc.core.inmeeting.module

import com.ss.vc.core.inmeeting.model.service.RootService
import com.ss.vc.core.inmeeting.module.rollcall.RollCallModule
import com.ss.vc.meeting.framework.statemachine.SmEvents
import com.ss.vc.meeting.framework.statemachine.SmState
import symbol.Symbol

class RootModelContainer(rootService: RootService) : ModelContainer(rootService) {

    // Creates the model through the registry on first request
    override fun <IModel> resolveModel(symbol: Symbol): IModel? {
        synchronized(this) {
            if (modelMap[symbol] == null) {
                // create never returns null because it throws for an unknown symbol. The check,
                // the write and the read of modelMap happen under the container lock.
                ModelRegistry.create(symbol, rootService, this)?.run { modelMap[symbol] = this }
            }
            // If the cached presenter is not an IModel, the caller gets null instead of a cast
            // exception.
            return modelMap[symbol] as? IModel
        }
    }

    fun getRollCallModel(): RollCallModule? {
        return resolveModel<RollCallModule>(RollCallModule.symbol())
    }

    /**
     * The raw ints become SmState and SmEvents for each model. The lock keeps resolveModel from
     * adding to modelMap during the loop.
     */
    fun dispatchStateChange(src: Int, dst: Int, event: Int) {
        synchronized(this) {
            for (model in modelMap.values) {
                model?.run { onStateChanged(SmState.fromValue(src), SmState.fromValue(dst), SmEvents.fromValue(event)) }
            }
        }
    }
}
