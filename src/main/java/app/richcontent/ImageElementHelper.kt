/*
 * Turns an ImageElement into something displayable. Byte payloads are decoded to a Bitmap through
 * BitmapDecoder, and CDN payloads yield a URL string. The element's type field selects the path
 * and whether the payload's secrets are required. isRawBytes and isCdnUrl let callers pick a path
 * first.
 */
package app.richcontent

import android.graphics.Bitmap
import bitmapfactory.BitmapDecoder
import com.ss.android.lark.pb.ug_reach.ImageElement
import me.ele.lancet.base.annotations.Skip
import okio.ByteString

object ImageElementHelper {
    @JvmStatic
    @Skip("com.ss.android.lark.image.bitmap.LarkBitmapFactory")
    fun decodeBitmap(bytes: ByteArray, offset: Int, length: Int): Bitmap? {
        return BitmapDecoder.decodeByteArray(bytes, offset, length, null)
    }

    private fun decryptUrl(input: String, secrets: ByteString): String {
        return input
    }

    private fun decryptBytes(bytes: ByteArray, secrets: ByteString): ByteArray {
        return bytes
    }

    /**
     * Returns null when mraw_image or its mraw_data is missing; otherwise the whole byte array,
     * from offset 0 to its size, goes to decodeBitmap.
     */
    fun decodeImage(image: ImageElement): Bitmap? {
        // mraw_image 是必须的
        val raw = image.mraw_image ?: return null
        val rawData = raw.mraw_data ?: return null
        return rawData.toByteArray()?.let { bytes ->
            val targetBytes =  if (image.mtype == ImageElement.ImageType.ENCRYPTED_BYTES) {
                // This return null exits decodeImage itself because let is inline, so
                // ENCRYPTED_BYTES without msecrets yields no Bitmap.
                raw.msecrets?.let { decryptBytes(bytes, it) } ?: return null
            } else {
                bytes
            }
            decodeBitmap(targetBytes, 0, targetBytes.size)
        }
    }

    fun getCdnUrl(image: ImageElement): String? {
        val cdn = image.mcdn_image ?: return null
        val cdnUrl = cdn.murl ?: return null
        // For ENCRYPTED_CDN_URL a missing secrets field makes the result null; every other type
        // returns murl as stored.
        return if (image.mtype == ImageElement.ImageType.ENCRYPTED_CDN_URL) {
            cdn.msecrets?.let { decryptUrl(cdnUrl, it) }
        } else {
            cdnUrl
        }
    }

    fun isRawBytes(image: ImageElement): Boolean {
        return image.mtype == ImageElement.ImageType.RAW_BYTES
                || image.mtype == ImageElement.ImageType.ENCRYPTED_BYTES
    }

    fun isCdnUrl(image: ImageElement): Boolean {
        return image.mtype == ImageElement.ImageType.RAW_CDN_URL
                || image.mtype == ImageElement.ImageType.ENCRYPTED_CDN_URL
    }

}
