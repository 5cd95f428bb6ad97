package liveinfo

/**
 * A message with the link that it carries, shown in the live action dialog.
 */
class MsgWithUrlInfo(val message: String?, val url: String?)
