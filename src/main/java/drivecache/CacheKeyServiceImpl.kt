package drivecache

import filemodel.AbsFileModel

/** Caches a file under its drive token, as the drive cache keeps files. */
class CacheKeyServiceImpl : CacheKeyService {
    override fun getCacheKey(fileModel: AbsFileModel): String = fileModel.meta.fileId
}
