package topic

/** A topic in a thread's detail. */
class TopicItem
