/*
 * Stand-in for the native client core's protobuf messages ug_reach (not served by any registry):
 * the image and text elements of a growth (reach) rich content, each with its type.
 */
package com.ss.android.lark.pb.ug_reach

import okio.ByteString

class ImageElement(@JvmField val mtype: ImageType, @JvmField val mraw_image: RawImage? = null, @JvmField val mcdn_image: CdnImage? = null) {
    enum class ImageType { RAW_BYTES, ENCRYPTED_BYTES, RAW_CDN_URL, ENCRYPTED_CDN_URL }

    /** The image's bytes, carried in the element, with the secrets that they are encrypted with. */
    class RawImage(@JvmField val mraw_data: ByteString?, @JvmField val msecrets: ByteString? = null)

    /** The image's address, with the secrets that it is encrypted with. */
    class CdnImage(@JvmField val murl: String?, @JvmField val msecrets: ByteString? = null)
}

class TextElement(@JvmField val mtype: TextType, @JvmField val mcontent: String?) {
    enum class TextType { PLAIN, HTML }
}
