package cdata.jdbc.square;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import square.SquareApiStub;

class SquareTablesTest {

    static SquareApiStub stub;

    @BeforeAll
    static void start() throws Exception {
        stub = SquareApiStub.start(0, "test-token");
    }

    @AfterAll
    static void stop() {
        stub.stop();
    }

    static SquareConnection connection(String token) throws SQLException {
        return SquareJdbcTest.connection("BaseURL=" + stub.getBaseUrl() + ";OAuthAccessToken=" + token);
    }

    static SquareStatement statement() throws SQLException {
        return new SquareStatement(connection("test-token"), ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT);
    }

    @Test
    void selectsReadTheTablesAcrossPages() throws Exception {
        assertEquals(List.of("L1", "L2"), SquareJdbcTest.column(statement().executeQuery("SELECT * FROM Locations"), "Id"));
        stub.requests().clear();
        ResultSet rs = statement().executeQuery("SELECT Id, MoneyAmount FROM Payments WHERE LocationId = 'L1' ORDER BY Id LIMIT 2");
        assertTrue(rs.next());
        assertEquals("P1", rs.getString("Id"));
        assertEquals(1200L, rs.getLong("MoneyAmount"));
        assertTrue(rs.next());
        assertEquals("P2", rs.getString(1));
        assertFalse(rs.next());
        assertTrue(stub.requests().stream().filter(r -> r.startsWith("GET /v2/payments")).allMatch(r -> r.contains("location_id=L1")));
        assertEquals(List.of("P1", "P2", "P4", "P5"), SquareJdbcTest.column(statement().executeQuery("SELECT * FROM Payments"), "Id"));
        stub.requests().clear();
        assertEquals(List.of("P4", "P5"), SquareJdbcTest.column(statement().executeQuery("SELECT Id FROM Payments WHERE CreatedAt > '2024-05-03T12:00:00Z'"), "Id"));
        assertTrue(stub.requests().stream().anyMatch(r -> r.startsWith("GET /v2/payments?begin_time=2024-05-03T12")));
        assertEquals(List.of("O1"), SquareJdbcTest.column(statement().executeQuery("SELECT Id FROM Orders"), "Id"));
        stub.requests().clear();
        assertFalse(statement().executeQuery("SELECT Id FROM Customers WHERE Id = 'a b'").next());
        assertTrue(stub.requests().stream().anyMatch(r -> r.startsWith("GET /v2/customers/a%20b")));
    }

    @Test
    void aLocationFilterReadsThatLocationAndNoFilterTheMainOne() throws Exception {
        for (String table : new String[] { "Payments", "Refunds" }) {
            ResultSet rs = statement().executeQuery("SELECT Id, LocationId FROM " + table + " WHERE LocationId = 'L2'");
            assertTrue(rs.next());
            assertEquals(table.equals("Payments") ? "P3" : "R2", rs.getString("Id"));
            assertEquals("L2", rs.getString("LocationId"));
            assertFalse(rs.next());
            assertEquals(List.of("L1"), SquareJdbcTest.column(statement().executeQuery("SELECT DISTINCT LocationId FROM " + table), "LocationId"));
        }
    }

    @Test
    void aLimitReachesTheSourceOnlyWhenTheEngineFiltersNothing() throws Exception {
        stub.requests().clear();
        assertEquals(List.of("P1", "P2"), SquareJdbcTest.column(statement().executeQuery("SELECT Id FROM Payments LIMIT 2"), "Id"));
        assertEquals(1, stub.requests().stream().filter(r -> r.startsWith("GET /v2/payments")).count());
        stub.requests().clear();
        assertEquals(List.of("P5"), SquareJdbcTest.column(statement().executeQuery("SELECT Id FROM Payments WHERE MoneyAmount = 150 LIMIT 1"), "Id"));
        assertEquals(2, stub.requests().stream().filter(r -> r.startsWith("GET /v2/payments")).count());
        assertEquals(List.of("P2", "P4"), SquareJdbcTest.column(statement().executeQuery("SELECT Id FROM Payments LIMIT 2 OFFSET 1"), "Id"));
    }

    @Test
    void aggregatesGiveOneRowOverTheRowsThatPass() throws Exception {
        String all = "SELECT COUNT(*), SUM(MoneyAmount), MIN(MoneyAmount), MAX(MoneyAmount), AVG(MoneyAmount) FROM Payments";
        assertEquals(List.of("4:2600:150:1200:650"), pairs(all));
        assertEquals(List.of("2:2000:800:1200:1000"), pairs(all + " WHERE SourceType = 'CARD'"));
        assertEquals(List.of("4"), pairs("SELECT COUNT(*) FROM Payments LIMIT 1"));
        assertEquals(List.of("0:null"), pairs("SELECT COUNT(ReferenceId), SUM(MoneyAmount) FROM Payments WHERE SourceType = 'NONE'"));
        assertEquals(List.of("1200"), SquareJdbcTest.column(statement().executeQuery("SELECT MAX(MoneyAmount) AS M FROM Payments WHERE SourceType = 'CARD'"), "M"));
    }

