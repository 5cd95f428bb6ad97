package mvpcore

/**
 * The model side of a BasePresenter2 pair: hands out the data that the view binds, and is
 * destroyed last.
 */
interface AppLogDependency<ViewData> {
    fun getViewData(): ViewData

    fun destroy()
}
