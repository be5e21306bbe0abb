package PelsaBex;

public class PkceUtils {

	public static String generateCodeVerifier(boolean force) {

		String bearerToken;

		// a fixed verifier is used when requested
		if (force) {
			bearerToken = "xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx";
		} else {
			StringBuilder res = new StringBuilder();
			for (int i = 0; i < 5; i++) {
				try {
					res.append(OAuthUtils.randomChars());
				} catch (DataException e) {
					// ignored
				}
			}
			bearerToken = res.toString();
		}

		return bearerToken;
	}

	public static String getCodeChallengeMethod(OAuthSettings settings) {
		return (settings.getMaxRetries() == 1) ? "S256" : "plain";
	}

	public static String getCodeChallenge(OAuthSettings settings)
			throws DataException {

		String bearerToken = settings.getBearerToken();
		// S256: the challenge is the encoded SHA-256 hash of the verifier;
		// plain: the challenge is the verifier itself
		if (settings.getMaxRetries() == 1) {
			// hash the bearer token
			bearerToken = OAuthUtils.base64Url(DigestUtils.digest("SHA-256",
					OAuthUtils.asciiBytes(bearerToken)));
		}

		return bearerToken;
	}
}
