package com.ss.android.lark.integrator.todo

import com.ss.android.lark.passportc.internal.PassportImpl
import com.ss.android.lark.todo.dependency.ITodoDependency

/**
 * The todo module's dependency on the app, as the service registry names it: the signed-in user.
 */
class TodoDependency : ITodoDependency {
    override fun loginDependency() = object : ITodoDependency.ILoginDependency {
        override val userId get() = PassportImpl.currentSession()?.userId.orEmpty()
    }
}
