package PelsaBex;

import org.bouncycastle.openpgp.PGPSignature;
import org.bouncycastle.openpgp.PGPSignatureList;
import org.bouncycastle.openpgp.PGPSignatureSubpacketVector;
import org.bouncycastle.openpgp.jcajce.JcaPGPObjectFactory;
import org.bouncycastle.openpgp.operator.jcajce.JcaPGPContentVerifierBuilderProvider;

/**
 * A signature packet, read by Bouncy Castle's OpenPGP classes: its creation time, key algorithm, the
 * validity and expiry it gives, the key's algorithm preferences and the primary user id flag.
 */
class SignaturePacket extends Packet
{
    private PGPSignature signature;

    @Override
    public void load(byte[] data, int length) {
        super.load(data, length);
        try {
            // Only the first signature of the list is used. Any failure, including data that is no
            // signature list, becomes ProtocolException 118.
            signature = ((PGPSignatureList) new JcaPGPObjectFactory(getData()).nextObject()).get(0);
        } catch (Exception ex) {
            throw new ProtocolException(118, "The data is no signature packet: " + ex.getMessage());
        }
    }

    @Override
    public void clear() {
        super.clear();
        signature = null;
    }

    /**
     * Valid only after load; clear sets the signature back to null.
     */
    private PGPSignatureSubpacketVector hashed() {
        return signature.getHashedSubPackets();
    }

    // Days the key is valid after its creation (key expiration time); 0 when it does not expire.
    public int getValidityDays() {
        // The subpacket holds seconds after key creation, and the division truncates: 90000 s
        // gives 1 day.
        return (int) (hashed().getKeyExpirationTime() / 86400);
    }

    // Days the signature is valid after its creation; 0 when it does not expire.
    public int getExpirationDays() {
        return (int) (hashed().getSignatureExpirationTime() / 86400);
    }

    public int getKeyAlgorithm() {
        return signature.getKeyAlgorithm();
    }

    public boolean isPrimary() {
        return hashed().isPrimaryUserID();
    }

    // Seconds since 1970.
    public long getCreationTime() {
        // The Date is in milliseconds; dividing by 1000 gives Unix seconds.
        return signature.getCreationTime().getTime() / 1000;
    }

    public void fillHashPreferences(ByteList hashes) {
        // Preferences come only from hashed subpackets, which the signature covers.
        fill(hashed().getPreferredHashAlgorithms(), hashes, AlgorithmDefaults.hashAlgorithms());
    }

    public void fillCipherPreferences(ByteList ciphers) {
        fill(hashed().getPreferredSymmetricAlgorithms(), ciphers, AlgorithmDefaults.cipherAlgorithms());
    }

    public void fillCompressionPreferences(ByteList compressions) {
        fill(hashed().getPreferredCompressionAlgorithms(), compressions, CompressionTable.DEFAULT_ALGORITHMS);
    }

    private static void fill(int[] preferred, ByteList list, byte[] defaults) {
        // A missing preference subpacket appends the defaults. The list is added to and never
        // cleared.
        if (preferred == null) {
            list.addAll(defaults);
            return;
        }
        for (int p : preferred) {
            // OpenPGP algorithm ids are single octets, so the cast keeps them whole.
            list.add((byte) p);
        }
    }

    // Whether the key's certification of the user id verifies.
    public boolean verify(VerificationKey key, UserIdPacket userId) {
        // Any failure, including one in init, gives false rather than an exception.
        try {
            signature.init(new JcaPGPContentVerifierBuilderProvider(), key.getPublicKey());
            return signature.verifyCertification(userId.getText(), key.getPublicKey());
        } catch (Exception ex) {
            return false;
        }
    }
}
