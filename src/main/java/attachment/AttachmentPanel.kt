package attachment

/** The attachment panel of a thread's input. */
class AttachmentPanel
