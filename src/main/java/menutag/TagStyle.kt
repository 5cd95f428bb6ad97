package menutag

/** How a menu shows an icon's tag: at most [maxWidth] pixels wide. */
class TagStyle(val maxWidth: Int)
