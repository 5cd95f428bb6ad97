package com.bytedance.ee.bear.middleground_permission_export.model.doc

/** A document's permission set as the server answers it. */
class DocPermission
