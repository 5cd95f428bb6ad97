package com.larksuite.component.universe_design.dialog

import android.content.Context
import android.content.DialogInterface

/**
 * Builds a [UDDialog]: the controller that lays it out and applies the builder's settings to it
 * (title, message and action buttons).
 */
open class UDBaseDialogBuilder<T : UDBaseDialogBuilder<T>>(val context: Context) {
    private var controller = UDDialogController(context)

    internal var message: CharSequence? = null
    internal var title: CharSequence? = null
    internal var titleBold = false
    internal val actions = ArrayList<Action>()
    internal var autoDismiss = false
    internal var cancelOnTouchOutside = true
    internal var orientation = ActionBottomOrientation.HORIZONTAL
    internal var marginDp = 0

    /** A footer button: its view id, its text and what a click does (null only closes). */
    open class Action(val id: Int, val textRes: Int, val listener: DialogInterface.OnClickListener?) {
        open val textColor: Int? get() = null
        open val textSize: Float? get() = null
    }

    enum class ActionBottomOrientation { HORIZONTAL, VERTICAL }

    /** Builds a footer button with its own colour and text size. */
    class ActionBuilder {
        private var id = 0
        private var textRes = 0
        private var color: Int? = null
        private var size: Float? = null
        private var listener: DialogInterface.OnClickListener? = null

        fun actionResId(id: Int) = apply { this.id = id }
        fun text(textRes: Int) = apply { this.textRes = textRes }
        fun textColor(color: Int) = apply { this.color = color }
        fun textSize(size: Int) = apply { this.size = size.toFloat() }
        fun onClickListener(listener: DialogInterface.OnClickListener?) = apply { this.listener = listener }

        internal fun build(): Action = object : Action(id, textRes, listener) {
            override val textColor = color
            override val textSize = size
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun self(): T = this as T

    fun controller(controller: UDDialogController): T = self().also { this.controller = controller }

    /** The space, in dp, that the dialog keeps from each side of the screen. */
    fun marginInDp(dp: Int): T = self().also { marginDp = dp }

    fun message(message: CharSequence?): T = self().also { this.message = message }

    fun message(resId: Int): T = self().also { message = context.getText(resId) }

    /** Whether a button with a listener also closes the dialog. */
    fun autoDismiss(dismiss: Boolean): T = self().also { autoDismiss = dismiss }

    fun cancelOnTouchOutside(cancel: Boolean): T = self().also { cancelOnTouchOutside = cancel }

    fun actionButtonOrientation(orientation: ActionBottomOrientation): T = self().also { this.orientation = orientation }

    fun addActionButton(action: ActionBuilder): T = self().also { actions.add(action.build()) }

    fun title(resId: Int): T = self().also { title = context.getText(resId) }

    fun titleBold(bold: Boolean): T = self().also { titleBold = bold }

    fun addActionButton(id: Int, textRes: Int, listener: DialogInterface.OnClickListener?): T =
        self().also { actions.add(Action(id, textRes, listener)) }

    fun build(): UDDialog = UDDialog(context, controller).also { controller.apply(this, it) }

    fun show(): UDDialog = build().also { it.show() }
}

class UDDialogBuilder(context: Context) : UDBaseDialogBuilder<UDDialogBuilder>(context)
