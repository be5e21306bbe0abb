/*
 * Runs the script engine: ApiConnection picks a script set from its Schema property, and
 * ScriptContext executes a named or parsed script with a verb and an input item. It returns one
 * CallbackParams per pushed row. The tests cover table schemas read from script info, break and
 * continue inside call bodies, error reporting and the metadata cache, plus the item, catalog,
 * event and attribute helpers. Every test makes fresh connections, so none depends on another's
 * cache.
 */
package PelsaBex;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class ScriptEngineTest {

    /**
     * Wraps the schema name in connection properties; the tests use V1 and V2.
     */
    private static ApiConnection connection(String schema) {
        Properties props = new Properties();
        props.setProperty("Schema", schema);
        return new ApiConnection(props);
    }

    /**
     * Takes alternating names and values; an odd count fails with an index error, because the last
     * name has no value.
     */
    private static CallbackParams inputs(String... pairs) {
        CallbackParams item = new CallbackParams();
        for (int i = 0; i < pairs.length; i += 2) {
            item.set(pairs[i], pairs[i + 1]);
        }
        return item;
    }

    /**
     * Collects one attribute from every row, in row order.
     */
    private static List<String> column(List<CallbackParams> rows, String name) {
        List<String> values = new ArrayList<String>();
        for (CallbackParams row : rows) {
            values.add(row.get(name));
        }
        return values;
    }

    @Test
    void sysIndexesListsTheKeyColumnsOfATable() throws Exception {
        // Sys_Indexes runs with GET and a TableName input; Payments is expected to have a single
        // key column, Id, marked primary.
        List<CallbackParams> rows = new ScriptContext(connection("V2"), null).run("Sys_Indexes", "GET", inputs("TableName", "Payments"));
        assertEquals(1, rows.size());
        assertEquals("Id", rows.get(0).get("ColumnName"));
        assertEquals("Payments", rows.get(0).get("TableName"));
        assertEquals("true", rows.get(0).get("IsPrimary"));
    }

    @Test
    void tableSchemaComesFromTheScriptInfo() throws Exception {
        TableSchema payments = connection("V2").getTableSchema("Payments");
        assertEquals("Payments", payments.getName());
        // The column is asked for as "ID" while index rows call it "Id", so lookup ignores case;
        // the property names below mix case the same way.
        TableMetadata id = payments.getColumn("ID");
        assertTrue(id.isPrimaryKey());
        assertEquals("Int64", payments.getColumn("MoneyAmount").getDataType());
        assertEquals("amount_money/amount", payments.getColumn("MoneyAmount").getProperty("other:xpath"));
        assertEquals("created_at", payments.getColumn("CreatedAt").getProperty("OTHER:OutputName"));
        TableSchema indexes = connection("V1").getTableSchema("Sys_Indexes");
        assertEquals("boolean", indexes.getColumn("IsUnique").getDataType());
        // The first input of Sys_Indexes is expected to have the INPUT direction.
        assertEquals(TableMetadata.INPUT, indexes.getInputs()[0].getDirection());
    }

    @Test
    void everyScriptOfEverySetParses() throws Exception {
        for (String set : new String[] { "V1", "V2" }) {
            ApiConnection conn = connection(set);
            // Every .RSD script of each set must yield a schema; the >= 0 check only forces the
            // parse.
            for (String table : conn.getScriptNames(".RSD")) {
                assertTrue(conn.getTableSchema(table).getColumnCount() >= 0);
            }
            assertTrue(conn.getScriptNames(".RSB").length > 3);
        }
        // The difference must be zero, so V1 holds exactly two .RSD scripts.
        assertEquals(0, connection("V1").getScriptNames(".RSD").length - 2, "V1 has only its system tables");
    }

    @Test
    void licenceProceduresAreRefused() {
        // Procedures are run with a null verb; activation is expected to fail with a DataException
        // whose message says so.
        DataException refused = assertThrows(DataException.class, () -> new ScriptContext(connection("V2"), null)
                .run("Sys_ActivateLicense", null, inputs("ProductKey", "ABC", "FileLocation", "x")));
        assertTrue(refused.getMessage().contains("could not be activated"));
    }

    @Test
    void callBodiesRunPerRowWithRulesBreakAndContinue() throws Exception {
        // The body runs once per row of coreListIndexes, with [skip] replaced by the value set
        // first. A Cards row is skipped by continue, and a row named customers in any case ends
        // the loop by break before it is pushed. Every other row is pushed to the output.
        String script = "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
                + "<rsb:set attr=\"skip\" value=\"Cards\"/>"
                + "<rsb:call op=\"coreListIndexes\" output=\"idx\">"
                + "  <rsb:equals item=\"idx\" attr=\"TableName\" value=\"[skip]\"><rsb:continue/></rsb:equals>"
                + "  <rsb:equals item=\"idx\" attr=\"TableName\" value=\"customers\" case=\"ignore\"><rsb:break/></rsb:equals>"
                + "  <rsb:push item=\"idx\"/>"
                + "</rsb:call></rsb:script>";
        List<String> tables = column(new ScriptContext(connection("V2"), null).run(StatementElement.parse(script), "GET", inputs()), "TableName");
        assertEquals("BankAccounts", tables.get(0));
        assertFalse(tables.contains("Cards"));
        // CustomerCards being last means the loop stopped at the customers row and pushed nothing
        // after it.
        assertEquals("CustomerCards", tables.get(tables.size() - 1));
    }

    @Test
    void scriptErrorsNameTheElement() {
        String outside = "<rsb:script>\n<rsb:continue/>\n</rsb:script>";
        InvalidContinueException e = assertThrows(InvalidContinueException.class,
                () -> new ScriptContext(connection("V2"), null).run(StatementElement.parse(outside), null, inputs()));
        assertTrue(e.getMessage().contains("line 2"));
        // Element constructors check attributes up front: break refuses the unknown attribute x,
        // and equals given only attr is refused.
        assertThrows(ScriptSyntaxException.class, () -> new BreakStatement(StatementElement.parse("<rsb:break x=\"1\"/>")));
        assertThrows(ScriptSyntaxException.class, () -> new EqualsRule(StatementElement.parse("<rsb:equals attr=\"a\"/>")));
        // An unclosed bracket in a value is a syntax error raised when the script runs.
        assertThrows(ScriptSyntaxException.class, () -> new ScriptContext(connection("V2"), null)
                .run(StatementElement.parse("<rsb:script><rsb:set attr=\"a\" value=\"[b\"/></rsb:script>"), null, inputs()));
        // An unknown op name surfaces as a DataException.
        assertThrows(DataException.class, () -> new ScriptContext(connection("V2"), null)
                .run(StatementElement.parse("<rsb:script><rsb:call op=\"nosuchOp\"/></rsb:script>"), null, inputs()));
    }

    @Test
    void clearMetadataCacheForgetsSchemas() throws Exception {
        ApiConnection conn = connection("V2");
        TableSchema first = conn.getTableSchema("Payments");
        new ScriptContext(conn, null).run("Sys_ClearMetadataCache", null, inputs());
        // After the clear, the same lookup is expected to return a new TableSchema object rather
        // than the earlier one.
        assertNotSame(first, conn.getTableSchema("Payments"));
    }

    @Test
    void itemAttributesExposeAnItemByIndexAndPattern() throws Exception {
        CallbackParams store = new CallbackParams("_dyntemp");
        store.set("name", "a");
        // Storing under "name#" is expected to add a second value to name, so name holds "a" and
        // then "b".
        store.set("name#", "b");
        store.set("other", "c");
        ItemAttributes item = new ItemAttributes(store);
        // getValueAt counts from 1: index 2 yields the second value and 0 is refused. countValues
        // matches the name regardless of case.
        assertEquals("b", item.getValueAt("name", false, 2));
        assertEquals(2, item.countValues("NAME", false));
        assertThrows(DataException.class, () -> item.getValueAt("name", false, 0));
        // The pattern n?m* is expected to list a single attribute.
        assertEquals(1, item.listAttributes("n?m*", false).size());
        // This item refuses appendValue with a DataException.
        assertThrows(DataException.class, () -> item.appendValue("x", "y"));
        item.clearValue("other");
        assertNull(item.getValue("other", false));
    }

    @Test
    void catalogListFindsAndComparesByName() throws Exception {
        // Two catalogs: indexOfName ignores case and returns -1 for an absent name, and compare
        // puts the first after the second.
        CatalogList list = new CatalogList(new Catalog[] { new Catalog("Square"), new Catalog("Other") });
        assertEquals(1, list.indexOfName("OTHER"));
        assertEquals(-1, list.indexOfName("none"));
        assertTrue(list.compare(list.getItem(0), list.getItem(1)) > 0);
        assertEquals("Square", list.getItemField(list.getItem(0), "catalogname"));
        // An index past the end raises DataException instead of an array error.
        assertThrows(DataException.class, () -> list.getItem(2));
    }

    @Test
    void eventForwarderHandsOnAForwardedEvent() throws Exception {
        List<ScriptEvent> seen = new ArrayList<ScriptEvent>();
        // The forwarder hands the consumer an event that holds the given args and is marked as
        // forwarded.
        new EventForwarder(seen::add).handle(this, "args");
        assertEquals("args", seen.get(0).getArgs());
        assertTrue(seen.get(0).isForwarded());
    }

    @Test
    void qualifiedAttributeQuotesValuesThatHoldQuotes() {
        // With prefix x the name prints as x:a, and a value holding double quotes is wrapped in
        // single quotes; with no prefix, plain double quotes are used.
        assertEquals("x:a='\"q\"'", new QualifiedAttribute("a", "", "x", "\"q\"").toString());
        assertEquals("a=\"v\"", new QualifiedAttribute("a", "", "", "v").toString());
        // matchesName accepts the prefixed form x:a.
        assertTrue(new QualifiedAttribute("a", "", "x", "v").matchesName("x:a"));
    }
}
