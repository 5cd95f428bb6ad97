/*
 * Read-only webinar flags: whether it is available and whether it is active.
 */
package vc.webinar

interface WebinarStatus {

    val isAvailable: Boolean

    val isActive: Boolean
}
