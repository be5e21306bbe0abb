/*
 * Runs the paginated fetch operation against a local stub of the Square API and checks paging,
 * error text, empty results and request logging. Each fetch builds a parameter item and a context
 * and hands them to the fetcher, which leaves its rows in the context. Further tests cover
 * building JSON from paths, reading a JSON response into rows, and decoding bytes that split a
 * character.
 */
package PelsaBex;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import square.SquareApiStub;

class HttpJsonTest {

    /**
     * Started once for the class; object lists added in one test stay for the others.
     */
    static SquareApiStub stub;

    @BeforeAll
    static void start() throws Exception {
        // Port 0 lets the system choose a free port; requests must carry the token given here.
        stub = SquareApiStub.start(0, "test-token");
    }

    @AfterAll
    static void stop() {
        stub.stop();
    }

    // One call of the fetch operation, with the item PaginatedPaymentSource hands it.
    static List<CallbackParams> fetch(Object connection, String url, String repeat, String token) throws DataException {
        CallbackParams item = new CallbackParams();
        item.set("url", url);
        item.set("repeatElementXpath", repeat);
        item.set("token", token);
        item.set("requesttype", "GET");
        // Error text is read from detail or message and the code from code, so a failed call
        // reports the API's own wording.
        OAuthUtils.setErrorPaths(item, new String[] { "/json/errors/*/detail", "/json/message" }, new String[] { "/json/errors/*/code" });
        HashMap<String, Object> objects = new HashMap<String, Object>();
        objects.put("connection", connection);
        // The same item serves as both parameter maps; the connection goes in under the key
        // "connection".
        ConfigMap context = new ConfigMap(item, item, objects);
        new PaginatedApiFetcher().execute(context);
        return context.getRows();
    }

    // Every page: each row carries the next page's cursor as rows@next.
    static List<CallbackParams> fetchAll(String resource, String repeat) throws DataException {
        List<CallbackParams> all = new ArrayList<CallbackParams>();
        // The first request has no cursor; each later one adds the cursor that the last row of the
        // previous page carried.
        String cursor = null;
        do {
            List<CallbackParams> page = fetch(null, stub.getBaseUrl() + "v2/" + resource + (cursor == null ? "" : "?cursor=" + cursor), repeat, "test-token");
            all.addAll(page);
            // An empty page or a last row without rows@next ends the loop.
            cursor = page.isEmpty() ? null : page.get(page.size() - 1).get("rows@next");
        } while (cursor != null);
        return all;
    }

    @Test
    void theFetcherReadsEveryObjectAcrossPages() throws Exception {
        for (int i = 0; i < 3; i++) {
            Map<String, Object> customer = new HashMap<String, Object>();
            customer.put("id", "C" + i);
            customer.put("given_name", "Name" + i);
            customer.put("address", Map.of("locality", "Town" + i));
            stub.objects("customers").add(customer);
        }
        List<CallbackParams> customers = fetchAll("customers", "/json/customers");
        // Compared with the stub's list, since that list may also hold objects added elsewhere.
        assertEquals(stub.objects("customers").size(), customers.size());
        assertTrue(customers.size() > SquareApiStub.PAGE_SIZE);
        // The nested address.locality field comes back as the flat column address_locality.
        assertEquals("Town2", customers.get(customers.size() - 1).get("address_locality"));
        // The repeat path also works with a trailing slash.
        List<CallbackParams> locations = fetchAll("locations", "/json/locations/");
        assertEquals(List.of("L1", "L2"), List.of(locations.get(0).get("id"), locations.get(1).get("id")));
        assertNull(locations.get(1).get("rows@next"));
    }

    @Test
    void errorsCarrySquaresOwnText() {
        // A wrong token gives the status line followed by the API's detail text, with the status
        // as the code.
        DataException e = assertThrows(DataException.class, () -> fetch(null, stub.getBaseUrl() + "v2/locations", "/json/locations", "wrong"));
        assertEquals("HTTP 401 UNAUTHORIZED: This request could not be authorized.", e.getMessage());
        assertEquals("401", e.getCode());
        // An empty token fails with a message that mentions the OAuth access token.
        assertTrue(assertThrows(DataException.class, () -> fetch(null, stub.getBaseUrl() + "v2/locations", "/json/locations", ""))
                .getMessage().contains("OAuth access token"));
    }

    @Test
    void aMissingObjectIsNoRow() throws Exception {
        // A 404 for one object yields no rows rather than an exception.
        assertTrue(fetch(null, stub.getBaseUrl() + "v2/customers/none", "/json/customer", "test-token").isEmpty());
    }

