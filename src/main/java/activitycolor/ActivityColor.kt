/*
 * Returns the Activity as a StatusBarColorHost, or null when it does not implement that interface.
 */
package activitycolor

import android.app.Activity

fun Activity.asColorHost(): StatusBarColorHost? = this as? StatusBarColorHost
