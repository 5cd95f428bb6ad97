package com.ss.android.lark.feed.app.refactor.controller

/**
 * An event of the status machine: the state it leaves, the state it asks for, and what it carries.
 */
class StatusEvent<T> private constructor(private val currentState: State, private val targetState: State, private val entity: T?) {
    fun getCurrentState() = currentState

    fun getTargetState() = targetState

    fun getEntity() = entity

    class Builder<T> {
        private var currentState = State.IDLE_STATUS
        private var targetState = State.IDLE_STATUS
        private var entity: T? = null

        fun currentState(state: State) = apply { currentState = state }

        fun targetState(state: State) = apply { targetState = state }

        fun entity(entity: T?) = apply { this.entity = entity }

        fun build() = StatusEvent(currentState, targetState, entity)
    }
}
