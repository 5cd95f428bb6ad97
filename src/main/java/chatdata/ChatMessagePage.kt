package chatdata

/** A page of a chat's messages under the name that its callers use. */
typealias ChatMessagePage = GalleryRouter
