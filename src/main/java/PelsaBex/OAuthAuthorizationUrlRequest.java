package PelsaBex;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The op behind GetOAuthAuthorizationURL: the address of Square's authorization page for the app, with
 * the permissions asked for, the state and the PKCE challenge (RFC 7636). The code verifier stays on the
 * connection for the token request that follows.
 */
public class OAuthAuthorizationUrlRequest implements RequestHandler
{
	/**
	 * Fills URL with the authorization address and emits it as the single result row.
	 */
	@Override
	public void execute(ConfigMap context) throws DataException
	{
		context.set("URL", authorizationUrl(settings(context), context));
		context.emitRow();
	}

	@Override
	public String getName()
	{
		return null;
	}

	// The OAuth settings of a procedure: the app's client id and secret and the callback URL come from the
	// connection (OAuthClientId, OAuthClientSecret, CallbackURL), the rest from the procedure's inputs.
	static OAuthSettings settings(ConfigMap context) throws DataException
	{
		CallbackParams item = context.getInput();
		ApiConnection connection = (ApiConnection) context.getObject("connection");
		item.set("client_id", connection.getProperty("OAuthClientId"));
		item.set("client_secret", connection.getProperty("OAuthClientSecret"));
		// A non-empty CallbackUrl input wins over the connection's CallbackURL.
		item.set("callback_url", OAuthUtils.defaultIfEmpty(item.get("CallbackUrl"), connection.getProperty("CallbackURL")));
		item.set("scope", item.get("Permissions"));
		item.set("state", item.get("State"));
		item.set("verifier", item.get("Verifier"));
		item.set("authorize_url", item.get("OAuthBaseURL") + "authorize");
		item.set("access_token_url", item.get("OAuthBaseURL") + "token");
		// Reads the settings after the input values above are set, so these sets must come first.
		OAuthSettings settings = OAuthSettings.fromConfig(context);
		if (OAuthUtils.isNullOrEmpty(settings.getClientId()))
			throw ErrorFactory.create("OAuth", "Set OAuthClientId (and OAuthClientSecret) to the credentials of your Square application.");
		return settings;
	}

	// The authorization URL; a new code verifier is kept on the connection, and a new state when none is given.
	static String authorizationUrl(OAuthSettings settings, ConfigMap context) throws DataException
	{
		ApiConnection connection = (ApiConnection) context.getObject("connection");
		settings.setCodeVerifier(PkceUtils.generateCodeVerifier(false));
		// The challenge is computed from the verifier set just above, so these two lines must stay
		// in this order.
		settings.setCodeChallenge(PkceUtils.getCodeChallenge(settings));
		settings.setState(OAuthUtils.defaultIfEmpty((String) settings.getStateParams().get("state"), OAuthUtils.randomChars()));
		// The token request that follows must send this verifier, so each new URL replaces the one
		// kept before.
		connection.setProperty("_codeverifier", settings.getCodeVerifier());
		StringBuilder url = new StringBuilder(settings.getAuthorizeUrl());
		url.append("?client_id=").append(encode(settings.getClientId()));
		url.append("&scope=").append(encode(settings.getScope()));
		url.append("&session=false&state=").append(encode(settings.getState()));
		url.append("&code_challenge=").append(settings.getCodeChallenge());
		url.append("&code_challenge_method=").append(PkceUtils.getCodeChallengeMethod(settings));
		// redirect_uri is sent only when the settings ask for it and a callback URL is set.
		if (settings.isIncludeCallbackUrl() && !OAuthUtils.isNullOrEmpty(settings.getCallbackUrl()))
			url.append("&redirect_uri=").append(encode(settings.getCallbackUrl()));
		return url.toString();
	}

	/**
	 * Form encoding, so a space becomes "+"; null turns into an empty value, because URLEncoder
	 * rejects null.
	 */
	static String encode(String value)
	{
		return URLEncoder.encode(OAuthUtils.defaultIfEmpty(value, ""), StandardCharsets.UTF_8);
	}
}
