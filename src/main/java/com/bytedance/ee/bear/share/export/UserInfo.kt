package com.bytedance.ee.bear.share.export

/** A user as the share panel shows it. */
class UserInfo
