package messagecell

/**
 * How a message's content view is built: its widest, and whether it is for a preview.
 */
data class ContentBuildParams(val maxWidth: Int, val isPreview: Boolean)
