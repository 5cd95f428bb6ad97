/*
 * Configures a dialog that shows a text, an editable comment and a row of sharer avatars. The
 * builder installs a CommentDialogController and a 36 dp margin up front, then collects values
 * through chained setters and hands them back through plain getters.
 */
package share.comment

import android.content.Context
import com.larksuite.component.universe_design.dialog.UDBaseDialogBuilder
import com.ss.android.lark.calendar.impl.features.common.propertyconfig.TextRes

class CommentDialogBuilder(context: Context) : UDBaseDialogBuilder<CommentDialogBuilder>(context) {

    /**
     * Runs before the fields below are initialised, because Kotlin runs initialisers in
     * declaration order, so nothing here may read them.
     */
    init {
        controller(CommentDialogController(context))
        marginInDp(36)
    }

    /**
     * 文案
     */
    private var text: TextRes? = null

    /**
     * 评论文案
     */
    private var comment: String = ""

    /**
     * 评论修改监听
     */
    private var onCommentChange: ((commentText: String) -> Unit)? = null

    /**
     * 共享人信息 UI 列表
     */
    private var searchBaseInfoList = listOf<ShareContactorAdapter.ShareContactorUIData>()

    /**
     * Returns an empty string until setComment is called; the text and the listener stay null
     * until they are set.
     */
    fun getComment(): String = comment

    fun getText(): TextRes? = text

    fun getOnCommentChange(): ((commentText: String) -> Unit)? = onCommentChange

    fun getSearchBaseInfoList(): List<ShareContactorAdapter.ShareContactorUIData> = searchBaseInfoList

    fun setComment(comment: String) = apply { this.comment = comment }

    fun setText(text: TextRes) = apply { this.text = text }

    fun setOnCommentChange(onCommentChange: (commentText: String) -> Unit) = apply { this.onCommentChange = onCommentChange }

    fun setSearchBaseInfoList(searchBaseInfoList: List<ShareContactorAdapter.ShareContactorUIData>) = apply { this.searchBaseInfoList = searchBaseInfoList }

}
