/*
 * Leaves building its view to the controller, which runs after the platform's own onCreate, once
 * the window is ready.
 */
package com.larksuite.component.universe_design.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle

/**
 * A dialog laid out by its [UDDialogController].
 */
class UDDialog(context: Context, private val controller: UDDialogController) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        controller.onCreate(this, savedInstanceState)
    }
}
