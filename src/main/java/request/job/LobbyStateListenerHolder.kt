package request.job

import com.bytedance.lark.pb.basic.v1.Command
import com.larksuite.rucket.impl.base.push.BasePushJob
import java.util.concurrent.ConcurrentHashMap

/**
 * The push jobs, one for each command: the native core's pushes for a command reach its job.
 */
object LobbyStateListenerHolder {
    private val jobs = ConcurrentHashMap<Command, BasePushJob<*>>()

    @JvmStatic
    fun register(command: Command, job: BasePushJob<*>) {
        jobs[command] = job
    }

    @JvmStatic
    fun unregister(command: Command) {
        jobs.remove(command)
    }

    @JvmStatic
    fun dispatch(command: Command, data: ByteArray) {
        jobs[command]?.onPush(data)
    }
}
