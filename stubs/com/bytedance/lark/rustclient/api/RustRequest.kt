/*
 * Stand-in for the native client core's request API (not served by any registry): one request, its
 * response type and its command.
 */
package com.bytedance.lark.rustclient.api

import com.bytedance.lark.pb.basic.v1.Command

class RustRequest<T>(@JvmField val builder: Any, @JvmField val adapter: Class<T>, @JvmField val command: Command)

/** The answer to a request: its data, or the error that the core gave. */
class RustResponse(@JvmField val data: Any?, @JvmField val error: Throwable?) {
    fun getData(): Any? = data
}

object RustResponseHelper {
    @JvmStatic
    fun getResponseOrNull(response: RustResponse): Any? = response.data
}
