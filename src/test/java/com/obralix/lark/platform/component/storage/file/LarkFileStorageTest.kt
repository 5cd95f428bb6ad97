/*
 * Robolectric tests of per-user file storage. They cover where a user's spaces are rooted, which
 * file cipher each space gets as users sign in with the user-scope gate on or off, and which file
 * paths the cleanable resources report. The gate is a flag synced through SettingManager, and
 * resetGate() closes it after every test. Spaces are cached by user id, so the same id yields the
 * same object, yet a space's cipher can change when another user signs in; each test therefore
 * uses its own user ids.
 */
package com.obralix.lark.platform.component.storage.file

import com.obralix.lark.platform.component.storage.clean.resource.FileCleanResource
import com.obralix.lark.platform.component.storage.clean.resource.MMKVFileResource
import com.obralix.lark.platform.component.storage.clean.resource.SPFileResource
import com.obralix.lark.platform.component.storage.clean.resource.TemplateFileResource
import com.ss.android.lark.appsetting.api.SettingManager
import com.ss.android.lark.diskmanage.Biz
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.passportc.internal.PassportImpl
import com.ss.android.lark.storage.Volume
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.math.BigInteger
import java.security.MessageDigest

@RunWith(RobolectricTestRunner::class)
class LarkFileStorageTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val userScopeGate = "mobile.infra.lark.storage.user.scope"

    /**
     * Opens the gate by syncing its key as "true". An empty map closes it.
     */
    private fun setUserScopeGate(on: Boolean) =
        SettingManager.getInstance().onSync(1, if (on) mapOf(userScopeGate to "true") else emptyMap(), 0)

    @After
    fun resetGate() = setUserScopeGate(false)

    /**
     * Reads whatever is now on disk at the file's path as text.
     */
    private fun text(file: File) = File(file.path).readText()

    @Test
    fun userSpacesLieInTheFoldersThatTheirNamesHashTo() {
        // The expected folder name takes the MD5 of the id in hex, keeps characters 8 to 23, and
        // adds an underscore and the id's last four characters: "1234567890" gives <hash>_7890.
        val hash = BigInteger(1, MessageDigest.getInstance("MD5").digest("1234567890".toByteArray())).toString(16).substring(8, 24)
        val space2 = LarkFileStorage.userSpace2("1234567890")
        // userSpace2 caches its spaces, so the same id returns the same instance.
        assertSame(space2, LarkFileStorage.userSpace2("1234567890"))
        // The hashed space lies under files/user, userSpace roots its cache volume in a
        // uz_-prefixed folder with the same name, and the shared storage keeps its own folder
        // under files.
        assertTrue(space2.getRootDir(Volume.FILES).path.endsWith("/files/user/${hash}_7890"))
        assertTrue(LarkFileStorage.userSpace("1234567890").getRootDir(Volume.CACHE).path.endsWith("/uz_${hash}_7890"))
        assertTrue(LarkFileStorage.getLarkStorage().getRootDir(Volume.FILES).path.endsWith("/files/Lark"))
        // The space's URI carries its scheme, the user id, the volume and the relative file name.
        assertEquals("usf2://1234567890/files/a/b.txt",
            space2.schemeFactory.createUri(app, Volume.FILES, "1234567890", LarkFileStorage.LarkSpaceRootDirResolver(app, true),
                com.ss.android.lark.storage.FileName("a/b.txt")).toString())

        // After sign-in, both current-user accessors return the cached spaces for that id.
        PassportImpl.signIn(UserSession("fs-current", "t", "s"))
        assertSame(LarkFileStorage.userSpace2("fs-current"), LarkFileStorage.getCurrentUserStorage())
        assertSame(LarkFileStorage.userSpace("fs-current"), LarkFileStorage.getCurrentStorage())
    }

    @Test
    fun theStartMakesTheLegacyCipherEveryStoragesDefault() {
        // With the gate closed, a space gets the legacy cipher whose key is "legacy-default".
        val access = LarkFileStorage.userSpace2("fs-legacy").getFileAccess() as CipherFileAccessCompat
        assertEquals("legacy-default", access.getKey())
        val file = File(app.filesDir, "legacy.txt").apply { writeText("secret") }
        // Encryption works in place: the same File comes back, and its bytes on disk no longer
        // read as the plain text.
        assertSame(file, access.encrypt(file))
        assertNotEquals("secret", text(file))
        assertEquals("secret", text(access.decrypt(file)))
        // a file that does not decrypt is handed back as it is
        val broken = File(app.filesDir, "broken.txt").apply { writeBytes(file.readBytes().copyOf(10)) }
        assertSame(broken, access.decrypt(broken))
        val plain = File(app.filesDir, "plain.txt").apply { writeText("open") }
        assertSame(plain, access.decrypt(plain))
    }

    @Test
    fun withUserScopeOnTheUserLeftLosesOnlyItsHashedSpacesCipher() {
        setUserScopeGate(true)
        PassportImpl.signIn(UserSession("fs-anna", "t", "s"))
        // With the gate on, the signed-in user's hashed space and legacy space share one
        // user-scoped cipher instance.
        val userCipher = LarkFileStorage.userSpace2("fs-anna").getFileAccess() as UserScopeFileCipherAccessCompat
        assertSame(userCipher, LarkFileStorage.userSpace("fs-anna").getFileAccess())
        val file = File(app.filesDir, "anna.txt").apply { writeText("notes") }
        // Encryption is again in place, and decrypt reads the notes back.
        assertSame(file, userCipher.encrypt(file))
        assertEquals("notes", text(userCipher.decrypt(file)))

        // Once another user signs in, the previous user's hashed space reports the legacy cipher
        // type, while the legacy space keeps the same user cipher object and the new user's hashed
        // space gets a user-scoped one.
        PassportImpl.signIn(UserSession("fs-ben", "t", "s"))
        assertTrue(LarkFileStorage.userSpace2("fs-anna").getFileAccess() is CipherFileAccessCompat)
        assertSame(userCipher, LarkFileStorage.userSpace("fs-anna").getFileAccess())
        assertTrue(LarkFileStorage.userSpace2("fs-ben").getFileAccess() is UserScopeFileCipherAccessCompat)

        // with the gate off a user's spaces keep the legacy cipher
        setUserScopeGate(false)
        // Signed in after the gate closed, this user's hashed space never gets the user-scoped
        // cipher.
        PassportImpl.signIn(UserSession("fs-cleo", "t", "s"))
        assertTrue(LarkFileStorage.userSpace2("fs-cleo").getFileAccess() is CipherFileAccessCompat)
    }

    @Test
    fun cleanableResourcesNameTheirFiles() {
        // filesDir's parent is the app data directory that holds shared_prefs.
        val data = app.filesDir.parent
        // A preferences resource names one XML file, and an MMKV resource names both its data file
        // and its .crc file under files/mmkv.
        assertEquals(listOf("$data/shared_prefs/x.xml"), SPFileResource("x", Biz.DEFAULT).getFilePaths(app))
        assertEquals(listOf("${app.filesDir}/mmkv/kv", "${app.filesDir}/mmkv/kv.crc"), MMKVFileResource("kv", Biz.DEFAULT).getFilePaths(app))
        // Placeholders are filled only where a provider exists, so every {uid} becomes 42 and
        // {day}, having none, stays as written.
        val template = TemplateFileResource.Builder(app).setPathTemplate("{uid}/cache/{uid}/{day}")
            .withProvider(TemplateFileResource.StaticParam("uid", "42")).build()
        assertEquals(listOf("42/cache/42/{day}"), template.getFilePaths(app))
        // A built template equals a plain resource with the filled path and the same biz.
        assertEquals(FileCleanResource("42/cache/42/{day}", Biz.DEFAULT), template)
        // Path order counts, so the same two paths in another order are unequal.
        assertNotEquals(FileCleanResource(listOf("b", "a"), Biz.DEFAULT), FileCleanResource(listOf("a", "b"), Biz.DEFAULT))
        // Built without a weight, the resource prints weight 1 after its paths and biz.
        assertEquals("paths:[a], biz:DEFAULT, weight:1", FileCleanResource("a", Biz.DEFAULT).toString())
    }
}
