package com.ss.android.lark.biz.im.api.extension.message

/**
 * The context that a resource preload task runs in.
 */
interface CommentInterceptor
