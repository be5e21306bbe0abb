package PelsaBex;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.crypto.OctetStreamData;
import javax.xml.crypto.dsig.TransformService;

/**
 * What SOAP with Attachments needs of an attachment's bytes: reading them whole, canonicalizing XML
 * (exclusive C14N), decrypting XML Encryption ciphertext (the IV first) and reading a header block.
 */
class AttachmentUtils
{
    public static void readFully(InputStream in, ByteArrayBuilder out) throws IOException {
        // Copies to the end of the stream; neither stream is closed here.
        in.transferTo(out);
    }

    // The XML in the canonical form of the algorithm URI (exclusive C14N without comments by default).
    public static String canonicalize(byte[] xml, String inclusivePrefixes, String algorithm, String encoding) throws IOException {
        try {
            TransformService c14n = TransformService.getInstance(algorithm, "DOM");
            c14n.init(null);
            OctetStreamData out = (OctetStreamData) c14n.transform(new OctetStreamData(new ByteArrayInputStream(xml)), null);
            // Canonical XML is UTF-8, so the bytes are read back as UTF-8.
            return new String(out.getOctetStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.security.GeneralSecurityException | javax.xml.crypto.dsig.TransformException ex) {
            throw new IOException("The attachment's XML cannot be canonicalized: " + ex.getMessage(), ex);
        }
    }

    // CBC ciphertext has a 16-byte IV before it, GCM ciphertext a 12-byte one. XML Encryption pads CBC
    // plaintext with bytes of any value, the last of which counts them (1 to 16).
    public static void decrypt(InputStream in, OutputStream out, String encodePreserve, DecryptionKey key) throws Exception {
        byte[] data = in.readAllBytes();
        // An algorithm URI ending in "-gcm" selects GCM; any other is taken as CBC.
        boolean gcm = key.getAlgorithm().endsWith("-gcm");
        int ivLength = gcm ? 12 : 16;
        Cipher cipher = Cipher.getInstance(gcm ? "AES/GCM/NoPadding" : "AES/CBC/NoPadding");
        SecretKeySpec secret = new SecretKeySpec(key.getKey(), "AES");
        // The IV comes from the front of the data. GCM checks a 128-bit tag in doFinal, and a
        // wrong key or changed data fails there.
        cipher.init(Cipher.DECRYPT_MODE, secret, gcm ? new GCMParameterSpec(128, data, 0, ivLength) : new IvParameterSpec(data, 0, ivLength));
        // For example, 48 bytes of CBC data are a 16-byte IV and 32 bytes of ciphertext. CBC
        // without padding needs a whole number of 16-byte blocks.
        byte[] plain = cipher.doFinal(data, ivLength, data.length - ivLength);
        // For example, a last byte of 5 drops the final 5 bytes. Empty CBC plaintext gives 0 and
        // is rejected below.
        int padding = gcm || plain.length == 0 ? 0 : plain[plain.length - 1] & 0xff;
        if (!gcm && (padding < 1 || padding > 16)) {
            throw new javax.crypto.BadPaddingException("The padding of the decrypted data is not valid.");
        }
        out.write(plain, 0, plain.length - padding);
    }

    // The header block's Content-* fields become the attachment's; false when a line is malformed in strict mode.
    public static boolean parseHeaders(MimeAttachment attachment, byte[] headers, ParseOptions options) {
        Vector fields = new Vector();
        String[] error = new String[1];
        HttpHeaders.parseLinesWithError(fields, new String(headers, java.nio.charset.StandardCharsets.ISO_8859_1), error);
        // Outside strict mode, a malformed line does not stop the fields from being loaded.
        if (error[0] != null && options.isStrict()) {
            return false;
        }
        attachment.loadFrom(new ParsedPart(fields));
        // Also false when the block held no fields at all.
        return !fields.isEmpty();
    }
}
