package PelsaBex;

/**
 * The op behind RefreshOAuthAccessToken: exchanges the refresh token for a new access token.
 */
public class OAuthRefreshRequest extends OAuthAccessTokenRequest
{
	@Override
	public void execute(ConfigMap context) throws DataException
	{
		// The same settings as the authorization URL, so a missing OAuthClientId fails here too.
		OAuthSettings settings = OAuthAuthorizationUrlRequest.settings(context);
		JsonBuilder body = new JsonBuilder();
		body.put("/json/grant_type", "refresh_token", JsonType.STRING);
		// The refresh token comes from the OAuthRefreshToken value of the context.
		body.put("/json/refresh_token", context.get("OAuthRefreshToken"), JsonType.STRING);
		requestToken(context, settings, body);
	}
}
