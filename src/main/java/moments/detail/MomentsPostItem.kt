/*
 * Declares the contract for one post entry in a moments list, extending IMomentsItemBase for id,
 * type and diff checks. It carries the raw Post with its category, media, image sets and nested
 * MomentsCommentItem entries, and display text such as title, summary and subtitle. Flags for
 * send, pin, follow, expansion, translation and reaction state sit beside the actions that change
 * them.
 */
package moments.detail

import android.content.Context

import com.bytedance.lark.pb.basic.v1.ImageSet
import com.bytedance.lark.pb.moments.v1.Category
import com.bytedance.lark.pb.moments.v1.IncompatibleAction
import com.bytedance.lark.pb.moments.v1.Media
import com.bytedance.lark.pb.moments.v1.Post
import com.ss.android.lark.export.entity.PreviewHangPoint
import com.ss.android.lark.moments.impl.commonvo.TranslationBarContent
import com.ss.android.lark.moments.impl.commonvo.item.IMomentsItemBase
import com.ss.android.lark.reaction.widget.detailwindow.bean.ReactionDetailViewModel
import com.ss.android.lark.widget.richtext.RichText

import moments.user.MomentsUserInfo

import java.util.concurrent.ConcurrentHashMap

interface MomentsPostItem : IMomentsItemBase {

    /**
     * 用户
     */
    val user: MomentsUserInfo

    /**
     * 状态
     */
    val status: Post.CreateStatus

    /**
     * 失败原因
     */
    val errorMessage: String

    /**
     * 文本内容
     */
    val content: RichText

    val richTitle: RichText

    val textSummary: String

    val subtitle: String?

    /**
     * 评论个数
     */
    val commentCount: Int

    /**
     * 多媒体内容
     */
    val media: Media?

    /**
     * 分享圈内容
     */
    val post: Post

    /**
     * Category
     */
    val category: Category

    /**
     * Kept apart from media, which is nullable, and from imageSets, which is a list.
     */
    val mediaCount: Int

    val isAnonymous: Boolean

    val imageSets: List<ImageSet>

    /**
     * Both this and isPinDisabled return Boolean?, so null is a third result that callers handle
     * apart from true and false.
     */
    fun isAnonymousDisabled(): Boolean?

    fun isPinDisabled(): Boolean?

    /**
     * 收起内容
     */
    fun collapse()

    /**
     * 设置展开状态
     */
    fun setExpanded(isExpand: Boolean)

    fun removeReaction(reactionKey: String)

    fun isEdited(): Boolean

    fun refresh()

    /**
     * 翻译
     */
    fun translatePost(context: Context, targetLang: String, isAuto: Boolean, onlyAuto: Boolean, skipPost: Boolean)

    val isPostTranslated: Boolean

    val translationBar: TranslationBarContent?

    /**
     * 点赞状态
     */
    fun isPostLiked(): Boolean

    /**
     * 编辑分享圈
     */
    fun startBroadcastEditActivity(context: Context, post: MomentsPostItem, isReEdit: Boolean)

    /**
     * 删除分享圈
     */
    fun delete()

    /**
     * Post ID
     */
    val postId: String

    fun showPostMenu(context: Context)

    val isEditable: Boolean

    fun isMine(): Boolean

    fun isDeleted(): Boolean

    val isSticky: Boolean

    val isFollowed: Boolean

    val repliesCount: Int

    val isReadOnly: Boolean

    /**
     * Takes a postId argument even though the item exposes its own postId, and unpinPost below
     * does the same.
     */
    fun pinPost(postId: String)
    fun unpinPost(postId: String)

    val isExpanded: Boolean
    val isReactionsVisible: Boolean

    /**
     * A ConcurrentHashMap, so it holds no null keys or values, unlike a plain map.
     */
    val reactionHangPoints: ConcurrentHashMap<String, PreviewHangPoint>

    val reactionViewModels: List<ReactionDetailViewModel>?

    fun onReactionClicked(context: Context)

    fun isCollapsed(): Boolean

    val isReactionLoading: Boolean

    fun toggleFollow()

    fun addReaction(reactionKey: String)

    fun resend()

    val categoryId: String

    val isPinnedToTop: Boolean

    /**
     * 分发类型
     */
    val distributionType: Post.PostDistributionType

    /**
     * Nested comment entries, each a MomentsCommentItem with its own send, reaction and
     * translation state.
     */
    val comments: List<MomentsCommentItem>

    fun openCategory(context: Context)

    val incompatibleAction: IncompatibleAction?

    val isFailed: Boolean

    val isSending: Boolean

    val isCommentable: Boolean
}
