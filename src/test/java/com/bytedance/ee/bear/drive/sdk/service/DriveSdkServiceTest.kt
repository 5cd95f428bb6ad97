/*
 * Robolectric tests for DriveSdkService and DriveCacheService as loaded through
 * ClaymoreServiceLoader, with PassportImpl.signIn choosing the current user. An upload hands back
 * a token through its callback, and listings and download paths are tied to the signed-in user.
 * Download listeners and the state listener have all their events by the time createDownloadTasks
 * returns, because the test asserts on them right after. While suspended, tasks wait in a queue
 * that runs after release and init. The cache test covers per-type directories, version checks,
 * the size limit, least-recently-used selection and saving byte ranges.
 */
package com.bytedance.ee.bear.drive.sdk.service

import com.bytedance.ee.bear.contract.drive.DriveCache
import com.bytedance.ee.bear.drive.services.DriveCacheService
import com.bytedance.ee.bear.middleground.drive.export.DownloadRequestInfo
import com.bytedance.i18n.claymore.ClaymoreServiceLoader
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.passportc.internal.PassportImpl
import drivefile.DriveFileEntry
import drivesdk.DownloadListener
import drivesdk.StateListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DriveSdkServiceTest {
    /**
     * Getters, so each use asks the runtime and the loader again instead of holding one reference.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val sdk get() = ClaymoreServiceLoader.loadFirst(DriveSdkService::class.java)

    /**
     * The first element of the returned pair must be 0, and the callback must have set a token, or
     * the !! fails.
     */
    private fun upload(file: File): String {
        var token: String? = null
        assertEquals(0, sdk.startUpload(file.path) { _, fileToken, _ -> token = fileToken }.first)
        return token!!
    }

    @Test
    fun aSignedInUsersUploadedFolderListsAndDownloads() {
        PassportImpl.signIn(UserSession("drive-ann", "t", "s"))
        assertTrue(sdk.isReady())
        val folder = File(app.filesDir, "trip").apply { mkdirs() }
        File(folder, "a.txt").writeText("alpha")
        File(folder, "b.txt").writeText("beta")
        val root = upload(folder)
        val files = sdk.listFiles(root, "")
        // Uploading a folder lists its two files, in name order.
        assertEquals(listOf("a.txt", "b.txt"), files.map { it.name })
        PassportImpl.signIn(UserSession("drive-bob", "t", "s"))
        // Another signed-in user sees an empty listing for the same root token.
        assertEquals(emptyList<Any>(), sdk.listFiles(root, ""))
        PassportImpl.signIn(UserSession("drive-ann", "t", "s"))

        val request = DownloadRequestInfo(files[0].token, "1")
        val heard = mutableListOf<Int>()
        val states = mutableListOf<Int>()
        val listener = DownloadListener { _, _, status, _ -> heard += status }
        val stateListener = StateListener { _, state -> states += state }
        // The listener is registered for the first file's token and download key only, so the
        // unknown request never reaches it.
        sdk.addDownloadListener(files[0].token, sdk.getDownloadKey(request), listener)
        sdk.setStateListener(stateListener)
        val tasks = sdk.createDownloadTasks(listOf(request, DownloadRequestInfo("no-such-file", "1")))
        sdk.removeDownloadListener(listener)
        sdk.removeStateListener(stateListener)
        // The existing file passes through queued, running and success, in that order.
        assertEquals(listOf(DownloadListener.QUEUED, DownloadListener.RUNNING, DownloadListener.SUCCESS), heard)
        // The state listener sees this exact sequence of state values across both tasks.
        assertEquals(listOf(0, 0, 1, 2, 1, 3), states)
        assertEquals("alpha", File(sdk.getDownloadPath(request)).readText())
        // Downloads are stored under filesDir/drive_sdk/ followed by the signed-in user's id.
        assertTrue(sdk.getDownloadPath(request).startsWith(File(app.filesDir, "drive_sdk/drive-ann").path))
        assertEquals(DownloadListener.SUCCESS, sdk.getFileStatus(files[0].token))
        assertEquals(DownloadListener.FAILED, sdk.getFileStatus("no-such-file"))
        val count = sdk.observeCount().blockingFirst()
        assertEquals(2, sdk.deleteTasks(tasks.toTypedArray(), true))
        // Deleting both tasks with true lowers the observed count by two and removes the
        // downloaded file.
        assertEquals(count - 2, sdk.observeCount().blockingFirst())
        assertFalse(File(sdk.getDownloadPath(request)).exists())
    }

    @Test
    fun rangesMergeAndTasksQueueWhileSuspended() {
        val file = upload(File(app.filesDir, "digits.txt").apply { writeText("0123456789") })
        val path = File(app.filesDir, "part.bin").path
        // For a ten-byte file, ranges 0..2 and 7..20 are requested, then 3..4 in a second call.
        sdk.createDownloadTasks(listOf(DownloadRequestInfo(file, "1", "", path, 0, 2), DownloadRequestInfo(file, "1", "", path, 7, 20)))
        sdk.createDownloadTasks(listOf(DownloadRequestInfo(file, "1", "", path, 3, 4)))
        var held: List<LongRange> = emptyList()
        sdk.fetchDownloadedRanges(file, "", path) { held = it }
        // The adjacent ranges 0..2 and 3..4 merge into 0..4, and 7..20 is cut at the file's end to
        // 7..9.
        assertEquals(listOf(0L..4L, 7L..9L), held)
        assertEquals("01234", File(path).readBytes().copyOf(5).decodeToString())

        sdk.suspend()
        assertTrue(sdk.isPaused())
        val request = DownloadRequestInfo(file, "2")
        sdk.addDownloadListener(file, sdk.getDownloadKey(request), DownloadListener { _, _, _, _ -> })
        // The same request is queued twice while paused; two queue entries and one active task are
        // expected.
        val tasks = sdk.createDownloadTasks(listOf(request, request))
        assertEquals(2, sdk.getQueueSize())
        assertEquals(1, sdk.getActiveTaskCount())
        assertEquals(1, sdk.observeFlag(true).blockingFirst())
        assertEquals(0, sdk.observeFlag(false).blockingFirst())
        assertEquals(1, sdk.cancelTasks(arrayOf(tasks[1])))
        // cancelTasks returns how many tasks it actually cancelled, so a second cancel of the same
        // id gives 0.
        assertEquals(0, sdk.cancelTasks(arrayOf(tasks[1])))
        // released, the SDK starts anew at the next init and runs what waited
        sdk.release()
        sdk.init()
        // After release and init the queue is empty, because the waiting tasks have run.
        assertEquals(0, sdk.getQueueSize())
        val states = mutableMapOf<String, Int>()
        val stateListener = StateListener { id, state -> states[id] = state }
        sdk.setStateListener(stateListener)
        // Of the three ids only the two known ones are counted, and their states go to the
        // listener.
        assertEquals(2, sdk.queryTaskStates(tasks.toTypedArray() + "no-such-task"))
        sdk.removeStateListener(stateListener)
        assertEquals(mapOf(tasks[0] to DownloadListener.SUCCESS, tasks[1] to DownloadListener.CANCELED), states)
        assertEquals("0123456789", File(sdk.getDownloadPath(request)).readText())
        assertEquals(0, sdk.getActiveTaskCount())

        var failed: Pair<String?, Int>? = null
        // An upload from a missing file gives FAILED in the pair and calls back with a null token
        // and FAILED.
        assertEquals(DownloadListener.FAILED, sdk.startUpload(File(app.filesDir, "missing").path) { _, token, code -> failed = token to code }.first)
        assertEquals(null to DownloadListener.FAILED, failed)
    }

    @Test
    fun theCacheKeepsFilesWithinQuotaAndEvictsTheLeastRecentlyUsed() {
        val cache = ClaymoreServiceLoader.loadFirst(DriveCacheService::class.java)
        // Clearing first makes the size totals below start from zero.
        cache.removeAll()
        val user = UserSession("cache-cid", "t", "s")
        val source = File(app.filesDir, "doc.pdf").apply { writeBytes(ByteArray(100)) }
        assertTrue(cache.saveFile(DriveFileEntry("doc.pdf", "v1", DriveCache.TYPE_CACHE), "t1", source.path, user))
        assertTrue(cache.saveFile(DriveFileEntry("doc.pdf", "v1", DriveCache.TYPE_OFFLINE), "t2", source.path, user))
        // Saving from a path that does not exist returns false.
        assertFalse(cache.saveFile(DriveFileEntry("x", "v1", 0), "t3", File(app.filesDir, "none").path, user))
        // The offline type is stored under the user id, in drive/offline/.
        assertTrue(cache.getCache("t2", false, user)!!.path.contains("/cache-cid/drive/offline/"))
        // isCached also compares the version: t1 is cached as v1 but not as v2.
        assertTrue(cache.isCached("t1", "v1") && !cache.isCached("t1", "v2") && cache.isFileCached("t2"))
        // The two saved copies of the 100-byte file make 200.
        assertEquals(200, cache.getTotalSize())
        assertFalse(cache.hasSpaceFor(1, 200))

        // These lastUsed values make t1 older than t2.
        cache.getCache("t1", true, user)!!.lastUsed = 1
        cache.getCache("t2", false, user)!!.lastUsed = 2
        // With 200 bytes held and 150 as the first argument, only the oldest entry, t1, is chosen.
        assertEquals(listOf("t1"), cache.findCaches(150, "", "", user).map { it.token })
        val t1 = cache.getCache("t1", false, user)!!
        // Passing t1's own directory and file name leaves t1 out, so t2 is chosen instead.
        assertEquals(listOf("t2"), cache.findCaches(150, File(t1.path).parent!!, File(t1.path).name, user).map { it.token })
        assertTrue(cache.saveRange("t1", 0, 9, user))
        assertEquals(listOf(0L..9L), cache.getCache("t1", false, user)!!.ranges)
        // Deleting removes both the cache record and the file on disk.
        assertTrue(cache.deleteCaches(listOf("t1")))
        assertNull(cache.getCache("t1", false, user))
        assertFalse(File(t1.path).exists())
    }
}
