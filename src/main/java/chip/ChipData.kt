package chip

/** An attendee's chip: the name, and whether the chosen time is busy or out of working hours. */
data class ChipData(val chatterId: String, val text: String, val isBusy: Boolean, val isOutOfWorkHour: Boolean)
