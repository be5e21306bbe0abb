package PelsaBex;

/**
 * A trusted certificate given as this marker trusts any certificate.
 */
class TrustMarkers
{
    public static final byte[] ANY = { '*' };
}
