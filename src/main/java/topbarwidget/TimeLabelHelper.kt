package topbarwidget

/**
 * Shows the sharing time label in the top bar.
 */
class TimeLabelHelper
