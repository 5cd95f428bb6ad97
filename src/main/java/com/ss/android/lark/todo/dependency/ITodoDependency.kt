package com.ss.android.lark.todo.dependency

/**
 * What the todo module asks of the app: who is signed in.
 */
interface ITodoDependency {
    fun loginDependency(): ILoginDependency

    interface ILoginDependency {
        /** The signed-in user's id, empty while nobody is. */
        val userId: String
    }
}
