/*
 * Stand-in for the Lynx UI elements' input hook (not served by any registry): an input asks it
 * first when backspace is pressed.
 */
package com.bytedance.ies.xelement.input

import android.text.Editable

interface OwnerChecker {
    /** True when the hook deleted what backspace should, so the input deletes nothing more. */
    fun handleBackspace(editableText: Editable): Boolean
}
