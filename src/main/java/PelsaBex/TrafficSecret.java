package PelsaBex;

import java.nio.charset.StandardCharsets;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * A QUIC traffic secret of one direction and the packet protection keys it gives (RFC 9001 section
 * 5.1): the AEAD key, IV and header protection key, derived with the labels "quic key", "quic iv" and
 * "quic hp"; the next secret of a key update is derived with "quic ku" (section 6.1).
 */
public class TrafficSecret
{
    public long packetNumber;
    public final byte[] secret;
    public final byte[] key;
    public final byte[] iv;
    public final byte[] hp;
    private final String cipherSuite;

    private TrafficSecret(byte[] secret, String cipherSuite) throws CryptoException {
        this.secret = secret;
        this.cipherSuite = cipherSuite;
        int hash = hashOf(cipherSuite);
        int keyLength = cipherSuite.equals("TLS_AES_128_GCM_SHA256") ? 16 : 32;
        key = hkdfExpandLabel(hash, secret, "quic key", keyLength);
        iv = hkdfExpandLabel(hash, secret, "quic iv", 12);
        hp = hkdfExpandLabel(hash, secret, "quic hp", keyLength);
    }

    private static int hashOf(String cipherSuite) {
        return cipherSuite.endsWith("SHA384") ? 4 : 3;
    }

    // The keys of a secret for the cipher suite (null: TLS_AES_128_GCM_SHA256).
    public static TrafficSecret create(byte[] secret, String cipherSuite) throws CryptoException {
        return new TrafficSecret(secret, cipherSuite == null ? "TLS_AES_128_GCM_SHA256" : cipherSuite);
    }

    public static TrafficSecret next(TrafficSecret current) throws CryptoException {
        int hash = hashOf(current.cipherSuite);
        return new TrafficSecret(hkdfExpandLabel(hash, current.secret, "quic ku", current.secret.length), current.cipherSuite);
    }

    // The AEAD of the initial packets and the Retry integrity tag: AES-128-GCM.
    public static CryptoEngine createCipher() {
        return new CryptoEngine();
    }

    // HKDF-Expand-Label of TLS 1.3 (RFC 8446 section 7.1) with an empty context.
    public static byte[] hkdfExpandLabel(int hash, byte[] secret, String label, int length) throws CryptoException {
        byte[] fullLabel = ("tls13 " + label).getBytes(StandardCharsets.US_ASCII);
        byte[] info = new byte[4 + fullLabel.length];
        info[0] = (byte) (length >> 8);
        info[1] = (byte) length;
        info[2] = (byte) fullLabel.length;
        System.arraycopy(fullLabel, 0, info, 3, fullLabel.length);
        try {
            Mac mac = Mac.getInstance(CryptoEngine.hmacName(hash));
            mac.init(new SecretKeySpec(secret, mac.getAlgorithm()));
            byte[] out = new byte[length];
            byte[] block = new byte[0];
            for (int done = 0, i = 1; done < length; i++) {
                mac.update(block);
                mac.update(info);
                mac.update((byte) i);
                block = mac.doFinal();
                System.arraycopy(block, 0, out, done, Math.min(block.length, length - done));
                done += block.length;
            }
            return out;
        } catch (java.security.GeneralSecurityException ex) {
            throw new CryptoException(ex.getMessage());
        }
    }
}
