/*
 * Follows the chain of started activities from one intent until no further activity resolves or
 * starts. The last activity that was not finishing is taken as the screen, and its visible texts
 * and a drawing of its window are printed and saved.
 */
package com.ss.android.lark.main.app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * The start command (see README): boots the app from its manifest, opens the launcher activity as a
 * phone's launcher does, or delivers the link given in -Dlink as a VIEW intent, follows the
 * activities that start, then prints the texts on the screen and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // A missing or blank -Dlink property means the launcher intent is used.
        val link = System.getProperty("link")?.takeIf { it.isNotBlank() }
        var intent = if (link == null) {
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        } else {
            Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.packageName)
        }
        var shown: Activity? = null
        while (true) {
            // The loop ends when no activity in the app resolves the current intent.
            val info = app.packageManager.resolveActivity(intent, 0)?.activityInfo ?: break
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(info.name) as Class<Activity>
            val activity = Robolectric.buildActivity(cls, intent).setup().get()
            // Idling lets the new activity run its posted work, which may start the next activity
            // or finish this one.
            shadowOf(Looper.getMainLooper()).idle()
            // Activities that finish on their own, such as a router, are passed through; only one
            // that stays open becomes the screen.
            if (!activity.isFinishing) shown = activity
            // The intent that this activity started becomes the next one to resolve; with none the
            // chain has ended.
            intent = shadowOf(activity).nextStartedActivity ?: break
        }
        // The run fails with a message if every activity in the chain finished.
        val screen = shown ?: error("no screen is shown for ${link ?: "the launcher"}")
        val root = screen.window.decorView
        println("Screen: ${screen.javaClass.name}")
        texts(root).forEach { println("  $it") }
        // Width and height are raised to at least 1, because a bitmap cannot be made with a zero
        // size when the root has not been laid out.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screen.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }

    private fun texts(view: View): List<String> = when {
        // A view that is not visible is skipped along with all of its children.
        view.visibility != View.VISIBLE -> emptyList()
        // A TextView gives its text; if the text is blank it gives its hint in brackets, and if
        // both are missing it gives nothing.
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() } ?: view.hint?.let { "[$it]" })
        // Children are read in index order, so the printed lines follow the order of the view
        // tree.
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
