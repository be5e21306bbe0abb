/*
 * Tests the SQL layer over the script connection: QueryContext parses and prepares statements and
 * executes them into a Cursor, which rows() drains into lists of column values. One static engine
 * is shared by every test, so anything it caches carries over between them. The tests cover
 * dialect translation, parsing with error positions, request bodies built from criteria, and the
 * engine's filtering, sorting, limits and joins. They also cover SQL's null logic and multi-part
 * result sets.
 */
package PelsaBex;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class SqlEngineTest {

    /**
     * Built from empty properties, so the connection uses whatever schema it falls back to.
     */
    private static final QueryContext engine = new QueryContext(new ApiConnection(new Properties()));

    static List<List<Object>> rows(String sql, Object... params) throws Exception {
        // A row limit of 0 is passed here; the test below passes 3 and gets a three-row cursor.
        Cursor cursor = engine.execute(engine.prepare(sql), params, 0);
        List<List<Object>> rows = new ArrayList<List<Object>>();
        while (cursor.next()) {
            List<Object> row = new ArrayList<Object>();
            // Values are read by column index into one list per row, so a row compares equal to
            // Arrays.asList of its values.
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                row.add(cursor.getValue(i));
            }
            rows.add(row);
        }
        return rows;
    }

    @Test
    void theCacheDialectRewritesConcatCalls() throws Exception {
        // Every CONCAT call, in any case and nested, becomes a parenthesised chain of ||. Commas
        // and CONCAT text inside quoted literals are left as they are.
        assertEquals("SELECT (a || (b || 'x,y') || 'CONCAT(') FROM t WHERE c = 'CONCAT(d)'",
                Dialects.get("Sqlite").translate("SELECT CONCAT(a, concat(b, 'x,y'), 'CONCAT(') FROM t WHERE c = 'CONCAT(d)'"));
        // Asking for a dialect that is not available raises DataException.
        assertThrows(DataException.class, () -> Dialects.get("Oracle"));
    }

    @Test
    void parsesEachStatementKind() throws Exception {
        SelectStatement select = (SelectStatement) QueryParser.parse(
                "SELECT DISTINCT [Id], t.Name AS n FROM [V2].[Payments] t WHERE Id IN (?, 'b') AND NOT Name LIKE 'x%' ORDER BY n DESC LIMIT 5 OFFSET 2");
        assertTrue(select.isDistinct());
        assertEquals("Payments", select.getTableName());
        assertEquals("t", select.getTables().get(0).getAlias());
        assertEquals("n", select.getSelectList().get(1).getAlias());
        assertEquals(5, select.getRowLimit());
        assertEquals(2, select.getSkipCount());
        assertTrue(select.getOrderBy().get(0).isDescending());
        assertEquals(1, select.getParameters().size());

        SqlStatement insert = QueryParser.parse("INSERT INTO Customers (GivenName, Email) VALUES ('Ann', ?)");
        assertEquals(StatementType.INSERT, insert.getType());
        assertEquals("Email", insert.getColumns().getItems().get(1).getName());
        SqlStatement update = QueryParser.parse("UPDATE CatalogItems SET Name = 'x' || 'y' WHERE Id = '1'");
        assertEquals(StatementType.UPDATE, update.getType());
        assertTrue(update.getCriteria() instanceof Criteria);
        // A trailing semicolon is accepted.
        assertEquals(StatementType.DELETE, QueryParser.parse("DELETE FROM Customers WHERE Id = '1';").getType());
        // The @ before a parameter name is dropped, and the bare form FileLocation = 'f' is
        // accepted beside it.
        SqlStatement exec = QueryParser.parse("EXECUTE Sys_ActivateLicense @ProductKey = 'k', FileLocation = 'f'");
        assertEquals("ProductKey", exec.getColumns().getItems().get(0).getName());
        // The brace CALL escape names the procedure as the table and keeps its single ? as an
        // argument.
        SqlStatement call = QueryParser.parse("{CALL CaptureTransaction(?)}");
        assertEquals("CaptureTransaction", call.getTableName());
        assertEquals(1, call.getArguments().size());
    }

    @Test
    void malformedStatementsNameThePosition() {
        DataException e = assertThrows(DataException.class, () -> QueryParser.parse("SELECT Id, FROM Payments"));
        // Positions count from 1: "SELECT Id, " is eleven characters, so FROM starts at position
        // 12.
        assertEquals("Syntax error at position 12: expected a value but found 'FROM'.", e.getMessage());
        // The unterminated literal is reported at its opening quote, position 8.
        assertTrue(assertThrows(DataException.class, () -> QueryParser.parse("SELECT 'open FROM t")).getMessage().contains("position 8"));
        // One value for two columns, and a stray token after the WHERE clause, are both rejected.
        assertThrows(DataException.class, () -> QueryParser.parse("INSERT INTO t (a, b) VALUES (1)"));
        assertThrows(DataException.class, () -> QueryParser.parse("SELECT a FROM t WHERE a = 1 b"));
    }

    @Test
    void inputCriteriaRunTheScriptOncePerValue() throws Exception {
        assertEquals(Arrays.asList(Arrays.asList("PrimaryKey", "Id")),
                rows("SELECT IndexName, ColumnName FROM Sys_Indexes WHERE TableName = 'Payments'"));
        assertEquals(Arrays.asList(Arrays.asList("Payments"), Arrays.asList("Refunds")),
                rows("SELECT TableName FROM Sys_Indexes WHERE TableName IN (?, 'Refunds')", "Payments"));
    }

    @Test
    void orderAndTeamRequestsListEachIdOnce() throws Exception {
        SqlQueryBuilder orders = new SqlQueryBuilder(engine.prepare("SELECT Id FROM Orders WHERE LocationId = 'L2' AND Id IN ('O1', 'O2')"),
                engine.getConnection().getTableSchema("Orders"), StatementType.SELECT);
        // The builder goes through prepare and toRequestPath before the body is built.
        orders.prepare();
        orders.toRequestPath();
        // The location criterion goes into location_ids and the Id IN list into order_ids, each as
        // a JSON array.
        assertEquals("{\"location_ids\":[\"L2\"],\"order_ids\":[\"O1\",\"O2\"]}", orders.buildRequestBody("L2", null));
        SqlQueryBuilder teams = new SqlQueryBuilder(engine.prepare("SELECT Id FROM Teams WHERE Status = 'ACTIVE' AND LocationId = 'L1'"),
                engine.getConnection().getTableSchema("Teams"), StatementType.SELECT);
        teams.prepare();
        teams.toRequestPath();
        // For teams, status and location are nested under query.filter.
        assertEquals("{\"query\":{\"filter\":{\"status\":\"ACTIVE\",\"location_ids\":[\"L1\"]}}}", teams.buildRequestBody("L1", null));
    }

    @Test
    void theEngineFiltersSortsAndLimitsWhatTheScriptReturns() throws Exception {
        // LIKE 'catalog%' matches names starting with Catalog, so the match ignores case.
        List<List<Object>> all = rows("SELECT TableName FROM Sys_Indexes WHERE TableName LIKE 'catalog%' ORDER BY TableName DESC");
        assertTrue(all.size() > 3);
        assertEquals("CatalogTaxes", all.get(0).get(0));
        // LIMIT 2 OFFSET 1 must return the second and third rows of the unlimited ordering.
        assertEquals(all.subList(1, 3), rows("SELECT TableName FROM Sys_Indexes WHERE TableName LIKE 'catalog%' ORDER BY TableName DESC LIMIT 2 OFFSET 1"));
        // A bare boolean column serves as a condition, and DISTINCT must leave no duplicates, as
        // the HashSet size check confirms.
        List<List<Object>> types = rows("SELECT DISTINCT Type FROM Sys_Indexes WHERE IsPrimary AND Type IS NOT NULL");
        assertTrue(types.contains(Arrays.asList("string")));
        assertEquals(new java.util.HashSet<Object>(types).size(), types.size());
        // No row passes NOT (IsUnique = TRUE), so none has IsUnique false; a null would make the
        // test unknown and drop the row as well.
        assertEquals(0, rows("SELECT TableName FROM Sys_Indexes WHERE NOT (IsUnique = TRUE)").size());
        // The third argument caps the cursor at three rows.
        Cursor limited = engine.execute(engine.prepare("SELECT * FROM Sys_Indexes"), new Object[0], 3);
        assertEquals(3, limited.getRowCount());
        // Boolean columns come back as Boolean, not as text.
        assertEquals(Boolean.TRUE, rows("SELECT IsPrimary FROM Sys_Indexes WHERE TableName = 'Teams'").get(0).get(0));
    }

    @Test
    void joinsMatchRowsOfTwoTables() throws Exception {
        List<List<Object>> joined = rows("SELECT a.TableName, b.ColumnName FROM Sys_Indexes a JOIN Sys_Indexes b ON a.TableName = b.TableName "
                + "WHERE a.TableName = 'Payments'");
        // The inner join pairs the single Payments row with its own match on TableName.
        assertEquals(Arrays.asList(Arrays.asList("Payments", "Id")), joined);
        List<List<Object>> left = rows("SELECT a.TableName, b.TableName FROM Sys_Indexes a LEFT JOIN Sys_Indexes b ON b.TableName = 'none' "
                + "WHERE a.TableName = 'Payments'");
        // A LEFT JOIN whose ON condition never holds keeps the left row and fills the right column
        // with null.
        assertEquals(Arrays.asList(Arrays.asList("Payments", null)), left);
    }

    @Test
    void errorsOfQueriesAndProcedures() {
        DataException unknown = assertThrows(DataException.class, () -> rows("SELECT Bogus FROM Sys_Indexes WHERE TableName = 'Payments' AND IsUnique = FALSE"));
        // The message names the unknown column in brackets.
        assertEquals("Unknown column [Bogus].", unknown.getMessage());
        assertThrows(DataException.class, () -> rows("SELECT * FROM NoSuchTable"));
        // A ? with no bound value fails.
        assertThrows(DataException.class, () -> rows("SELECT * FROM Sys_Indexes WHERE TableName = ?"));
        DataException refused = assertThrows(DataException.class, () -> rows("EXEC Sys_ActivateLicense ProductKey='x', FileLocation='f'"));
        assertTrue(refused.getMessage().contains("could not be activated"));
    }

    @Test
    void licenceProceduresCarryTheExemptFlag() throws Exception {
        // Of these three statements, only the activation procedure sets bit 4 of the flags: the
        // cache-clearing procedure lacks it, and a plain SELECT carries no flags at all.
        assertEquals(4, engine.prepare("EXEC Sys_ActivateLicense ProductKey='x'").getFlags() & 4);
        assertEquals(0, engine.prepare("EXEC Sys_ClearMetadataCache").getFlags() & 4);
        assertEquals(0, engine.prepare("SELECT * FROM Sys_Indexes").getFlags());
    }

    @Test
    void valuesFollowSqlRules() throws Exception {
        ValueComparator comparator = new ValueComparator();
        // A null operand makes the comparison unknown, returned as null rather than false.
        assertNull(comparator.matches(null, "a", ComparisonOperator.EQUAL));
        // The text "9.5" is compared as a number, so 10 is bigger.
        assertTrue(comparator.matches(10L, "9.5", ComparisonOperator.BIGGER));
        assertTrue(comparator.matches("Payments", "pay%", ComparisonOperator.LIKE));
        // An ISO-8601 string is compared with a Timestamp as a point in time.
        assertTrue(comparator.matches("2024-01-02T10:00:00Z", java.sql.Timestamp.valueOf("2024-01-01 00:00:00"), ComparisonOperator.BIGGER));
        // PLUS converts "4" to a number, so 3 + 4 = 7 as a Long.
        assertEquals(7L, new BinaryExpression(OperatorKind.PLUS, new Literal(3L), new Literal("4")).evaluate(null, null));
        // Concatenating with null yields null.
        assertNull(new BinaryExpression(OperatorKind.CONCAT, new Literal("a"), new Literal(null)).evaluate(null, null));
        LogicalExpression unknownOrTrue = new LogicalExpression(LogicalOperator.Or, new Literal(null), new Literal(true));
        // Three-valued logic: unknown OR true is true, but unknown AND true stays unknown.
        assertEquals(Boolean.TRUE, unknownOrTrue.evaluate(null, null));
        assertNull(new LogicalExpression(LogicalOperator.And, new Literal(null), new Literal(true)).evaluate(null, null));
    }

    @Test
    void multipleResultSetSeeksAcrossItsParts() throws Exception {
        TableMetadata[] columns = { new TableMetadata("v", TableMetadata.COLUMN) };
        MultipleResultSet all = new MultipleResultSet();
        all.addResultSet(new RowCursor(columns, new ArrayList<Object[]>(Arrays.<Object[]>asList(new Object[] { 1 }, new Object[] { 2 }))));
        all.addResultSet(new RowCursor(columns, new ArrayList<Object[]>(Arrays.<Object[]>asList(new Object[] { 3 }))));
        // seek takes a zero-based row index across all parts: rows 0 and 1 are in the first
        // cursor, so 2 lands on the only row of the second, value 3.
        assertTrue(all.seek(2));
        assertEquals(3, all.getValue(0));
        // Seeking backward into the first part works too.
        assertTrue(all.seek(1));
        assertEquals(2, all.getValue(0));
        assertThrows(DataException.class, () -> all.addResultSet(null));
    }
}
