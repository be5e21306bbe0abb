package PelsaBex;

/**
 * getCodeChallengeMethod and getCodeChallenge both read the challenge method, so the method name
 * sent always matches how the challenge was built.
 */
public class PkceUtils {

	public static String generateCodeVerifier(boolean force) {

		String verifier;

		// a fixed verifier is used when requested
		if (force) {
			verifier = "xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx";
		} else {
			StringBuilder res = new StringBuilder();
			for (int i = 0; i < 5; i++) {
				try {
					res.append(OAuthUtils.randomChars());
				} catch (DataException e) {
					// ignored
				}
			}
			verifier = res.toString();
		}

		return verifier;
	}

	public static String getCodeChallengeMethod(OAuthSettings settings) {
		// Method 1 selects S256; every other value falls back to plain.
		return (settings.getChallengeMethod() == 1) ? "S256" : "plain";
	}

	public static String getCodeChallenge(OAuthSettings settings)
			throws DataException {

		String challenge = settings.getCodeVerifier();
		// S256: the challenge is the encoded SHA-256 hash of the verifier;
		// plain: the challenge is the verifier itself
		if (settings.getChallengeMethod() == 1) {
			// hash the verifier
			challenge = OAuthUtils.base64Url(DigestUtils.digest("SHA-256",
					OAuthUtils.asciiBytes(challenge)));
		}

		return challenge;
	}
}
