package dialog

/**
 * One dialog that the in-meeting full-screen dialog manager holds.
 */
interface DialogItem
