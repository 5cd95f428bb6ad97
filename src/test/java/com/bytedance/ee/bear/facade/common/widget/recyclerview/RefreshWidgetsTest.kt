/*
 * Robolectric tests for two pull-to-refresh widgets, driven through the refresh-layout callbacks.
 * DigitDanceHeader passes each of its calls on to an associated LobbyStateListenerHolder, here a
 * dynamic proxy that logs method names. It spins while refreshing and shows a count text on
 * finish. LoadMoreFooter reads its finish duration, spinner style and primary color from XML
 * attributes, animates on release, and stays idle once no more data is set. An empty
 * CommentInterceptor object is passed wherever a layout argument is needed.
 */
package com.bytedance.ee.bear.facade.common.widget.recyclerview

import android.app.Activity
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.bytedance.ee.bear.facade.common.widget.BearLottieView
import com.bytedance.ee.bear.widgets.universedesign.SpaceLoadingImage
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.ss.android.lark.saxmsa667.R
import i50.LobbyStateListenerHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import q22.CommentInterceptor
import q22.GalleryRouter
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class RefreshWidgetsTest {
    private val context = RuntimeEnvironment.getApplication()
    private val layout = object : CommentInterceptor {}

    @Test
    fun theHeaderSpinsWhilePulledThenShowsTheCount() {
        val calls = mutableListOf<String>()
        // The proxy returns 0 for methods with a primitive int result, since null cannot be
        // unboxed to int; every other method gets null.
        val associated = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(LobbyStateListenerHolder::class.java)) { _, m, _ ->
            calls.add(m.name); if (m.returnType == Int::class.javaPrimitiveType) 0 else null
        } as LobbyStateListenerHolder
        val header = DigitDanceHeader(context)
        header.setAssociatedHeader(associated)
        val spinner = header.requireViewById<SpaceLoadingImage>(R.id.digit_refresh_progress)
        val text = header.requireViewById<TextView>(R.id.digit_text)
        assertNull(spinner.animation)
        header.onPulling(0.5f, 40, 80, 160)
        // Entering the refreshing state starts the spinner animation.
        header.onStateChanged(layout, RefreshState.None, RefreshState.Refreshing)
        assertNotNull(spinner.animation)
        header.setCustomText("new docs")
        header.setStartNumber(5)
        // onFinish returns 500 as its delay, hides the spinner, and shows the start number
        // followed by the custom text.
        assertEquals(500, header.onFinish(layout, true))
        assertEquals(View.GONE, spinner.visibility)
        assertEquals("5 new docs", text.text)
        header.onStateChanged(layout, RefreshState.Refreshing, RefreshState.None)
        assertNull(spinner.animation)
        // A small pull of 0.1 hides the count text again.
        header.onPulling(0.1f, 8, 80, 160)
        assertEquals(View.GONE, text.visibility)
        // Every header call, setters included, is passed on to the associated holder in the same
        // order.
        assertEquals(listOf("onPulling", "onStateChanged", "setCustomText", "setStartNumber", "onFinish", "onStateChanged", "onPulling"), calls)
    }

    @Test
    fun theFooterTakesItsAttributesAndStopsWhenNoMoreDataComes() {
        // The footer is built from these attributes: a finish duration of 300, the FixedBehind
        // style, and red as the primary color.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.srlFinishDuration, "300")
            .addAttribute(R.attr.srlSpinnerStyle, "FixedBehind")
            .addAttribute(R.attr.srlPrimaryColor, "#FF0000")
            .build()
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val footer = LoadMoreFooter(controller.get(), attrs).also { controller.get().setContentView(it) }
        val lottie = (0 until footer.childCount).map { footer.getChildAt(it) }.filterIsInstance<BearLottieView>().single()
        // the loading animation comes from the app's assets
        val end = System.currentTimeMillis() + 5000
        // The looper is polled for up to five seconds because the composition arrives through
        // posted work, not during construction.
        while (lottie.composition == null && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(lottie.composition)
        assertEquals(SpinnerStyle.FixedBehind, footer.getSpinnerStyle())
        val colours = mutableListOf<Int>()
        footer.onInitialized(object : GalleryRouter {
            override fun setFooterBackgroundColor(color: Int) { colours.add(color) }
        }, 60, 120)
        footer.setPrimaryColors(Color.BLUE)
        assertEquals(listOf(Color.RED, Color.BLUE), colours)
        footer.onReleased(layout, 60, 120)
        assertTrue(lottie.isAnimating)
        // onFinish returns the 300 taken from the attributes and stops the animation.
        assertEquals(300, footer.onFinish(layout, true))
        assertFalse(lottie.isAnimating)
        assertTrue(footer.setNoMoreData(true))
        // Once no more data is set, a release no longer animates, the animation view is GONE, and
        // finish returns 0.
        footer.onReleased(layout, 60, 120)
        assertFalse(lottie.isAnimating)
        assertEquals(View.GONE, lottie.visibility)
        assertEquals(0, footer.onFinish(layout, true))
        // The activity is taken through pause, stop and destroy so the footer is detached at the
        // end.
        controller.pause().stop().destroy()
    }
}
