/*
 * Contract for reading a run of messages starting from an anchor id.
 */
package chat.messages

interface MessageWindowSource {
    fun getNextMessages(anchorMsgId: String, nextCount: Int): GalleryPresenter
}
