package mvp

/**
 * A screen's view, which shows its model's [ViewData] and reports the user's doings to its
 * [ViewAction].
 */
interface IView<VD : IView.ViewData, VA : IView.ViewAction> {
    /** What a view shows, as its model makes it. */
    interface ViewData

    /** What a view calls when the user acts. */
    interface ViewAction
}
