package settings

/**
 * The transcription settings panel.
 */
interface TranscribeSettingsControl {
    fun showSettings()
}
