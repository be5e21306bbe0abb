package PelsaBex;

import java.io.IOException;

/**
 * Copies what follows an attachment's header block into the attachment, as it is encoded; the
 * attachment decodes it when its content stream is flushed.
 */
class AttachmentContentReader
{
    public static void read(MimeAttachment attachment, DelimitedReader reader, TextBuffer encoding) throws IOException {
        // Everything left in the reader goes into the attachment; null means nothing remains.
        byte[] rest = reader.readRest();
        if (rest != null) {
            attachment.write(rest, 0, rest.length);
        }
    }
}
