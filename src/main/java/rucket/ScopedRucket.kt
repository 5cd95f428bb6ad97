package rucket

import com.bytedance.lark.rustclient.api.UserRustClient

/** Runs one user's jobs on that user's native-core client. */
class ScopedRucket(val client: UserRustClient)
