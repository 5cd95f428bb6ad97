package dragdrop

/**
 * Where a dragged item of an expandable list may be dropped.
 */
interface DropTarget
