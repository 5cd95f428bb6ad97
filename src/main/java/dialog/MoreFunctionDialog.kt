package dialog

/**
 * The dialog of the bottom bar's further functions.
 */
class MoreFunctionDialog {
interface Listener
}
