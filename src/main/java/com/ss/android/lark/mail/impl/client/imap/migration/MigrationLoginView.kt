/*
 * Minimal view surface the migration presenter needs: hide progress, close, content root.
 */
package com.ss.android.lark.mail.impl.client.imap.migration

import android.view.ViewGroup

interface MigrationLoginView {

    fun hideProgress()

    fun closePage()

    fun getContentView(): ViewGroup

}
