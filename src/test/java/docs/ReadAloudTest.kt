/*
 * Tests the read-aloud session loaded through ClaymoreServiceLoader. It covers the playlist built
 * from the signed-in user's docs, playback through Android's MediaPlayer as Robolectric shadows
 * it, tone and speed changes, and how results become toasts. session enables the feature and a
 * two-tone list in SettingManager, signs in, and registers three docs before fetching the session,
 * so the docs exist when reloadItems runs. Each call's TtsResult is appended to results, and the
 * assertions read its pattern of successes in order.
 */
package docs

import com.bytedance.ee.bear.list.dto.Document
import com.bytedance.ee.bear.middleground.drive.export.player.IPlayer
import com.bytedance.ee.bear.tts.TtsLoadScene
import com.bytedance.ee.bear.tts.TtsResult
import com.bytedance.i18n.claymore.ClaymoreServiceLoader
import com.ss.android.lark.appsetting.api.SettingManager
import doc.manage.DocumentService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import tts.control.ControlEventHolder
import tts.items.TtsItemFilter
import tts.items.TtsItemViewModel
import tts.items.TtsResultCallback
import tts.items.TtsResultHandler
import tts.items.TtsService
import tts.items.getCurrentItemValue
import tts.items.indexOfItem

@RunWith(RobolectricTestRunner::class)
class ReadAloudTest {
    private val docs = DocsTestSupport()
    private val results = ArrayList<TtsResult>()
    private val record = object : TtsResultCallback {
        override fun onResult(result: TtsResult) {
            results += result
        }
    }

    /**
     * Builds a filter that accepts every item except the one with the given doc token; the same
     * shape serves as both the list filter and the router.
     */
    private fun without(token: String) = object : TtsItemFilter {
        override fun accept(itemVM: TtsItemViewModel) = itemVM.getDocToken() != token
    }

    private fun session(user: String): tts.items.TtsItemManager {
        SettingManager.getInstance().merge(mapOf("ccm.tts.enable" to "true", "tts_tone_list" to """[{"id":"v1","name":"Ann"},{"id":"v2","name":"Bo"}]"""))
        docs.signIn(user)
        val service = KoinJavaComponent.get<DocumentService>(DocumentService::class.java)
        listOf("a" to "Alpha", "b" to "Beta", "c" to "Gamma").forEach { (key, title) ->
            service.updateDocInfo(Document("$user-$key", 22, title, "https://t-$user.docs.test/docx/$user-$key"), false, null)
        }
        return ClaymoreServiceLoader.loadFirst(TtsService::class.java).getSession(true)!!
    }

    @Test
    fun thePlaylistHoldsTheUsersDocsAndSkipsWhatTheRouterRefuses() {
        val list = session("kim")
        // The filter decides which docs enter the list at all; the router, set later, only limits
        // where forward navigation may land.
        list.setFilter(without("kim-c"))
        list.reloadItems(true, record)
        val (a, b) = list.getItemsLiveData().value!!
        assertEquals(listOf("kim-a", "kim-b"), list.getItemsLiveData().value!!.map { it.getDocToken() })
        list.setRouter(without("kim-b"))
        // findNextItem still returns b although the router refuses it, while findNextItemFrom
        // returns null, so only the latter consults the router.
        assertEquals(b, list.findNextItem(a))
        assertNull(list.findNextItemFrom(a))
        assertEquals(a, list.findPreviousItem(b))
        list.selectItem(a)
        // Passing true makes the lookup select the found item, so b becomes current and a moves to
        // the selection's last item.
        assertEquals(b, list.findItemByToken("kim-b", true))
        assertEquals(b, list.getCurrentItemValue())
        assertEquals(a, list.getSelectionLiveData().value!!.getLastItem())
        list.reloadItems(false, record)
        assertEquals("items stay across reloads", 1, list.indexOfItem(b))
        assertTrue(results.all { it.isSuccess() })
    }