    @Test
    void insertUpdateAndDeleteChangeTheRecords() throws Exception {
        SquareStatement insert = statement();
        assertEquals(1, insert.executeUpdate("INSERT INTO Customers (GivenName, Email) VALUES ('Ann', 'ann@example.com')"));
        ResultSet keys = insert.getGeneratedKeys();
        assertTrue(keys.next());
        String id = keys.getString("Id");
        assertNotNull(id);
        ResultSet found = statement().executeQuery("SELECT GivenName, Email FROM Customers WHERE Id = '" + id + "'");
        assertTrue(found.next());
        assertEquals("ann@example.com", found.getString("Email"));

        SquareStatement item = statement();
        item.executeUpdate("INSERT INTO CatalogItems (Name) VALUES ('Tea')");
        ResultSet itemKeys = item.getGeneratedKeys();
        assertTrue(itemKeys.next());
        String itemId = itemKeys.getString("Id");
        assertEquals(1, statement().executeUpdate("UPDATE CatalogItems SET Name = 'Green tea' WHERE Id = '" + itemId + "'"));
        assertEquals(List.of("Green tea"), SquareJdbcTest.column(statement().executeQuery("SELECT Name FROM CatalogItems WHERE Id = '" + itemId + "'"), "Name"));

        assertEquals(1, statement().executeUpdate("DELETE FROM Customers WHERE Id = '" + id + "'"));
        assertTrue(SquareJdbcTest.column(statement().executeQuery("SELECT Id FROM Customers"), "Id").stream().noneMatch(id::equals));
    }

    @Test
    void refundsCardsAndInventoryChangesAreWritten() throws Exception {
        SquareStatement refund = statement();
        assertEquals(1, refund.executeUpdate("INSERT INTO Refunds (PaymentId, RefundedMoneyAmount, RefundedMoneyCurrency, Reason) VALUES ('P2', 100, 'USD', 'Cold')"));
        ResultSet keys = refund.getGeneratedKeys();
        assertTrue(keys.next());
        assertEquals(List.of("Cold"), SquareJdbcTest.column(statement().executeQuery("SELECT Reason FROM Refunds WHERE Id = '" + keys.getString("Id") + "'"), "Reason"));

        SquareStatement card = statement();
        card.executeUpdate("INSERT INTO Cards (SourceId, CardholderName, CustomerId) VALUES ('cnon:1', 'Ann', 'C9')");
        ResultSet cardKeys = card.getGeneratedKeys();
        assertTrue(cardKeys.next());
        String cardId = cardKeys.getString("Id");
        assertEquals(1, statement().executeUpdate("DELETE FROM Cards WHERE Id = '" + cardId + "'"));
        assertEquals(List.of("false"), SquareJdbcTest.column(statement().executeQuery("SELECT Enabled FROM Cards WHERE Id = '" + cardId + "'"), "Enabled"));

        assertEquals(1, statement().executeUpdate("INSERT INTO InventoryChanges (Type, CatalogObjectId, State, Quantity, LocationId) VALUES ('PHYSICAL_COUNT', 'V9', 'IN_STOCK', '5', 'L1')"));
        ResultSet changes = statement().executeQuery("SELECT Type, Quantity FROM InventoryChanges WHERE CatalogObjectId = 'V9'");
        assertTrue(changes.next());
        assertEquals("5", changes.getString("Quantity"));
    }

    static List<String> pairs(String sql) throws SQLException {
        ResultSet rs = statement().executeQuery(sql);
        List<String> rows = new java.util.ArrayList<String>();
        while (rs.next()) {
            StringBuilder row = new StringBuilder(String.valueOf(rs.getString(1)));
            for (int i = 2; i <= rs.getMetaData().getColumnCount(); i++) {
                row.append(':').append(rs.getString(i));
            }
            rows.add(row.toString());
        }
        return rows;
    }

    @Test
    void paymentsJoinTheirLocations() throws Exception {
        List<String> expected = List.of("P1:Main Street", "P2:Main Street", "P4:Main Street", "P5:Main Street");
        assertEquals(expected, pairs("SELECT p.Id, l.Name FROM Payments p JOIN Locations l ON p.LocationId = l.Id"));
        assertEquals(expected, pairs("SELECT p.Id, l.Name FROM Locations l JOIN Payments p ON p.LocationId = l.Id ORDER BY p.Id"));
        assertEquals(List.of("P1:null", "P2:null"), pairs("SELECT p.Id, l.Name FROM Payments p LEFT JOIN Locations l ON p.LocationId = l.Id AND l.Name = 'Harbour' "
            + "WHERE p.Id IN ('P1', 'P2')"));
    }

