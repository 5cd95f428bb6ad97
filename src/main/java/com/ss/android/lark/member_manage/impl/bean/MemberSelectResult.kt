package com.ss.android.lark.member_manage.impl.bean

/**
 * A page of a chat's members, and whether more follow.
 */
class MemberSelectResult(val items: List<MemberItem>, val hasMore: Boolean)
