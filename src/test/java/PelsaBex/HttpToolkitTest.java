/*
 * Exercises HTTP header parsing, rotating file input, buffered byte sources and sinks, TLS
 * protocol filtering, certificate validation and MIME attachment handling through JUnit tests that
 * build their own inputs and check exact outputs. The keyStore helper runs the JDK keytool to make
 * throwaway self-signed certificates, used both for a live TLS exchange over loopback and as trust
 * stores for the validator test. The attachment helper turns raw header text into a loaded
 * MimeAttachment, and sha256 produces the Base64 digests the signing assertions compare against.
 */
package PelsaBex;

import static org.junit.jupiter.api.Assertions.*;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Vector;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HttpToolkitTest {

    // A PKCS12 key store with a new RSA key pair and its self-signed certificate for localhost.
    static KeyStore keyStore(Path file) throws Exception {
        // Runs the keytool of the JVM running the tests, so nothing on the PATH is needed; stderr
        // is merged into stdout, and the store password given here must match the one the load
        // below uses.
        Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair", "-keyalg", "RSA",
                "-keysize", "2048", "-alias", "server", "-dname", "CN=localhost", "-ext", "san=dns:localhost", "-validity", "2",
                "-storetype", "PKCS12", "-keystore", file.toString(), "-storepass", "secret").redirectErrorStream(true).start();
        // A nonzero exit fails the test here rather than later, when loading a missing or partial
        // file would give a less telling error.
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(file.toFile())) {
            keys.load(in, "secret".toCharArray());
        }
        return keys;
    }

    @Test
    void headersUnfoldAndAreFoundByName() {
        // Three fields come out, not four: the line " two" starts with a space, so it continues
        // X-Long instead of opening a new field, and Subject splits only at its first colon.
        HttpHeaders headers = new HttpHeaders("Content-Type: text/plain\r\nX-Long: one\r\n two\r\nSubject: \"a:b\"\r\n");
        assertEquals(3, headers.size());
        assertEquals("X-Long", headers.getName(1));
        // getValue keeps the fold as raw CRLF plus space, while unfoldLines below collapses it, so
        // "one\r\n two" becomes "one two".
        assertEquals("one\r\n two", headers.getValue(1));
        assertEquals("one two", HttpHeaders.unfoldLines("one\r\n two"));
        Vector found = new Vector();
        HttpHeaders.parseLines(found, "content-type: a\r\nSubject: x");
        // Lookup ignores case: the field stored as "content-type" is found by "Content-Type".
        assertEquals("a", HttpHeaders.findHeaderValue(found, "Content-Type"));
        // A missing field yields an empty string, not null.
        assertEquals("", HttpHeaders.findHeaderValue(found, "Missing"));
        // Fields are written back with names as stored, each followed by CRLF, the last one
        // included.
        assertEquals("content-type: a\r\nSubject: x\r\n", HttpHeaders.toHeaderString(found));
        String[] error = new String[1];
        // The line without a colon is reported through the one-element array, and the same vector,
        // which held two fields, ends with one, so its earlier contents do not survive the call.
        HttpHeaders.parseLinesWithError(found, "no colon here\r\nA: b", error);
        assertEquals("Invalid header line 'no colon here'.", error[0]);
        assertEquals(1, found.size());
    }

    @Test
    void rotatingStreamsReadTheNumberedFilesInTurn(@TempDir Path dir) throws Exception {
        // The two numbered files that the ?? in the pattern below stands for, starting at 00.
        Files.writeString(dir.resolve("log00.txt"), "first ");
        Files.writeString(dir.resolve("log01.txt"), "second");
        RotatingFileInputStream in = new RotatingFileInputStream(dir.resolve("log??.txt").toString());
        // The stream reads log00 and moves to log01 at its end, so the two contents join as one
        // text.
        assertEquals("first second", new String(in.readAllBytes()));
        // After the last file the sequence is 2, the number of the next file, which does not
        // exist.
        assertEquals(2, in.getSequence());
        // With no first file to open, construction fails at once with error code 4.
        ConfigException missing = assertThrows(ConfigException.class, () -> new RotatingFileInputStream(dir.resolve("none??.txt").toString()));
        assertEquals(4, missing.getErrorCode());
    }

    @Test
    void sourcesSinksAndSegmentsPassBytesUnchanged() throws Exception {
        // i * 7 wraps modulo 256, giving a pattern in which a dropped, repeated or reordered chunk
        // changes the bytes; 300000 bytes make the stream call the source many times.
        byte[] data = new byte[300000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 7);
        }
        int[] at = { 0 };
        // The source callback copies at most max bytes into the buffer and returns how many it
        // copied; once all data is served it returns 0, and the test expects readAllBytes to end
        // there with exactly the original bytes.
        BufferedSourceStream in = new BufferedSourceStream((buffer, max) -> {
            int n = Math.min(max, data.length - at[0]);
            System.arraycopy(data, at[0], buffer, 0, n);
            at[0] += n;
            return n;
        });
        assertArrayEquals(data, in.readAllBytes());
        // A stream built with no source fails on its first read with code 105.
        assertEquals(105, assertThrows(ProtocolException.class, () -> new BufferedSourceStream(null).read()).getCode());

        // Until a buffer is set, received bytes are dropped: the byte 1 never appears in the
        // buffer checked below.
        StreamSink sink = new StreamSink(null, null);
        sink.receive(new byte[] { 1 }, "t", 0, 0);
        TextBuffer buffer = new TextBuffer();
        sink.setBuffer(buffer);
        // 0xff and 0 pass through untouched, so the sink does no text decoding or null
        // termination.
        sink.receive(new byte[] { (byte) 0xff, 0, 65 }, "t", 1, 0);
        assertArrayEquals(new byte[] { (byte) 0xff, 0, 65 }, buffer.getBytes());
        // After release the sink no longer writes to the buffer, so the byte 2 is not added and
        // the length stays 3.
        sink.release();
        sink.receive(new byte[] { 2 }, "t", 2, 0);
        assertEquals(3, buffer.length());

        SegmentBuffer segments = new SegmentBuffer();
        ByteSegment second = new ByteSegment();
        second.set(data, 10);
        // The first segment refers to the caller's array at offset 5, as assertSame checks, while
        // the second keeps its own offset of 10; the length 20 is stored as given.
        segments.assign(data, 5, second, 20);
        assertSame(data, segments.getFirst().data);
        assertEquals(5, segments.getFirst().offset);
        assertEquals(10, segments.getSecond().offset);
        assertEquals(20, segments.getLength());
    }

    @Test
    void tlsSocketsUseTheFlaggedProtocols(@TempDir Path dir) throws Exception {
        // The mask keeps TLSv1.2 and TLSv1.3 and drops TLSv1; the result is expected in the order
        // shown, which differs from the input order.
        assertArrayEquals(new String[] { "TLSv1.2", "TLSv1.3" },
                TlsProtocolSocketFactory.filterProtocols(3072 | 12288 | 12, new String[] { "TLSv1.3", "TLSv1.2", "TLSv1" }));
        // When the mask lets none of the offered protocols through, filtering throws instead of
        // returning an empty list.
        assertThrows(ProtocolException.class, () -> TlsProtocolSocketFactory.filterProtocols(48, new String[] { "TLSv1.2" }));

        KeyStore keys = keyStore(dir.resolve("server.p12"));
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "secret".toCharArray());
        // The server gets only key material; the client trusts the same store, so the server's
        // self-signed certificate verifies without any CA.
        SSLContext serverContext = SSLContext.getInstance("TLS");
        serverContext.init(kmf.getKeyManagers(), null, null);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keys);
        SSLContext clientContext = SSLContext.getInstance("TLS");
        clientContext.init(null, tmf.getTrustManagers(), null);
        // Port 0 picks a free port, the backlog is 1 for the single connection, and binding to
        // loopback keeps the test off the network.
        try (SSLServerSocket server = (SSLServerSocket) serverContext.getServerSocketFactory().createServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            // Reads one byte and answers it plus one; exceptions are swallowed, so a failure shows
            // up only as a wrong or missing reply in the client assertions.
            Thread echo = new Thread(() -> {
                try (SSLSocket s = (SSLSocket) server.accept()) {
                    s.getOutputStream().write(s.getInputStream().read() + 1);
                } catch (Exception ignored) {
                }
            });
            echo.start();
            // With flag 3072 alone, the session below settles on TLSv1.2 even though both ends can
            // speak TLSv1.3.
            TlsProtocolSocketFactory factory = new TlsProtocolSocketFactory("*", 3072, clientContext.getSocketFactory());
            // The host name matches the CN and SAN the keytool call put in the certificate.
            try (SSLSocket socket = (SSLSocket) factory.createSocket("localhost", server.getLocalPort())) {
                OutputStream out = socket.getOutputStream();
                out.write(41);
                out.flush();
                InputStream reply = socket.getInputStream();
                // 41 sent, 42 received proves data went through the handshake in both directions.
                assertEquals(42, reply.read());
                assertEquals("TLSv1.2", socket.getSession().getProtocol());
            }
            // Waits at most five seconds so a stuck echo thread cannot hang the test.
            echo.join(5000);
        }
    }

    @Test
    void platformValidatorsTrustTheirTrustStore(@TempDir Path dir) throws Exception {
        KeyStore trusted = keyStore(dir.resolve("trusted.p12"));
        // Each keyStore call makes a new key pair, so the two certificates have the same subject
        // but differ, and only the first is in the trust store.
        KeyStore other = keyStore(dir.resolve("other.p12"));
        CallbackParams params = new CallbackParams();
        params.set("UsePlatformSSLValidator", "true");
        params.set("JavaTrustStorePath", dir.resolve("trusted.p12").toString());
        params.set("JavaTrustStoreType", "PKCS12");
        params.set("JavaTrustStorePassword", "secret");
        SslValidator validator = SslUtil.createPlatformValidator(params);
        // The platform validator takes the trust store path, type and password from the parameters
        // and accepts only chains ending in a certificate that store holds.
        assertTrue(validator.validate(new X509Certificate[] { (X509Certificate) trusted.getCertificate("server") }, "RSA"));
        assertFalse(validator.validate(new X509Certificate[] { (X509Certificate) other.getCertificate("server") }, "RSA"));
        params.set("UsePlatformSSLValidator", "false");
        // With the flag off, the shared default validator instance is returned rather than a new
        // one.
        assertSame(DefaultSslValidator.INSTANCE, SslUtil.createPlatformValidator(params));
        boolean[] accept = { false };
        // The listener leaves the accept flag as it was, false, whatever certificate it is given.
        new NoOpListener().onSignedData(other.getCertificate("server").getEncoded(), "CN=localhost", "CN=localhost", "", accept);
        assertFalse(accept[0]);
        // A trust store path that doesn't exist gives the shared failed-validator instance instead
        // of an exception.
        Settings settings = new Settings(java.util.Map.of("UsePlatformSSLValidator", "true", "JavaTrustStorePath", dir.resolve("missing.p12").toString(),
                "JavaTrustStoreType", "PKCS12"), null);
        assertSame(FailedSslValidator.INSTANCE, SslUtil.createPlatformValidator(settings));

        // The override answers the CheckTrustedAuthType setting and passes all others to the base,
        // which is how getTrustedAuthType reads it below.
        ConfigBase component = new ConfigBase(new Object()) {
            @Override
            protected String processConfig(HeaderParameter reader) {
                return reader.matchesName("CheckTrustedAuthType") ? "RSA,ECDSA" : super.processConfig(reader);
            }
        };
        assertEquals("RSA,ECDSA", SslUtil.getTrustedAuthType(component));
        // A component without that setting gives an empty string, as does an object that is not a
        // component at all.
        assertEquals("", SslUtil.getTrustedAuthType(new ConfigBase(new Object())));
        assertEquals("", SslUtil.getTrustedAuthType("not a component"));
    }

    /**
     * Parses header text into fields and loads them into a new attachment, as a received MIME part
     * would be.
     */
    static MimeAttachment attachment(String headers) {
        MimeAttachment attachment = new MimeAttachment();
        Vector fields = new Vector();
        HttpHeaders.parseLines(fields, headers);
        attachment.loadFrom(new ParsedPart(fields));
        return attachment;
    }

    /**
     * Digests the parts as one concatenated byte sequence and Base64-encodes the result, the form
     * signAttachment writes.
     */
    static String sha256(byte[]... parts) throws Exception {
        java.security.MessageDigest digest = java.security.MessageDigest.getInstance("SHA-256");
        for (byte[] part : parts) {
            digest.update(part);
        }
        return java.util.Base64.getEncoder().encodeToString(digest.digest());
    }

    @Test
    void mimeAttachmentsWriteHeadersStreamContentAndDigestIt() throws Exception {
        MimeAttachment attachment = attachment("Content-Type: text/plain; charset=utf-8\r\nContent-ID: part1\r\n"
                + "Content-Transfer-Encoding: base64\r\nContent-Description: a\r\n note\r\n");
        TextBuffer headers = new TextBuffer();
        attachment.writeHeaderFields(headers);
        // Written fields come out sorted by name, the charset parameter and the transfer-encoding
        // field are left out, the folded description is unfolded, and the Content-ID gains angle
        // brackets.
        assertEquals("Content-Description: a note\r\nContent-ID: <part1>\r\nContent-Type: text/plain\r\n", headers.getText());
        assertTrue(attachment.matchesContentId("<part1>"));

        // Bytes written after this are decoded by the part's base64 transfer encoding, so writeTo
        // below returns the plain text.
        attachment.beginContent("cid");
        byte[] encoded = java.util.Base64.getMimeEncoder().encode("hello, attachment".getBytes());
        attachment.write(encoded, 0, encoded.length);
        attachment.flushContentStream();
        ByteArrayBuilder content = new ByteArrayBuilder();
        attachment.writeTo(content);
        assertEquals("hello, attachment", content.toString());

        TextBuffer digest = new TextBuffer();
        attachment.setDigestAlgorithm("http://www.w3.org/2001/04/xmlenc#sha256");
        // With the SHA-256 identifier and no transform the digest covers only the decoded content.
        assertTrue(attachment.signAttachment(digest, false, null, false));
        assertEquals(sha256("hello, attachment".getBytes()), digest.getText());
        // Transform 1 adds the written header fields and a CRLF before the content, in that order,
        // as the expected digest is built.
        attachment.setSignatureTransform(1);
        assertTrue(attachment.signAttachment(digest, false, null, false));
        assertEquals(sha256(headers.getBytes(), ByteConstants.CRLF, "hello, attachment".getBytes()), digest.getText());
        // An algorithm identifier it does not know makes signing return false.
        attachment.setDigestAlgorithm("http://example.com/#nodigest");
        assertFalse(attachment.signAttachment(digest, false, null, false));

        MimeAttachment xml = attachment("Content-Type: text/xml\r\nContent-ID: <x>\r\n");
        // For text/xml the digest is taken over a normalised form: the double space collapses to
        // one and the empty-element tag <c/> becomes <c></c>.
        byte[] document = "<a  b=\"1\"><c/></a>".getBytes();
        xml.write(document, 0, document.length);
        xml.flushContentStream();
        xml.signAttachment(digest, false, null, false);
        assertEquals(sha256("<a b=\"1\"><c></c></a>".getBytes()), digest.getText());
    }

    @Test
    void encryptedCompleteAttachmentsBringTheirHeaders() throws Exception {
        byte[] key = new byte[16];
        byte[] iv = new byte[12];
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "AES"), new javax.crypto.spec.GCMParameterSpec(128, iv));
        // In complete mode the encrypted plaintext holds the inner MIME headers, a blank line and
        // then the body.
        byte[] sealed = cipher.doFinal("Content-Type: image/png\r\nContent-ID: <img>\r\n\r\nPNGDATA".getBytes());
        ByteArrayBuilder ciphertext = new ByteArrayBuilder();
        // The IV is prepended to the GCM output, the layout decryptAttachment reads.
        ciphertext.append(iv);
        ciphertext.append(sealed);
        MimeAttachment attachment = attachment("Content-Type: application/octet-stream\r\n");
        attachment.getContentStream().writeBytes(ciphertext.toByteArray());
        attachment.setAttachmentMode("http://docs.oasis-open.org/wss/oasis-wss-SwAProfile-1.1#Attachment-Complete");
        // After decryption the inner headers replace the outer octet-stream ones, so the part
        // reports the inner Content-ID and type, and only the body after the blank line is
        // content.
        attachment.decryptAttachment(new DecryptionKey(key, "http://www.w3.org/2009/xmlenc11#aes128-gcm"), "", new TextBuffer());
        assertEquals("<img>:image/png", attachment.toString());
        ByteArrayBuilder content = new ByteArrayBuilder();
        attachment.writeTo(content);
        assertEquals("PNGDATA", content.toString());
        // Decrypting the part a second time, with a CBC key and no buffer, is expected to throw.
        assertThrows(ProtocolException.class, () -> attachment.decryptAttachment(new DecryptionKey(new byte[16], "http://www.w3.org/2001/04/xmlenc#aes128-cbc"), "", null));

        cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "AES"), new javax.crypto.spec.IvParameterSpec(new byte[16]));
        ByteArrayBuilder encoded = new ByteArrayBuilder();
        encoded.append(new byte[16]);
        // The inner part carries its own base64 transfer encoding, which the part decodes, so its
        // body comes out as the text in the assertion below.
        encoded.append(cipher.doFinal("Content-Type: text/plain\r\nContent-Transfer-Encoding: base64\r\n\r\naGVsbG8gaW5uZXIgd29ybGQ=".getBytes()));
        MimeAttachment text = attachment("Content-Type: application/octet-stream\r\n");
        text.getContentStream().writeBytes(encoded.toByteArray());
        text.setAttachmentMode("http://docs.oasis-open.org/wss/oasis-wss-SwAProfile-1.1#Attachment-Complete");
        text.decryptAttachment(new DecryptionKey(key, "http://www.w3.org/2001/04/xmlenc#aes128-cbc"), "", new TextBuffer());
        ByteArrayBuilder decoded = new ByteArrayBuilder();
        // Content is written twice, before and after flushContentStream, and each pass yields the
        // same decoded text.
        text.writeTo(decoded);
        text.flushContentStream();
        text.writeTo(decoded);
        assertEquals("hello inner worldhello inner world", decoded.toString());

        // XML Encryption pads with bytes of any value, the last one counting them.
        byte[] padded = java.util.Arrays.copyOf("Content-Type: text/plain\r\n\r\nhi".getBytes(), 32);
        // The plaintext "Content-Type: text/plain\r\n\r\nhi" is 30 bytes; copyOf grows it to 32,
        // two AES blocks, and the last two bytes become an arbitrary 'x' and the count 2.
        padded[30] = 'x';
        padded[31] = 2;
        // NoPadding is used because the input is already block-aligned and the pad byte 'x' would
        // not be valid PKCS5 padding.
        cipher = javax.crypto.Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "AES"), new javax.crypto.spec.IvParameterSpec(new byte[16]));
        ByteArrayBuilder xmlenc = new ByteArrayBuilder();
        xmlenc.append(new byte[16]);
        xmlenc.append(cipher.doFinal(padded));
        MimeAttachment plain = attachment("Content-Type: application/octet-stream\r\n");
        plain.getContentStream().writeBytes(xmlenc.toByteArray());
        plain.setAttachmentMode("http://docs.oasis-open.org/wss/oasis-wss-SwAProfile-1.1#Attachment-Complete");
        plain.decryptAttachment(new DecryptionKey(key, "http://www.w3.org/2001/04/xmlenc#aes128-cbc"), "", new TextBuffer());
        ByteArrayBuilder hi = new ByteArrayBuilder();
        plain.writeTo(hi);
        // Dropping the two counted pad bytes and the inner headers leaves just "hi".
        assertEquals("hi", hi.toString());
    }
}
