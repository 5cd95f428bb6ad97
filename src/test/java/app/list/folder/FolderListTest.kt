/*
 * Checks the conversions between folder list models and Document. ListNode rows become documents
 * and then stored drafts, documents plus a sort strategy become sorted rows, and ListItemModel
 * values become documents. A click guard blocks documents whose key is invalid. For ListNode,
 * nodeType "1" marks a shortcut; for ListItemModel, depth 1 does. In both cases some source fields
 * move into other document slots.
 */
package app.list.folder

import android.app.Activity
import android.view.View
import com.bytedance.ee.bear.list.cache.FolderSortStrategy
import com.bytedance.ee.bear.list.dto.Document
import com.bytedance.ee.bear.list.list.DocumentListAdapterView
import com.bytedance.ee.bear.list.list.InvalidDocClickGuard
import com.bytedance.ee.bear.list.sort.FilterType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FolderListTest {
    /**
     * Every field gets a distinct value, so each assertion shows which source field landed in
     * which slot. creatorName "u9", locale "r-short" and createTime "Cy" only surface in the
     * shortcut document.
     */
    private fun row(type: String) = ListNode().apply {
        title = "Plan"; url = "https://docs.test/docx/d1"; parentToken = "fld1"; creatorId = "u1"; creatorName = "u9"
        ownerName = "Ann"; nodeType = type; path = "/a/b"; viewCount = 7; name = "plan"; permission = 4; isPublished = true
        revision = "r1"; locale = "r-short"; createTime = "Cy"
    }

    @Test
    fun listRowsBecomeDocumentsAndStoredDraftsAndBack() {
        val doc = ListNode.toDocument(row("0"))
        assertEquals("fld1", doc.parentToken)
        assertEquals("/a/b" to 7, doc.pathInfo.path to doc.pathInfo.viewCount)
        // For a plain row, ownerName fills both the owner slot and the editor slot.
        assertEquals("Ann" to "Ann", doc.ownerName to doc.editorName)
        assertEquals(4 to true, doc.permission to doc.published)
        val draft = ListNode.fromDocument(doc)
        assertEquals("fld1" to "plan", draft.parentToken to draft.name)
        // Node type "0" gives a draft whose shortcut flag is false and whose creatorId is kept.
        assertEquals("u1" to false, draft.creatorId to draft.shortcut)

        // a shortcut's document carries the shortcut's own slots, and its draft only the flag
        val shortcut = ListNode.toDocument(row("1"))
        // For a shortcut, creatorName becomes creatorId and createTime becomes ownerName.
        assertEquals("u9" to "Cy", shortcut.creatorId to shortcut.ownerName)
        // locale becomes revision, and published reads false even though the row is published.
        assertEquals("r-short" to false, shortcut.revision to shortcut.published)
        val shortcutDraft = ListNode.fromDocument(shortcut)
        assertTrue(shortcutDraft.shortcut)
        // The shortcut draft drops creatorId and keeps only the flag.
        assertNull(shortcutDraft.creatorId)
    }

    @Test
    fun sortedRowsTakeTheStrategyAndTheirPlace() {
        // The second document has no updateTime, so its row must carry an empty string rather than
        // null.
        val docs = listOf(Document("k1", 1, "a", "u1").apply { updateTime = "5" }, Document("k2", 1, "b", "u2"))
        val strategy = FolderSortStrategy(sortField = "edit_time", ascending = true, filterType = FilterType.WIKI.type)
        val rows = ListNode.toSortedItems(docs, 3, strategy)
        // sortIndex is the 1-based position of each document in the input list.
        assertEquals(listOf("k1" to 1, "k2" to 2), rows.map { it.token to it.sortIndex })
        assertEquals(listOf("5", ""), rows.map { it.updateTime })
        // Every row carries the folder index passed in (3), plus the strategy's field and
        // direction.
        assertTrue(rows.all { it.index == 3 && it.sortField == "edit_time" && it.ascending })
        // Without a strategy, no sorted rows are produced at all.
        assertTrue(ListNode.toSortedItems(docs, 3, null).isEmpty())
        // toListItems also turns a missing createTime into an empty string.
        assertEquals("", ListNode.toListItems(docs, 0)[1].createTime)
        // With null as the first argument, the wiki filter is recognised from the strategy's
        // filterType alone. A default strategy is not a wiki filter.
        assertTrue(WikiFilterUtil.isWikiFilter(null, strategy))
        assertFalse(WikiFilterUtil.isWikiFilter(null, FolderSortStrategy()))
    }

    @Test
    fun itemModelsBecomeDocumentsWithShortcutSlotsByDepth() {
        val model = ListItemModel().apply {
            nodeToken = "n1"; creatorId = "u1"; parentToken = "fld1"; ownerAvatar = "av"; viewCount = 3; editorName = "Bo"
            // depth 0 makes this a plain item, and revision is an Int here.
            revision = 12; deleted = true; ownerName = "Ann"; shortcutUrl = "https://s"; depth = 0
        }
        val doc = ListItemModel.toDocumentList(listOf(model)).single()
        // revision comes through as the string "12".
        assertEquals(listOf("n1", "u1", "fld1", "av", "Bo", "12", "Ann"),
            listOf(doc.nodeToken, doc.creatorId, doc.parentToken, doc.ownerAvatar, doc.editorName, doc.revision, doc.ownerName))
        assertEquals(3, doc.pathInfo.viewCount)
        assertTrue(doc.deleted)
        // Reusing the same model at depth 1 turns it into a shortcut. shortcutUrl then takes the
        // ownerName slot, and deleted reads false although the model is deleted.
        model.depth = 1
        val shortcut = ListItemModel.toDocument(model)
        assertEquals("https://s", shortcut.ownerName)
        assertFalse(shortcut.deleted)
        assertTrue(ListItemModel.toDocumentList(emptyList()).isEmpty())
    }

    @Test
    fun clicksOnADocWithAnInvalidKeyOnlyShowAToast() {
        // The view comes from a set-up activity, so the guard has a context to show its toast in.
        val view = View(Robolectric.buildActivity(Activity::class.java).setup().get())
        val clicked = mutableListOf<String>()
        val guard = InvalidDocClickGuard(object : DocumentListAdapterView.ItemClickListener {
            // The guard must pass through the delegate's answer here, as checked at the end.
            override fun isMultiSelectEnabled() = true
            override fun onItemCheckChange(view: View, position: Int, document: Document, isChecked: Boolean) { clicked += "check ${document.key}" }
            override fun onItemClick(view: View, position: Int, document: Document, isLongClicked: Boolean) { clicked += "click ${document.key}" }
            override fun onItemLongClick(view: View, position: Int, document: Document, isLongClicked: Boolean) { clicked += "long ${document.key}" }
            override fun onItemMenuClick(view: View, position: Int, document: Document, isChecked: Boolean) { clicked += "menu ${document.key}" }
        })
        val invalid = Document("bad", 1, "x", "u").apply { isKeyInvalid = true }
        // Both the click and the menu click on the invalid document are swallowed: neither reaches
        // the delegate's list. Only the toast text is checked.
        guard.onItemClick(view, 0, invalid, false)
        guard.onItemMenuClick(view, 0, invalid, false)
        assertEquals("This document's key is no longer valid, so it can't be used", ShadowToast.getTextOfLatestToast())
        guard.onItemClick(view, 1, Document("ok", 1, "y", "u"), false)
        guard.onItemLongClick(view, 1, Document("ok", 1, "y", "u"), true)
        // Valid documents reach the delegate unchanged and in call order, for both plain and long
        // clicks.
        assertEquals(listOf("click ok", "long ok"), clicked)
        assertTrue(guard.isMultiSelectEnabled)
    }
}
