package PelsaBex;

/**
 * Reads the schema of a table or procedure from its script's rsb:info element.
 */
public class SchemaUtils
{
    public static TableSchema parseSchema(String script) throws DataException {
        StatementElement root = StatementElement.parse(script);
        for (StatementElement info : root.getChildren()) {
            if (!"rsb:info".equalsIgnoreCase(info.getKind())) {
                continue;
            }
            TableSchema schema = new TableSchema(info.getAttribute("title"), info);
            for (StatementElement e : info.getChildren()) {
                int direction = "input".equals(e.getKind()) ? TableMetadata.INPUT
                    : "output".equals(e.getKind()) ? TableMetadata.OUTPUT : TableMetadata.COLUMN;
                TableMetadata column = new TableMetadata(e.getAttribute("name"), direction);
                for (QualifiedAttribute a : e.attributes) {
                    column.setProperty(StatementElement.fullName(a), a.getValue());
                }
                schema.add(column);
            }
            return schema;
        }
        throw new DataException("rsb:info", "The script has no rsb:info element.");
    }
}
