package request

/**
 * Asks for the red packet limits of a kind of red packet.
 */
class RedPacketConfigRequest(val type: Int)
