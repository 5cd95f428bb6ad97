package on3

/** The feed cards that a push of the native core carries. */
class PushFeedEntity
