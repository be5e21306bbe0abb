/*
 * Tests the JDBC surface of the driver. It covers DriverManager registration and its licence
 * refusal, queries over the built-in Sys_Indexes table with result metadata, SQL functions
 * registered by the user, prepared and callable statements, database metadata and log output.
 * Apart from the first test, connections are built directly by connection() from parsed properties
 * rather than by SquareDriver.connect. The column helper drains a result set into a list, so each
 * result set serves one call.
 */
package cdata.jdbc.square;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import PelsaBex.DataManager;

class SquareJdbcTest {

    // A connection as the driver makes it, used behind the licence check.
    static SquareConnection connection(String props) throws SQLException {
        // The full URL, prefix included, is parsed with null as the second argument. The resulting
        // DataManager is shared by every statement made on this connection.
        return new SquareConnection(new DataManager(SquareDriver.parse(SquareDriver.URL_PREFIX + props, null)));
    }

    /**
     * Reads the rest of the rows, which leaves the result set after its last row.
     */
    static List<String> column(ResultSet rs, String name) throws SQLException {
        List<String> values = new ArrayList<String>();
        while (rs.next()) {
            values.add(rs.getString(name));
        }
        return values;
    }

    @Test
    void driverManagerConnectsAndTheLicenceCheckStaysInForce() throws Exception {
        // The quoted token 'a;b' keeps its semicolon inside the value instead of splitting the
        // property list, and the connection still opens.
        Connection conn = DriverManager.getConnection("jdbc:square:Schema=V2;OAuthAccessToken='a;b'");
        assertTrue(conn instanceof SquareConnection);
        Statement statement = conn.createStatement();
        // The refusal surfaces in two forms: executeQuery throws SQLException, while
        // prepareStatement throws a RuntimeException, so that case is caught by the broader type.
        SQLException refused = assertThrows(SQLException.class, () -> statement.executeQuery("SELECT * FROM Sys_Indexes"));
        assertTrue(refused.getMessage().contains("Could not find a valid license"));
        RuntimeException prepared = assertThrows(RuntimeException.class, () -> conn.prepareStatement("SELECT * FROM Sys_Indexes"));
        assertTrue(prepared.getMessage().contains("Could not find a valid license"));
        SQLException activation = assertThrows(SQLException.class, () -> conn.createStatement().execute("EXEC Sys_ActivateLicense ProductKey='x', FileLocation='f'"));
        assertTrue(activation.getMessage().contains("could not be activated"));
        // connect returns null for another driver's URL. A square URL whose key has no value
        // throws instead.
        assertNull(new SquareDriver().connect("jdbc:other:x=1", new Properties()));
        assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:square:Schema"));
    }

    @Test
    void aQueryGivesValuesAndMetadata() throws Exception {
        SquareStatement statement = new SquareStatement(connection("Schema=V2"), ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT);
        // ColumnName is aliased to Col. The label reports the alias, and lookup by name also
        // matches it in lower case ("col").
        ResultSet rs = statement.executeQuery("SELECT TableName, IsPrimary, ColumnName AS Col FROM Sys_Indexes WHERE TableName = 'Payments'");
        ResultSetMetaData meta = rs.getMetaData();
        assertEquals(3, meta.getColumnCount());
        assertEquals("Col", meta.getColumnLabel(3));
        // IsPrimary is typed BOOLEAN, yet getInt(2) reads true as 1.
        assertEquals(Types.BOOLEAN, meta.getColumnType(2));
        assertEquals("Sys_Indexes", meta.getTableName(1));
        assertTrue(rs.next());
        assertEquals("Payments", rs.getString(1));
        assertTrue(rs.getBoolean("IsPrimary"));
        assertEquals(1, rs.getInt(2));
        assertEquals("Id", rs.getObject("col"));
        assertFalse(rs.wasNull());
        // The statement is forward-only, yet previous() still moves back from after the end to row
        // 1.
        assertFalse(rs.next());
        assertTrue(rs.previous());
        assertEquals(1, rs.getRow());
        assertThrows(SQLException.class, () -> rs.getString("Nope"));
        // getInt on the text value "Payments" throws because it is not a number.
        assertThrows(SQLException.class, () -> rs.getInt(1));
        // A statement whose last execution produced a result set reports -1, as JDBC requires.
        assertEquals(-1, statement.getUpdateCount());
    }

    @Test
    void registeredFunctionsAreCalledInQueries() throws Exception {
        // registerFunction is static, so REVERSE stays registered for every connection in this
        // JVM. The name is matched regardless of case, and a null argument gives null. For
        // example, "Teams" comes back as "smaeT".
        SquareConnection.registerFunction(new PelsaBex.CustomFunction() {
            public String getName() {
                return "REVERSE";
            }

            public Object evaluate(Object[] args) {
                return args[0] == null ? null : new StringBuilder(args[0].toString()).reverse().toString();
            }
        });
        SquareStatement statement = new SquareStatement(connection(""), 0, 0, 0);
        assertEquals(List.of("smaeT"), column(statement.executeQuery("SELECT reverse(TableName) AS r FROM Sys_Indexes WHERE TableName = 'Teams'"), "r"));
        // An unregistered function fails when the query runs, and registering null is rejected.
        assertThrows(SQLException.class, () -> statement.executeQuery("SELECT NOSUCH(TableName) FROM Sys_Indexes WHERE TableName = 'Teams'"));
        assertThrows(SQLException.class, () -> SquareConnection.registerFunction(null));
    }

