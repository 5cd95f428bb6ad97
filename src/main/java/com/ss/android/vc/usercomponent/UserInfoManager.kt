package com.ss.android.vc.usercomponent

/**
 * The signed-in user's own details for meetings.
 */
interface UserInfoManager
