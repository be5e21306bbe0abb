package PelsaBex;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.bouncycastle.bcpg.ArmoredInputStream;

/**
 * Decodes the first ASCII-armoured block of a buffer (with Bouncy Castle's armour reader) and takes it
 * out of the buffer; text before the block is passed over.
 */
class ArmorDecoder
{
    private byte[] data = EmptyBytes.EMPTY;

    public void decode(TextBuffer buffer, boolean checkCrc) throws ProtocolException {
        String text = buffer.getText();
        int begin = text.indexOf("-----BEGIN PGP");
        // The end marker is searched from the begin marker on, so an END line before the BEGIN is
        // not matched. Math.max guards begin being -1.
        int endMarker = text.indexOf("-----END PGP", Math.max(begin, 0));
        // Skipping the marker's own five dashes finds the dashes that close the END line. For
        // example, in "-----END PGP MESSAGE-----" the search from endMarker + 5 finds the last
        // "-----".
        int end = endMarker < 0 ? -1 : text.indexOf("-----", endMarker + 5);
        // Without a whole block, the buffer is emptied and the data reset, so stray text is
        // dropped, not kept for a later call.
        if (begin < 0 || end < 0) {
            buffer.clear();
            data = EmptyBytes.EMPTY;
            return;
        }
        // The closing dashes become part of the block.
        end += 5;
        // ISO-8859-1 maps each character to one byte, so the armour text passes to the reader
        // unchanged.
        byte[] block = text.substring(begin, end).getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
        // When checkCrc is false, a wrong armour checksum is not an error.
        try (ArmoredInputStream in = ArmoredInputStream.builder().setIgnoreCRC(!checkCrc).build(new ByteArrayInputStream(block))) {
            data = in.readAllBytes();
        } catch (IOException ex) {
            throw new ProtocolException(114, "The armoured data is damaged: " + ex.getMessage());
        }
        // Text after the block stays in the buffer for the next decode.
        buffer.setText(text.substring(end));
    }

    public byte[] getData() {
        return data;
    }

    public int getLength() {
        return data.length;
    }
}
