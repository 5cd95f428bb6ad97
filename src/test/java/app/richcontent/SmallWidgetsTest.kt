/*
 * Checks two small list widgets and two helpers for reach message elements. CardListLayout hides
 * the children after the third when collapsed, shows all of them when expanded, and reports clicks
 * by child index. ChatFunctionView installs a given adapter and layout manager with overscroll
 * turned off. The element helpers return text, decode raw image bytes, or return a CDN address,
 * each only for the matching element type.
 */
package app.richcontent

import android.graphics.Bitmap
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obralix.lark.platform.component.widget_biz_chatfunctionview.ChatFunctionView
import com.obralix.lark.platform.component.widget_biz_dinghelper.helper.view.CardListLayout
import com.ss.android.lark.pb.ug_reach.ImageElement
import com.ss.android.lark.pb.ug_reach.TextElement
import okio.ByteString.Companion.toByteString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class SmallWidgetsTest {
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun dingCardsStackThreeWhenCollapsedAndShowAllWhenExpanded() {
        val cards = CardListLayout(context)
        repeat(4) { cards.addView(View(context).apply { id = View.generateViewId() }) }
        val clicked = mutableListOf<Int>()
        cards.setChildrenOnClickListener { index, _ -> clicked.add(index) }
        cards.collapse()
        // The fourth child is INVISIBLE rather than GONE, so it keeps its layout space while
        // hidden.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE), (0 until 4).map { cards.getChildAt(it).visibility })
        cards.expand()
        assertEquals(List(4) { View.VISIBLE }, (0 until 4).map { cards.getChildAt(it).visibility })
        // After expand, a click on the fourth child is reported with index 3.
        cards.getChildAt(3).performClick()
        assertEquals(listOf(3), clicked)

        val list = ChatFunctionView(context)
        val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(View(parent.context)) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun getItemCount() = 2
        }
        list.setupList(adapter, LinearLayoutManager(context))
        assertEquals(adapter, list.recyclerView.adapter)
        // OVER_SCROLL_NEVER means the list shows no overscroll effect.
        assertEquals(View.OVER_SCROLL_NEVER, list.recyclerView.overScrollMode)
    }

    @Test
    fun reachElementsGiveTheirTextImageOrAddressByType() {
        assertEquals("<b>Hi</b>", TextElementHelper.getText(TextElement(TextElement.TextType.HTML, "<b>Hi</b>")))
        // A null element yields null text.
        assertNull(TextElementHelper.getText(null))
        // A real 2x3 PNG gives decodeImage valid bytes. The height of 3 tells width and height
        // apart.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(2, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        val raw = ImageElement(ImageElement.ImageType.RAW_BYTES, mraw_image = ImageElement.RawImage(png.toByteString()))
        assertEquals(3, ImageElementHelper.decodeImage(raw)!!.height)
        // The same bytes marked ENCRYPTED_BYTES decode to null, so the element type decides, not
        // the payload.
        assertNull(ImageElementHelper.decodeImage(ImageElement(ImageElement.ImageType.ENCRYPTED_BYTES, mraw_image = ImageElement.RawImage(png.toByteString()))))
        // The encrypted CDN type gives null even though a URL is present.
        assertNull(ImageElementHelper.getCdnUrl(ImageElement(ImageElement.ImageType.ENCRYPTED_CDN_URL, mcdn_image = ImageElement.CdnImage("https://cdn.invalid/a.png"))))
        assertEquals("https://cdn.invalid/a.png", ImageElementHelper.getCdnUrl(ImageElement(ImageElement.ImageType.RAW_CDN_URL, mcdn_image = ImageElement.CdnImage("https://cdn.invalid/a.png"))))
    }
}
