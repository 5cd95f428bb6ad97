package com.bytedance.ee.bear.middleground_permission_export.model.folder

/** A shared folder's permission set. */
class ShareFolderPermission
