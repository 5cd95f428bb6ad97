package followmodel

/**
 * A whiteboard drawn over a followed document: the document it belongs to and whether it is saved.
 */
data class CcmWhiteBoardState(val docToken: String?, val saved: Boolean = false)
