package com.bytedance.ee.lark.infra.foundation.schedulers

/**
 * A piece of work for a [Scheduler].
 */
fun interface Action {
    fun act()
}

/**
 * Runs actions, on its own threads.
 */
fun interface Scheduler {
    fun execute(action: Action)
}
