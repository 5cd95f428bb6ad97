package statusitem

import com.ss.android.vc.meeting.module.statuspanel.model.StatusPanelItemType

/**
 * One item of the status panel.
 */
data class StatusPanelItemData(val type: StatusPanelItemType)
