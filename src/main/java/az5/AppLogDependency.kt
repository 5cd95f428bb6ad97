package az5

/** The render of a pinned link's preview: the text that its card shows. */
data class AppLogDependency(val text: String)
