package editor

/** Edits the values of a setting storage. */
interface SettingStorageEditor
