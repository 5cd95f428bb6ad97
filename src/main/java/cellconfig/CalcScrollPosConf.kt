package cellconfig

/**
 * How a message list lays out its cells: the widest an image cell may be, in pixels.
 */
data class CalcScrollPosConf(val maxImageWidth: Int)
