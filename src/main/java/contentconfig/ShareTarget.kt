package contentconfig

/**
 * What the meeting's content area shows.
 */
class ShareTarget
