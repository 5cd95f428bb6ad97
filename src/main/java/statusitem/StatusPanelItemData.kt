package statusitem

/**
 * One item of the status panel.
 */
class StatusPanelItemData
