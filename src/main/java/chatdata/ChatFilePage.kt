package chatdata

/** A page of a chat's files under the name that its callers use. */
typealias ChatFilePage = IconAdapterHost
