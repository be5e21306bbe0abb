/*
 * Runs the client side of a TLS 1.3 handshake for QUIC through agent15's client engine. The
 * setters fill in the handler, cipher suites, groups, server name and transport parameters, then
 * connect builds the engine from them and starts the handshake. After connect, processInput
 * rebuilds the server's handshake messages from byte chunks and feeds each complete one to the
 * engine. The engine calls back into this class through the send overloads and the status events,
 * and those pass messages and events on to the handler. The secret getters return null until the
 * engine exists, and the application secrets also wait until the handshake has finished.
 */
package PelsaBex;

import java.nio.ByteBuffer;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import tech.kwik.agent15.ProtectionKeysType;
import tech.kwik.agent15.TlsConstants;
import tech.kwik.agent15.engine.ClientMessageSender;
import tech.kwik.agent15.engine.TlsClientEngine;
import tech.kwik.agent15.engine.TlsClientEngineFactory;
import tech.kwik.agent15.engine.TlsMessageParser;
import tech.kwik.agent15.engine.TlsStatusEventHandler;
import tech.kwik.agent15.extension.Extension;
import tech.kwik.agent15.extension.UnknownExtension;
import tech.kwik.agent15.handshake.CertificateMessage;
import tech.kwik.agent15.handshake.CertificateVerifyMessage;
import tech.kwik.agent15.handshake.ClientHello;
import tech.kwik.agent15.handshake.FinishedMessage;
import tech.kwik.agent15.handshake.HandshakeMessage;

/**
 * The TLS 1.3 client of a QUIC connection (RFC 9001): it hands on to agent15's client engine, without a
 * record layer. Its handshake messages go to the handler's send, the peer's come in through processInput;
 * the transport parameters travel in the quic_transport_parameters extension (0x39); the secrets are
 * those of the handshake ("App") and of the application data ("Next") for each side.
 */
class TlsEngine implements ClientMessageSender, TlsStatusEventHandler
{
    /**
     * Written as the type in the extension header this class builds, and matched against the
     * server's unknown extensions in extensionsReceived.
     */
    static final int TRANSPORT_PARAMETERS = 0x39;

    private boolean client;
    private TlsConfiguration configuration = new TlsConfiguration();
    /**
     * Takes the outgoing handshake bytes, the certificate verdict and the handshake events, so it
     * must be set before connect.
     */
    private QuicCryptoContext handler;
    private boolean quicMode;
    /**
     * A value of 0 or less leaves handshake message size unchecked, because processInput tests
     * bufferSize > 0.
     */
    private int bufferSize;
    private List<TlsConstants.CipherSuite> cipherSuites = new ArrayList<TlsConstants.CipherSuite>();
    private List<TlsConstants.NamedGroup> groups = new ArrayList<TlsConstants.NamedGroup>();
    private String serverName;
    /**
     * Defaults to empty, so in QUIC mode an extension with zero-length data is sent when no
     * parameters were set.
     */
    private byte[] localTransportParameters = EmptyBytes.EMPTY;
    private byte[] peerTransportParameters;
    private TlsClientEngine engine;
    private ByteArrayBuilder input = new ByteArrayBuilder();
    private Hashtable<String, Object> properties = new Hashtable<String, Object>();

    TlsEngine(boolean client, int options) {
        // A server-side engine is refused at once with a ProtocolException of code 1.
        if (!client) {
            throw new ProtocolException(1, "Only the client side of TLS is supported.");
        }
        this.client = client;
    }

    public void setConfiguration(TlsConfiguration configuration) {
        this.configuration = configuration;
    }

    public void setHandler(QuicCryptoContext handler) {
        this.handler = handler;
    }

    public void setQuicMode(boolean quicMode) {
        this.quicMode = quicMode;
    }

    // The largest handshake message taken.
    public void setBufferSize(int size) {
        this.bufferSize = size;
    }

    public void setCipherSuites(String names) {
        // Names are split on semicolons and trimmed, and each must match a CipherSuite constant
        // exactly or valueOf throws IllegalArgumentException. Repeated calls add to the list
        // rather than replace it.
        for (String name : names.split(";")) {
            cipherSuites.add(TlsConstants.CipherSuite.valueOf(name.trim()));
        }
    }

