/*
 * Drives the OAuth procedures against a local stub of the Square API, started once for the class
 * on a port the system picks and stopped after all tests. Every statement points BaseURL at the
 * stub. The web test takes the authorization URL, follows its redirect as a browser would, trades
 * the code for tokens, reads data with the token and refreshes it. The desktop test lets the
 * driver listen on a local callback port and print the URL. The last test checks that a wrong
 * client secret brings back the server's error text.
 */
package cdata.jdbc.square;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import square.SquareApiStub;

class SquareOAuthTest {

    static SquareApiStub stub;

    @BeforeAll
    static void start() throws Exception {
        stub = SquareApiStub.start(0, "test-token");
    }

    @AfterAll
    static void stop() {
        stub.stop();
    }

    static SquareStatement statement(String props) throws SQLException {
        // The connection comes from SquareJdbcTest.connection with the stub's base URL and client
        // id. Extra properties are appended last.
        return new SquareStatement(SquareJdbcTest.connection("BaseURL=" + stub.getBaseUrl() + ";OAuthClientId=sq0idp-app;" + props),
            ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT);
    }

    // Plays the browser: opens the URL and gives where Square's authorization page redirects it.
    static String redirect(String url) throws Exception {
        HttpURLConnection browser = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so the 302 and its Location header can be read directly.
        browser.setInstanceFollowRedirects(false);
        assertEquals(302, browser.getResponseCode());
        return browser.getHeaderField("Location");
    }

    @Test
    void aWebAppGetsTokensForTheCodeAndRefreshesThem() throws Exception {
        SquareStatement statement = statement("OAuthClientSecret=sq0csp-secret;CallbackURL=https://app.example/cb");
        ResultSet url = SquareProceduresTest.row(statement, "EXEC GetOAuthAuthorizationURL State = 's-1'");
        String authorize = url.getString("URL");
        // The URL must carry the client id and scopes, echo the state s-1, and send a code
        // challenge with method S256.
        assertTrue(authorize.startsWith(stub.getBaseUrl() + "oauth2/authorize?client_id=sq0idp-app&scope=ITEMS_READ+ITEMS_WRITE"), authorize);
        assertTrue(authorize.contains("&state=s-1&code_challenge=") && authorize.contains("&code_challenge_method=S256"), authorize);
        String location = redirect(authorize);
        assertTrue(location.startsWith("https://app.example/cb?code=") && location.endsWith("&state=s-1"), location);
        // Adding 5 skips the characters "code=", and the code ends where "&state" begins.
        String code = location.substring(location.indexOf("code=") + 5, location.indexOf("&state"));

        ResultSet tokens = SquareProceduresTest.row(statement, "EXEC GetOAuthAccessToken AuthMode = 'WEB', Verifier = '" + code + "'");
        String token = tokens.getString("OAuthAccessToken");
        assertEquals("M1", tokens.getString("MerchantID"));
        // 29 days in seconds is 29 × 24 × 3600 = 2,505,600. The long literal keeps the product in
        // long arithmetic.
        assertTrue(tokens.getLong("ExpiresIn") > 29L * 24 * 3600);
        // A second connection given only the new token can read Locations, which shows the token
        // is accepted.
        SquareStatement reader = new SquareStatement(SquareJdbcTest.connection("BaseURL=" + stub.getBaseUrl() + ";OAuthAccessToken=" + token),
            ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT);
        assertEquals("L1", SquareProceduresTest.column(reader, "SELECT Id FROM Locations"));

        ResultSet refreshed = SquareProceduresTest.row(statement, "EXEC RefreshOAuthAccessToken OAuthRefreshToken = '" + tokens.getString("OAuthRefreshToken") + "'");
        assertNotEquals(token, refreshed.getString("OAuthAccessToken"));
        // Exchanging the same code a second time is refused.
        SQLException reused = assertThrows(SQLException.class, () -> statement.executeQuery("EXEC GetOAuthAccessToken AuthMode = 'WEB', Verifier = '" + code + "'"));
        assertTrue(reused.getMessage().contains("The authorization code is not valid."), reused.getMessage());
    }

    @Test
    void aDesktopAppListensForTheRedirect() throws Exception {
        // Binding to port 0 and closing the socket gives a port number the driver can listen on.
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        SquareStatement statement = statement("OAuthClientSecret=sq0csp-secret");
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            // GetOAuthAccessToken blocks until the callback arrives, so it runs on another thread.
            // Its SQLException is wrapped because a Supplier cannot throw checked exceptions.
            CompletableFuture<String> token = CompletableFuture.supplyAsync(() -> {
                try {
                    return SquareProceduresTest.column(statement, "EXEC GetOAuthAccessToken CallbackUrl = 'http://127.0.0.1:" + port + "/'");
                } catch (SQLException e) {
                    throw new RuntimeException(e);
                }
            });
            // Captured output is polled every 20 ms until the printed URL appears. If the task
            // ends first, join rethrows its failure as the assertion message.
            while (!printed.toString().contains("http")) {
                assertFalse(token.isDone(), () -> token.join());
                Thread.sleep(20);
            }
            String authorize = printed.toString().substring(printed.toString().indexOf("http")).trim();
            // Following the stub's redirect reaches the driver's local listener, which answers 200
            // with a page containing "Successful" and then lets the procedure return.
            HttpURLConnection callback = (HttpURLConnection) new URL(redirect(authorize)).openConnection();
            assertEquals(200, callback.getResponseCode());
            assertTrue(new String(callback.getInputStream().readAllBytes()).contains("Successful"));
            assertTrue(token.get().startsWith("EAAA"));
        } finally {
            System.setOut(out);
        }
    }

    @Test
    void aWrongClientSecretGetsTheServersError() throws Exception {
        SquareStatement statement = statement("OAuthClientSecret=wrong");
        SQLException refused = assertThrows(SQLException.class, () -> statement.executeQuery("EXEC RefreshOAuthAccessToken OAuthRefreshToken = 'r'"));
        assertTrue(refused.getMessage().contains("Not Authorized: the client_secret does not match."), refused.getMessage());
    }
}
