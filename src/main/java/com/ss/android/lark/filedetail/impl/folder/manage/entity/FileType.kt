package com.ss.android.lark.filedetail.impl.folder.manage.entity

/** What an item of a folder is. */
enum class FileType {
    FILE,
    FOLDER
}
