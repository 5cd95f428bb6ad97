// Stand-in for the maker's xbridge SDK (outside code): how a bridge method completes its call.
package com.bytedance.sdk.xbridge.cn.registry.core.model.idl

interface CompletionBlock<R : XBaseResultModel> {
    fun onSuccess(result: R, msg: String = "")

    fun onFailure(code: Int, msg: String = "", data: R? = null)
}
