/*
 * Builds real view holders from two meeting room adapters and checks what each row shows and which
 * listener hears each click. The simple adapter binds level nodes, rooms, an empty-result row and
 * a loading row. The diffing adapter takes two setData calls, and its rows appear only after the
 * main looper runs the diff. Every listener writes into the shared heard list, so the order of
 * that list is part of each assertion. Statistics are checked through the Statistics tag in the
 * shadow log.
 */
package meetingroom

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.lark.pb.calendar.v1.CalendarResource
import com.bytedance.lark.pb.calendar.v1.LevelContent
import com.ss.android.lark.calendar.impl.features.calendars.subscribe.widget.SubscribeButton
import com.ss.android.lark.calendar.impl.features.meetingroom.append.adapter.model.BaseModel
import com.ss.android.lark.calendar.impl.features.meetingroom.append.adapter.model.MeetingRoomModel
import com.ss.android.lark.saxmsa667.R
import models.LevelNode
import models.MeetingRoomModel2
import models.MultiLevelContentModel
import models.MultiLevelNoneDataModel
import multilevel.model.FilterModel
import multilevel.model.ItemModel
import multilevel.ui.MultiLevelBaseViewHolder
import multilevel.ui.MultiLevelContentViewHolder
import multilevel.ui.MultiLevelMeetingRoomViewHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import android.text.Spannable
import android.text.style.ClickableSpan

@RunWith(RobolectricTestRunner::class)
class MeetingRoomAdapterTest {
    /**
     * Records each listener callback as "verb name", in the order the callbacks fire, across all
     * rows of a test.
     */
    private val heard = mutableListOf<String>()
    private val room = CalendarResource("room-1", "Oak", 8)
    /**
     * The node has the content name "Floor 2" and the path HQ, Floor 2. The first boolean sets
     * whether it has children, search is passed straight through, and known is the last
     * constructor argument.
     */
    private fun content(hasChild: Boolean, search: Boolean, known: Boolean = true) =
        MultiLevelContentModel(LevelNode(LevelContent("l-$hasChild", "Floor 2", hasChild), listOf("HQ", "Floor 2")), search, false, known)
    /**
     * A room model for the "Oak" resource with a capacity text of "8 people". Only private,
     * subscribed and desc change between calls.
     */
    private fun room2(private: Boolean = false, subscribed: Boolean = false, desc: String = "") =
        MeetingRoomModel2(room, "8 people", desc, "HQ > Floor 2", true, private, false, subscribed)

    private val contentListener = object : MultiLevelContentViewHolder.ContentActionListener {
        override fun onNodeSelected(model: MultiLevelContentModel) { heard += "select ${model.levelNode.levelContent.name}" }
        override fun onNodeToggled(model: MultiLevelContentModel) { heard += "toggle ${model.levelNode.levelContent.name}" }
    }
    private val roomListener = object : MultiLevelMeetingRoomViewHolder.MeetingRoomActionListener {
        override fun onMeetingRoomClick(model: MeetingRoomModel2) { heard += "room ${model.name}" }
        override fun onCalendarIdClick(calendarId: String) { heard += "calendar $calendarId" }
    }
    private val tailListener = object : MultiLevelBaseViewHolder.BaseActionListener {
        override fun onTailActionClick(tailAction: String) { heard += "tail $tailAction" }
    }

    /**
     * Creates and binds one holder for every adapter position, in position order, without
     * attaching it to a window. The returned views can be checked and clicked, but they are never
     * laid out.
     */
    private fun rows(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>): List<View> {
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        return (0 until adapter.itemCount).map { position ->
            adapter.createViewHolder(parent, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }.itemView
        }
    }

    /**
     * requireViewById throws when the id is missing, so a row without the expected view fails the
     * test instead of returning false.
     */
    private fun View.shown(id: Int) = requireViewById<View>(id).visibility == View.VISIBLE
    private fun View.text(id: Int) = requireViewById<TextView>(id).text.toString()
    /**
     * Finds the one ClickableSpan in the text and clicks it directly. single() fails if the text
     * holds no span or more than one.
     */
    private fun TextView.clickTail() = (text as Spannable).let { it.getSpans(0, it.length, ClickableSpan::class.java).single().onClick(this) }

