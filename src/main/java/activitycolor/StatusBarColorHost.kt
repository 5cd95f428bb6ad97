/*
 * A contract for a screen that sets its status bar color from a color resource id.
 */
package activitycolor

interface StatusBarColorHost {
    fun setStatusBarColor(colorRes: Int)
}
