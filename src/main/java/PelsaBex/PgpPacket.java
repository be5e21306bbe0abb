package PelsaBex;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.bouncycastle.openpgp.PGPKeyRing;
import org.bouncycastle.openpgp.PGPPublicKey;
import org.bouncycastle.openpgp.PGPPublicKeyRing;
import org.bouncycastle.openpgp.PGPSecretKeyRing;
import org.bouncycastle.openpgp.PGPSignature;
import org.bouncycastle.openpgp.PGPSignatureList;
import org.bouncycastle.openpgp.jcajce.JcaPGPObjectFactory;

/**
 * One key block of a keyring (a public or a secret key ring) or a revocation certificate, read with Bouncy
 * Castle's OpenPGP classes.
 */
class PgpPacket
{
    private PGPKeyRing keyRing;
    private PGPSignature revocation;

    PgpPacket(PGPKeyRing keyRing) {
        this.keyRing = keyRing;
    }

    PgpPacket(PGPSignature revocation) {
        this.revocation = revocation;
    }

    // Decodes the key blocks of keyring data. Strict mode refuses data that is no key block; a key
    // met again is left out and named in the duplicates.
    public static void decodeAll(byte[] data, int length, Vector packets, boolean strict, MessageList duplicates) throws ProtocolException {
        // Only the first length bytes are read; a length past the array pads with zero bytes.
        JcaPGPObjectFactory factory = new JcaPGPObjectFactory(java.util.Arrays.copyOf(data, length));
        Set<Long> seen = new HashSet<Long>();
        while (true) {
            Object next;
            try {
                next = factory.nextObject();
            } catch (Exception ex) {
                // Without strict mode, damaged data ends decoding quietly and keeps the blocks
                // read so far.
                if (strict) {
                    throw new ProtocolException(115, "The keyring data is damaged: " + ex.getMessage());
                }
                return;
            }
            if (next == null) {
                return;
            }
            if (next instanceof PGPKeyRing) {
                PGPKeyRing ring = (PGPKeyRing) next;
                String kind = ring instanceof PGPSecretKeyRing ? "S" : "P";
                // A public and a secret ring of one key count apart, so both are kept; the first
                // of each kind wins.
                if (!seen.add((ring.getPublicKey().getKeyID() << 1) ^ kind.hashCode())) {
                    duplicates.add("Duplicate key " + hex(ring.getPublicKey().getKeyID()) + " left out.");
                    continue;
                }
                packets.add(new PgpPacket(ring));
            } else if (next instanceof PGPSignatureList && ((PGPSignatureList) next).get(0).getSignatureType() == PGPSignature.KEY_REVOCATION) {
                packets.add(new PgpPacket(((PGPSignatureList) next).get(0)));
            } else if (strict) {
                throw new ProtocolException(115, "The keyring holds data that is no key: " + next.getClass().getSimpleName());
            }
        }
    }

    static String hex(long keyId) {
        // Always 16 digits: 0x1234 gives "0000000000001234", a negative id its unsigned form.
        return String.format("%016X", keyId);
    }

    public boolean isRevocation() {
        return revocation != null;
    }

    public boolean isSecret() {
        return keyRing instanceof PGPSecretKeyRing;
    }

    public long getKeyId() {
        // A revocation gives the id of the key that issued it.
        return isRevocation() ? revocation.getKeyID() : keyRing.getPublicKey().getKeyID();
    }

    public void writeKeyId(TextBuffer into) {
        into.append(hex(getKeyId()));
    }

    // The user ids of the key.
    public Vector<String> getUserIds() {
        Vector<String> ids = new Vector<String>();
        // Only the primary key's user ids; none for a revocation.
        if (keyRing != null) {
            for (Iterator<String> i = keyRing.getPublicKey().getUserIDs(); i.hasNext(); ) {
                ids.add(i.next());
            }
        }
        return ids;
    }

    public PGPPublicKey getPublicKey() {
        return keyRing == null ? null : keyRing.getPublicKey();
    }
}
