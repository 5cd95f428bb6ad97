package subtitle

/**
 * Hosts the realtime subtitles; its listener is told of their changes.
 */
interface SubtitleHost {
    interface SubtitleListener
}
