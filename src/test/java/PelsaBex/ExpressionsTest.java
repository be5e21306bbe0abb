/*
 * Runs SQL through a query engine over the Sys_Indexes system table and checks expression
 * handling: CASE, concatenation, ORDER BY with nulls, IN lists, DISTINCT, qualified column names
 * and unique result names. Most queries go through the shared rows helper, which turns a statement
 * into a list of value lists. Some tests also inspect the prepared statement's parse tree, or call
 * the naming, value-set and term-group helpers directly.
 */
package PelsaBex;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class ExpressionsTest {

    /**
     * One engine over an empty property set, shared by all tests in the class.
     */
    private static final QueryContext engine = new QueryContext(new ApiConnection(new Properties()));

    static List<List<Object>> rows(String sql) throws Exception {
        return SqlEngineTest.rows(sql);
    }

    @Test
    void caseAndConcatShapeTheSelectList() throws Exception {
        // Both matching rows are primary, so the ELSE branch never shows; rows come sorted by the
        // alias c.
        assertEquals(Arrays.asList(Arrays.asList("pk", "Payments.Id"), Arrays.asList("pk", "Refunds.Id")),
                rows("SELECT CASE WHEN IsPrimary THEN 'pk' ELSE 'col' END AS k, TableName || '.' || ColumnName AS c "
                        + "FROM Sys_Indexes WHERE TableName IN ('Payments','Refunds') ORDER BY c"));
        // No parameters are bound.
        Cursor simple = engine.execute(engine.prepare("SELECT CASE Type WHEN 'string' THEN 1 ELSE 'other' END FROM Sys_Indexes WHERE TableName = 'Teams'"), new Object[0], 0);
        assertTrue(simple.next());
        assertEquals("1", simple.getValue(0));
        // THEN gives a number and ELSE a string, so the column is VARCHAR and 1 comes back as "1".
        assertEquals(java.sql.Types.VARCHAR, simple.getColumns()[0].getSqlDataType());
        // No WHEN matches and there is no ELSE, so the value is null.
        assertNull(rows("SELECT CASE WHEN IsUnique = FALSE THEN 'x' END FROM Sys_Indexes WHERE TableName = 'Teams'").get(0).get(0));
        // A simple CASE on a column is no constant: it is computed for each row.
        assertEquals(Arrays.asList(Arrays.asList("Teams")),
                rows("SELECT TableName FROM Sys_Indexes WHERE TableName = CASE Type WHEN 'string' THEN 'Teams' ELSE 'x' END"));
    }

    @Test
    void concatenationsBecomeOneConcatCall() throws Exception {
        // Only prepared, not run, so the parse tree can be inspected.
        SelectStatement select = (SelectStatement) engine.prepare("SELECT TableName || '-' || ColumnName AS name, 1 + 2 FROM Sys_Indexes");
        FunctionCall concat = (FunctionCall) select.getSelectList().get(0).getExpression();
        assertEquals("CONCAT", concat.getName());
        // a || b || c becomes one CONCAT with three arguments rather than nested calls.
        assertEquals(3, concat.getArguments().size());
        assertEquals("name", select.getSelectList().get(0).getAlias());
        assertTrue(select.getSelectList().get(1).getExpression() instanceof BinaryExpression);
        // NULL inside a concatenation is skipped, giving "Teams-" instead of null; 1 + 2 comes
        // back as a Long.
        assertEquals(Arrays.asList(Arrays.asList("Teams-", 3L)), rows("SELECT TableName || '-' || NULL, 1 + 2 FROM Sys_Indexes WHERE TableName = 'Teams'"));
    }

    @Test
    void orderByKeysSortNullsFirstInEitherDirection() throws Exception {
        // b matches only when a is Teams, so Payments gets a null other; sorting on other puts
        // that null first.
        List<List<Object>> joined = rows("SELECT a.TableName, b.TableName AS other FROM Sys_Indexes a "
                + "LEFT JOIN Sys_Indexes b ON b.TableName = 'Teams' AND a.TableName = 'Teams' WHERE a.TableName IN ('Teams', 'Payments') ORDER BY other, a.TableName DESC");
        assertEquals(Arrays.asList(Arrays.asList("Payments", null), Arrays.asList("Teams", "Teams")), joined);
        List<List<Object>> descending = rows("SELECT TableName FROM Sys_Indexes WHERE TableName IN ('Teams', 'Payments', 'Refunds') ORDER BY TableName DESC");
        assertEquals(Arrays.asList(Arrays.asList("Teams"), Arrays.asList("Refunds"), Arrays.asList("Payments")), descending);
    }

    @Test
    void inListsAndDistinctUseValueSets() throws Exception {
        // All three tables have the type string, so DISTINCT leaves one row.
        assertEquals(Arrays.asList(Arrays.asList("string")), rows("SELECT DISTINCT Type FROM Sys_Indexes WHERE TableName IN ('Teams', 'Payments', 'Refunds')"));
        assertEquals(1, rows("SELECT TableName FROM Sys_Indexes WHERE TableName NOT IN ('Payments', 'Refunds') AND TableName IN ('Teams', 'Refunds')").size());
        // With NULL in the list, IN is unknown rather than false for Teams, and NOT of unknown
        // does not pass, so no rows come back.
        assertEquals(0, rows("SELECT TableName FROM Sys_Indexes WHERE TableName = 'Teams' AND NOT (TableName IN ('x', NULL))").size());
        // A VARCHAR set compares values as text: the number 5 matches "5" but not "5.0".
        SortedNodeMap text = new SortedNodeMap(java.sql.Types.VARCHAR, new ContextConfig(null));
        text.add(new CodedTreeNode(5L));
        assertTrue(text.contains(new CodedTreeNode("5")));
        assertFalse(text.contains(new CodedTreeNode("5.0")));
    }

    @Test
    void qualifiedColumnsResolveByTableOrAlias() throws Exception {
        // Bracketed names and a schema prefix resolve to the same column as the plain name.
        assertEquals(Arrays.asList(Arrays.asList("Teams")), rows("SELECT [Sys_Indexes].[TableName] FROM [V2].[Sys_Indexes] WHERE Sys_Indexes.TableName = 'Teams'"));
        assertEquals(Arrays.asList(Arrays.asList("Teams")), rows("SELECT t.TableName FROM Sys_Indexes t WHERE t.TableName = 'Teams'"));
        DataException unknown = assertThrows(DataException.class, () -> rows("SELECT x.TableName FROM Sys_Indexes t WHERE t.TableName = 'Teams'"));
        assertEquals("Unknown column [x].[TableName].", unknown.getMessage());
        // appendBracketed adds c in brackets after whatever the builder already holds.
        assertEquals("[a]]b].[c]", QualifiedColumn.appendBracketed(new StringBuilder("[a]]b]."), "c").toString());
    }

    @Test
    void resultColumnNamesAreMadeUnique() throws Exception {
        // Repeated names get a counter: the second TableName becomes TableName1, and the aliased
        // ColumnName becomes TableName2.
        Cursor cursor = engine.execute(engine.prepare("SELECT TableName, TableName, ColumnName AS TableName FROM Sys_Indexes WHERE TableName = 'Teams'"), new Object[0], 0);
        TableMetadata[] columns = cursor.getColumns();
        assertEquals(Arrays.asList("TableName", "TableName1", "TableName2"), Arrays.asList(columns[0].getAlias(), columns[1].getAlias(), columns[2].getAlias()));
        assertEquals("ColumnName", columns[2].getName());
        // The name is longer than the limit; its cut form, MAX_COLUMN_NAME_LENGTH x's in brackets,
        // is already taken, so the last x gives way to the suffix 1 and the result stays within
        // the limit.
        String longName = "x".repeat(PlanNode.MAX_COLUMN_NAME_LENGTH + 5);
        java.util.Hashtable<String, String> taken = new java.util.Hashtable<String, String>();
        taken.put("[" + "x".repeat(PlanNode.MAX_COLUMN_NAME_LENGTH) + "]", "x");
        assertEquals("x".repeat(PlanNode.MAX_COLUMN_NAME_LENGTH - 1) + "1", ColumnNames.makeUnique(taken, new NameNode(""), longName, PlanNode.MAX_COLUMN_NAME_LENGTH, true));
    }

    @Test
    void termGroupsDecideWhatTheSourceHandles() throws Exception {
        ContextConfig config = new ContextConfig(null);
        TermGroup input = new TermGroup(true, "TableName", null, null);
        TermGroup other = new TermGroup(false, "Type", null, null);
        // Crossing two groups flagged true leaves the result true; crossing with a group flagged
        // false makes it false.
        TermGroup and = input.cross(new TermGroup(true, "TableName", null, null), config);
        and.buildResult();
        assertTrue(and.isResultTrue());
        TermGroup mixed = input.cross(other, config);
        mixed.buildResult();
        assertFalse(mixed.isResultTrue());
        // A union of two true groups holds several items, yet its result is not true.
        TermGroup or = input.union(new TermGroup(true, "ColumnName", null, null));
        assertTrue(or.hasMultipleItems());
        or.buildResult();
        assertFalse(or.isResultTrue());
    }
}
