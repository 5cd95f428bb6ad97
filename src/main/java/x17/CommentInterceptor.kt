package x17

/**
 * A result that a route host's destination sends back.
 */
class CommentInterceptor