    @Test
    void preparedStatementsBindParameters() throws Exception {
        // The two placeholders are counted by the parameter metadata before anything is bound, so
        // the SQL is parsed when the statement is built.
        SquarePreparedStatement ps = new SquarePreparedStatement("SELECT TableName FROM Sys_Indexes WHERE TableName IN (?, ?) ORDER BY TableName",
                connection(""), ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT, Statement.NO_GENERATED_KEYS);
        ParameterMetaData params = ps.getParameterMetaData();
        assertEquals(2, params.getParameterCount());
        ps.setString(1, "Refunds");
        ps.setObject(2, "Payments");
        assertEquals(List.of("Payments", "Refunds"), column(ps.executeQuery(), "TableName"));
        // The first execution leaves one plan in the data manager's map. Rebinding parameter 2 and
        // running again reuses that same plan object and keeps the map at one entry, so bound
        // values do not create new plans.
        java.util.Map<String, PelsaBex.PlanNode> plans = ((SquareConnection) ps.getConnection()).getDataManager().getPlans();
        PelsaBex.PlanNode plan = plans.values().iterator().next();
        ps.setString(2, "Teams");
        assertEquals(List.of("Refunds", "Teams"), column(ps.executeQuery(), "TableName"));
        assertSame(plan, plans.values().iterator().next());
        assertEquals(1, plans.size());
        // clearParameters unbinds both values, after which executing fails. Index 3 is out of
        // range for two placeholders. The misspelled SELEC fails in the constructor.
        ps.clearParameters();
        assertThrows(SQLException.class, ps::executeQuery);
        assertThrows(SQLException.class, () -> ps.setString(3, "x"));
        assertThrows(SQLException.class, () -> new SquarePreparedStatement("SELEC 1", connection(""), 0, 0, 0, 0));
    }

    @Test
    void callableStatementsRunProcedures() throws Exception {
        SquareConnection conn = connection("");
        // Loading the Payments schema first puts something in the cache, so the later null from
        // getCachedSchema shows that the procedure cleared it.
        conn.getDataManager().getTableSchema("Payments");
        SquareCallableStatement call = new SquareCallableStatement("{CALL Sys_ClearMetadataCache(?, ?)}", conn,
                ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT);
        assertEquals(ParameterMetaData.parameterModeIn, call.getParameterMetaData().getParameterMode(1));
        // Parameters can be set by name or by index, and the second one is bound as SQL NULL.
        call.setString("CacheType", "All");
        call.setNull(2, Types.VARCHAR);
        assertTrue(call.execute());
        assertNull(conn.getDataManager().getCachedSchema("Payments"));
        // Both parameters are inputs, so reading one back or registering it as an output fails.
        assertThrows(SQLException.class, () -> call.getString(1));
        assertThrows(SQLException.class, () -> call.registerOutParameter(1, Types.VARCHAR));
    }

    @Test
    void callableStatementsReadOutputsOfAProcedureDefinedByTheUser() throws Exception {
        SquareConnection conn = connection("");
        // The definition returns a script only for TableKeys, matched regardless of case, and null
        // for every other name. The script declares one required input and two outputs, which fill
        // the three placeholders in declared order: TableName, ColumnName, IsPrimary.
        conn.setSchemaDefinition((ISchemaDefinition) name -> !name.equalsIgnoreCase("TableKeys") ? null
                : "<rsb:script><rsb:info title=\"TableKeys\"><input name=\"TableName\" required=\"true\"/>"
                + "<output name=\"ColumnName\"/><output name=\"IsPrimary\" xs:type=\"boolean\"/></rsb:info>"
                + "<rsb:push op=\"coreListIndexes\"/></rsb:script>");
        SquareCallableStatement call = new SquareCallableStatement("{CALL TableKeys(?, ?, ?)}", conn, 0, 0, 0);
        call.setString("TableName", "Payments");
        call.registerOutParameter(2, Types.VARCHAR);
        // Outputs can be registered by index or by name; after execute, getString(2) gives
        // ColumnName and IsPrimary reads as true.
        call.registerOutParameter("IsPrimary", Types.BOOLEAN);
        call.execute();
        assertEquals("Id", call.getString(2));
        assertTrue(call.getBoolean("IsPrimary"));
        assertFalse(call.wasNull());
        assertEquals(ParameterMetaData.parameterModeOut, call.getParameterMetaData().getParameterMode(3));
        assertThrows(SQLException.class, () -> call.getString(1));
        // setSchemaDefinition accepts any Object. A value that is not an ISchemaDefinition makes
        // the next callable statement fail when it is constructed.
        conn.setSchemaDefinition(new Object());
        assertThrows(SQLException.class, () -> new SquareCallableStatement("{CALL TableKeys(?)}", conn, 0, 0, 0));
    }

