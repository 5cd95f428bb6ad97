/*
 * Holds the parameters for a down-vote (dislike) feedback request, filled through a fluent Builder
 * and copied field by field when build() runs. The copied fields keep their values even if the
 * builder changes afterwards. The exceptions are callback, which can only be reassigned inside
 * this class, and chatSession, which stays publicly writable after construction. WorkMode records
 * the Int value of the business scene, and Interceptor2 is an optional hook stored without change.
 */
package com.ss.android.lark.myai.export.model

import com.ss.android.lark.myai.api.AiFeedbackCallback
import aimodel.ChatSession

/**
点踩模块使用的反馈参数
 */
class DownVoteFeedbackParam(builder: Builder) {

    /**
     * aiMessageId is lateinit in Builder, so calling build() without setting it throws
     * UninitializedPropertyAccessException at this read.
     */
    val aiMessageId = builder.aiMessageId
    val chatId = builder.chatId
    val roundId = builder.roundId
    val feedbackContent = builder.feedbackContent
    val feedbackData = builder.feedbackData
    val workMode: WorkMode = builder.workMode
    val scenario: String = builder.scenario
    /**
     * The private setter means outside code cannot replace the callback after build. No method in
     * this class reassigns it either.
     */
    var callback = builder.callback
        private set

    /**
     * Unlike the other fields, this one stays publicly writable, so it can be attached or replaced
     * after build.
     */
    var chatSession: ChatSession? = builder.chatSession
    val interceptor = builder.interceptor

    /**
     * Each setter returns the same Builder, so calls can be chained. chatSession has no setter
     * method and is assigned directly on the property.
     */
    class Builder {
        lateinit var aiMessageId: String
        var chatId: String? = null
        var roundId: String? = null
        var feedbackContent: String? = null
        var feedbackData: String? = null
        var callback: AiFeedbackCallback? = null
        var chatSession: ChatSession? = null
        var interceptor: Interceptor2? = null
        /**
         * 从哪个业务场景 查看My AI，标记下
         */
        var workMode: WorkMode = WorkMode.CHAT
        /**
         * 从哪个业务场景 点击MyAI发起聊天，标记下
         */
        var scenario: String = ""

        /**
         * Passes the builder itself to the constructor, which reads every field once at that
         * moment.
         */
        fun build(): DownVoteFeedbackParam {
            return DownVoteFeedbackParam(this)
        }

        fun aiMessageId(id: String): Builder {
            this.aiMessageId = id
            return this
        }

        /**
         * The setter takes a non-null id, but the field stays null if the setter is never called.
         */
        fun chatId(id: String): Builder {
            this.chatId = id
            return this
        }

        fun roundId(id: String): Builder {
            this.roundId = id
            return this
        }

        fun feedbackData(data: String): Builder {
            this.feedbackData = data
            return this
        }

        fun callback(callback: AiFeedbackCallback): Builder {
            this.callback = callback
            return this
        }

        fun interceptor(interceptor: Interceptor2): Builder {
            this.interceptor = interceptor
            return this
        }

        fun feedbackContent(data: String): Builder {
            this.feedbackContent = data
            return this
        }

        fun scenario(scenario: String): Builder {
            this.scenario = scenario
            return this
        }

        fun workMode(workMode: WorkMode): Builder {
            this.workMode = workMode
            return this
        }
    }

    /**
     * Each mode stores its Int in value: CHAT is 1, INLINE is 2 and IM_REPLY is 4. The Builder
     * defaults to CHAT.
     */
    enum class WorkMode(val value:Int) {
        CHAT(1),
        INLINE(2),
        IM_REPLY(4)
    }

    /**
     * An optional hook stored as interceptor. This class never calls shouldIntercept itself.
     */
    interface Interceptor2 {
        fun shouldIntercept(): Boolean
    }
}
