/*
 * Base presenter that owns a model and attaches a view by binding it to the model's view data and
 * an action made by the subclass. On destroy it cancels pending callbacks.
 */
package mvp

import com.larksuite.framework.callback.CallbackManager
import com.larksuite.framework.mvp.ILifecycle
import mvpcore.AppLogDependency
import mvpcore.CalcScrollPosConf

abstract class BasePresenter2<M : AppLogDependency<ViewData>, V : CalcScrollPosConf<ViewData, ViewAction>, ViewData : CalcScrollPosConf.IViewData, ViewAction : CalcScrollPosConf.IViewAction> constructor(val model: M) : ILifecycle {
    var view: V? = null
        private set

    private val callbackManager: CallbackManager = CallbackManager()

    /**
     * Each call builds a new action through createAction.
     */
    fun setView(v:V) {
        view = v
        view?.bind(model.getViewData(), createAction())
    }

    abstract fun createAction(): ViewAction

    override fun create() {
        // ignore
    }

    /**
     * Callbacks are cancelled first, then the view is destroyed, then the model.
     */
    override fun destroy() {
        callbackManager.cancelCallbacks()
        view?.destroy()
        model.destroy()
    }
}
