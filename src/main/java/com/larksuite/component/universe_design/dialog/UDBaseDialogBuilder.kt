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

    /** A footer button: its view id, its text and what a click does (null only closes). */
    class Action(val id: Int, val textRes: Int, val listener: DialogInterface.OnClickListener?)

    @Suppress("UNCHECKED_CAST")
    private fun self(): T = this as T

    fun controller(controller: UDDialogController): T = self().also { this.controller = controller }

    fun message(message: CharSequence?): T = self().also { this.message = message }

    fun title(resId: Int): T = self().also { title = context.getText(resId) }

    fun titleBold(bold: Boolean): T = self().also { titleBold = bold }

    fun addActionButton(id: Int, textRes: Int, listener: DialogInterface.OnClickListener?): T =
        self().also { actions.add(Action(id, textRes, listener)) }

    fun build(): UDDialog = UDDialog(context, controller).also { controller.apply(this, it) }

    fun show(): UDDialog = build().also { it.show() }
}

class UDDialogBuilder(context: Context) : UDBaseDialogBuilder<UDDialogBuilder>(context)
