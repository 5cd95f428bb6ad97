/*
 * Checks storage helpers. StoragePathUtils uses external storage only when WRITE_EXTERNAL_STORAGE
 * is granted and the card is mounted, and otherwise falls back to the app's own cache or files
 * directories. format joins a storage key with dots. SeparatedStringBuilder adds separators only
 * between parts. TextReplacer applies plain replacements before regex ones.
 */
package util.storage

import android.Manifest
import com.ss.android.lark.storage.StorageDomain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import android.os.Environment

@RunWith(RobolectricTestRunner::class)
class StorageUtilsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun pathsFollowTheStoragePermission() {
        // Without the permission, the path lies under the external cache dir, or under the
        // internal cache if that is null.
        val path = StoragePathUtils.getSdOrCachePath(app)
        assertTrue(path.startsWith((app.externalCacheDir ?: app.cacheDir).absolutePath))
        // The pictures path always ends in a slash, here under the app's external files dir or its
        // files dir.
        assertEquals((app.getExternalFilesDir(null) ?: app.filesDir).absolutePath + "/Pictures/", StoragePathUtils.getPicturesPath(app))

        // Granting the permission alone is not enough; the storage state decides next.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // no SD card: the cache again
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED)
        assertEquals(path, StoragePathUtils.getSdOrCachePath(app))
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // Permission granted and storage mounted: the public external storage root, and its
        // Pictures directory plus "/".
        assertEquals(Environment.getExternalStorageDirectory().absolutePath, StoragePathUtils.getSdOrCachePath(app))
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath + "/", StoragePathUtils.getPicturesPath(app))
    }

    @Test
    fun spaceKeysJoinSpaceDomainAndName() {
        // A null name leaves out the last segment; a name is added after one more dot.
        assertEquals("u1.im.chat", format("u1", StorageDomain("im", "chat"), null))
        assertEquals("u1.im.chat.draft", format("u1", StorageDomain("im", "chat"), "draft"))
    }

    @Test
    fun separatorsGoOnlyBetweenParts() {
        // "a/" already ends in the separator, so none is added before "b"; "" and null add
        // nothing. appendElement with true still adds a separator for its empty element, which
        // gives the trailing slash in "a/b/".
        val sb = SeparatedStringBuilder.create("/").append("a/").append("b").append("").append(null).appendElement("", true)
        assertEquals("a/b/", sb.toString())
        // The default separator is "/" and the null element is skipped. setSeparator affects only
        // later joins, so "x/y" keeps its slash and "z" joins with ",".
        assertEquals("x/y,z", SeparatedStringBuilder.create().appendAll(arrayOf("x", null, "y")).setSeparator(",").append("z").toString())
    }

    @Test
    fun plainReplacementsRunBeforeRegexOnes() {
        // Plain first, "ab-b" becomes a run of b's such as "bb-b", which b+ then collapses to
        // "c-c". Regex first would give "ac-c" and then "bc-c".
        val replacer = TextReplacer.Builder().addRegex("b+", "c").addReplacement("a", "b").addReplacement("a", "bb").build()
        assertEquals("c-c", replacer.replaceAll("ab-b"))
    }
}
