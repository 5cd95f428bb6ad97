package com.ss.android.lark.passportc.api

import com.ss.android.lark.passport.signinsdk_api.account.User

/**
 * The user of a user scope.
 */
interface UserService {
    val user: User
}
