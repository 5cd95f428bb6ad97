package drivefile

/** A drive file as the cache saves it: its name, version and cache type (see DriveCache). */
data class DriveFileEntry(val name: String, val version: String, val type: Int)
