package com.ss.vc.core.inmeeting.module.follow.common

/**
 * What happened to the document followed in a meeting: a share started or ended, the shared
 * document changed, or the presenter passed it on to another.
 */
enum class FollowStatus {
    START, END, CHANGED, TRANS
}
