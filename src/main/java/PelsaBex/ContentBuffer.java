package PelsaBex;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Keeps the bytes of a response as they arrive.
 */
public class ContentBuffer
{
    private ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    public void append(byte[] data) {
        bytes.write(data, 0, data.length);
    }

    public String getText() {
        // The whole buffer is decoded at once, so a character split across appends comes out
        // whole.
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
