package notice

/**
 * Told when the reaction panel opens or closes.
 */
interface NoticeStateListener {
    fun onPanelStateChanged(showing: Boolean)
}
