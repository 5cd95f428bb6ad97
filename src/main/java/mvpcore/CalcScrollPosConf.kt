package mvpcore

/**
 * The view side of a BasePresenter2 pair: binds the model's data with the actions it calls back.
 */
interface CalcScrollPosConf<ViewData : CalcScrollPosConf.IViewData, ViewAction : CalcScrollPosConf.IViewAction> {
    fun bind(viewData: ViewData, viewAction: ViewAction)

    fun destroy()

    interface IViewData

    interface IViewAction
}
