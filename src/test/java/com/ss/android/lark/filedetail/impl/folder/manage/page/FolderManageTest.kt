package com.ss.android.lark.filedetail.impl.folder.manage.page

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.ViewModelProvider
import com.bytedance.ee.bear.drive.biz.preview.DrivePreviewFragment
import com.bytedance.ee.bear.drive.biz.preview.viewfinder.DriveViewFinderViewModel
import com.bytedance.ee.bear.drive.sdk.service.DriveSdkService
import com.bytedance.i18n.claymore.ClaymoreServiceLoader
import com.ss.android.lark.main.router.RouterActivity
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.passportc.internal.PassportImpl
import com.ss.android.lark.saxmsa667.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FolderManageTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Looked up again on every access, like app.
     */
    private val sdk get() = ClaymoreServiceLoader.loadFirst(DriveSdkService::class.java)

    /**
     * The router only records the intent it starts; the helper checks the target class, builds the
     * folder page from that intent and drains the main looper so the list is filled.
     */
    private fun openFolderLink(link: String): FolderManageActivity {
        Robolectric.buildActivity(RouterActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.packageName)).setup()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(FolderManageActivity::class.java.name, started.component!!.className)
        return Robolectric.buildActivity(FolderManageActivity::class.java, started).setup().get().also { idle() }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Reads only the rows currently attached to the RecyclerView, which can be fewer than the
     * adapter holds.
     */
    private fun FolderManageActivity.names() = findViewById<RecyclerView>(R.id.file_list_recycler).let { list ->
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.file_item_name).text.toString() }
    }

    private fun FolderManageActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Every child of the action bar is cast to TextView, so any other child type makes the cast
     * throw.
     */
    private fun FolderManageActivity.actions() = findViewById<LinearLayout>(R.id.folder_manage_actions).let { bar ->
        (0 until bar.childCount).map { bar.getChildAt(it) as TextView }
    }

    @Test
    fun aFolderLinkOpensTheSharedFolderAndItsSubFolders() {
        PassportImpl.signIn(UserSession("folder-eve", "t", "s"))
        val shared = File(app.filesDir, "shared").apply { mkdirs() }
        File(shared, "notes.txt").writeText("notes")
        File(shared, "pics").mkdirs()
        File(shared, "pics/a.png").writeText("png")
        var token = ""
        // The link is built from token right after startUpload returns, so it carries whatever the
        // callback set by then; t!! throws if the callback gets no token.
        sdk.startUpload(shared.path) { _, t, _ -> token = t!! }

        // The title comes from the name parameter, and folder_id reaches the folder_manage_open
        // statistic as the number 42.
        val page = openFolderLink("lark://client/drive/folder?token=$token&name=Shared&source_id=chat1&source_type=2&folder_id=42")
        assertEquals("Shared", page.text(R.id.folder_manage_title))
        assertEquals(listOf("notes.txt", "pics"), page.names())
        assertTrue(ShadowLog.getLogsForTag("Statistics").any { it.msg.startsWith("folder_manage_open") && it.msg.contains("\"folder_id\":42") })

        // a sub folder opens in place, without download; back returns to the shared folder
        page.findViewById<RecyclerView>(R.id.file_list_recycler).getChildAt(1).performClick()
        idle()
        assertEquals("pics", page.text(R.id.folder_manage_title))
        assertEquals(listOf("a.png"), page.names())
        // Inside a sub folder the first action, download, is disabled, and back returns to the
        // shared folder's rows rather than closing the page.
        assertFalse(page.actions()[0].isEnabled)
        page.findViewById<View>(R.id.folder_manage_back).performClick()
        idle()
        assertEquals(listOf("notes.txt", "pics"), page.names())

        // a file shows alone; its download saves it, and the view switches to a grid
        page.findViewById<RecyclerView>(R.id.file_list_recycler).getChildAt(0).performClick()
        idle()
        assertEquals(listOf("notes.txt"), page.names())
        // its preview's plugins find the preview's views
        val preview = page.supportFragmentManager.findFragmentByTag("drive_preview") as DrivePreviewFragment
        // While the preview shows, the finder from the preview's view model resolves the preview's
        // views.
        val finder = ViewModelProvider(preview).get(DriveViewFinderViewModel::class.java).finder!!
        assertEquals("notes.txt", finder.findView<TextView>(R.id.drive_preview_name)!!.text.toString())
        page.findViewById<View>(R.id.folder_manage_back).performClick()
        idle()
        // Back hides the preview container. The finder then finds nothing, and exactly one
        // PluginLifecycle log, the plugin's ON_PAUSE, has been written.
        assertEquals(View.GONE, page.findViewById<View>(R.id.folder_manage_preview).visibility)
        assertNull(finder.findView<TextView>(R.id.drive_preview_name))
        assertEquals("DriveViewFinderPlugin ON_PAUSE", ShadowLog.getLogsForTag("PluginLifecycle").single().msg)
        // The bar's first two buttons are download and view type; download is enabled at the root.
        val (download, viewType) = page.actions()
        assertTrue(download.isEnabled)
        download.performClick()
        // After the click, the SDK reports status 2 for the notes.txt entry found by name among
        // the shared folder's files.
        assertEquals(2, sdk.getFileStatus(sdk.listFiles(token, "").first { it.name == "notes.txt" }.token))
        // The view-type button names the mode it switches to: it reads Grid over a list, and after
        // the switch the list uses a GridLayoutManager and the button reads List.
        assertEquals("Grid", viewType.text.toString())
        viewType.performClick()
        assertTrue(page.findViewById<RecyclerView>(R.id.file_list_recycler).layoutManager is GridLayoutManager)
        assertEquals("List", viewType.text.toString())
        page.findViewById<View>(R.id.folder_manage_back).performClick()
        // Back at the top folder finishes the page.
        assertTrue(page.isFinishing)
    }

    @Test
    fun anEmptyFolderSaysSoAndALinkWithoutTokenOpensNothing() {
        PassportImpl.signIn(UserSession("folder-fay", "t", "s"))
        var token = ""
        sdk.startUpload(File(app.filesDir, "empty").apply { mkdirs() }.path) { _, t, _ -> token = t!! }
        val page = openFolderLink("lark://client/drive/folder?token=$token")
        // An uploaded empty directory shows the empty view with the folder_manage_empty string.
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.file_list_empty).visibility)
        assertEquals(app.getString(R.string.folder_manage_empty), page.text(R.id.file_list_empty))

        // Without a token, the router must not start the folder page; the check also passes when
        // it starts nothing at all.
        Robolectric.buildActivity(RouterActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("lark://client/drive/folder"))).setup()
        assertFalse(shadowOf(app).nextStartedActivity?.component?.className == FolderManageActivity::class.java.name)
    }
}
