package scenetransfer

/**
 * Moves the meeting between scenes and tells listeners when sharing starts or stops.
 */
interface SceneTransferControl {
    interface ShareListener {
        fun onShareChanged(sharing: Boolean)
    }

    fun registerShareListener(listener: ShareListener)

    fun unregisterShareListener(listener: ShareListener)

    fun isSceneLocked(): Boolean

    fun transferScene(withAnimation: Boolean, transferScene: Boolean)
}
