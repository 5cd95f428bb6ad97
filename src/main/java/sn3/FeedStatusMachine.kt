package sn3

import com.ss.android.lark.feed.app.refactor.controller.StatusMachine
import com.ss.android.lark.feed.app.refactor.controller.StatusResetHandler

/**
 * The feed's status machine; a change of the current filter resets it.
 */
interface FeedStatusMachine : StatusMachine, StatusResetHandler {
    override fun reset()
}
