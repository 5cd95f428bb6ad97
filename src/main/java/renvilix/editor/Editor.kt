package renvilix.editor

/** The editor a card uses for field edits. */
interface Editor
