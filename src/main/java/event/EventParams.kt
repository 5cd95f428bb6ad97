package event

/** The parameters that a send reports. */
class EventParams
