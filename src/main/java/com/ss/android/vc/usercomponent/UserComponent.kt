package com.ss.android.vc.usercomponent

/**
 * The video chat module's app-wide component.
 */
class UserComponent private constructor() {
    companion object {
        private val INSTANCE = UserComponent()

        @JvmStatic
        fun getInstance(): UserComponent = INSTANCE
    }
}
