package metaupdate

/**
 * Hears that a gadget's meta (its versions and packages) changed.
 */
interface MetaUpdateListener
