package config

/**
 * The limits of red packets: the most one may hold in total and in count.
 */
class RedPacketConfig(val maxTotalAmount: Long, val maxNumber: Int)
