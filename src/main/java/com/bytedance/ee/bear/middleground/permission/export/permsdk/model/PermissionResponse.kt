package com.bytedance.ee.bear.middleground.permission.export.permsdk.model

/** The answer to a document permission request. */
class PermissionResponse
