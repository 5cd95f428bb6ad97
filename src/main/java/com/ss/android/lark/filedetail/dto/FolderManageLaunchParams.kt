package com.ss.android.lark.filedetail.dto

import java.io.Serializable

/**
 * What the folder-manage page opens: the drive folder [folderKey] (with its numeric [folderId] and
 * [name]), from the source (a chat or a message) [sourceId] of [sourceType].
 */
data class FolderManageLaunchParams(
    val sourceId: String,
    val sourceType: Int,
    val folderKey: String,
    val folderId: Long,
    val name: String
) : Serializable
