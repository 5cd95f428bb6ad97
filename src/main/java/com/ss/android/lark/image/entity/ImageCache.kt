package com.ss.android.lark.image.entity

/** A key to look an image up by in the image cache. */
class ImageCacheKey

/** What an image-cache lookup found. */
class ImageCacheResult
