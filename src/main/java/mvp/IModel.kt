package mvp

import com.larksuite.framework.mvp.ILifecycle

/** A screen's model: it makes the data that the screen's view shows. */
interface IModel<VD : IView.ViewData> : ILifecycle {
    fun getViewData(): VD
}
