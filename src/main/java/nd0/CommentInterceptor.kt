package nd0

/** Hears a document's share changes. */
interface CommentInterceptor
