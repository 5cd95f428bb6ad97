package k90

/** What a base (renvilix) page adds to its comments. */
interface RenvilixCommentFunction
