/*
 * Holds the meeting's presenters keyed by Symbol and passes destroy, video-chat-type and
 * display-mode events to each of them. Construction eagerly resolves every symbol in modelSymbols
 * through the subclass's resolveModel, which fills modelMap. The broadcasts lock the container
 * itself, the same lock RootModelContainer.resolveModel takes, so the map cannot change while a
 * loop runs.
 */
package com.ss.vc.core.inmeeting.module

import collectionutil.CollectionUtils2
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.meeting.framework.meeting.DisplayMode
import com.ss.vc.core.inmeeting.model.service.RootService
import com.ss.vc.core.inmeeting.module.rollcall.RollCallModule
import com.ss.vc.core.inmeeting.module.vote.model.VoteModel
import presenter.BaseModel2
import presenter.BasePresenter2
import symbol.Symbol

abstract class ModelContainer(val rootService: RootService) {

    companion object {
        /**
         * Runs once, when the ModelContainer class is initialized, so it always runs before any
         * container is constructed.
         */
        init {
            Initializer.initialize()

        }

        // Hands the list to CollectionUtils2 before each element is added
        @JvmStatic
        fun <T> addToList(list: ArrayList<T>, element: T): Boolean {
            CollectionUtils2.beforeAdd(list, null)
            return list.add(element)
        }
    }

    /**
     * Values may be null, and every loop below skips null entries with ?.
     */
    protected val modelMap = HashMap<Symbol, BasePresenter2<BaseModel2, *>?>()

    val modelSymbols: ArrayList<Symbol>
        get() {
            // A new list is built on every read, holding the VoteModel and RollCallModule symbols
            // in that order.
            val list = ArrayList<Symbol>()
            addToList(list, VoteModel.symbol())
            addToList(list, RollCallModule.symbol())
            return list
        }

    abstract fun <IModel> resolveModel(symbol: Symbol): IModel?

    /** The container's model of the key, made on first use; null when no model of the key is registered. */
    fun getModel(key: Symbol): BasePresenter2<BaseModel2, *>? = if (ModelRegistry.contains(key)) resolveModel(key) else null

    /**
     * Must stay below modelMap's declaration, because initializers and init blocks run in source
     * order and resolveModel writes modelMap; it also runs before any subclass property is
     * initialized.
     */
    init {
        initModels()
    }

    fun destroy() {
        synchronized(this) {
            for (model in modelMap.values) {
                model?.onDestroy()
            }
        }
    }

    open fun onVideoChatTypeChanged(type: VideoChat.Type) {
        synchronized(this) {
            for (model in modelMap.values) {
                model?.onVideoChatTypeChanged(type)
            }
        }
    }

    open fun onDisplayModeChanged(pre: DisplayMode, current: DisplayMode) {
        synchronized(this) {
            for (model in modelMap.values) {
                model?.onDisplayModeChanged(pre, current)
            }
        }
    }

    private fun initModels() {
        for (modelSymbol in modelSymbols) {
            // The result is discarded. With RootModelContainer, an unregistered symbol makes
            // ModelRegistry.create throw, so construction fails.
            resolveModel<BasePresenter2<BaseModel2, *>>(modelSymbol)
        }
    }
}
