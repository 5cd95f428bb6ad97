/*
 * The builder and dialog kept by apply, which UDBaseDialogBuilder.build runs before the dialog
 * shows, are read again in onCreate and by footer clicks. Without apply the dialog gets only the
 * content layout, with no message, title, footer or margin. Subclasses change the look by
 * overriding the layout resources or the create methods, or by setting the protected gravity and
 * animation.
 */
package com.larksuite.component.universe_design.dialog

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.ss.android.lark.saxmsa667.R

/**
 * Lays out a [UDDialog]: [apply] takes the builder's settings, [onCreate] puts together the title,
 * the content (the default layout with the message unless a subclass makes its own) and a footer
 * with the action buttons, and places the window.
 */
open class UDDialogController(val context: Context) {
    protected var mMessage: CharSequence? = null

    /**
     * The window gravity and animation are applied in onCreate, so a subclass must set them before
     * the dialog is created.
     */
    protected var mGravity: Int = Gravity.CENTER

    protected var mAnimStyle: Int = android.R.style.Animation_Dialog

    private var builder: UDBaseDialogBuilder<*>? = null
    private var dialog: UDDialog? = null

    open fun <T : UDBaseDialogBuilder<out T>> apply(builder: UDBaseDialogBuilder<out T>, dialog: UDDialog) {
        mMessage = builder.message
        this.builder = builder
        this.dialog = dialog
    }

    open fun getDefaultRootRes(): Int = R.layout.ud_dialog

    /**
     * The content layout is the root layout resource by default; a subclass can return separate
     * ones.
     */
    open fun getDefaultContentRes(): Int = getDefaultRootRes()

    open fun onCreate(dialog: UDDialog, savedInstanceState: Bundle?) {
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        builder?.title?.let { text ->
            root.addView(TextView(context).apply {
                id = R.id.ud_dialog_title_tv
                this.text = text
                // Keeps the current typeface family and only adds bold.
                if (builder?.titleBold == true) setTypeface(typeface, Typeface.BOLD)
            })
        }
        // The order of addition sets the vertical order: title, then content, then footer.
        onCreateContent()?.let { root.addView(it) }
        onCreateFooter()?.let { root.addView(it) }
        dialog.setContentView(root)
        dialog.window?.run {
            setGravity(mGravity)
            setWindowAnimations(mAnimStyle)
            // A margin of 0 or less keeps the window's own width. A 360 px wide screen at density
            // 2 with a 16 dp margin gives 360 - 64 = 296 px.
            builder?.marginDp?.takeIf { it > 0 }?.let {
                val metrics = context.resources.displayMetrics
                setLayout(metrics.widthPixels - (2 * it * metrics.density).toInt(), android.view.ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
    }

    /** The content layout, its message view showing the builder's message. */
    open fun onCreateContent(): View? {
        val view = LayoutInflater.from(context).inflate(getDefaultContentRes(), null)
        view.findViewById<TextView>(R.id.ud_dialog_content_message_tv)?.text = mMessage
        return view
    }

    /** One button for each action; a click runs its listener, or closes the dialog when it has none. */
    open fun onCreateFooter(): View? {
        val actions = builder?.actions.orEmpty()
        // Cancel on touch outside is applied even when there are no actions, before the early
        // return.
        builder?.let { dialog?.setCanceledOnTouchOutside(it.cancelOnTouchOutside) }
        if (actions.isEmpty()) return null
        val builder = builder ?: return null
        val footer = LinearLayout(context)
        val vertical = builder.orientation == UDBaseDialogBuilder.ActionBottomOrientation.VERTICAL
        // Horizontal buttons share the width at weight 1 each, and vertical ones each take the
        // full width.
        if (vertical) footer.orientation = LinearLayout.VERTICAL
        actions.forEach { action ->
            footer.addView(Button(context).apply {
                id = action.id
                setText(action.textRes)
                action.textColor?.let { setTextColor(it) }
                action.textSize?.let { textSize = it }
                setOnClickListener {
                    // The dialog is null if apply never ran, and the click then does nothing.
                    val dialog = dialog ?: return@setOnClickListener
                    action.listener?.onClick(dialog, action.id) ?: dialog.dismiss()
                    // autoDismiss only matters for buttons with a listener, since those without
                    // one were already closed above.
                    if (action.listener != null && builder.autoDismiss) dialog.dismiss()
                }
            }, if (vertical) LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            else LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
        return footer
    }
}
