package com.bytedance.ee.bear.list.dto

import com.bytedance.ee.bear.list.cache.FolderSortStrategy

/**
 * A doc of the user's list: its token, kind, title and link, its folder, and its state; as the
 * folder lists convert it, also its node in the space, its owner and its list entry's facts.
 */
data class Document(val key: String, val type: Int, var title: String?, var url: String) {
    constructor() : this("", 0, null, "")

    var parentToken: String? = null
    var status = 0
    var state = 0
    var shared = false
    var pinned = false
    var starred = false
    var locked = false

    /** A doc whose key can no longer be used: nothing may be done with it. */
    var isKeyInvalid = false
    val pathInfo = PathInfo()
    var activityTime: String? = null
    var addTime: String? = null
    var alias: String? = null
    var archived: Boolean = false
    var blocked: Boolean = false
    var breadcrumb: String? = null
    var category: String? = null
    var childCount: Int = 0
    var childOrder: Int = 0
    var collaborative: Boolean = false
    var commentCount: Int = 0
    var cover: String? = null
    var coverUrl: String? = null
    var createTime: String? = null
    var createdTime: String? = null
    var creatorId: String? = null
    var deleteTime: String? = null
    var deleted: Boolean = false
    var depth: Int = 0
    var description: String? = null
    var displayName: String? = null
    var draft: Boolean = false
    var editorId: String? = null
    var editorName: String? = null
    var encrypted: Boolean = false
    var exported: Boolean = false
    var extension: String? = null
    var external: Boolean = false
    var extra: String? = null
    var extraInfo: String? = null
    var favorite: Boolean = false
    var favoriteTime: String? = null
    var fileSize: Int = 0
    var folderName: String? = null
    var folderToken: String? = null
    var hasChildren: Boolean = false
    var hidden: Boolean = false
    var icon: String? = null
    var iconKey: String? = null
    var iconUrl: String? = null
    var keyword: String? = null
    var label: String? = null
    var lastEditor: String? = null
    var lastEditorName: String? = null
    var lastModifier: String? = null
    var lastOpenTime: Int = 0
    var level: Int = 0
    var linkUrl: String? = null
    var memberCount: Int = 0
    var mimeType: String? = null
    var modifiedTime: String? = null
    var modifierName: String? = null
    var mountPoint: String? = null
    var nodeLabel: String? = null
    var nodeName: String? = null
    var nodeToken: String? = null
    var nodeType: String? = null
    var note: String? = null
    var objectToken: String? = null
    var objectType: Int = 0
    var offline: Boolean = false
    var open: Boolean = false
    var openTime: String? = null
    var operateTime: String? = null
    var ownedByMe: Boolean = false
    var ownerAlias: String? = null
    var ownerAvatar: String? = null
    var ownerAvatarUrl: String? = null
    var ownerEmail: String? = null
    var ownerId: String? = null
    var ownerName: String? = null
    var ownerUrl: String? = null
    var parentId: String? = null
    var parentName: String? = null
    var path: String? = null
    var permission: Int = 0
    var position: Int = 0
    var previewUrl: String? = null
    var published: Boolean = false
    var rank: Int = 0
    var recycled: Boolean = false
    var remark: String? = null
    var restricted: Boolean = false
    var revision: String? = null
    var securityLevel: Int = 0
    var sharePath: String? = null
    var shareTime: String? = null
    var shareUrl: String? = null
    var sharedFolderId: String? = null
    var shortcutPath: String? = null
    var shortcutSummary: String? = null
    var shortcutTarget: String? = null
    var size: Int = 0
    var sortField: String? = null
    var sortKey: String? = null
    var sortOrder: Int = 0
    var sortStrategy: FolderSortStrategy? = null
    var sourceName: String? = null
    var sourceType: String? = null
    var spaceId: String? = null
    var starCount: Int = 0
    var subType: String? = null
    var subscribed: Boolean = false
    var subtitle: String? = null
    var summary: String? = null
    var summaryText: String? = null
    var synced: Boolean = false
    var tagName: String? = null
    var thumbnail: String? = null
    var thumbnailUrl: String? = null
    var trashed: Boolean = false
    var uniqueKey: String? = null
    var updateTime: String? = null
    var uploaderName: String? = null
    var version: Int = 0
    var versionCount: Int = 0
    var visible: Boolean = false
    var visitTime: String? = null

    /** Where a node is in the space: its path, its name there and how often it was viewed. */
    class PathInfo {
        var path: String? = null
        var viewCount = 0
        var name: String? = null
    }
}

/** The user's doc list, in the order asked for. */
data class ListDocs(val docs: List<Document>)

/** A version of a doc: its title then, and when it was made. */
data class DocVersion(val key: String, val title: String?, val time: Long)

/** The doc that a copy into a space made. */
data class SpaceMakeCopyToSpaceResult(val token: String, val url: String)
