/*
 * A single process-wide mutable switch that starts as false.
 */
package app.toggle

object FeatureToggle {
    var enabled = false
}
