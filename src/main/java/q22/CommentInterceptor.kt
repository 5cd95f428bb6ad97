package q22

/**
 * The refresh layout that drives a refresh header or footer.
 */
interface CommentInterceptor
