package channel

/** Reads the channel (chat or thread) that a message came through; the host app provides it. */
interface ChannelParser
