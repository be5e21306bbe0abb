/*
 * Holds the crypto state of one QUIC connection: it drives a TlsEngine in QUIC mode, derives
 * initial, application and next-generation traffic secrets, computes retry tags and tracks
 * key-update progress. startHandshake creates the engine and returns the first flight the engine
 * wrote through send(); later engine output and handshake events go to the owning QuicConnection.
 * The engine must exist, so startHandshake must run before getParameters,
 * getPeerTransportParameters, hasAppSecrets, hasNextSecrets, deriveAppSecrets, deriveNextSecrets
 * or processHandshakeData. reset() returns the handshake and key state to its starting values and
 * keeps the connection, server name and certificate settings.
 */
package PelsaBex;

import java.util.Hashtable;

public class QuicCryptoContext implements TlsEventHandler, TlsOutputHandler, TlsCertificateHandler {
	public static final byte[] ALTERNATE_RETRY_KEY = ByteUtil.fromHex("8fb4b01b56ac48e260fbcbcead7ccc92");

	public static final byte[] ALTERNATE_RETRY_NONCE = ByteUtil.fromHex("d86969bc2d7c6d9990efb04a");

	public static final byte[] LEGACY_RETRY_KEY = ByteUtil.fromHex("ccce187ed09a09d05728155a6cb96be1");

	public static final byte[] LEGACY_RETRY_NONCE = ByteUtil.fromHex("e54930f97f2136f0530a8c1c");

	public static final byte[] LEGACY_INITIAL_SALT = ByteUtil.fromHex("afbfec289993d24c9e9786f19c6111e04390a899");

	private static final byte[] ALTERNATE_INITIAL_SALT = ByteUtil.fromHex("0dede3def700a6db819381be6e269dcbf9bd2ed9");

	/**
	 * Default retry key and nonce; reset() restores retryKey and retryNonce to these, and
	 * computeRetryTag uses them.
	 */
	public static final byte[] DEFAULT_RETRY_KEY = ByteUtil.fromHex("be0c690b9f66575a1d766b54e368c84e");

	public static final byte[] DEFAULT_RETRY_NONCE = ByteUtil.fromHex("461599d35d632bf2239825bb");

	/**
	 * Salt that deriveInitialSecrets combines with the connection ID through initialSalt.
	 */
	public static final byte[] DEFAULT_INITIAL_SALT = ByteUtil.fromHex("38762cf7f55934b34d179ae6a4c80cadccbb7f0a");

	/**
	 * Passed to the TlsEngine constructor in startHandshake.
	 */
	private boolean clientMode = true;

	private byte[] cachedInput = EmptyBytes.EMPTY;

	private byte[] cachedOutput = EmptyBytes.EMPTY;

	private String serverName = "";

	private TransportParameters transportParameters = null;

	private TlsEngine tls = null;

	private ByteArrayBuilder outputBuffer = new ByteArrayBuilder();

	private ByteArrayBuilder inputBuffer = new ByteArrayBuilder();

	/**
	 * 0 before startHandshake and after reset, 1 while connect() runs so that send() buffers
	 * output, and 2 afterwards, when send() forwards output straight to the connection.
	 */
	private int state = 0;

	private TrafficSecret handshakeSecret = null;

	/**
	 * Initial-level secrets derived from the connection ID; space 0 in setPacketNumber uses this
	 * pair.
	 */
	private TrafficSecret clientTrafficSecret = null;

	private TrafficSecret serverTrafficSecret = null;

	/**
	 * Built from the engine's application secrets and cipher suite by deriveAppSecrets; null until
	 * then, and null again once deriveInitialSecrets handles a new connection ID.
	 */
	private TrafficSecret clientAppSecret = null;

	private TrafficSecret serverAppSecret = null;

	/**
	 * Advanced one generation by each updateKeys call.
	 */
	private TrafficSecret clientNextSecret = null;

	private TrafficSecret serverNextSecret = null;

	private byte[] initialSalt = DEFAULT_INITIAL_SALT;

	private byte[] retryKey = DEFAULT_RETRY_KEY;

	private byte[] retryNonce = DEFAULT_RETRY_NONCE;

	/**
	 * Connection ID the current initial secrets came from, so deriveInitialSecrets can skip repeat
	 * derivations.
	 */
	private byte[] lastConnectionId = EmptyBytes.EMPTY;

	private QuicConnection connection = null;

	/**
	 * Key-update tracking set by startKeyUpdating and cleared by endKeyUpdating; while idle, the
	 * packet number is -1 and the deadline is 0.
	 */
	private boolean keyUpdating = false;

	private int keyPhase = 0;

	private long keyUpdateDeadline = 0L;

	/**
	 * Server next secret as it stood before the latest updateKeys call; endKeyUpdating clears it.
	 */
	private TrafficSecret previousSecret = null;

