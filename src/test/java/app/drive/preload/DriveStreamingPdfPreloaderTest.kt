/*
 * Checks the streaming PDF preloader against an uploaded file. A large linearized PDF gets only
 * its head and tail fetched into a per-user streaming cache file, a small one is fetched whole and
 * a non-linearized one gives false. A PDF already in the drive cache or already in the streaming
 * file starts no download.
 */
package app.drive.preload

import com.bytedance.ee.bear.contract.drive.DriveCache
import com.bytedance.ee.bear.drive.core.model.PreviewMeta
import com.bytedance.ee.bear.drive.sdk.service.DriveSdkService
import com.bytedance.ee.bear.drive.services.DriveCacheService
import com.bytedance.i18n.claymore.ClaymoreServiceLoader
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.passportc.internal.PassportImpl
import com.bytedance.ee.bear.contract.drive.DriveFilePath
import drivefile.DriveFileEntry
import drivefiles.DriveFiles
import storage.StorageDirs
import filemodel.AbsFileModel
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import previewmodel.PreviewFileModel
import usercomponent.UserComponentAbility
import java.io.File
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
class DriveStreamingPdfPreloaderTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val sdk get() = ClaymoreServiceLoader.loadFirst(DriveSdkService::class.java)
    private val user = UserSession("pdf-dora", "t", "s")

    /**
     * Writes seeded random bytes to a local file and uploads it, taking the token from the upload
     * callback; the seed is the size, so each size gives the same bytes on every run.
     */
    private fun uploadPdf(size: Int): Pair<String, ByteArray> {
        val bytes = Random(size).nextBytes(size)
        var token = ""
        sdk.startUpload(File(app.filesDir, "doc$size.pdf").apply { writeBytes(bytes) }.path) { _, t, _ -> token = t!! }
        return token to bytes
    }

    /**
     * The expected streaming file, named from the token and version v1, under the user's id.
     */
    private fun streamingFile(token: String) = DriveFiles.file(DriveFilePath(StorageDirs.DEFAULT).cacheName("2_${token}_v1.pdf"), user.userId)

    /**
     * Builds a preview model whose meta holds the file size and the linearized flag that the test
     * varies.
     */
    private fun model(token: String, size: Long, linearized: Boolean) =
        PreviewFileModel(AbsFileModel.Meta(token, "v1", "mount", "explorer"), mapOf(9 to PreviewMeta(size, linearized)))

    @Test
    fun aLinearizedPdfGetsItsHeadAndTailOnce() {
        PassportImpl.signIn(user)
        val (token, bytes) = uploadPdf(200_000)
        assertTrue(DriveStreamingPdfPreloader().preload(model(token, 200_000, true), UserComponentAbility(user)).blockingFirst())
        val file = streamingFile(token)
        assertTrue(file.path.contains("/files/user/") && file.exists())
        var held: List<LongRange> = emptyList()
        sdk.fetchDownloadedRanges(token, "", file.path) { held = it }
        // For 200,000 bytes the held ranges are the first 65,537 bytes, 0 to 65536 inclusive, and
        // the last 65,536, 134464 to 199999.
        assertEquals(listOf(0L..65536L, 134464L..199999L), held)
        val written = file.readBytes()
        assertArrayEquals(bytes.copyOfRange(134464, 200_000), written.copyOfRange(134464, 200_000))
        // copyOf(65537) compares the head range, whose end 65536 is inclusive.
        assertArrayEquals(bytes.copyOf(65537), written.copyOf(65537))

        // the streaming file is there now: no second download
        val tasks = sdk.observeCount().blockingFirst()
        // The task count is read before and after, so an equal count means this preload started no
        // download.
        assertTrue(DriveStreamingPdfPreloader().preload(model(token, 200_000, true), UserComponentAbility(user)).blockingFirst())
        assertEquals(tasks, sdk.observeCount().blockingFirst())
    }

    @Test
    fun smallCachedOrPlainPdfsAreLeftAlone() {
        PassportImpl.signIn(user)
        val (small, bytes) = uploadPdf(1000)
        // At 1000 bytes the whole file is expected in the streaming file.
        assertTrue(DriveStreamingPdfPreloader().preload(model(small, 1000, true), UserComponentAbility(user)).blockingFirst())
        val file = streamingFile(small)
        assertArrayEquals(bytes, file.readBytes())

        val (plain, _) = uploadPdf(3000)
        // A non-linearized PDF gives false.
        assertFalse(DriveStreamingPdfPreloader().preload(model(plain, 3000, false), UserComponentAbility(user)).blockingFirst())
        // Saving the plain PDF to the drive cache makes it count as cached.
        ClaymoreServiceLoader.loadFirst(DriveCacheService::class.java)
            .saveFile(DriveFileEntry("c.pdf", "v1", DriveCache.TYPE_CACHE), plain, File(app.filesDir, "doc3000.pdf").path, user)
        val tasks = sdk.observeCount().blockingFirst()
        // Once cached, even a linearized model gives true without a new task.
        assertTrue(DriveStreamingPdfPreloader().preload(model(plain, 3000, true), UserComponentAbility(user)).blockingFirst())
        assertEquals(tasks, sdk.observeCount().blockingFirst())
    }
}