    @Test
    void trafficIsLoggedFromVerbosityThree(@TempDir Path dir) throws Exception {
        Map<String, String> props = new HashMap<String, String>();
        props.put("Logfile", dir.resolve("http.log").toString());
        props.put("Verbosity", "3");
        // The connection object carries the log settings; at verbosity 3 the request line and the
        // response body are logged, while the Authorization value is hidden.
        fetch(new DataManager(props), stub.getBaseUrl() + "v2/merchants", "/json/merchant", "test-token");
        String log = Files.readString(dir.resolve("http.log"));
        assertTrue(log.contains("Request:\nGET " + stub.getBaseUrl() + "v2/merchants"));
        assertTrue(log.contains("Authorization: (hidden)"));
        assertTrue(log.contains("\"business_name\":\"Example Coffee\""));
    }

    @Test
    void jsonBuilderAndResponseReaderRoundTrip() throws Exception {
        JsonBuilder builder = new JsonBuilder();
        // The quote in the value is escaped in the output.
        builder.put("/json/orders[0]/id", "O\"1", JsonType.STRING);
        // NUMBER and BOOLEAN values go in unquoted as given, so 12.50 keeps its trailing zero.
        builder.put("/json/orders[0]/total/amount", "12.50", JsonType.NUMBER);
        builder.put("/json/orders[0]/paid", "true", JsonType.BOOLEAN);
        builder.put("/json/orders[0]/tags", "[\"a\",\"b\"]", JsonType.ARRAY);
        builder.put("/json/orders[1]/id", "O2", JsonType.STRING);
        // putRaw inserts the text as JSON, unchanged.
        builder.putRaw("/json/orders[1]/lines", "[{\"name\":\"x\"},{\"name\":\"y\"}]");
        builder.put("/json/cursor", "next", JsonType.STRING);
        String json = builder.toString();
        assertEquals("{\"orders\":[{\"id\":\"O\\\"1\",\"total\":{\"amount\":12.50},\"paid\":true,\"tags\":[\"a\",\"b\"]},"
                + "{\"id\":\"O2\",\"lines\":[{\"name\":\"x\"},{\"name\":\"y\"}]}],\"cursor\":\"next\"}", json);
        // A NUMBER that is not numeric is refused.
        assertThrows(DataException.class, () -> builder.put("/json/n", "twelve", JsonType.NUMBER));

        ConfigMap context = new ConfigMap(new CallbackParams(), new CallbackParams(), new HashMap<String, Object>());
        ResponseReader reader = new ResponseReader(context);
        Hashtable<String, String> map = new Hashtable<String, String>();
        map.put("/json/orders/total/amount", "Amount");
        map.put("/json/cursor", "v2PageToken");
        Hashtable<String, String> aggregates = new Hashtable<String, String>();
        aggregates.put("/json/orders/tags", "Tags");
        reader.setAggregateMap(aggregates);
        // Each line of an order makes its own row: the first order has none and gives one row, the
        // second has two, so 3 in all.
        reader.setSubRepeatElement("/json/orders/lines/");
        reader.begin(map, "/json/orders/", true);
        reader.write(json.toCharArray(), 0, json.length());
        reader.finish();
        List<CallbackParams> rows = reader.getRows();
        assertEquals(3, rows.size());
        assertEquals("12.50", rows.get(0).get("Amount"));
        // An aggregate path keeps the whole array as JSON text in one column, named by its last
        // step, not by the map value.
        assertEquals("[\"a\",\"b\"]", rows.get(0).get("tags"));
        assertNull(rows.get(0).get("lines_name"));
        assertEquals("O2", rows.get(2).get("id"));
        assertEquals("y", rows.get(2).get("lines_name"));
        // The top-level cursor shows up in row 1 under its mapped name.
        assertEquals("next", rows.get(1).get("v2PageToken"));
        assertThrows(DataException.class, () -> ResponseReader.parseJson("{\"a\": [1, 2}"));
        // select finds each match of the path through the array.
        assertEquals(List.of("x"), ResponseReader.select(ResponseReader.parseJson("{\"a\": [{\"Name\": \"x\"}]}"), "/json/a/Name"));
    }

    @Test
    void charDecoderJoinsCharactersSplitAcrossPieces() throws Exception {
        StringBuilder text = new StringBuilder();
        CharDecoder decoder = new CharDecoder("UTF8", (data, offset, length) -> text.append(data, offset, length));
        byte[] euro = "a€b".getBytes("UTF-8");
        // The first two bytes are a and the first byte of the 3-byte euro sign; the decoder must
        // hold that byte until the rest arrives.
        decoder.decode(euro, 0, 2);
        decoder.decode(euro, 2, euro.length - 2);
        assertEquals("a€b", text.toString());
    }
}
