package com.bytedance.ee.bear.middleground_permission_export.model.share

/** The users found by a share search. */
class ShareUserInfoResult
