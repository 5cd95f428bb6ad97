/*
 * Checks the shared colour palettes of doc cards and the edit flag that a card's record editor
 * sets.
 */
package app.colors

import cardeditor.BaseAddEditor
import com.bytedance.ee.bear.bitable.card.model.jsmodel.CardOperationModel
import com.bytedance.ee.bear.bitable.card.viewmodel.BitableCardViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DocCardsTest {
    @Test
    fun palettesParseOncePerThemeWithTheSameIdsAndMapToTableColours() {
        val light = CommonColors.getColors(false)!!
        val dark = CommonColors.getColors(true)!!
        // The same palette object comes back on a second call, so each theme is parsed once.
        assertSame(light, CommonColors.getColors(false))
        // Both themes list the same 56 ids in the same order, and the last id is -1.
        assertEquals(56, light.colors.size)
        assertEquals(light.colors.map { it.id }, dark.colors.map { it.id })
        assertEquals(-1, light.colors.last().id)
        assertEquals("#e0e9ffff" to "#1f2329ff", light.colors[0].color to light.colors[0].textColor)
        assertEquals("#ffffffff", light.colors.first { it.id == 22 }.textColor)
        assertEquals(8, light.buttonColors.size)
        assertEquals("#ffffffb3", dark.buttonColors.last().styles["loading"]!!.textColor)

        // Maps palette entry 3 into the table colour form, keeping its id and both colours.
        val map = CommonColors.toColorsMap(light.colors[3])
        assertEquals(Triple(3, "#faedc2ff", "#1f2329ff"), Triple(map.id, map.color, map.textColor))
    }

    @Test
    fun onlyARecordEditMarksTheCardEdited() {
        val card = BitableCardViewModel()
        val editor = BaseAddEditor(card)
        editor.switchRecord("r1", "r2")
        editor.formGridAction(com.bytedance.ee.bear.bitable.card.model.enums.ECardOperation.ADD, CardOperationModel.FormRecordParams())
        editor.confirmAddRecord()
        // Switching records, a form-grid add and confirming the add leave the card unedited; only
        // editRecord, even with all nulls, marks it.
        assertFalse(card.hasRecordEdited)
        editor.editRecord(null, null, null, null, null)
        assertTrue(card.hasRecordEdited)
    }
}
