/*
 * Helpers for WebP input: checking a stream's first twelve bytes for the container header, and
 * reading a stream fully into a byte array.
 */
package image.webp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

class WebpUtils {

    static boolean isWebp(InputStream inputStream) throws IOException {
        byte[] buffer = new byte[12];
        // A single read that returns fewer than 12 bytes counts as not WebP; either way the bytes
        // read are consumed, so the stream cannot be decoded from its start afterwards.
        if(inputStream.read(buffer, 0, buffer.length) == buffer.length) {
            // 确定文件头是否为 RIFF xxxx WEBP
            return "RIFF".equals(new String(buffer, 0, 4, "US-ASCII")) &&
                    "WEBP".equals(new String(buffer, 8, 4, "US-ASCII"));
        }

        return false;
    }

    static byte[] readAllBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        byte[] buffer = new byte[4096];
        int len;
        // Reads 4 KB chunks until end of stream, so the whole content is held in memory at once.
        while (-1 != (len = inputStream.read(buffer))) {
            output.write(buffer, 0, len);
        }

        return output.toByteArray();
    }
}
