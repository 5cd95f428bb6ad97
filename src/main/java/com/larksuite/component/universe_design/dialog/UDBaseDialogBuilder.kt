package com.larksuite.component.universe_design.dialog

import android.content.Context

/**
 * Builds a [UDDialog]: the controller that lays it out and applies the builder's settings to it.
 */
open class UDBaseDialogBuilder<T : UDBaseDialogBuilder<T>>(val context: Context) {
    private var controller = UDDialogController(context)

    internal var message: CharSequence? = null

    @Suppress("UNCHECKED_CAST")
    private fun self(): T = this as T

    fun controller(controller: UDDialogController): T = self().also { this.controller = controller }

    fun message(message: CharSequence?): T = self().also { this.message = message }

    fun build(): UDDialog = UDDialog(context, controller).also { controller.apply(this, it) }

    fun show(): UDDialog = build().also { it.show() }
}
