/*
 * Runs an action by handing it to the given scheduler's `execute`.
 */
package com.ss.android.lark.openplatform.common.util

import com.bytedance.ee.lark.infra.foundation.schedulers.Action
import com.bytedance.ee.lark.infra.foundation.schedulers.Scheduler

object ThreadUtil {
    @JvmStatic
    fun execute(action: Action, scheduler: Scheduler) = scheduler.execute(action)
}
