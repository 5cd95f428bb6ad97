package com.ss.android.lark.member_manage.impl.show_member.team_group.show_member

import com.ss.android.lark.member_manage.impl.bean.MemberItem

/**
 * The members that a search of a team group's members found, for its key.
 */
class SearchResult(val key: String, val items: List<MemberItem>)
