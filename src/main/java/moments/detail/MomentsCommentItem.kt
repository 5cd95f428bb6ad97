/*
 * Declares the contract for one comment entry in a moments list, extending IMomentsItemBase so it
 * also carries an id, an item type and diff checks. It exposes the raw Comment and its root
 * Comment, the author, rich-text content and send status. It pairs that read-only state with
 * actions for resending, replying, translating, deleting and reacting, which take a comment id, a
 * reaction key or a Context.
 */
package moments.detail

import android.content.Context

import com.bytedance.lark.pb.basic.v1.ImageSet
import com.bytedance.lark.pb.moments.v1.Comment
import com.bytedance.lark.pb.moments.v1.IncompatibleAction
import com.bytedance.lark.pb.moments.v1.MomentUser
import com.ss.android.lark.export.entity.PreviewHangPoint
import com.ss.android.lark.moments.impl.commonvo.TranslationBarContent
import com.ss.android.lark.moments.impl.commonvo.item.IMomentsItemBase
import com.ss.android.lark.reaction.widget.detailwindow.bean.ReactionDetailViewModel
import com.ss.android.lark.widget.richtext.RichText

import moments.user.MomentsUserInfo

import java.util.concurrent.ConcurrentHashMap

interface MomentsCommentItem : IMomentsItemBase {

    /**
     * 用户
     */
    val user: MomentsUserInfo

    /**
     * 状态
     */
    val status: Comment.CreateStatus

    val isCommentable: Boolean

    /**
     * 失败原因
     */
    val errorMessage: String

    /**
     * 评论发送失败
     */
    val isFailed: Boolean

    /**
     * 评论发送中
     */
    val isSending: Boolean

    /**
     * 重试
     */
    fun retry()

    /**
     * 重发
     */
    fun resend()

    /**
     * 文本内容
     */
    val content: RichText

    val richText: RichText

    /**
     * 评论Raw
     */
    val comment: Comment

    /**
     * 回复
     */
    fun replyTo(commentId: String)

    fun selectComment(commentId: String)

    /**
     * 翻译
     */
    fun translate(context: Context, targetLang: String, isAuto: Boolean, onlyAuto: Boolean)

    /**
     * 是否正在翻译
     */
    val isTranslating: Boolean

    val isHighlighted: Boolean

    val translationBar: TranslationBarContent?

    /**
     * 内容是否被翻译
     */
    val isTranslated: Boolean

    /**
     * 删除
     */
    fun delete()

    /**
     * pinned，true为置顶
     */
    val isPinned: Boolean

    /**
     * media内容
     */
    val imageSet: ImageSet

    val momentUser: MomentUser

    val rootComment: Comment

    /**
     * Nullable map whose values may also be null, unlike reactionHangPoints below, so callers must
     * check both levels.
     */
    val previewHangPoints: Map<String, PreviewHangPoint?>?

    fun showCommentMenu(context: Context)

    val isReactionsVisible: Boolean

    fun onReactionClicked(context: Context)

    /**
     * Nullable even though comment itself is non-null, so callers cannot assume an id is present
     * here.
     */
    val commentId: String?

    val postId: String?

    val reactionViewModels: List<ReactionDetailViewModel>?

    fun removeReaction(reactionKey: String)

    fun addReaction(reactionKey: String)

    fun isLiked(): Boolean

    val likeCount: Int

    fun isEdited(): Boolean

    val isReactionLoading: Boolean

    /**
     * Held as a ConcurrentHashMap, which accepts no null keys or values and allows concurrent
     * updates without extra locking.
     */
    val reactionHangPoints: ConcurrentHashMap<String, PreviewHangPoint>

    val incompatibleAction: IncompatibleAction?

    fun isMine(): Boolean

    val isExpanded: Boolean
}
