package com.ss.android.vc.entity

import com.ss.android.lark.pb.office_ai.QuickAction

/**
 * A quick action of the meeting's AI: what it does, and the action as the chat offers it.
 */
class MyAIQuickActionConfig(val type: ActionType, quickAction: QuickAction) {
    class Item(val quickAction: QuickAction)

    private val item = Item(quickAction)

    fun getQuickAction() = item
}