    @Test
    fun aDocIsReadAloudInTheChosenVoice() {
        val list = session("lou")
        list.reloadItems(true, record)
        val item = list.findItemByToken("lou-a", true)!!
        // Media is registered for both tone URLs so the player can prepare either one; each
        // reports a length of 60 000 ms.
        listOf("v1", "v2").forEach { ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://api.docs.test/tts/lou-a?tone=$it"), ShadowMediaPlayer.MediaInfo(60_000, 0)) }
        item.loadScene(TtsLoadScene.PLAY, record)
        docs.idle()
        assertEquals(IPlayer.State.PLAYING to ControlEventHolder.PLAYING, item.getPlayerStateLiveData().value to item.getStateLiveData().value)
        assertEquals(60_000L, item.getDurationLiveData().value)
        item.seekTo(1_000, record)
        assertEquals(1_000L, item.getProgressLiveData().value)
        // A seek to 90 000 ms, past the 60 000 ms length, and a speed of 5 each report a failed
        // result.
        item.seekTo(90_000, record)
        item.setSpeed(5f, record)
        item.setSpeed(1.5f, record)
        item.selectTone(item.getToneListLiveData().value!![1], record)
        docs.idle()
        assertEquals("v2", item.getToneLiveData().value!!.id)
        item.pause()
        assertEquals(ControlEventHolder.PAUSED, item.getStateLiveData().value)
        // The seven results are, in order: reload, load, seek to 1 000, seek to 90 000, speed 5,
        // speed 1.5 and tone change; only the out-of-range seek and speed fail.
        assertEquals(listOf(true, true, true, false, false, true, true), results.map { it.isSuccess() })
        // A tone that is not in the tone list is refused with TONE_LIST_INVALID.
        item.selectTone(com.bytedance.ee.bear.tts.tone.TtsToneBean("v9", "?"), record)
        assertEquals(TtsResult.ModelCode.TONE_LIST_INVALID, results.last().getCode())
    }

    @Test
    fun aStoppedDocPlaysAgain() {
        val list = session("nia")
        list.reloadItems(true, record)
        val item = list.findItemByToken("nia-a", true)!!
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://api.docs.test/tts/nia-a?tone=v1"), ShadowMediaPlayer.MediaInfo(60_000, 0))
        val players = ArrayList<ShadowMediaPlayer>()
        // EMULATE makes a shadow player ignore calls made in the wrong state instead of throwing;
        // keeping every created shadow lets the test inspect the player created after the stop.
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow.apply { invalidStateBehavior = ShadowMediaPlayer.InvalidStateBehavior.EMULATE } }
        item.loadScene(TtsLoadScene.PLAY, record)
        docs.idle()
        item.stop("user")
        item.switchScene(TtsLoadScene.PLAY, record)
        docs.idle()
        // After stop, switching back to PLAY must leave the newest player started, so a stopped
        // item can play again.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.last().state)
    }

    @Test
    fun resultsNoHandlerTakesShowTheirErrorToast() {
        val list = session("max")
        // A success shows no toast, while an error that no handler takes shows its message.
        list.handleResult(TtsResult.success())
        assertNull(ShadowToast.getLatestToast())
        list.handleResult(TtsResult(TtsResult.AccessCode.NETWORK_ERROR))
        assertEquals("Network error. Try again later.", ShadowToast.getTextOfLatestToast())
        // This handler returns true for NO_VIEW_PERMISSION only, which consumes that result and
        // keeps the toast count at 1; NO_PREVIEW_PERMISSION is not consumed and still shows its
        // text.
        list.addResultHandler(object : TtsResultHandler {
            override fun handle(result: TtsResult) = result.getCode() == TtsResult.AccessCode.NO_VIEW_PERMISSION
        })
        list.handleResult(TtsResult(TtsResult.AccessCode.NO_VIEW_PERMISSION))
        assertEquals(1, ShadowToast.shownToastCount())
        list.handleResult(TtsResult(TtsResult.AccessCode.NO_PREVIEW_PERMISSION))
        assertEquals("You don't have permission to view this document.", ShadowToast.getTextOfLatestToast())
    }
}
