package PelsaBex;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

/**
 * Decodes bytes that arrive in pieces into characters for a handler; a character split between two
 * pieces is decoded when its last byte arrives.
 */
public class CharDecoder
{
    private CharsetDecoder decoder;
    private CharHandler handler;
    /**
     * Holds the trailing bytes of a character that has not yet been completed.
     */
    private ByteBuffer pending = ByteBuffer.allocate(0);

    public CharDecoder(String charset, CharHandler handler) {
        this.decoder = Charset.forName(charset).newDecoder().onMalformedInput(CodingErrorAction.REPLACE)
            .onUnmappableCharacter(CodingErrorAction.REPLACE);
        this.handler = handler;
    }

    public void decode(byte[] data, int offset, int length) throws Exception {
        // Pending bytes go first, so a split character is joined with the rest of its bytes.
        ByteBuffer in = ByteBuffer.allocate(pending.remaining() + length);
        in.put(pending).put(data, offset, length).flip();
        CharBuffer out = CharBuffer.allocate(in.remaining());
        // endOfInput false leaves an incomplete trailing sequence unread instead of replacing it.
        decoder.decode(in, out, false);
        // The unread remainder becomes the pending bytes for the next call.
        pending = in.slice();
        out.flip();
        // Nothing is sent when the piece only held part of a character.
        if (out.hasRemaining()) {
            handler.onCharacters(out.array(), 0, out.limit());
        }
    }
}
