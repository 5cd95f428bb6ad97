package com.ss.android.lark.biz.im.api.extension.message

import comment.CommentSender
import control.ControlEventHolder

/**
 * 对文本进行拦截包装
 */
interface Interceptor2 {
    /**
     * One call may return several results, each covering its own start to end range.
     */
    fun intercept(
        context: ControlEventHolder, origin: CommentSender
    ): List<InterceptResult>

    /**
     * 每个返回结果代表一个节点解析的结果 start 节点起始位置 end 节点终点位置 node 当前节点解析类型
     */
    data class InterceptResult(val start: Int, val end: Int, val node: CommentSender)
}
