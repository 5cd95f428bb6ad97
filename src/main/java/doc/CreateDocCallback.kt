package doc

/**
 * Told of the document created to share: the follow model's callback, under the name that the
 * share box imports.
 */
interface CreateDocCallback : followcallback.CreateDocCallback
