/*
 * Defines the data side of comments. The loaders and sendComment return a Flowable<String> that
 * callers subscribe to for results. The remaining methods set the token, translation language or
 * metadata, or forward an action.
 */
package com.bytedance.ee.bear.middleground.comment.export

import com.bytedance.ee.bear.middleground.comment.export.bean.VisibilityBean
import com.bytedance.ee.bear.middleground.comment.export.commentsdk.bean.CommentMetadata
import io.reactivex.Flowable

interface CommentRepository {

    fun updateMetadata(comments: Array<CommentMetadata>)

    fun loadComment(
        commentId: String,
        commentType: Int,
        replyId: String
    ): Flowable<String>

    fun loadReplies(
        commentId: String,
        commentType: Int,
        replyId: String
    ): Flowable<String>

    fun loadReferences(
        referType: String,
        commentType: Int,
        referKey: String
    ): Flowable<String>

    /**
     * Only visibility may be null here; content and forwardId are required.
     */
    fun sendComment(
        content: String,
        visibility: VisibilityBean?,
        forwardId: String
    ): Flowable<String>

    fun setAuthToken(token: String)

    fun setTranslateLang(translateLang: String)

    fun dispatchAction(data: String?, action: Action)
}
