package com.ss.android.lark.vfs

/** The URI schemes of the app's storage spaces: the legacy user space and the hashed one. */
enum class Schemes(val value: String) {
    USF("usf"),
    USF2("usf2")
}
