package com.ss.android.lark.profile.func.v3.userprofile

import android.os.Bundle

/** A user's profile card, made from the arguments that open it. */
class CommentSender(val params: Bundle)
