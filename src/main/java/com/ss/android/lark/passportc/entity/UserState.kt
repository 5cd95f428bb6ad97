package com.ss.android.lark.passportc.entity

/** Whether a user is the one signed in and in use now. */
enum class UserState { ONLINE, OFFLINE }
