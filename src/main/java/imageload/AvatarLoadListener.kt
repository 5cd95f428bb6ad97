package imageload

/** Hears how an avatar loaded. */
interface AvatarLoadListener
