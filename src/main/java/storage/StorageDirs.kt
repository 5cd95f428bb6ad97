package storage

/** The drive's folders in a user's storage space. */
enum class StorageDirs(val dirName: String) {
    DEFAULT("drive/default")
}