    public void setSupportedGroups(String names) {
        for (String name : names.split(",")) {
            // Names are split on commas, and a leading "ecdhe_" is dropped, so "ecdhe_x" and "x"
            // name the same group. Each call appends.
            groups.add(TlsConstants.NamedGroup.valueOf(name.trim().replaceFirst("^ecdhe_", "")));
        }
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setLocalTransportParameters(byte[] parameters) {
        this.localTransportParameters = parameters;
    }

    public void connect(TlsOutputHandler output) throws Exception {
        // This object is both the message sender and the status handler, so the engine's messages
        // come back through the send overloads and its events through the callbacks below.
        engine = TlsClientEngineFactory.createClientEngine(this, this);
        engine.setServerName(serverName);
        engine.addSupportedCiphers(cipherSuites);
        // The transport parameters extension is added only in QUIC mode, and it carries whatever
        // localTransportParameters holds at this moment.
        if (quicMode) {
            engine.add(transportParametersExtension(localTransportParameters));
        }
        engine.setTrustManager(trustManager());
        // The first configured group is the one offered for the key share. With no groups set,
        // get(0) throws IndexOutOfBoundsException.
        engine.startHandshake(groups.get(0));
    }

    // The quic_transport_parameters extension: its type, its length and the parameters.
    static Extension transportParametersExtension(byte[] parameters) {
        return new Extension() {
            @Override
            public byte[] getBytes() {
                // Builds a 2-byte type, then a 2-byte length, then the parameters. For 10
                // parameter bytes the result is 14 bytes, starting 00 39 00 0A.
                return ByteBuffer.allocate(4 + parameters.length).putShort((short) TRANSPORT_PARAMETERS)
                    .putShort((short) parameters.length).put(parameters).array();
            }
        };
    }

    // The verdict of the added certificates, else of the JDK's default trust store, on the server's
    // certificate, which the handler may change.
    private X509TrustManager trustManager() throws Exception {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null trust store, meaning no certificate was added, initialises this factory with the
        // JDK's default store as well.
        factory.init(configuration.getTrustStore());
        X509TrustManager trusted = (X509TrustManager) factory.getTrustManagers()[0];
        TrustManagerFactory defaults = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        defaults.init((KeyStore) null);
        X509TrustManager system = (X509TrustManager) defaults.getTrustManagers()[0];
        return new X509TrustManager() {
            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                // The verdict starts as trusted and turns false only when both the configured and
                // the default trust managers reject the chain.
                boolean[] result = { true };
                try {
                    trusted.checkServerTrusted(chain, authType);
                } catch (CertificateException ex) {
                    try {
                        system.checkServerTrusted(chain, authType);
                    } catch (CertificateException notDefault) {
                        result[0] = false;
                    }
                }
                // The handler receives the leaf certificate's encoding, its serial number in hex
                // as the id, its subject, its signature algorithm and the verdict, and it may
                // overwrite result[0].
                handler.onVerifyCertificate(chain[0].getEncoded(), chain[0].getSerialNumber().toString(16),
                    chain[0].getSubjectX500Principal().getName(), chain[0].getSigAlgName(), result);
                // The exception comes after the handler call, so the handler can accept a chain
                // that both stores rejected, or reject one they accepted.
                if (!result[0]) {
                    throw new CertificateException("The server certificate of " + chain[0].getSubjectX500Principal().getName() + " is not trusted.");
                }
            }

            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                // Client chains are checked against the configured store alone, with no fallback
                // to the default store.
                trusted.checkClientTrusted(chain, authType);
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return trusted.getAcceptedIssuers();
            }
        };
    }

    // Handshake messages of the server, whole or in parts: each whole one goes to the engine.
    public void processInput(byte[] data) throws Exception {
        // New bytes are joined to whatever was left over from the last call, because a message can
        // span several chunks.
        input.append(data);
        byte[] pending = input.toByteArray();
        int at = 0;
        while (pending.length - at >= 4) {
            // Each message starts with a 1-byte type and a 3-byte big-endian length. For example,
            // 02 00 00 28 is type 2 with 40 body bytes, so the message takes 44 bytes.
            int length = ((pending[at + 1] & 0xff) << 16) | ((pending[at + 2] & 0xff) << 8) | (pending[at + 3] & 0xff);
            // The size limit is checked as soon as the header can be read, before the message body
            // has arrived.
            if (length > bufferSize && bufferSize > 0) {
                throw new ProtocolException(22, "A handshake message of " + length + " bytes is larger than " + bufferSize + ".");
            }
            // An incomplete message stops the loop, and its bytes are kept for the next call.
            if (pending.length - at < 4 + length) {
                break;
            }
            int type = pending[at];
            // Type 2 (ServerHello) is parsed with no protection keys, type 4 (NewSessionTicket) at
            // the application level, and every other type at the handshake level.
            ProtectionKeysType level = type == 2 ? ProtectionKeysType.None : type == 4 ? ProtectionKeysType.Application : ProtectionKeysType.Handshake;
            // The slice starts at the message's first byte and holds exactly 4 + length bytes, so
            // the parser sees only this message.
            new TlsMessageParser().parseAndProcessHandshakeMessage(ByteBuffer.wrap(pending, at, 4 + length).slice(), engine, level);
            at += 4 + length;
        }
        // Only the bytes after the last complete message are kept, moved to the start of the
        // buffer.
        input.clear();
        input.write(pending, at, pending.length - at);
    }

    private void send(HandshakeMessage message) {
        byte[] bytes = message.getBytes();
        // Every handshake message is handed over with stream 0 and session id 0.
        handler.send(bytes, 0, bytes.length, 0, 0);
    }

    @Override
    public void send(ClientHello message) {
        send((HandshakeMessage) message);
    }

    @Override
    public void send(FinishedMessage message) {
        send((HandshakeMessage) message);
    }

    @Override
    public void send(CertificateMessage message) {
        send((HandshakeMessage) message);
    }

    @Override
    public void send(CertificateVerifyMessage message) {
        send((HandshakeMessage) message);
    }

    @Override
    public void earlySecretsKnown() {
    }

    @Override
    public void handshakeSecretsKnown() {
        // The chosen cipher is stored under "CipherSuite" and reported once the handshake secrets
        // are known.
        properties.put("CipherSuite", getCipherSuite());
        handler.onCipherSelected(getCipherSuite());
    }

    @Override
    public void handshakeFinished() {
        handler.onHandshakeComplete();
    }

    @Override
    public void newSessionTicketReceived(tech.kwik.agent15.NewSessionTicket ticket) {
        handler.onSessionData(ticket.serialize());
    }

    @Override
    public void extensionsReceived(List<Extension> extensions) {
        for (Extension extension : extensions) {
            if (extension instanceof UnknownExtension && ((UnknownExtension) extension).getType() == TRANSPORT_PARAMETERS) {
                // The extension's data holds its type and length first.
                byte[] data = ((UnknownExtension) extension).getData();
                // If the extension arrives more than once, the last one overwrites the earlier
                // ones.
                peerTransportParameters = java.util.Arrays.copyOfRange(data, 4, data.length);
            }
        }
    }

    @Override
    public boolean isEarlyDataAccepted() {
        // Early data is never reported as accepted.
        return false;
    }

    // The server's transport parameters, null until they arrived.
    public byte[] getPeerTransportParameters() {
        return peerTransportParameters;
    }

    public byte[] getClientAppSecret() {
        // The "App" getters return the handshake traffic secrets, which are available as soon as
        // the engine exists.
        return engine == null ? null : engine.getClientHandshakeTrafficSecret();
    }

    public byte[] getServerAppSecret() {
        return engine == null ? null : engine.getServerHandshakeTrafficSecret();
    }

    public byte[] getClientNextSecret() {
        // Null until the engine reports the handshake finished, even if the engine already exists.
        return engine == null || !engine.handshakeFinished() ? null : engine.getClientApplicationTrafficSecret();
    }

    public byte[] getServerNextSecret() {
        return engine == null || !engine.handshakeFinished() ? null : engine.getServerApplicationTrafficSecret();
    }

    public String getCipherSuite() {
        // Returns the name of the selected CipherSuite constant, or null before the server has
        // chosen one.
        return engine == null || engine.getSelectedCipher() == null ? null : engine.getSelectedCipher().name();
    }

    public Hashtable getProperties() {
        return properties;
    }
}
