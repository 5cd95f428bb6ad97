package topbarwidget

/**
 * Shows the meeting's time limit in the top bar.
 */
class TimeLimitHelper