    @Test
    fun levelListRowsShowTheirModelsAndReportClicks() {
        val adapter = SimpleMeetingRoomAdapter().apply {
            setCardListener(contentListener)
            setRecurrenceListener(roomListener)
            setFilterListener(tailListener)
        }
        // Five rows: a node with children, a search leaf, a subscribed room with a description,
        // the empty-result row with a tail action, and a plain BaseModel of type 4.
        adapter.setData(listOf(content(true, false), content(false, true), room2(subscribed = true, desc = "Projector"), MultiLevelNoneDataModel(true, "Clear filters"), BaseModel(4)))
        val rows = rows(adapter)
        // Only the node with children shows the expand button. The path view shows only on the
        // search row, where the path is joined as "HQ > Floor 2".
        assertEquals(listOf(true, false, false), listOf(rows[0].shown(R.id.expand_button), rows[1].shown(R.id.expand_button), rows[0].shown(R.id.level_path_view)))
        assertEquals("HQ > Floor 2", rows[1].text(R.id.level_path_view))
        // In the heard list, clicking the parent node gives "toggle" and clicking the search leaf
        // gives "select".
        rows[0].performClick()
        rows[1].performClick()

        val button = rows[2].requireViewById<SubscribeButton>(R.id.subscribe_button)
        // A subscribed room shows its button in UNSUBSCRIBE mode.
        assertEquals(SubscribeButton.ButtonMode.UNSUBSCRIBE, button.mode)
        assertEquals(listOf(true, true), listOf(rows[2].shown(R.id.tv_meeting_room_desc), rows[2].shown(R.id.tv_meeting_room_level_path)))
        ShadowLog.clear()
        button.performClick()
        rows[2].performClick()
        // Of the two clicks, only the button logs a Statistics event: unsubscribe_resource_cal
        // with the room's calendar id.
        assertEquals(listOf("""unsubscribe_resource_cal {"calendar_id":"room-1"}"""), ShadowLog.getLogsForTag("Statistics").map { it.msg })

        val none = rows[3].requireViewById<TextView>(R.id.tv_none_room)
        // The tail text "Clear filters" is added to the fixed empty-room message, and clicking its
        // span reports that same string.
        assertEquals("No available rooms found. Clear filters", none.text.toString())
        none.clickTail()
        // The full order of everything the listeners heard during this test, from the node clicks
        // through the room and calendar callbacks to the tail click.
        assertEquals(listOf("toggle Floor 2", "select Floor 2", "room Oak", "calendar room-1", "tail Clear filters"), heard)
        // The BaseModel of type 4 row is a bare TextView that shows "Loading…".
        assertEquals("Loading…", (rows[4] as TextView).text.toString())
    }

    @Test
    fun subscribeButtonFollowsPrivateBeforeSubscribed() {
        val adapter = SimpleMeetingRoomAdapter()
        adapter.setData(listOf(room2(private = true, subscribed = true), room2(), content(false, false, known = false)))
        val rows = rows(adapter)
        // A private room shows PRIVATE even though it is also subscribed, and a room that is
        // neither private nor subscribed shows SUBSCRIBE.
        assertEquals(listOf(SubscribeButton.ButtonMode.PRIVATE, SubscribeButton.ButtonMode.SUBSCRIBE), rows.take(2).map { it.requireViewById<SubscribeButton>(R.id.subscribe_button).mode })
        // With an empty description, both the description view and the divider before it stay
        // hidden.
        assertEquals(listOf(false, false), listOf(rows[1].shown(R.id.tv_meeting_room_desc), rows[1].shown(R.id.divider_capacity_desc)))
        // until the children are known, a leaf still offers to expand
        assertEquals(true, rows[2].shown(R.id.expand_button))
        ShadowLog.clear()
        rows[0].requireViewById<View>(R.id.subscribe_button).performClick()
        // Clicking a private room's button writes nothing to the Statistics log.
        assertEquals(emptyList<Any>(), ShadowLog.getLogsForTag("Statistics"))
    }

    @Test
    fun diffedListAppliesUpdatesAndItsListeners() {
        val adapter = MeetingRoomAdapter().apply {
            setCardListener(contentListener)
            setItemListener(object : MeetingRoomAdapter.ItemListener {
                override fun onItemClick(model: BaseModel) { heard += "item ${(model as ItemModel).text}" }
            })
            setMeetingRoomListener(object : multilevel.ui.MeetingRoomViewHolder.MeetingRoomListener {
                override fun onMeetingRoomClick(model: MeetingRoomModel) { heard += "add ${model.calendarResource.name}" }
            })
        }
        // The second setData replaces a one-item list with four items. That update is diffed, and
        // the loop below waits for it.
        adapter.setData(listOf(ItemModel("b1", "Building 1")))
        adapter.setData(listOf(ItemModel("b1", "Building 1"), MeetingRoomModel(room, false), content(true, false), FilterModel("8+ people", null)))
        // Idles the main looper up to 200 times and sleeps 10 ms after each pass while fewer than
        // four items are present, so the rows are read only after the diff has been applied.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (adapter.itemCount < 4) Thread.sleep(10)
        }
        val rows = rows(adapter)
        // The item, room and filter rows are plain TextViews. The room row shows the room name and
        // its capacity of 8 joined by " · ".
        assertEquals(listOf("Building 1", "Oak · 8 people", "8+ people"), listOf(rows[0], rows[1], rows[3]).map { (it as TextView).text.toString() })
        rows.take(3).forEach { it.performClick() }
        rows[2].requireViewById<View>(R.id.expand_button).performClick()
        // Clicking the content row and clicking its expand button both report a toggle, so "toggle
        // Floor 2" appears twice.
        assertEquals(listOf("item Building 1", "add Oak", "toggle Floor 2", "toggle Floor 2"), heard)
    }
}
