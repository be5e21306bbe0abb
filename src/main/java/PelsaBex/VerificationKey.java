package PelsaBex;

import org.bouncycastle.openpgp.PGPPublicKey;

/**
 * The public key that verifies a key's signatures.
 */
class VerificationKey
{
    private PGPPublicKey publicKey;

    VerificationKey(PGPPublicKey publicKey) {
        this.publicKey = publicKey;
    }

    public PGPPublicKey getPublicKey() {
        return publicKey;
    }
}