    @Test
    void databaseMetadataListsTablesColumnsKeysAndProcedures() throws Exception {
        SquareConnection conn = connection("Schema=V2");
        DatabaseMetaData meta = conn.getMetaData();
        // The TABLE filter leaves out system tables such as Sys_Indexes.
        List<String> tables = column(meta.getTables(null, null, null, new String[] { "TABLE" }), "TABLE_NAME");
        assertTrue(tables.containsAll(List.of("Payments", "Customers", "Teams")));
        assertFalse(tables.contains("Sys_Indexes"));
        // Catalog "Square" with schema pattern "V%" matches, and "Sys%" yields exactly Sys_Connect
        // and Sys_Indexes in that order. An unknown catalog gives no rows.
        assertEquals(List.of("Sys_Connect", "Sys_Indexes"), column(meta.getTables("Square", "V%", "Sys%", null), "TABLE_NAME"));
        assertTrue(column(meta.getTables("Other", null, null, null), "TABLE_NAME").isEmpty());
        // The pattern "%Amount" matches names ending in Amount, and the first match reports
        // BIGINT.
        ResultSet columns = meta.getColumns(null, "V2", "Payments", "%Amount");
        assertTrue(columns.next());
        assertEquals("Payments", columns.getString("TABLE_NAME"));
        assertEquals(Types.BIGINT, columns.getInt("DATA_TYPE"));
        // After Refunds is cached, null and explicit catalog and schema arguments list the same
        // columns.
        conn.getDataManager().getTableSchema("Refunds");
        assertEquals(column(meta.getColumns(null, null, "Refunds", null), "COLUMN_NAME"),
                column(meta.getColumns("Square", "V2", "Refunds", null), "COLUMN_NAME"));
        assertEquals(List.of("Id"), column(meta.getPrimaryKeys(null, null, "Customers"), "COLUMN_NAME"));
        assertEquals(List.of("Id"), column(meta.getIndexInfo(null, null, "Customers", false, false), "COLUMN_NAME"));
        assertTrue(column(meta.getProcedures(null, null, "%"), "PROCEDURE_NAME").stream().anyMatch("CreateOrder"::equalsIgnoreCase));
        // Sys_ActivateLicense can be executed but is left out of the procedure list.
        assertTrue(column(meta.getProcedures(null, null, "%"), "PROCEDURE_NAME").stream().noneMatch(p -> p.equals("Sys_ActivateLicense")));
        // A null column pattern lists every parameter. COLUMN_TYPE carries its mode, and URL is
        // reported as an output.
        ResultSet params = meta.getProcedureColumns(null, null, "GetOAuthAuthorizationURL", null);
        List<String> kinds = new ArrayList<String>();
        while (params.next()) {
            kinds.add(params.getString("COLUMN_NAME") + ":" + params.getInt("COLUMN_TYPE"));
        }
        assertTrue(kinds.contains("URL:" + DatabaseMetaData.procedureColumnOut));
        // Only V2 is listed because the connection was opened with Schema=V2, and the one catalog
        // is Square.
        assertEquals(List.of("V2"), column(meta.getSchemas(), "TABLE_SCHEM"));
        assertEquals(List.of("Square"), column(meta.getCatalogs(), "TABLE_CAT"));
        assertTrue(column(meta.getTypeInfo(), "TYPE_NAME").contains("TIMESTAMP"));
        assertEquals("Examplesoft JDBC Driver for Square 2023", meta.getDatabaseProductName());
    }

    @Test
    void theLogfileRecordsStatementsByVerbosity(@TempDir Path dir) throws Exception {
        // The log file goes in the temporary directory. At Verbosity=2 the executed SQL is written
        // in brackets, while at Verbosity=1 the same query creates no file at all.
        Path log = dir.resolve("driver.log");
        SquareConnection conn = connection("Logfile=" + log + ";Verbosity=2");
        new SquareStatement(conn, 0, 0, 0).execute("SELECT * FROM Sys_Indexes WHERE TableName = 'Teams'");
        conn.setConnectionProperty("x", 1);
        String text = Files.readString(log);
        assertTrue(text.contains("Executing: [SELECT * FROM Sys_Indexes WHERE TableName = 'Teams']"));
        SquareConnection quiet = connection("Logfile=" + dir.resolve("quiet.log") + ";Verbosity=1");
        new SquareStatement(quiet, 0, 0, 0).execute("SELECT * FROM Sys_Indexes WHERE TableName = 'Teams'");
        assertFalse(Files.exists(dir.resolve("quiet.log")));
    }
}
