package image.webp

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.ByteArrayInputStream

/**
 * Checks that WebpUtils recognizes WebP by a RIFF header followed by the WEBP form type, rejects a
 * WAVE form and a stream too short to hold the type, and that readAllBytes returns the stream's
 * bytes unchanged.
 */
class WebpUtilsTest {
    @Test
    fun webpIsKnownByItsRiffHeader() {
        val webp = "RIFF\u0000\u0000\u0000\u0000WEBPVP8 ".toByteArray(Charsets.US_ASCII)
        assertEquals(true, WebpUtils.isWebp(ByteArrayInputStream(webp)))
        assertEquals(false, WebpUtils.isWebp(ByteArrayInputStream("RIFF\u0000\u0000\u0000\u0000WAVE".toByteArray())))
        assertEquals(false, WebpUtils.isWebp(ByteArrayInputStream("RIFF".toByteArray())))
        assertArrayEquals(webp, WebpUtils.readAllBytes(ByteArrayInputStream(webp)))
    }
}
