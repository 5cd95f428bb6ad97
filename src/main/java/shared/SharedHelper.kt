package shared

/**
 * The helper that [app.holder.InstanceHolder] shares across the process.
 */
class SharedHelper
