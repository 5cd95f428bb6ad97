package colorextract

import android.graphics.Bitmap
import android.graphics.Color
import kotlin.math.max
import kotlin.math.sqrt

/**
 * Finds a bitmap's main colour: the commonest of its colours (to 4 bits a channel), sampled from the
 * bitmap scaled down to at most the given area.
 */
class ColorExtractor private constructor(private val bitmap: Bitmap) {
    private var area = 0
    private var main: ColorSample? = null

    fun resizeArea(area: Int) = apply { this.area = area }

    fun extract() = apply {
        val size = bitmap.width * bitmap.height
        val scale = if (area in 1 until size) sqrt(area.toDouble() / size) else 1.0
        val w = max(1, (bitmap.width * scale).toInt())
        val h = max(1, (bitmap.height * scale).toInt())
        val sample = if (scale < 1) Bitmap.createScaledBitmap(bitmap, w, h, true) else bitmap
        val pixels = IntArray(w * h).also { sample.getPixels(it, 0, w, 0, 0, w, h) }
        main = pixels.filter { Color.alpha(it) > 0 }.groupingBy { it and 0xF0F0F0 }.eachCount().maxByOrNull { it.value }
            ?.let { ColorSample(it.key or 0x080808 or (0xFF shl 24)) }
    }

    fun getMainSample() = main

    class ColorSample(val color: Int) {
        /** The colour's hue, saturation and value. */
        fun getColorValues() = FloatArray(3).also { Color.colorToHSV(color, it) }
    }

    companion object {
        @JvmStatic
        fun forBitmap(bitmap: Bitmap) = ColorExtractor(bitmap)
    }
}
