package com.bytedance.ee.bear.list.dto

/** The version of the folder model (shared folders old and new) that a folder request uses. */
class FolderVersion
