package app.list.folder

/** A doc of the list cache, as stored from a [com.bytedance.ee.bear.list.dto.Document]. */
class DraftEntry {
    var token: String? = null
    var parentToken: String? = null
    var title: String? = null
    var url: String? = null
    var folderToken: String? = null
    var sortKey: String? = null
    var coverUrl: String? = null
    var lastEditor: String? = null
    var shareUrl: String? = null
    var starred = false
    var locked = false
    var pinned = false
    var alias: String? = null
    var icon: String? = null
    var thumbnail: String? = null
    var cover: String? = null
    var level = 0
    var visible = false
    var revision: String? = null
    var description: String? = null
    var childCount = 0
    var displayName: String? = null
    var commentCount = 0
    var size = 0
    var trashed = false
    var subType: String? = null
    var path: String? = null
    var viewCount = 0
    var name: String? = null
    var ownerId: String? = null
    var permission = 0
    var open = false
    var nodeLabel: String? = null
    var lastModifier: String? = null
    var sourceType: String? = null
    var summaryText: String? = null
    var folderName: String? = null
    var ownerAvatar: String? = null
    var note: String? = null
    var extraInfo: String? = null
    var archived = false
    var draft = false
    var shortcut = false
    var creatorId: String? = null
    var ownerName: String? = null
    var editorName: String? = null
    var collaborative = false
    var mimeType: String? = null
    var sortOrder = 0
    var mountPoint: String? = null
    var parentName: String? = null
}

/** A doc's entry in one of the cached lists: its times, its kind and, for shortcuts, what it shows. */
open class FileEntity {
    var token: String? = null
    var index = 0
    var updateTime: String? = null
    var createTime: String? = null
    var extra: String? = null
    var openTime: String? = null
    var addTime: String? = null
    var shareTime: String? = null
    var favoriteTime: String? = null
    var activityTime: String? = null
    var operateTime: String? = null
    var deleteTime: String? = null
    var visitTime: String? = null
    var nodeType: String? = null
    var spaceId: String? = null
    var securityLevel = 0
    var version = 0
    var objectToken: String? = null
    var objectType = 0
    var uniqueKey: String? = null
    var creatorId: String? = null
    var ownerName: String? = null
    var editorName: String? = null
    var childOrder = 0
    var shortcutSummary: String? = null
    var rank = 0
    var displayName: String? = null
    var ownerId: String? = null
    var description: String? = null
    var childCount = 0
    var revision: String? = null
    var subType: String? = null
}

/** A doc's entry in a list sorted by one folder sort strategy, at its place in that order. */
class ShortcutEntity : FileEntity() {
    var sortField: String? = null
    var ascending = false
    var viewMode = 0
    var filterType = 0
    var ownerFilter = 0
    var sortIndex = 0
}

/** A folder of the list cache. */
class FolderEntity

/** A list's sort order as the cache keeps it. */
class SortedEntry

/** A folder's entry in a cached list. */
class FolderEntry

/** A doc's link to a folder that holds it. */
class RelationEntry

/** A category that a list can be filtered by. */
class CategoryOption
