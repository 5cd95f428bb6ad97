package com.ss.android.lark.member_manage.impl.bean

/**
 * A member of a member list: its chatter, name and whether it is picked.
 */
class MemberItem(val id: String, val name: String, var isSelected: Boolean = false)
