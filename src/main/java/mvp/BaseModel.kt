package mvp

/**
 * A model that makes its view data once, when first asked for it.
 */
abstract class BaseModel<VD : IView.ViewData> : IModel<VD> {
    private var viewData: VD? = null

    protected abstract fun createViewData(): VD

    override fun getViewData(): VD = viewData ?: createViewData().also { viewData = it }

    override fun create() = Unit

    override fun destroy() = Unit
}