    @Test
    void eachTableOfAJoinTakesItsOwnFilters() throws Exception {
        stub.requests().clear();
        assertEquals(List.of("L2:P3"), pairs("SELECT l.Id, p.Id FROM Locations l JOIN Payments p ON p.LocationId = l.Id "
            + "WHERE p.LocationId = 'L2' AND l.Name LIKE 'Har%' ORDER BY l.Name"));
        assertTrue(stub.requests().contains("GET /v2/payments?location_id=L2"), stub.requests().toString());
        SQLException unknown = assertThrows(SQLException.class, () -> pairs("SELECT p.Id FROM Payments p JOIN Locations l ON p.Nothing = l.Id"));
        assertTrue(unknown.getMessage().contains("Nothing"), unknown.getMessage());
    }

    @Test
    void pivotGivesAColumnPerValue() throws Exception {
        ResultSet sums = statement().executeQuery("SELECT * FROM Payments PIVOT (SUM(MoneyAmount) FOR SourceType IN (CARD, 'CASH', OTHER))");
        assertTrue(sums.next());
        assertEquals(2000L, sums.getLong("CARD"));
        assertEquals(600L, sums.getLong("CASH"));
        assertNull(sums.getObject("OTHER"));
        assertFalse(sums.next());
        assertEquals(List.of("4:0"), pairs("SELECT COMPLETED, FAILED FROM Payments PIVOT (COUNT(*) FOR Status IN (COMPLETED, FAILED))"));
        assertEquals(List.of("4:0"), pairs("SELECT * FROM Payments PIVOT (COUNT(*) FOR Status IN ('COMPLETED', 'FAILED')) LIMIT 1"));
        assertEquals(List.of("null:3000"), pairs("SELECT * FROM Payments PIVOT (SUM(MoneyAmount) FOR Status IN ('COMPLETED', 'FAILED')) WHERE LocationId = 'L2'"));
        assertEquals(List.of("2:0"), pairs("SELECT * FROM Payments PIVOT (COUNT(*) FOR Status IN (COMPLETED, FAILED)) WHERE SourceType = 'CARD' AND COMPLETED > 1"));
        SQLException unknown = assertThrows(SQLException.class, () -> pairs("SELECT * FROM Payments PIVOT (COUNT(*) FOR Status IN (COMPLETED, FAILED)) WHERE Nothing = 1"));
        assertTrue(unknown.getMessage().contains("Unknown column [Nothing]"), unknown.getMessage());
        SQLException wrong = assertThrows(SQLException.class, () -> statement().executeQuery("SELECT * FROM Payments PIVOT (SUM(MoneyAmount) FOR Status IN ())"));
        assertTrue(wrong.getMessage().contains("Wrong pivot data."), wrong.getMessage());
    }

    @Test
    void cachedTablesAreReadWithoutTheService() throws Exception {
        SquareStatement statement = statement();
        assertEquals(4, statement.executeUpdate("CACHE SELECT * FROM Payments WHERE LocationId = 'L1'"));
        assertEquals(0, statement.executeUpdate("CACHE SCHEMA ONLY SELECT * FROM Customers"));
        assertEquals(2, statement.executeUpdate("CACHE Paid SELECT Id, CONCAT(Id, '-', SourceType) AS Tag FROM Payments WHERE SourceType = 'CASH'"));
        stub.requests().clear();
        assertEquals(List.of("P1", "P2", "P4", "P5"), SquareJdbcTest.column(statement.executeQuery("SELECT Id FROM Payments#CACHE ORDER BY Id"), "Id"));
        ResultSet customers = statement.executeQuery("SELECT * FROM Customers#CACHE");
        assertTrue(customers.getMetaData().getColumnCount() > 5);
        assertFalse(customers.next());
        ResultSet paid = statement.executeQuery("SELECT Id, Tag FROM Paid");
        assertEquals(List.of("P2-CASH", "P5-CASH"), SquareJdbcTest.column(paid, "Tag"));
        assertEquals(List.of(), stub.requests());
    }

    @Test
    void sysConnectChecksTheToken() throws Exception {
        connection("test-token").testConnection();
        SquareStatement other = new SquareStatement(connection("other"), 0, 0, 0);
        SQLException refused = assertThrows(SQLException.class, () -> other.executeQuery("SELECT * FROM Sys_Connect"));
        assertTrue(refused.getMessage().contains("This request could not be authorized."));
    }
}
