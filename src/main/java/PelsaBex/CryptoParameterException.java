package PelsaBex;

/**
 * A cryptographic parameter that the operation cannot use.
 */
public class CryptoParameterException extends CryptoException
{
    /**
     * A subtype of CryptoException, so handlers of that type catch it too.
     */
    public CryptoParameterException(String message) {
        super(message);
    }
}
