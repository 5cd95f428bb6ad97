/*
 * Declares one state's handler: whether it accepts an event, which state comes next, how to handle
 * the event, and cleanup; transitionToNext dispatches an event from the machine's current state to
 * next().
 */
package com.ss.android.lark.feed.app.refactor.controller

/**
 * 处理状态机对应的事件
 */
interface StatusHandler {

    fun canHandle(event: StatusEvent<*>): Boolean

    fun onDestroy()

    fun next(): State

    // 默认实现
    fun <T : Any> transitionToNext(entity: T, statusMachine: StatusMachine) {
        statusMachine.dispatchEvent(
            StatusEvent
                .Builder<T>()
                .currentState(statusMachine.getCurrentState())
                .targetState(next())
                .entity(entity)
                .build()
        )
    }

    fun onEnter() {}

    fun handle(event: StatusEvent<*>)
}
