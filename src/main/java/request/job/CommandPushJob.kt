/*
 * Push job that registers itself with LobbyStateListenerHolder under its command while started and
 * unregisters that command when stopped.
 */
package request.job

import com.bytedance.lark.pb.basic.v1.Command
import com.larksuite.rucket.impl.base.push.BasePushJob
import com.squareup.wire.Message

class CommandPushJob<T : Message<*, *>>(
    private val command: Command,
    responseClazz: Class<T>
) : BasePushJob<T>(responseClazz) {

    override fun onStart() {
        LobbyStateListenerHolder.register(command, this)
    }

    override fun onStop() {
        LobbyStateListenerHolder.unregister(command)
    }
}
