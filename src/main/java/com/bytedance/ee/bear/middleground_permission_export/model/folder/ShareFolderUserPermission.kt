package com.bytedance.ee.bear.middleground_permission_export.model.folder

/** A user's permission on a shared folder. */
class ShareFolderUserPermission
