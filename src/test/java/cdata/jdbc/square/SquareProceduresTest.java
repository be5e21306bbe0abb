/*
 * Runs the driver's stored procedures against the stub API. The procedures cover orders built from
 * temporary line-item tables, charges that are captured or voided, image uploads attached to
 * items, and fee procedures on the V1 schema. The stub is started once on a system-chosen port and
 * records requests, so tests can check which endpoints were called. Every statement gets the
 * stub's base URL and token. The row helper executes a query and fails unless it has a first row,
 * and column returns that row's first value.
 */
package cdata.jdbc.square;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import square.SquareApiStub;

class SquareProceduresTest {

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
        // Extra properties such as LocationId or Schema are appended last.
        return new SquareStatement(SquareJdbcTest.connection("BaseURL=" + stub.getBaseUrl() + ";OAuthAccessToken=test-token;" + props),
            ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT);
    }

    static ResultSet row(SquareStatement statement, String sql) throws SQLException {
        ResultSet rs = statement.executeQuery(sql);
        assertTrue(rs.next());
        return rs;
    }

    @Test
    void createOrderTotalsItsLineItemsAndCanChargeThem() throws Exception {
        SquareStatement statement = statement("LocationId=L1");
        // Rows of OrderItem#TEMP stay with this connection until CreateOrder names the table. The
        // total is 2 × 300 + 1 × 450 = 1050.
        statement.executeUpdate("INSERT INTO OrderItem#TEMP (Name, Quantity, BasePriceMoneyAmount, BasePriceMoneyCurrency) VALUES ('Tea', '2', 300, 'USD')");
        statement.executeUpdate("INSERT INTO OrderItem#TEMP (Name, Quantity, BasePriceMoneyAmount, BasePriceMoneyCurrency) VALUES ('Cake', '1', 450, 'USD')");
        ResultSet order = row(statement, "EXEC CreateOrder OrderLineItems = 'OrderItem#TEMP', ReferenceId = 'r-1'");
        String orderId = order.getString("OrderId");
        assertEquals("false", order.getString("Charged"));
        assertEquals(1050L, row(statement, "SELECT TotalAmount FROM Orders WHERE Id = '" + orderId + "'").getLong("TotalAmount"));
        // The same temporary table is reused, so this order has the same items. With AutoCharge
        // and a card nonce the order is charged through location L1's transactions endpoint.
        ResultSet charged = row(statement, "EXEC CreateOrder OrderLineItems = 'OrderItem#TEMP', AutoCharge = 'true', CardNonce = 'cnon:card-ok'");
        assertEquals("true", charged.getString("Charged"));
        assertNotNull(charged.getString("TransactionId"));
        assertTrue(stub.requests().contains("POST /v2/locations/L1/transactions"));
        // AutoCharge without CardNonce fails with a message naming the missing input.
        SQLException noCard = assertThrows(SQLException.class, () -> statement.executeQuery("EXEC CreateOrder OrderLineItems = 'OrderItem#TEMP', AutoCharge = 'true'"));
        assertTrue(noCard.getMessage().contains("CardNonce"));
    }

    @Test
    void chargedTransactionsAreCapturedOrVoided() throws Exception {
        SquareStatement statement = statement("");
        // DelayCapture leaves the charge uncaptured until CaptureTransaction. Voiding it after
        // capture fails with a message naming the CAPTURED state, so a second charge is made to be
        // voided.
        String first = row(statement, "EXEC Charge AmountMoney = '500', AmountMoneyCurrency = 'USD', CardNonce = 'cnon:ok', DelayCapture = 'true'").getString("TransactionId");
        assertEquals("true", row(statement, "EXEC CaptureTransaction TransactionId = '" + first + "'").getString("Success"));
        // No LocationId was set, yet the path uses L1, so the location is looked up by the driver.
        assertTrue(stub.requests().contains("POST /v2/locations/L1/transactions/" + first + "/capture"));
        SQLException again = assertThrows(SQLException.class, () -> statement.executeQuery("EXEC VoidTransaction TransactionId = '" + first + "'"));
        assertTrue(again.getMessage().contains("CAPTURED"));
        String second = row(statement, "EXEC Charge AmountMoney = '700', AmountMoneyCurrency = 'USD', CardNonce = 'cnon:ok', DelayCapture = 'true'").getString("TransactionId");
        assertEquals("true", row(statement, "EXEC VoidTransaction TransactionId = '" + second + "'").getString("Success"));
    }

    @Test
    void proceduresFirstOnAConnectionFindTheDefaultLocationAndReturnTheirRow() throws Exception {
        // Each call uses a new statement on a new connection, so every procedure here is the first
        // call on its connection and must find the default location itself.
        String first = row(statement(""), "EXEC Charge AmountMoney = '500', AmountMoneyCurrency = 'USD', CardNonce = 'cnon:ok', DelayCapture = 'true'").getString("TransactionId");
        String second = row(statement(""), "EXEC Charge AmountMoney = '700', AmountMoneyCurrency = 'USD', CardNonce = 'cnon:ok', DelayCapture = 'true'").getString("TransactionId");
        assertEquals("true", row(statement(""), "EXEC CaptureTransaction TransactionId = '" + first + "'").getString("Success"));
        assertEquals("true", row(statement(""), "EXEC VoidTransaction TransactionId = '" + second + "'").getString("Success"));
        SquareStatement statement = statement("");
        statement.executeUpdate("INSERT INTO OrderItem#TEMP (Name, Quantity, BasePriceMoneyAmount, BasePriceMoneyCurrency) VALUES ('Tea', '1', 300, 'USD')");
        assertNotNull(row(statement, "EXEC CreateOrder OrderLineItems = 'OrderItem#TEMP'").getString("OrderId"));
    }

    @Test
    void imagesAreUploadedAndAttachedToItems(@TempDir Path dir) throws Exception {
        SquareStatement statement = statement("");
        Path png = dir.resolve("logo.png");
        // Twelve bytes are written, and the returned URL ends with the file name and bytes=12, so
        // the whole file is uploaded under its own name.
        Files.write(png, new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0, 0, 0 });
        ResultSet image = row(statement, "EXEC CreateCatalogImage ImageFile = '" + png + "', ImageDataCaption = 'Logo'");
        String imageId = image.getString("ImageId");
        assertTrue(image.getString("ImageUrl").endsWith("images/" + imageId + "/logo.png?bytes=12"));
        Path jpg = dir.resolve("photo.JPG");
        Files.write(jpg, new byte[] { (byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xe0 });
        // The second file has four bytes and an upper-case extension, and its URL reports bytes=4.
        assertTrue(row(statement, "EXEC CreateCatalogImage ImageFile = '" + jpg + "', ImageDataCaption = 'Photo'").getString("ImageUrl").endsWith("/photo.JPG?bytes=4"));
        statement.executeUpdate("INSERT INTO CatalogItems (Name) VALUES ('Scone')");
        // The new item's id is found by its name, then used to attach the uploaded image.
        String itemId = column(statement, "SELECT Id FROM CatalogItems WHERE Name = 'Scone'");
        ResultSet attached = row(statement, "EXEC AddItemImage ObjectId = '" + itemId + "', ImageId = '" + imageId + "', ItemDataName = 'Scone'");
        assertEquals(imageId, attached.getString("ImageId"));
        assertEquals(itemId, attached.getString("ObjectId"));
        // logo.txt is never written, and the error message names that file.
        SQLException notImage = assertThrows(SQLException.class, () -> statement.executeQuery("EXEC CreateCatalogImage ImageFile = '" + dir.resolve("logo.txt") + "', ImageDataCaption = 'x'"));
        assertTrue(notImage.getMessage().contains("logo.txt"));
    }

    @Test
    void feesAreAppliedToAndRemovedFromItemsOnV1() throws Exception {
        // The item and tax are created through the default schema; the V1 statement, with
        // LocationId L1, then applies the tax to the item as a fee.
        SquareStatement v2 = statement("");
        v2.executeUpdate("INSERT INTO CatalogItems (Name) VALUES ('Bagel')");
        v2.executeUpdate("INSERT INTO CatalogTaxes (Name, Percentage) VALUES ('City tax', '5')");
        String item = column(v2, "SELECT Id FROM CatalogItems WHERE Name = 'Bagel'");
        String tax = column(v2, "SELECT Id FROM CatalogTaxes WHERE Name = 'City tax'");
        SquareStatement v1 = statement("Schema=V1;LocationId=L1");
        assertEquals("true", row(v1, "EXEC ApplyFeeToItem ItemId = '" + item + "', FeeId = '" + tax + "'").getString("Result"));
        // ApplyFeeToItem returns "true" in Result, while RemoveFeeFromItem returns the item id
        // there.
        assertEquals(item, row(v1, "EXEC RemoveFeeFromItem ItemId = '" + item + "', FeeId = '" + tax + "'").getString("Result"));
        // Leaving out FeeId fails with a message that names the required input and the procedure.
        SQLException missing = assertThrows(SQLException.class, () -> v1.executeQuery("EXEC ApplyFeeToItem ItemId = '" + item + "'"));
        assertTrue(missing.getMessage().contains("The input FeeId of ApplyFeeToItem is required."));
    }

    /**
     * Only the first column of the first row is read; any further rows are ignored.
     */
    static String column(SquareStatement statement, String sql) throws SQLException {
        return row(statement, sql).getString(1);
    }
}
