package app.pstn

/**
 * The meeting that the PSTN invite dialog invites to: its id and the number people dial.
 */
class VcInfo(val meetingId: String?, val meetingNumber: String?)
