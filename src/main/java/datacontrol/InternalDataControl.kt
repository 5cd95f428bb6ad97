package datacontrol

/**
 * The data that a meeting's modules keep for each other.
 */
interface InternalDataControl
