package document

/** The details of a document link in a message. */
class DocumentResult
