package image

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

/**
 * Checks that built image requests compare and hash by key, width, height and circular look, while
 * tag and radius are left out of equality, so two rows asking for the same avatar count as one
 * request.
 */
class ImageRequestTest {
    private fun request(key: String, width: Int = 40) = ImageRequestBuilder().setKey(key).setWidth(width).setHeight(40)

    @Test
    fun requestsAreTheSameImageByKeySizeAndLookNotByTagOrRadius() {
        val a = request("avatar-1").setTag("row 3").setRadius(4).build()
        val b = request("avatar-1").setTag("row 9").setRadius(8).build()
        assertEquals(a, b)
        assertEquals(a.hashCode(), b.hashCode())
        assertNotEquals(a, request("avatar-2").build())
        assertNotEquals(a, request("avatar-1", width = 80).build())
        assertNotEquals(a, request("avatar-1").setCircular(true).build())
    }
}
