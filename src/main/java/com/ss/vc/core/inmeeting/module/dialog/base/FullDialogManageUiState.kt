/*
 * UI state for a dialog list; only assigning a new list calls post(), and editing the current list
 * in place does not.
 */
package com.ss.vc.core.inmeeting.module.dialog.base

import com.ss.vc.ez_mvvm.IUIState
import dialog.DialogItem

class FullDialogManageUiState : IUIState() {
    var dialogList : ArrayList<DialogItem> = arrayListOf()
        set(value) {
            field = value
            post()
        }
}
