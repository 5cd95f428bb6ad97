/*
 * Maps a document type number to an inline blue icon Int.
 */
package app.chat

interface DocIconProvider {
    fun getDocInlineBlueIcon(docType: Int): Int
}
