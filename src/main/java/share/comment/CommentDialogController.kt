/*
 * Builds the content of the share-with-comment dialog from the CommentDialogBuilder given to
 * apply: a vertical stack of the builder's text, a horizontal list of contact avatars, and a
 * comment box seeded with the builder's comment. Each edit of the box passes its whole text to the
 * builder's comment listener. apply has to run before onCreateContent, or the builder is null and
 * every part shows empty.
 */
package share.comment

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.larksuite.component.universe_design.dialog.UDBaseDialogBuilder
import com.larksuite.component.universe_design.dialog.UDDialog
import com.larksuite.component.universe_design.dialog.UDDialogController
import com.ss.android.lark.saxmsa667.R

/**
 * Lays out the share-with-comment dialog of a [CommentDialogBuilder]: its text, the avatars of the
 * people shared with, and the comment, whose every change goes to the builder's listener.
 */
class CommentDialogController(context: Context) : UDDialogController(context) {
    private var commentBuilder: CommentDialogBuilder? = null

    override fun <T : UDBaseDialogBuilder<out T>> apply(builder: UDBaseDialogBuilder<out T>, dialog: UDDialog) {
        super.apply(builder, dialog)
        // A builder of another type leaves this null, so the content shows no text, contacts or
        // comment.
        commentBuilder = builder as? CommentDialogBuilder
    }

    override fun onCreateContent(): View {
        val builder = commentBuilder
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply {
                id = R.id.share_comment_text
                text = builder?.getText()?.getText(context)
            })
            addView(RecyclerView(context).apply {
                id = R.id.share_comment_contacts
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                adapter = ShareContactorAdapter().also { it.submitList(builder?.getSearchBaseInfoList()) }
            })
            addView(EditText(context).apply {
                id = R.id.share_comment_input
                setHint(R.string.share_comment_hint)
                // Set before the listener is attached, so the seeded comment is not reported as a
                // change.
                setText(builder?.getComment())
                doAfterTextChanged { builder?.getOnCommentChange()?.invoke(it.toString()) }
            })
        }
    }
}
