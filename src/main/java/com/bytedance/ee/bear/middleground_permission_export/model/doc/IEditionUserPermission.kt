package com.bytedance.ee.bear.middleground_permission_export.model.doc

/** A user's permission on a document's edition. */
interface IEditionUserPermission
