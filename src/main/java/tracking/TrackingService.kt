package tracking

/**
 * Event tracking of meetings.
 */
interface TrackingService
