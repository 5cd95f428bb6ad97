/*
 * Entry point for read-aloud. It exposes availability checks and creates item view models from
 * document fields, returning null when creation fails. It also returns a nullable session whose
 * creation is controlled by createIfAbsent.
 */
package tts.items

interface TtsService {

    fun isEnable(): Boolean

    fun isReady(): Boolean

    fun isLanguageSupported(languageCode: String): Boolean

    fun createItem(objToken: String, objType: Int, title: String, ownerName: String, iconInfo: String): TtsItemViewModel?

    fun isPlaying(): Boolean

    fun isRecording(): Boolean

    fun getSession(createIfAbsent: Boolean): GalleryPresenter?

    fun onDestroy()
}
