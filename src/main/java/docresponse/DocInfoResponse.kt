package docresponse

/**
 * The titles of documents, by their keys.
 */
data class DocInfoResponse(val titles: Map<String, String>)
