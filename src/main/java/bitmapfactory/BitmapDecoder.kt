/*
 * Hands byte-array decoding straight to BitmapFactory, which answers null when the bytes hold no
 * decodable image.
 */
package bitmapfactory

import android.graphics.Bitmap
import android.graphics.BitmapFactory

/**
 * Decodes bitmaps for the app.
 */
object BitmapDecoder {
    @JvmStatic
    fun decodeByteArray(data: ByteArray, offset: Int, length: Int, opts: BitmapFactory.Options?): Bitmap? = BitmapFactory.decodeByteArray(data, offset, length, opts)
}
