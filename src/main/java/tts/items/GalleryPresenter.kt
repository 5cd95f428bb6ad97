package tts.items

/** A read-aloud session: its playlist. */
typealias GalleryPresenter = TtsItemManager
