/*
 * Declares a single item-count query for whatever holds the file list.
 */
package com.ss.android.lark.filedetail.impl.folder.manage.page.file_list

interface FileListCountSource {

    fun getItemCount(): Int

}
