package vc

/**
 * What was tapped on an image of a message: its position among the message's images.
 */
data class VcInfo(val index: Int)
