/*
 * Stand-in for the native client core's protobuf message basic.v1.ImageSet (not served by any
 * registry): the keys of one image at its sizes.
 */
package com.bytedance.lark.pb.basic.v1

class ImageSet(@JvmField val key: String, @JvmField val thumbnail_key: String? = null)
