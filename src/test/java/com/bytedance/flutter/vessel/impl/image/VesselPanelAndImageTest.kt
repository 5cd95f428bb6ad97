/*
 * Checks three debug-panel and image helpers under Robolectric with native graphics, so bitmaps
 * hold real pixels: ExpandItem's collapsible text row, ImageHelper's lookup of drawable ids by
 * name in the package's R class, and AnimatedImageCodec's drawing of animated frames into bitmaps
 * of a requested size.
 */
package com.bytedance.flutter.vessel.impl.image

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.bytedance.flutter.vessel.panel.ExpandItem
import com.facebook.imagepipeline.animated.base.AnimatedImage
import com.facebook.imagepipeline.animated.base.AnimatedImageResult
import com.facebook.imagepipeline.image.CloseableAnimatedImage
import com.ss.android.lark.saxmsa667.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VesselPanelAndImageTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun expandItemTogglesItsLinesAndCopiesThem() {
        // The item joins its lines with newlines into one text view under the title.
        val view = ExpandItem("Bundles", listOf("a", "b")).makeItemView(app)
        val content = view.requireViewById<TextView>(R.id.txt_content)
        val switcher = view.requireViewById<TextView>(R.id.test_switcher)
        assertEquals("Bundles", view.requireViewById<TextView>(R.id.txt_test_text).text)
        assertEquals("a\nb", content.text.toString())
        // The content starts collapsed.
        assertEquals(View.GONE, content.visibility)
        switcher.performClick()
        assertEquals(View.VISIBLE, content.visibility)
        // Expanding also switches the switcher's label.
        assertEquals("收起", switcher.text)
        // A long click on the content copies the joined lines to the clipboard.
        content.performLongClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("a\nb", clipboard.primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun drawableIdsAreFoundInThePackagesRClass() {
        assertEquals(R.drawable.icon_tab_delete, ImageHelper.getDrawableId("com.ss.android.lark.saxmsa667", "icon_tab_delete"))
        // An unknown drawable name returns -1 instead of throwing.
        assertEquals(-1, ImageHelper.getDrawableId("com.ss.android.lark.saxmsa667", "no_such_drawable"))
    }

    @Test
    fun animatedImageFramesAreDrawnIntoOneBitmapAtTheAskedSize() {
        // Two 4x2 frames filled with one color each, so any pixel shows which frame was drawn.
        val frames = listOf(Color.RED, Color.BLUE).map { color ->
            Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        }
        val image = CloseableAnimatedImage(AnimatedImageResult(object : AnimatedImage {
            override fun getWidth() = 4
            override fun getHeight() = 2
            override fun getFrameCount() = frames.size
            override fun getFrame(index: Int) = frames[index]
            override fun doesRenderSupportScaling() = true
        }))
        // Asked for width 8 with 0 for the other size, the codec yields 8x4 frames, keeping the
        // frames' 2:1 ratio.
        val codec = AnimatedImageCodec(image, 8, 0)
        // No frame exists before intCodec has run.
        assertNull(codec.getFrame(0))
        assertTrue(codec.intCodec(app))
        val first = codec.getFrame(0)
        assertEquals(8 to 4, first.width to first.height)
        // The bottom-right pixel (7, 3) is still red, so the scaled frame fills the whole bitmap.
        assertEquals(Color.RED, first.getPixel(7, 3))
        assertEquals(Color.BLUE, codec.getFrame(1).getPixel(0, 0))
        codec.close()
        assertTrue(codec.isClosed)
        // A CloseableAnimatedImage without a result makes intCodec report false.
        assertFalse(AnimatedImageCodec(CloseableAnimatedImage(null), 0, 0).intCodec(app))
    }
}
