/*
 * Checks a QUIC TLS crypto context against published QUIC test vectors and against a full
 * handshake with an agent15 TLS server. Initial secrets, the Retry tag and the key-update
 * derivation are compared with fixed hex values, and the key-update state is checked to refuse a
 * second start until it ends. In the handshake test the client's ClientHello is parsed and handed
 * to an in-process server engine; the server's messages, caught by an anonymous sender, are fed
 * back in two pieces, and the client's Finished goes back to the server. Afterwards the client's
 * derived secrets are compared with the server engine's own.
 */
package PelsaBex;

import static org.junit.jupiter.api.Assertions.*;

import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tech.kwik.agent15.ProtectionKeysType;
import tech.kwik.agent15.TlsConstants;
import tech.kwik.agent15.engine.ServerMessageSender;
import tech.kwik.agent15.engine.TlsMessageParser;
import tech.kwik.agent15.engine.TlsServerEngine;
import tech.kwik.agent15.engine.TlsServerEngineFactory;
import tech.kwik.agent15.engine.TlsStatusEventHandler;
import tech.kwik.agent15.extension.Extension;
import tech.kwik.agent15.extension.UnknownExtension;
import tech.kwik.agent15.handshake.ClientHello;
import tech.kwik.agent15.handshake.FinishedMessage;
import tech.kwik.agent15.handshake.HandshakeMessage;

class QuicCryptoTest {

    /**
     * Hex helper so the vector assertions read as strings.
     */
    static String hex(byte[] bytes) {
        return QuicUtil.toHex(bytes);
    }

    @Test
    void initialSecretsAndRetryTagFollowRfc9001AppendixA() {
        QuicCryptoContext context = new QuicCryptoContext(new QuicConnection(true));
        // Initial secrets derive from the client's original destination connection id, given as
        // hex.
        context.deriveInitialSecrets(ByteUtil.fromHex("83987db708c8b0e3"));
        TrafficSecret client = context.getClientTrafficSecret();
        assertEquals("c0002e8dc0d66b261d98970b9c675985f1c757edf601b6547f4a34acba6df9a9", hex(client.secret));
        assertEquals("1f369613dd76d5467730efcbe3b1a22d", hex(client.key));
        assertEquals("fa044b2f42a3fd3b46fb255c", hex(client.iv));
        assertEquals("9f50449e04a0e810283a1e9933adedd2", hex(client.hp));
        TrafficSecret server = context.getServerTrafficSecret();
        // Only key, IV and header-protection key are compared for the server side; its secret
        // itself is not asserted.
        assertEquals("cf3a5331653c364c88f0f379b6067e37", hex(server.key));
        assertEquals("0ac1493ca1905853b0bba03e", hex(server.iv));
        assertEquals("c206b8d9b9f0f37644430b490eeaa314", hex(server.hp));
        // A.4: the Retry packet without its tag, after the original destination connection id.
        assertEquals("04a265ba2eff4d829058fb3f0f2496ba",
                hex(context.computeRetryTag(ByteUtil.fromHex("83987db708c8b0e3"), ByteUtil.fromHex("ff000000010008f067a5502a4262b5746f6b656e"))));
    }

    @Test
    void keysUpdateByQuicKuOnceAtATime() throws Exception {
        // RFC 9001 A.5: the key update of a ChaCha20 secret.
        TrafficSecret secret = TrafficSecret.create(ByteUtil.fromHex("9ac4f4f22615332042d6502614826c1a4790c5e18f2d44d01703159bc6ce7ff1"), "TLS_CHACHA20_POLY1305_SHA256");
        // next derives the following generation's secret with the cipher suite chosen at create.
        assertEquals("122a60760a773ea00aef5ce79659787ac3e22bdd78d4ae38b4bd8b7bb9dd6b6d", hex(TrafficSecret.next(secret).secret));
        QuicConnection connection = new QuicConnection(true);
        QuicCryptoContext context = new QuicCryptoContext(connection);
        context.startKeyUpdating(10, 1);
        // Starting a key update sets a deadline that lies in the future.
        assertTrue(context.getKeyUpdateDeadline() > System.currentTimeMillis());
        // A second start while one is in progress fails with the message asserted below instead of
        // restarting.
        ProtocolException twice = assertThrows(ProtocolException.class, () -> context.startKeyUpdating(11, 0));
        assertEquals("startKeyUpdating: IsKeyUpdating is true", twice.getMessage());
        context.endKeyUpdating();
        assertFalse(context.isKeyUpdating());
    }