	private long keyUpdatePacketNumber = -1L;

	/**
	 * In onVerifyCertificate, acceptAnyCertificate takes precedence over trustedCertificate.
	 */
	private boolean acceptAnyCertificate = false;

	private X509Cert trustedCertificate = null;

	/**
	 * Last certificate seen by onVerifyCertificate; reset clears it.
	 */
	private X509Cert peerCertificate = null;

	private X509Cert localCertificate = null;

	public QuicCryptoContext(QuicConnection con) {
		this.connection = con;
	}

	public TrafficSecret getHandshakeSecret() {
		return this.handshakeSecret;
	}

	public TrafficSecret getHandshakeSecretCopy() {
		return this.handshakeSecret;
	}

	public TrafficSecret getClientTrafficSecret() {
		return this.clientTrafficSecret;
	}

	public TrafficSecret getServerTrafficSecret() {
		return this.serverTrafficSecret;
	}

	public TrafficSecret getClientAppSecret() {
		return this.clientAppSecret;
	}

	public TrafficSecret getServerAppSecret() {
		return this.serverAppSecret;
	}

	public TrafficSecret getClientNextSecret() {
		return this.clientNextSecret;
	}

	public TrafficSecret getServerNextSecret() {
		return this.serverNextSecret;
	}

	public void setServerName(String name) {
		this.serverName = name;
	}

	public int getKeyPhase() {
		return this.keyPhase;
	}

	public boolean isKeyUpdating() {
		return this.keyUpdating;
	}

	public long getKeyUpdatePacketNumber() {
		return this.keyUpdatePacketNumber;
	}

	public TrafficSecret getPreviousSecret() {
		return this.previousSecret;
	}

	public long getKeyUpdateDeadline() {
		return this.keyUpdateDeadline;
	}

	/**
	 * tls is null before startHandshake and after reset, so this needs a started handshake.
	 */
	public Hashtable getParameters() {
		return this.tls.getProperties();
	}

	/**
	 * Returns null when the engine holds no peer parameters; otherwise it decodes a new object on
	 * each call.
	 */
	public TransportParameters getPeerTransportParameters() {
		byte[] b = this.tls.getPeerTransportParameters();
		if (b == null) {
			return null;
		}

		TransportParameters tp = new TransportParameters();
		tp.decode(b);

		return tp;
	}

	/**
	 * space selects the secret generation: 0 for the initial traffic secrets, 1 for application
	 * secrets, 2 for next secrets. For example, a client receiving in space 2 writes the number
	 * into the server next secret. The chosen secret must already be derived, because the number
	 * is stored straight into it.
	 */
	public void setPacketNumber(int space, boolean isReceiver, long packetNumber) {
		TrafficSecret secret = null;

		// The receiving side of a server uses the client's secret and vice versa
		switch (space) {
		case 0:
			if (isReceiver)
				secret = this.connection.isServer() ? getClientTrafficSecret() : getServerTrafficSecret();
			else {
				secret = this.connection.isServer() ? getServerTrafficSecret() : getClientTrafficSecret();
			}
			break;
		case 1:
			if (isReceiver)
				secret = this.connection.isServer() ? getClientAppSecret() : getServerAppSecret();
			else {
				secret = this.connection.isServer() ? getServerAppSecret() : getClientAppSecret();
			}
			break;
		case 2:
			if (isReceiver)
				secret = this.connection.isServer() ? getClientNextSecret() : getServerNextSecret();
			else {
				secret = this.connection.isServer() ? getServerNextSecret() : getClientNextSecret();
			}
			break;
		default:
			break;
		}

		secret.packetNumber = packetNumber;
	}

	/**
	 * Asks the engine, not the local fields, so this can be true before deriveAppSecrets has built
	 * them.
	 */
	public boolean hasAppSecrets() {
		return (this.tls.getClientAppSecret() != null) && (this.tls.getServerAppSecret() != null);
	}

	public boolean hasNextSecrets() {
		return (this.tls.getClientNextSecret() != null) && (this.tls.getServerNextSecret() != null);
	}

	public void deriveInitialSecrets(byte[] connectionId) {
		if (ByteArrayBuilder.areEqual(connectionId, this.lastConnectionId))
			return;
		try {
			// Extracts a key from the salt and connection ID, then expands it with the labels
			// "client in" and "server in" into two 32-byte secrets.
			byte[] handshakeSecret = CryptoEngine.hkdfExtract(3, this.initialSalt, connectionId);

			byte[] clientSecret = TrafficSecret.hkdfExpandLabel(3, handshakeSecret, "client in", 32);

			byte[] serverSecret = TrafficSecret.hkdfExpandLabel(3, handshakeSecret, "server in", 32);

			this.clientTrafficSecret = TrafficSecret.create(clientSecret, null);

			this.serverTrafficSecret = TrafficSecret.create(serverSecret, null);

			// Recorded only after every step has succeeded, so a failed derivation is attempted
			// again on the next call.
			this.lastConnectionId = connectionId;

			// Later secret generations belong to the previous connection ID, so they are dropped
			// and must be derived again.
			this.clientAppSecret = null;
			this.serverAppSecret = null;
			this.clientNextSecret = null;
			this.serverNextSecret = null;
		} catch (Exception ex) {
		}
	}

