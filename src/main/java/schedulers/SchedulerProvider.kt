package schedulers

import com.bytedance.ee.lark.infra.foundation.schedulers.Scheduler
import com.larksuite.framework.thread.CoreThreadPool

/**
 * The schedulers of the gadget runtime.
 */
object SchedulerProvider {
    private val DEFAULT = Scheduler { action -> CoreThreadPool.getDefault().fixedThreadPool.execute { action.act() } }

    /**
     * Runs work on the app's shared pool.
     */
    @JvmStatic
    fun getDefault(): Scheduler = DEFAULT
}
