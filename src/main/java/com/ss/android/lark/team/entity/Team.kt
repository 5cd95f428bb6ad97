package com.ss.android.lark.team.entity

/**
 * A team: a group of chats and members.
 */
data class Team(val id: Long, val name: String?, val avatarKey: String?)
