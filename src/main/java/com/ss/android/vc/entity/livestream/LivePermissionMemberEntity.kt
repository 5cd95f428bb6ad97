package com.ss.android.vc.entity.livestream

/**
 * A chat, user or department that may watch a meeting's live stream, with its names by language.
 */
data class LivePermissionMemberEntity(
    val id: String?,
    val type: PermissionMemberType,
    val avatarKey: String?,
    val memberCount: Int?,
    val crossTenant: Boolean?,
    val tenantId: String?,
    val description: String?,
    val names: LocalizedNames?
) {
    enum class PermissionMemberType { MEMBER_TYPE_UNKNOWN, MEMBER_TYPE_CHAT, MEMBER_TYPE_USER, MEMBER_TYPE_DEPARTMENT }

    data class LocalizedNames(val defaultTitle: String?, val chineseTitle: String? = null, val japaneseTitle: String? = null)
}
