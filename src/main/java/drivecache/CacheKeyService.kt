package drivecache

import filemodel.AbsFileModel

/** The key that a file model's copy is cached under. */
interface CacheKeyService {
    fun getCacheKey(fileModel: AbsFileModel): String
}
