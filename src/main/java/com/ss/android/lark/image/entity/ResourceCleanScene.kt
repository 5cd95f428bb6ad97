package com.ss.android.lark.image.entity

/**
 * Why the resources of a message may be cleaned from the cache.
 */
enum class ResourceCleanScene { NONE, RECALLED, BURNED, DELETED }
