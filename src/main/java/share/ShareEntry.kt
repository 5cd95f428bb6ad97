package share

/** A doc shared with the user, as the list cache keeps it. */
class ShareEntry
