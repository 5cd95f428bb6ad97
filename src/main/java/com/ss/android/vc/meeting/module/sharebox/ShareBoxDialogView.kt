/*
 * A dialog-side contract for enabling sharing and refreshing the shown content.
 */
package com.ss.android.vc.meeting.module.sharebox

import viewbase.ShareViewBase

interface ShareBoxDialogView : ShareViewBase {
    fun setShareEnabled(enable: Boolean)
    fun refresh()
}
