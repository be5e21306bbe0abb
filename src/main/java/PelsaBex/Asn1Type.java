package PelsaBex;

/**
 * A value that has a DER encoding.
 */
interface Asn1Type
{
    void encode(DerOutputStream out) throws ProtocolException;
}
