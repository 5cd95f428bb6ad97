package zk6

/**
 * Told of the document that a meeting created to share: the follow model's callback, under the
 * name that the bar's files import.
 */
interface CreateDocCallback : followcallback.CreateDocCallback
