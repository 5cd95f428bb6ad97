package models

import com.bytedance.lark.pb.calendar.v1.CalendarResource
import com.bytedance.lark.pb.calendar.v1.LevelContent
import com.ss.android.lark.calendar.impl.features.meetingroom.append.adapter.model.BaseModel

/** A node of the building and floor levels, with the names of the levels above it. */
data class LevelNode(val levelContent: LevelContent, val path: List<String>)

/**
 * A level row; until [isChildStateKnown], whether it has children is not trusted.
 */
data class MultiLevelContentModel(
    val levelNode: LevelNode,
    val isSearchMode: Boolean,
    val isRecentlyUsed: Boolean,
    val isChildStateKnown: Boolean
) : BaseModel(8) {
    override val diffId: String
        get() = levelNode.levelContent.level_id
}

/** A room row of the level lists, which can be subscribed to. */
data class MeetingRoomModel2(
    val calendarResource: CalendarResource,
    val capacityText: String,
    val descText: String,
    val levelPath: String,
    val isSearchMode: Boolean,
    val isPrivate: Boolean,
    val isLoading: Boolean,
    val isSubscribed: Boolean
) : BaseModel(10) {
    val name: String
        get() = calendarResource.name

    override val diffId: String
        get() = calendarResource.calendar_id
}

/** The row shown when a list is empty, with a clickable [tailAction]. */
data class MultiLevelNoneDataModel(val isRoomList: Boolean, val tailAction: String?) : BaseModel(11)
