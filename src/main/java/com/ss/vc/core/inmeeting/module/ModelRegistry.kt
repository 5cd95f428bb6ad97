/*
 * A process-wide table of creator functions keyed by model Symbol. Each symbol can be registered
 * once, and create calls its creator with the RootService and RootModelContainer to build the
 * presenter.
 */
package com.ss.vc.core.inmeeting.module

import com.ss.vc.core.inmeeting.model.service.RootService
import presenter.BaseModel2
import presenter.BasePresenter2
import symbol.Symbol
import symbolformat.ModelSymbol

object ModelRegistry {
    private val creators = HashMap<Symbol, (RootService, RootModelContainer) -> BasePresenter2<BaseModel2, *>>()
    fun register(modelSymbol: Symbol, creator : (RootService, RootModelContainer) -> BasePresenter2<BaseModel2, *>) {
        // Registering the same symbol a second time throws instead of replacing the first creator.
        creators[modelSymbol]?.run { throw RuntimeException("Duplicate model ${ModelSymbol.describe(modelSymbol)}") }
        creators[modelSymbol] = creator
    }

    fun create(modelSymbol: Symbol, rootService: RootService, rootModel: RootModelContainer) : BasePresenter2<BaseModel2, *> {
        // An unknown symbol throws instead of returning null; each call invokes the creator again,
        // and RootModelContainer caches the result in modelMap.
        return creators[modelSymbol]?.invoke(rootService, rootModel) ?:throw RuntimeException("Model ${ModelSymbol.describe(modelSymbol)} is NOT found")
    }

    fun contains(modelSymbol: Symbol): Boolean = creators.containsKey(modelSymbol)
}
