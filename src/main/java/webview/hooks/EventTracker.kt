/*
 * Records a named event together with a map of non-null parameters.
 */
package webview.hooks

interface EventTracker {
    fun trackEvent(event: String, params: Map<String, Any>)
}
