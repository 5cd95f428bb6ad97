package docresponse

/**
 * Whether access to a document was granted.
 */
data class DocAccessResponse(val granted: Boolean)
