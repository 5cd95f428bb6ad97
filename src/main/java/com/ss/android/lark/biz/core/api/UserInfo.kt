package com.ss.android.lark.biz.core.api

/**
 * A user as the host tells gadgets of one.
 */
class UserInfo
