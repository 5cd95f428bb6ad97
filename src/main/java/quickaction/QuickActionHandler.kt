package quickaction

/**
 * A chat's quick actions: once the chat is up it offers the delegate's actions.
 */
class QuickActionHandler(private val delegate: QuickActionDelegate) {
    fun onChatReady() = delegate.updateQuickActions(delegate.getQuickActionConfigs())
}
