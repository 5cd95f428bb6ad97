/*
 * Converts between search results and live-stream permission member entities, in both directions.
 * fromSearchInfo picks the member type from the runtime class of the search info and wraps its
 * single title in a localized-names holder. toSearchInfo goes the other way: it builds the search
 * subclass that matches the entity type and chooses a title for the current app language. The
 * object keeps no state; only getDisplayTitle reads an outside value, the language setting.
 */
package com.ss.android.vc.meeting.module.setting.settingdialog

import android.text.TextUtils
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.entity.chatter.Chatter
import com.ss.android.lark.search.dto.info.SearchBaseInfo
import com.ss.android.lark.search.dto.info.SearchChatInfo
import com.ss.android.lark.search.dto.info.SearchChatterInfo
import com.ss.android.lark.search.dto.info.SearchDepartmentInfo
import com.ss.android.vc.entity.livestream.LivePermissionMemberEntity
import kotlin.jvm.JvmStatic
import appdependency.DependencyHolder
import java.util.Locale

object PermissionMemberConverter {

    /**
     * Copies id and avatarKey as they are and passes null for the four entity fields that a search
     * result does not fill, so those fields start empty on every converted member.
     */
    @JvmStatic
    fun fromSearchInfo(searchInfo: SearchBaseInfo): LivePermissionMemberEntity {
        return LivePermissionMemberEntity(
            searchInfo.id,
            getMemberType(searchInfo),
            searchInfo.avatarKey,
            null,
            null,
            null,
            null,
            createMemberInfo(searchInfo)
        )
    }

    /**
     * Branches on entity.type, so the subclass returned depends on the stored type and not on the
     * entity's content; every branch copies id and avatarKey and sets the title through
     * getDisplayTitle.
     */
    fun toSearchInfo(entity: LivePermissionMemberEntity): SearchBaseInfo {
        return when (entity.type) {
            LivePermissionMemberEntity.PermissionMemberType.MEMBER_TYPE_CHAT -> SearchChatInfo().apply {
                id = entity.id
                // A missing member count becomes 0 instead of null.
                memberCount = entity.memberCount ?: 0
                title = getDisplayTitle(entity)
                chatType = Chat.Type.GROUP
                avatarKey = entity.avatarKey
                // Comparing with true turns a null crossTenant into false; the same rule holds in
                // every branch.
                crossTenant = entity.crossTenant == true
            }
            LivePermissionMemberEntity.PermissionMemberType.MEMBER_TYPE_USER -> SearchChatterInfo().apply {
                id = entity.id
                chatterType = Chatter.ChatterType.USER
                title = getDisplayTitle(entity)
                avatarKey = entity.avatarKey
                crossTenant = entity.crossTenant == true
            }
            LivePermissionMemberEntity.PermissionMemberType.MEMBER_TYPE_DEPARTMENT -> SearchDepartmentInfo().apply {
                id = entity.id
                title = getDisplayTitle(entity)
                avatarKey = entity.avatarKey
                crossTenant = entity.crossTenant == true
            }
            else -> SearchBaseInfo().apply {
                id = entity.id
                title = getDisplayTitle(entity)
                avatarKey = entity.avatarKey
                crossTenant = entity.crossTenant == true
            }
        }
    }

    /**
     * Checks the subclasses in order, and any other class gives MEMBER_TYPE_UNKNOWN; for example,
     * a SearchDepartmentInfo maps to MEMBER_TYPE_DEPARTMENT, and toSearchInfo maps that back to a
     * SearchDepartmentInfo.
     */
    private fun getMemberType(data: SearchBaseInfo): LivePermissionMemberEntity.PermissionMemberType {
        return when (data) {
            is SearchChatInfo -> LivePermissionMemberEntity.PermissionMemberType.MEMBER_TYPE_CHAT
            is SearchChatterInfo -> LivePermissionMemberEntity.PermissionMemberType.MEMBER_TYPE_USER
            is SearchDepartmentInfo -> LivePermissionMemberEntity.PermissionMemberType.MEMBER_TYPE_DEPARTMENT
            else -> LivePermissionMemberEntity.PermissionMemberType.MEMBER_TYPE_UNKNOWN
        }
    }

    /**
     * Only the search title goes into the names holder, as its single constructor argument.
     */
    private fun createMemberInfo(searchInfo: SearchBaseInfo): LivePermissionMemberEntity.LocalizedNames {
        return LivePermissionMemberEntity.LocalizedNames(
            searchInfo.title
        )
    }

    /**
     * Compares only the language code: Japanese reads japaneseTitle, Chinese of any country reads
     * chineseTitle, and anything else reads defaultTitle. There is no fallback between titles, so
     * with language ja and a null japaneseTitle the result is an empty string even if defaultTitle
     * is set. Null names also give an empty string.
     */
    private fun getDisplayTitle(entity: LivePermissionMemberEntity): String {
        val language = DependencyHolder.get().languageDependency.languageSetting
        return (if (TextUtils.equals(language.language, Locale.JAPANESE.language)) {
            entity.names?.japaneseTitle
        } else if (TextUtils.equals(language.language, Locale.CHINESE.language)) {
            entity.names?.chineseTitle
        } else {
            entity.names?.defaultTitle
        }) ?: ""
    }
}
