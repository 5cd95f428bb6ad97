package panelstate

/**
 * The state of the in-meeting panels: whether the more panel shows.
 */
class PanelState(val isMorePanelShowing: Boolean = false)
