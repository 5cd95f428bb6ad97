/*
 * Checks the app's emoji data source, found through the service finder: its lookups between keys,
 * texts and names, its bitmap loading through a callback, its failure on unknown keys, and a sync
 * that reports changed keys by version and is undone when the user signs in again.
 */
package app.emoji

import android.os.Looper
import com.larksuite.framework.callback.Entity.ErrorResult
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.chat.api.service.signIn
import com.ss.android.lark.framework.assembly.emoji.UpdateEmojisTask
import com.ss.android.lark.newemoji.EmojiEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servicefinder.ServiceFinder

@RunWith(RobolectricTestRunner::class)
class EmojiTest {
    /**
     * Looked up on each access; the non-null assertion fails the test if no source is registered.
     */
    private val source get() = ServiceFinder.getInstance().findService(RuntimeEnvironment.getApplication(), EmojiDataSource::class.java)!!

    /**
     * Keeps whichever of the error or the success value arrived, so the test can tell which one
     * came.
     */
    private class Outcome : IGetDataCallback<Boolean> {
        var result: Any? = null
        override fun onError(err: ErrorResult) { result = err }
        override fun onSuccess(data: Boolean) { result = data }
    }

    @Test
    fun theEmojiSetOfTheAppIsFoundThroughTheRegistryAndLoadsItsImages() {
        assertTrue(EmojiModule.dependency is UpdateEmojisTask.LarkEmojiModuleDependencyImpl)
        val source = source
        assertEquals(1, source.version)
        assertEquals("SMILE", source.resolveKey("[Smile]"))
        assertEquals("Thumbs Up", source.getEmojiName("[Thumbs Up]"))
        assertTrue(source.containsEmoji("CRY"))
        // CRY is an emoji but has no reaction entry.
        assertNull(source.getReaction("CRY"))
        assertFalse(source.containsEmoji("DONE"))
        // An unknown key becomes bracketed text when the second argument is false, and comes back
        // as is when it is true, as the next test shows.
        assertEquals("[Done]", source.getEmojiText("DONE", false))
        assertTrue(source.isBitmapExistCompat("HEART"))

        val outcome = Outcome()
        source.requestBitmap("[Heart]", true, outcome)
        // Up to 200 rounds of idling the main looper with 10 ms sleeps, about two seconds, give
        // the background load time to post its result.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (outcome.result == null) Thread.sleep(10)
        }
        assertEquals(true, outcome.result)
        assertTrue(source.isBitmapReady("HEART"))
        assertEquals(16, source.getBitmap("HEART")!!.width)
    }

    @Test
    fun unknownEmojisFail() {
        val outcome = Outcome()
        source.requestBitmap("NOPE", true, outcome)
        // An unknown key fails with error code 404 without any looper idling.
        assertEquals(404, (outcome.result as ErrorResult).errorCode)
        assertEquals(false, source.isBitmapExistCompat("NOPE"))
        assertEquals("NOPE", source.getEmojiText("NOPE", true))
    }

    @Test
    fun aSyncTellsTheChangedKeysAndAUserSwitchFetchesTheSetAgain() {
        val source = source
        val heard = mutableListOf<Pair<Int, List<String>>>()
        source.registerDataFetcher(object : EmojiDataSource.VersionListener {
            override fun onVersionChanged(version: Int, triggerKeys: List<String>) { heard += version to triggerKeys.sorted() }
        })
        val kept = source.emojiMap.values + source.reactionMap.values
        // copy changes only SMILE's text, so the synced set drops CRY, changes SMILE and adds NEW.
        val changed = kept.first { it.key == "SMILE" }.copy(text = "[Grin]")
        source.syncEmojis((kept.filter { it.key != "SMILE" && it.key != "CRY" } + changed + EmojiEntity("NEW", "[New]", "new", true, false)).toSet(), 2)
        // One callback at version 2 lists exactly the removed, changed and added keys, sorted
        // here.
        assertEquals(listOf(2 to listOf("CRY", "NEW", "SMILE")), heard)
        assertEquals("SMILE", source.resolveKey("[Grin]"))
        assertFalse(source.isBitmapExistCompat("NEW"))

        // After a new sign-in the set is back at version 1 with its first texts, and listeners
        // hear version 0 then 1.
        signIn()
        assertEquals(1, source.version)
        assertEquals("SMILE", source.resolveKey("[Smile]"))
        assertEquals(listOf(0, 1), heard.drop(1).map { it.first })
    }
}
