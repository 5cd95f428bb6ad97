package com.ss.android.lark.applink

import com.ss.android.lark.passportc.entity.UserSession

/**
 * An app link being opened, with the session of the user it is opened for (null while nobody is
 * signed in).
 */
class AppLink(val url: String, val userSession: UserSession?)
