/*
 * Gates read-aloud on a feature flag and a non-empty docs API domain. It builds one item view
 * model per doc, giving it the configured tone list and a per-tone URL builder, and records every
 * created item in a shared list. That list is read through snapshots for the playing check,
 * session lookups and teardown. onDestroy clears the list together with the session. The session
 * is created lazily, and its playlist supplier maps the cached docs to items, reusing any item
 * whose doc token matches.
 */
package com.bytedance.ee.bear.tts

import com.bytedance.ee.bear.appsetting.AppSettings
import com.bytedance.ee.bear.tts.tone.TtsToneBean
import com.bytedance.i18n.claymore.ClaymoreServiceLoader
import com.ss.android.lark.featuregating.FeatureGating
import doc.manage.DocumentService
import docs.user.config.DocsHostService
import org.koin.java.KoinJavaComponent
import tts.items.GalleryPresenter
import tts.items.TtsItemInfo
import tts.items.TtsItemViewModel
import tts.items.TtsService

/**
 * Reading docs aloud, behind the gate "ccm.tts.enable": a doc's audio is at the user's docs API
 * ("https://<api>/tts/<token>?tone=<voice>"), in the voices of the setting "tts_tone_list"; the
 * session's playlist holds the user's docs.
 */
class TtsServiceImpl : TtsService {
    private val created = ArrayList<TtsItemViewModel>()
    private var session: GalleryPresenter? = null

    private val hosts get() = ClaymoreServiceLoader.loadFirst(DocsHostService::class.java)

    override fun isEnable(): Boolean = FeatureGating.getInstance().isCurrentEnable("ccm.tts.enable")

    /**
     * Ready needs both the gate and a configured API domain. Otherwise createItem returns null,
     * and mapNotNull drops that doc from a session playlist.
     */
    override fun isReady(): Boolean = isEnable() && hosts.getDocsApiDomain().isNotEmpty()

    override fun isLanguageSupported(languageCode: String): Boolean =
        AppSettings.getInstance().getConfig("tts_languages", Array<String>::class.java, arrayOf("en", "zh", "ja")).contains(languageCode)

    override fun createItem(objToken: String, objType: Int, title: String, ownerName: String, iconInfo: String): TtsItemViewModel? {
        if (!isReady()) return null
        // Tones are read on every createItem call, so items already made keep the list they were
        // given.
        val tones = AppSettings.getInstance().getConfig("tts_tone_list", Array<TtsToneBean>::class.java, emptyArray()).toList()
        return TtsItemViewModelImpl(TtsItemInfo(objToken, objType, title, ownerName, iconInfo, null), tones) { tone ->
            hosts.buildUrlWithQueries(hosts.getDocsApiDomain(), "tts", objToken, mapOf<String?, String?>("tone" to tone))
        }.also { synchronized(created) { created += it } }
    }

    /**
     * Copies the list under the lock, so callers iterate without holding it and without clashing
     * with createItem or onDestroy.
     */
    private fun items() = synchronized(created) { created.toList() }

    override fun isPlaying(): Boolean = items().any { it.getRecorder().isRecording() }

    override fun isRecording(): Boolean = isPlaying()

    /** The session's playlist holds the docs of the user's list. */
    override fun getSession(createIfAbsent: Boolean): GalleryPresenter? = session ?: if (!createIfAbsent) null else
        TtsItemManagerImpl {
            KoinJavaComponent.get<DocumentService>(DocumentService::class.java).getCachedDocs().docs
                .mapNotNull { doc -> items().firstOrNull { it.getDocToken() == doc.key } ?: createItem(doc.key, doc.type, doc.title.orEmpty(), "", "") }
        }.also { session = it }

    override fun onDestroy() {
        items().forEach { it.onDestroy() }
        synchronized(created) { created.clear() }
        session = null
    }
}
