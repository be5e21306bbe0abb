package PelsaBex;

import java.nio.charset.StandardCharsets;

/**
 * Text as UTF-8 bytes and back; null is the empty text.
 */
class TextCodec
{
    public static byte[] encode(String text) {
        // Both directions map null to empty, so decode(encode(null)) is "".
        return text == null ? EmptyBytes.EMPTY : text.getBytes(StandardCharsets.UTF_8);
    }

    public static String decode(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }
}
