package factory

import ability.UserComponentAbility
import android.content.Context
import android.view.View

/** Makes a view that works for one user. */
fun interface ViewFactory {
    fun createView(context: Context, ability: UserComponentAbility): View
}
