package com.ss.android.lark.mail.impl.entity

/** What kind of mail user the account belongs to. */
enum class UserType { NEW_USER, LARK_SERVER, TRIPARTITE_CLIENT }
