package meeting.follow

/**
 * The self's role in a followed document: the presenter, who leads it, or a follower.
 */
enum class AppLogDependency {
    PRESENTER, FOLLOWER
}