	public void deriveAppSecrets() throws Exception {
		// One null check guards both secrets, because they are assigned and cleared together.
		if (this.clientAppSecret == null) {
			this.clientAppSecret = TrafficSecret.create(this.tls.getClientAppSecret(), this.tls.getCipherSuite());

			this.serverAppSecret = TrafficSecret.create(this.tls.getServerAppSecret(), this.tls.getCipherSuite());
		}
	}

	public void deriveNextSecrets() throws Exception {
		if (this.clientNextSecret == null) {
			this.clientNextSecret = TrafficSecret.create(this.tls.getClientNextSecret(), this.tls.getCipherSuite());

			this.serverNextSecret = TrafficSecret.create(this.tls.getServerNextSecret(), this.tls.getCipherSuite());
		}
	}

	/**
	 * Received handshake bytes go to the engine, and any failure surfaces as ProtocolException;
	 * engine output produced here reaches send(), which in state 2 forwards it to the connection.
	 */
	public void processHandshakeData(byte[] data) {
		try {
			this.tls.processInput(data);
		} catch (Exception ex) {
			throw new ProtocolException(ex);
		}
	}

	public byte[] startHandshake(TransportParameters transportParameters) {
		try {
			// Order matters: with state 1 during connect(), everything the engine emits lands in
			// outputBuffer, which is then returned and cleared before state 2 routes later output
			// directly to the connection.
			this.state = 1;

			this.tls = new TlsEngine(this.clientMode, 0);

			this.tls.setConfiguration(this.connection.getTlsConfiguration());
			this.tls.setHandler(this);
			this.tls.setQuicMode(true);
			this.tls.setBufferSize(12288);
			this.tls.setCipherSuites("TLS_AES_128_GCM_SHA256;TLS_AES_256_GCM_SHA384;TLS_CHACHA20_POLY1305_SHA256");

			this.tls.setSupportedGroups("ecdhe_x25519,ecdhe_secp256r1,ecdhe_secp384r1,ecdhe_secp521r1");
			this.tls.setServerName(this.serverName);
			this.tls.setLocalTransportParameters(transportParameters.encode());
			this.tls.connect(this);

			byte[] clientHello = this.outputBuffer.toByteArray();
			this.outputBuffer.clear();

			this.state = 2;

			return clientHello; } catch (Exception ex) {
			throw new ProtocolException(ex);
		}
	}

	/**
	 * Writes the connection ID length as one byte, then the ID and the given bytes, so an 8-byte
	 * ID gives a leading 0x08. These go with retryNonce into a cipher keyed with retryKey, and the
	 * final output is the tag. Any exception yields an empty array.
	 */
	public byte[] computeRetryTag(byte[] connectionId, byte[] transportParam)
    {
        try
        {
            ByteArrayBuilder builder = new ByteArrayBuilder();
            builder.writeByte(connectionId.length);
            builder.append(connectionId);
            builder.append(transportParam);

            CryptoEngine hmac = TrafficSecret.createCipher();
            hmac.init(this.retryKey, EmptyBytes.EMPTY);
            hmac.update(this.retryNonce, builder.toByteArray(), null);
            return hmac.doFinal(EmptyBytes.EMPTY); }
        catch (Exception ex) {
        }
        return EmptyBytes.EMPTY;
    }

	/**
	 * Both next secrets move one generation forward; only the server's old secret is kept, in
	 * previousSecret, until endKeyUpdating. The next secrets must already be derived.
	 */
	public void updateKeys() throws Exception
    {
        this.clientNextSecret = TrafficSecret.next(this.clientNextSecret);

        this.previousSecret = this.serverNextSecret;

        this.serverNextSecret = TrafficSecret.next(this.serverNextSecret);
    }

	/**
	 * Only one key update may run at a time: a second start before endKeyUpdating throws. The
	 * deadline is the current time in milliseconds plus the timeout from the connection's timers.
	 */
	public void startKeyUpdating(long packetNumber, int keyPhase)
    {
        if (this.keyUpdating)
        {
            throw new ProtocolException("startKeyUpdating: IsKeyUpdating is true");
        }

        this.keyUpdating = true;
        this.keyUpdateDeadline = (System.currentTimeMillis() + this.connection.getTimers().getTimeout(0L));

        this.keyUpdatePacketNumber = packetNumber;
        this.keyPhase = keyPhase;
        this.connection.log("KeyUpdate Start: PktNum(" + packetNumber + "), KeyPhase(" + keyPhase + ")");
    }

