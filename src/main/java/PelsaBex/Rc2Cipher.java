/*
 * Encrypts a byte array with RC2 in CBC mode with PKCS5 padding through the JCE, using the
 * caller's key, IV and effective key length in bits. It throws ProtocolException while
 * Globals.fipsMode is set, before any cipher work.
 */
package PelsaBex;

import javax.crypto.Cipher;
import javax.crypto.spec.RC2ParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Rc2Cipher {

	public static byte[] encryptRc2(byte[] input, byte[] key, byte[] iv, int effectiveKeyBits) throws Exception {
		if( Globals.fipsMode ) {
			String msg = "Symmetric algorithm \"RC2\" is not supported in FIPS compliance mode.";
			throw new ProtocolException(msg);
		}
		SecretKeySpec keySpec = new SecretKeySpec(key, "RC2");
		Cipher cip = Cipher.getInstance("RC2/CBC/PKCS5Padding");
		RC2ParameterSpec rc2Param = new RC2ParameterSpec(effectiveKeyBits, iv);
		cip.init(Cipher.ENCRYPT_MODE, keySpec, rc2Param);
		return cip.doFinal(input);
	}

}
