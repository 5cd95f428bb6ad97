package com.ss.android.lark.threaddetail

/** An action on a thread's detail that its model handles. */
class CommentInterceptor