	/**
	 * Must follow startKeyUpdating; it restores the idle values -1, 0 and null that the getters
	 * report.
	 */
	public void endKeyUpdating()
    {
        if (!this.keyUpdating)
        {
            throw new ProtocolException("endKeyUpdating: IsKeyUpdating is false");
        }

        this.keyUpdating = false;
        this.keyUpdateDeadline = 0L;
        this.keyUpdatePacketNumber = -1L;
        this.previousSecret = null;
        this.connection.log("KeyUpdate End");
    }

	/**
	 * connection, serverName, clientMode, acceptAnyCertificate, trustedCertificate and
	 * localCertificate are left as they are; tls becomes null, so startHandshake must run again
	 * before any engine-backed method.
	 */
	public void reset()
    {
        this.cachedInput = EmptyBytes.EMPTY;
        this.cachedOutput = EmptyBytes.EMPTY;
        this.transportParameters = null;
        this.tls = null;
        this.outputBuffer.clear();
        this.inputBuffer.clear();
        this.state = 0;
        this.handshakeSecret = null;
        this.clientTrafficSecret = null;
        this.serverTrafficSecret = null;
        this.clientAppSecret = null;
        this.serverAppSecret = null;
        this.clientNextSecret = null;
        this.serverNextSecret = null;
        this.initialSalt = DEFAULT_INITIAL_SALT;
        this.retryKey = DEFAULT_RETRY_KEY;
        this.retryNonce = DEFAULT_RETRY_NONCE;

        this.lastConnectionId = EmptyBytes.EMPTY;
        this.keyUpdating = false;
        this.keyPhase = 0;
        this.keyUpdateDeadline = 0L;
        this.previousSecret = null;
        this.keyUpdatePacketNumber = -1L;
        this.peerCertificate = null;
    }

	@Override
	public int receive(byte[] data, int offset, int length)
  throws ProtocolException
	{
		return 0;
	}

	@Override
	public void send(byte[] data, int offset, int length, int stream, int sessionId) throws ProtocolException
    {
        // Copies only the requested slice, since data may hold more than offset to offset +
        // length.
        data = java.util.Arrays.copyOfRange(data, offset, offset + length);
        // Output produced after the initial handshake goes straight to the connection
        if (this.state == 2)
        {
            this.connection.sendHandshakeData(data);
        }
        else
            this.outputBuffer.append(data);
    }

	/**
	 * Session data, error, close and ready-to-send events need no action here.
	 */
	@Override
	public void onSessionData(byte[] context) {
	}

	@Override
	public void onError(ProtocolException ex) {
	}

	@Override
	public void onHandshakeComplete() {
		this.connection.onHandshakeComplete();
	}

	@Override
	public void onClosed(boolean done) {
	}

	@Override
	public void onReadyToSend() {
	}

	@Override
	public void onCipherSelected(String cipher) {
		this.connection.onCipherSelected(cipher);
	}

	/**
	 * Decision order: acceptAnyCertificate forces acceptance. Otherwise the configured certificate
	 * is consulted only when the result is still false and its encoding is non-empty; the
	 * TrustMarkers.ANY marker accepts any peer, and other bytes must match the peer's encoding.
	 * The connection then receives the same result array, so it can still change the outcome.
	 */
	@Override
	public void onVerifyCertificate(byte[] certificate, String id, String subject, String algorithm, boolean[] result) {
		X509Cert peer = new X509Cert(certificate);

		if (this.acceptAnyCertificate) {
			result[0] = true;
		}

		else if (this.trustedCertificate != null) {
			byte[] trusted = this.trustedCertificate.getEncoded();

			if ((!result[0]) && (trusted.length > 0)) {
				if (ByteUtil.sameBytes(trusted, TrustMarkers.ANY)) {
					result[0] = true;
				} else {
					result[0] = ByteUtil.matches(trusted, peer.getEncoded());
				}
			}
		}

		this.peerCertificate = peer;

		this.connection.onVerifyCertificate(certificate, id, subject, algorithm, result);
	}

	@Override
	public void onSelectCertificate(String sni, byte[] clientHello, String cipher, String authType, String signAlg, boolean[] result) {
		this.connection.onSelectCertificate(sni, clientHello, cipher, authType, signAlg, result);
	}

	@Override
	public void onServerName(String certId, String hostname) {
		this.connection.onServerName(certId, hostname);
	}

	@Override
	public void onKeySelection(String group, String key, String keyHash, int[] selected, String[] selectedName, String[] selectedKey, String[] selectedSignature) {
		this.connection.onKeySelection(group, key, keyHash, selected, selectedName, selectedKey, selectedSignature);
	}
}
