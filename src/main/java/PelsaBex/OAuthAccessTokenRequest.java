/*
 * Completes a Square OAuth authorization-code exchange. The code comes from the Verifier setting,
 * or in APP mode from a one-shot local HTTP listener that waits for the browser redirect. The
 * code, any callback URL and any stored code verifier go into a JSON body that requestToken posts.
 * The returned tokens become one output row.
 */
package PelsaBex;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * The op behind GetOAuthAccessToken: exchanges an authorization code for tokens at Square's token
 * endpoint. AuthMode WEB takes the code as the Verifier input; AuthMode APP listens on the callback URL's
 * port, has the user open the authorization URL and takes the code from the browser's redirect.
 */
public class OAuthAccessTokenRequest implements RequestHandler
{
	@Override
	public void execute(ConfigMap context) throws DataException
	{
		OAuthSettings settings = OAuthAuthorizationUrlRequest.settings(context);
		String code = settings.getVerifier();
		// APP mode overrides any Verifier that is set; otherwise a missing Verifier fails before
		// any request is made.
		if (OAuthUtils.equalsIgnoreCase(context.get("AuthMode"), "APP"))
			code = authorize(settings, context);
		else if (OAuthUtils.isNullOrEmpty(code))
			throw ErrorFactory.create("OAuth", "Set Verifier to the code Square passed to the callback URL, or use AuthMode APP.");
		JsonBuilder body = new JsonBuilder();
		body.put("/json/grant_type", "authorization_code", JsonType.STRING);
		body.put("/json/code", code, JsonType.STRING);
		// redirect_uri is sent only when a callback URL is configured.
		if (!OAuthUtils.isNullOrEmpty(settings.getCallbackUrl()))
			body.put("/json/redirect_uri", settings.getCallbackUrl(), JsonType.STRING);
		// A code verifier stored on the connection under _codeverifier is sent for PKCE when
		// present.
		String verifier = ((ApiConnection) context.getObject("connection")).getProperty("_codeverifier");
		if (!OAuthUtils.isNullOrEmpty(verifier))
			body.put("/json/code_verifier", verifier, JsonType.STRING);
		requestToken(context, settings, body);
	}

	@Override
	public String getName()
	{
		return null;
	}

	// Posts the token request with the app's credentials; the answer's tokens are the procedure's outputs.
	protected void requestToken(ConfigMap context, OAuthSettings settings, JsonBuilder body) throws DataException
	{
		body.put("/json/client_id", settings.getClientId(), JsonType.STRING);
		body.put("/json/client_secret", settings.getClientSecret(), JsonType.STRING);
		HttpClient client = new HttpClient(context.getInput(), ConnectionOptions.fromConfig(context));
		client.setUrl(settings.getAccessTokenUrl());
		client.setAccept("application/json");
		client.setContentType("application/json");
		client.setHeader("Square-Version", "2019-06-12");
		SessionWriter writer = new SessionWriter(client);
		writer.setBody(body.toString());
		// The writer is closed even if the send fails; the response text is read only after a send
		// that returned normally.
		try {
			writer.send("POST");
		} finally {
			writer.close();
		}
		// Each token field is written to the context as an output, ExpiresIn as text, and emitRow
		// then produces the single result row.
		TokenResponse token = new TokenResponse(writer.getResponseText());
		context.set("OAuthAccessToken", token.get("access_token"));
		context.set("OAuthRefreshToken", token.get("refresh_token"));
		context.set("ExpiresIn", String.valueOf(token.getExpiresIn()));
		context.set("MerchantID", token.get("merchant_id"));
		context.emitRow();
	}

	// Waits on the callback URL's port for the browser that the user sends to the authorization URL, and
	// gives the code of its redirect; a redirect with an error, or another state, fails.
	private String authorize(OAuthSettings settings, ConfigMap context) throws DataException
	{
		if (OAuthUtils.isNullOrEmpty(settings.getCallbackUrl()))
			throw ErrorFactory.create("OAuth", "AuthMode APP needs a CallbackUrl on this machine, such as http://localhost:33333/.");
		URI callback = URI.create(settings.getCallbackUrl());
		// Listens on the callback URL's host and port, or port 80 when the URL names none, with a
		// backlog of 1. The socket is opened before the browser is sent anywhere.
		try (ServerSocket server = new ServerSocket(callback.getPort() < 0 ? 80 : callback.getPort(), 1, InetAddress.getByName(callback.getHost()))) {
			// The timeout is set in seconds and converted to milliseconds. It bounds each accept,
			// so every stray request restarts the wait.
			server.setSoTimeout(settings.getWebServerTimeout() * 1000);
			String url = OAuthAuthorizationUrlRequest.authorizationUrl(settings, context);
			if (!OAuthUtils.isNullOrEmpty(settings.getLaunchBrowserCmd()))
				new ProcessBuilder(settings.getLaunchBrowserCmd(), url).start();
			else
				System.out.println("Open this URL in a browser to authorize the driver: " + url);
			while (true) {
				try (Socket socket = server.accept()) {
					String line = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
					HashMap<String, String> query = new HashMap<String, String>();
					// Takes the request target from the first line: "GET /?code=abc&state=xyz
					// HTTP/1.1" gives "/?code=abc&state=xyz". A target without ? is parsed whole,
					// and pairs without a name or = are skipped.
					String target = line == null ? "" : line.split(" ")[Math.min(1, line.split(" ").length - 1)];
					for (String pair : target.substring(target.indexOf('?') + 1).split("&")) {
						if (pair.indexOf('=') > 0)
							query.put(pair.substring(0, pair.indexOf('=')), URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), StandardCharsets.UTF_8));
					}
					// The code is accepted only when the returned state equals the configured
					// State. Each browser gets a success or failure page before the decision.
					boolean ok = query.containsKey("code") && settings.getState().equals(query.get("state"));
					try (OutputStream out = socket.getOutputStream()) {
						out.write(("HTTP/1.1 200 OK\r\nContent-Type: text/html\r\nConnection: close\r\n\r\n<html><body>"
							+ (ok ? settings.getSuccessMessage() : settings.getFailureMessage()) + "</body></html>").getBytes(StandardCharsets.UTF_8));
					}
					if (ok)
						return query.get("code");
					// A request with neither code nor error, such as a favicon fetch, is answered
					// and the loop keeps waiting.
					if (query.containsKey("code") || query.containsKey("error"))
						throw ErrorFactory.create("OAuth", "The authorization failed: {0}", OAuthUtils.defaultIfEmpty(query.get("error_description"), "the state does not match."));
				}
			}
		} catch (SocketTimeoutException ex) {
			throw ErrorFactory.create("OAuth", "No authorization reached {0} within {1} seconds.", settings.getCallbackUrl(), settings.getWebServerTimeout());
		} catch (java.io.IOException ex) {
			throw new DataException("OAuth", "The callback URL " + settings.getCallbackUrl() + " cannot be served: " + OAuthUtils.getErrorMessage(ex));
		}
	}
}