    @Test
    void handshakeOutputKeepsItsSliceAndSetupErrorsAreThrown() {
        QuicCryptoContext context = new QuicCryptoContext(new QuicConnection(true));
        // Offset 1 and length 2 take {1, 2} from the array, leaving out both 9s, and this slice is
        // queued ahead of the handshake output.
        context.send(new byte[] { 9, 1, 2, 9 }, 1, 2, 0, 0);
        // The slice given before the handshake starts, then the ClientHello (type 1).
        assertArrayEquals(new byte[] { 1, 2, 1 }, java.util.Arrays.copyOf(context.startHandshake(new TransportParameters()), 3));
        // Starting a handshake without transport parameters throws instead of sending a
        // ClientHello.
        assertThrows(ProtocolException.class, () -> new QuicCryptoContext(new QuicConnection(true)).startHandshake(null));
    }

    @Test
    void aClientHandshakesWithAnAgent15Server(@TempDir Path dir) throws Exception {
        Path store = dir.resolve("server.p12");
        Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair", "-keyalg", "RSA", "-keysize", "2048",
                "-alias", "server", "-dname", "CN=localhost", "-ext", "san=dns:localhost", "-validity", "2",
                "-storetype", "PKCS12", "-keystore", store.toString(), "-storepass", "secret").redirectErrorStream(true).start();
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store.toFile())) {
            keys.load(in, "secret".toCharArray());
        }

        QuicConnection connection = new QuicConnection(true);
        // The client trusts exactly the server's self-signed certificate, and the server name
        // below matches its CN and SAN.
        connection.getTlsConfiguration().addTrustedCertificate((X509Certificate) keys.getCertificate("server"));
        QuicCryptoContext client = new QuicCryptoContext(connection);
        client.setServerName("localhost");
        TransportParameters local = new TransportParameters();
        // A distinctive value so the server side can confirm which parameters arrived.
        local.initialMaxData = 123456;
        byte[] clientHello = client.startHandshake(local);
        assertNotNull(clientHello);

        List<byte[]> toClient = new ArrayList<byte[]>();
        List<byte[]> extensionsSeen = new ArrayList<byte[]>();
        // Collects the server's handshake messages in the order sent; the session ticket is left
        // out, as the client does not need it to finish.
        ServerMessageSender sender = new ServerMessageSender() {
            public void send(tech.kwik.agent15.handshake.ServerHello m) { toClient.add(m.getBytes()); }
            public void send(tech.kwik.agent15.handshake.EncryptedExtensions m) { toClient.add(m.getBytes()); }
            public void send(tech.kwik.agent15.handshake.CertificateMessage m) { toClient.add(m.getBytes()); }
            public void send(tech.kwik.agent15.handshake.CertificateVerifyMessage m) { toClient.add(m.getBytes()); }
            public void send(FinishedMessage m) { toClient.add(m.getBytes()); }
            public void send(tech.kwik.agent15.handshake.NewSessionTicketMessage m) { }
        };
        boolean[] serverDone = { false };
        TlsStatusEventHandler status = new TlsStatusEventHandler() {
            public void earlySecretsKnown() { }
            public void handshakeSecretsKnown() { }
            // The only status callback that matters: it records that the server completed the
            // handshake.
            public void handshakeFinished() { serverDone[0] = true; }
            public void newSessionTicketReceived(tech.kwik.agent15.NewSessionTicket ticket) { }
            public void extensionsReceived(List<Extension> extensions) { }
            public boolean isEarlyDataAccepted() { return false; }
        };
        TlsServerEngine server = new TlsServerEngineFactory(keys, "server", "secret".toCharArray()).createServerEngine(sender, status);
        // The server offers one suite, so the suite the connection reports below is fixed.
        server.addSupportedCiphers(List.of(TlsConstants.CipherSuite.TLS_AES_128_GCM_SHA256));
        TransportParameters serverParameters = new TransportParameters();
        serverParameters.initialMaxData = 654321;
        // The server's transport parameters travel in an extension so the client can read them
        // back.
        server.addServerExtensions(TlsEngine.transportParametersExtension(serverParameters.encode()));
        ClientHello hello = (ClientHello) new TlsMessageParser().parseHandshakeMessage(ByteBuffer.wrap(clientHello));
        for (Extension e : hello.getExtensions()) {
            // Picks the client's extension of type 0x39, drops the first four bytes of its data
            // and keeps the rest, which the test decodes as transport parameters.
            if (e instanceof UnknownExtension && ((UnknownExtension) e).getType() == 0x39) {
                byte[] data = ((UnknownExtension) e).getData();
                extensionsSeen.add(java.util.Arrays.copyOfRange(data, 4, data.length));
            }
        }
        server.received(hello, ProtectionKeysType.None);

        ByteBuffer flight = ByteBuffer.allocate(16384);
        toClient.forEach(flight::put);
        byte[] serverFlight = java.util.Arrays.copyOf(flight.array(), flight.position());
        // Feeding the flight in a 10-byte piece and then the rest checks that the client
        // reassembles messages split across calls.
        client.processHandshakeData(java.util.Arrays.copyOf(serverFlight, 10));
        client.processHandshakeData(java.util.Arrays.copyOfRange(serverFlight, 10, serverFlight.length));
        // The client's Finished message, queued on the connection, goes back to the server as
        // handshake-protected data.
        byte[] finished = connection.takeHandshakeData();
        HandshakeMessage clientFinished = new TlsMessageParser().parseHandshakeMessage(ByteBuffer.wrap(finished));
        server.received((FinishedMessage) clientFinished, ProtectionKeysType.Handshake);

        assertTrue(serverDone[0]);
        assertTrue(connection.isEstablished());
        assertEquals("TLS_AES_128_GCM_SHA256", connection.getCipherSuite());
        // Each side saw the other's transport parameters: the client's 123456 reached the server,
        // the server's 654321 reached the client.
        assertEquals(123456, decoded(extensionsSeen.get(0)).initialMaxData);
        assertEquals(654321, client.getPeerTransportParameters().initialMaxData);
        client.deriveAppSecrets();
        client.deriveNextSecrets();
        // The client's app secrets must equal the server's handshake traffic secrets, and its next
        // secrets the server's application traffic secrets.
        assertArrayEquals(server.getClientHandshakeTrafficSecret(), client.getClientAppSecret().secret);
        assertArrayEquals(server.getServerHandshakeTrafficSecret(), client.getServerAppSecret().secret);
        assertArrayEquals(server.getClientApplicationTrafficSecret(), client.getClientNextSecret().secret);
        assertArrayEquals(server.getServerApplicationTrafficSecret(), client.getServerNextSecret().secret);
        byte[] before = client.getClientNextSecret().secret;
        client.updateKeys();
        // An update replaces the client's next secret with the old one expanded under the "quic
        // ku" label to 32 bytes.
        assertArrayEquals(TrafficSecret.hkdfExpandLabel(3, before, "quic ku", 32), client.getClientNextSecret().secret);
        // After the update the previous secret equals the server's application traffic secret.
        assertArrayEquals(server.getServerApplicationTrafficSecret(), client.getPreviousSecret().secret);
    }

    /**
     * Decodes the extension bytes so the test can read the client's parameters as the server saw
     * them.
     */
    static TransportParameters decoded(byte[] bytes) {
        TransportParameters parameters = new TransportParameters();
        parameters.decode(bytes);
        return parameters;
    }
}
