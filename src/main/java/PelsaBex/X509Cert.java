package PelsaBex;

/**
 * A certificate in its DER encoding.
 */
class X509Cert
{
    private byte[] encoded;

    X509Cert(byte[] encoded) {
        this.encoded = encoded == null ? EmptyBytes.EMPTY : encoded;
    }

    public byte[] getEncoded() {
        return encoded;
    }
}
