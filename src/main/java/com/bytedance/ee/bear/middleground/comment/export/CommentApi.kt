/*
 * Declares what embedding code uses to drive a comment component. Callback setters register
 * listeners for input, scrolling, links, images, counts and errors. Read-only properties expose
 * its repository, host, sender, interceptor and a string event stream. Command methods show,
 * filter, reload, clear or destroy it. Many events and results travel as plain strings or lambdas
 * rather than typed objects, so both sides must agree on payload formats.
 */
package com.bytedance.ee.bear.middleground.comment.export

import com.bytedance.ee.bear.middleground.comment.export.bean.AskOwnerBean
import com.bytedance.ee.bear.middleground.comment.export.bean.CommentBean
import com.bytedance.ee.bear.middleground.comment.export.bean.CommentBottomPopupData
import com.bytedance.ee.bear.middleground.comment.export.bean.CommentFilterBean
import com.bytedance.ee.bear.middleground.comment.export.bean.CommentInputRequest
import com.bytedance.ee.bear.middleground.comment.export.bean.ScrollCommentBean
import com.bytedance.ee.bear.middleground.comment.export.bean.UserInfo
import g60.ResultCallback
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import li3.PageType
import n90.PopupCallbackParam

interface CommentApi {
    /**
     * Takes a nullable Disposable and answers with a Boolean; what true means is left to the
     * implementing class.
     */
    fun addDisposable(disposable: Disposable?): Boolean

    fun isInputShowing(): Boolean

    fun setOnBackIntercept(listener: () -> Boolean)

    /**
     * Emits plain String values through RxJava, so subscribers parse each payload themselves and
     * are responsible for disposing their subscription.
     */
    val eventStream: Flowable<String>

    val interceptor: CommentInterceptor

    /**
     * This is a function-typed property rather than a method, so callers invoke it directly with a
     * string and an Action.
     */
    val actionHandler: (String, Action) -> Unit

    fun setOnEvent(listener: (String) -> Unit)

    fun setOnDestroy(listener: () -> Unit)

    val repository: CommentRepository

    val host: CommentHost

    fun setOnToggle(listener: (Boolean) -> Unit)

    fun destroy()

    fun setPageType(type: PageType)

    val popupCallback: (CommentBottomPopupData, PopupCallbackParam) -> Unit

    /**
     * Unlike showCard, this reports a Boolean result back to the caller.
     */
    fun tryShowCard(cardIgnore: Boolean): Boolean

    fun resume()

    fun resetState()

    val sender: CommentSender

    val scrollListener: (ScrollCommentBean) -> Unit

    val onTextChange: (String) -> Unit

    val onUrlResult: (String) -> Unit

    val onUrlChange: (String) -> Unit

    /**
     * Kotlin's List is read-only, so callers can iterate these listeners but cannot add to them
     * through this interface.
     */
    val onCountListeners: List<(Int, Boolean) -> Unit>

    /**
     * Both counts are vals, so they can be read but not set through this interface.
     */
    val pendingCount: Int

    val commentCount: Int

    val imageListeners: List<(String, List<CommentBean.CommentDetail.ExtraEntity.CommentImageEntity>, Boolean, String) -> Unit>

    fun setFullClick(fullClick: Boolean)

    fun setOnExtras(listener: (String, Map<String, Any>) -> Unit)

    fun setOnImageAction(callback: (String, Int, String, Int) -> Unit)

    fun setOnError(listener: (String) -> Unit)

    fun setFilter(filter: CommentFilterBean)

    fun setOnCountChanged(listener: (String, Int) -> Unit)

    fun hideInputBar()

    fun applyFilter(filter: CommentFilterBean)

    fun setTemplate(template: String)

    fun scrollToComment(commentId: String)

    fun setOwnerInfo(ownerId: String, isOwner: Boolean, authors: ArrayList<String>)

    fun setUserIds(userIds: ArrayList<String>)

    fun setOnClose(listener: () -> Unit)

    fun setOnScroll(listener: (String?) -> Unit)

    fun setOnInterceptUrl(listener: (String) -> Boolean)

    fun setOnPreviewAction(listener: (String, String) -> Unit)

    fun setAnimationEnabled(showAnimation: Boolean)

    fun reload()

    fun setOnUrlFilter(listener: (String) -> Boolean)

    fun setOnReplySend(listener: (String?, CommentInputRequest?, Boolean?) -> Unit)

    fun setOnCommentSent(listener: (String?) -> Unit)

    fun setResultCallback(callback: ResultCallback?)

    fun setOnAction(listener: (String?, Action?) -> Unit)

    fun setCreateHeight(createId: String?, height: Int?)

    fun setOnRefresh(listener: () -> Unit)

    fun showInput(inputRequest: CommentInputRequest?)

    /**
     * The outcome comes back through onResult as a Boolean and an Int instead of a return value,
     * so the answer need not be ready when askOwner returns.
     */
    fun askOwner(
        askOwnerBean: AskOwnerBean,
        ownerId: String,
        ownerName: String,
        onResult: (Boolean, Int) -> Unit
    )

    /**
     * Elements are typed CommentBean?, so implementations must accept null entries in the list.
     */
    fun setComments(data: List<CommentBean?>)

    fun sendData(data: String?)

    fun setOnVisible(listener: (Boolean) -> Unit)

    fun setOnVisibilityChange(listener: (Boolean) -> Unit)

    fun setOnHeightChange(listener: (Int) -> Unit)

    fun setOnDocLoaded(listener: (String?) -> Unit)

    fun clearInput()

    fun setOnLinkClick(listener: (String?) -> Unit)

    fun clearComments()

    fun showCard(cardIgnore: Boolean, showAnimation: Boolean)

    fun updateToken(token: String)

    fun setVisibility(visibility: Boolean, isHighLight: Boolean)

    fun showImagePreview(
        commentId: String,
        replyId: String,
        imageList: List<CommentBean.CommentDetail.ExtraEntity.CommentImageEntity>,
        activeIndex: Int
    )

    fun updateMentions(
        commentId: String,
        visibility: Int,
        mentions: ArrayList<UserInfo>
    )
}
