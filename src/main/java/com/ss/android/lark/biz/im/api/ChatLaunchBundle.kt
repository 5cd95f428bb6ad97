package com.ss.android.lark.biz.im.api

/** The bundle that opens a chat under the name that its callers use. */
typealias ChatLaunchBundle = com.ss.android.lark.biz.im.api.bundle.ChatBundle
