package topbarwidget

/**
 * Shows the network signal icon in the top bar.
 */
class NetworkSignalHelper
