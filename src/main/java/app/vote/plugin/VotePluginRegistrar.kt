/*
 * Registers vote message support with the IM plugin registry. It adds a message cell, that cell's
 * binder and a vote extension, and registers the message action interceptor by class.
 */
package app.vote.plugin

import com.ss.android.lark.biz.im.api.extension.ImExtensionType
import com.ss.android.lark.biz.im.api.extension.ImPlugin
import com.ss.android.lark.vote.message.cell.VoteMessageCell
import com.ss.android.lark.vote.message.cell.VoteMessageCellBinder
import implugin.PluginRegistrar
import implugin.PluginRegistry
import messageaction.MessageActionInterceptor
import voteextension.VoteExtension

@ImPlugin
class VotePluginRegistrar : PluginRegistrar {
    override fun register(context: PluginRegistry) {
        context.registerCell(VoteMessageCell())
        // Unlike the other entries, this one passes a class rather than an instance, keyed by
        // MESSAGE_ACTION_INTERCEPTOR.
        context.registerExtensionClass(ImExtensionType.MESSAGE_ACTION_INTERCEPTOR, MessageActionInterceptor::class.java)
        context.registerCellBinder(VoteMessageCellBinder())
        context.registerExtension(VoteExtension())
    }
}
