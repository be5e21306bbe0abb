package PelsaBex;

/**
 * Reads the schema of a table or procedure from its script's rsb:info element.
 */
public class SchemaUtils
{
    public static TableSchema parseSchema(String script) throws DataException {
        StatementElement root = StatementElement.parse(script);
        for (StatementElement info : root.getChildren()) {
            // Only the first rsb:info element is read; the kind is compared ignoring case.
            if (!"rsb:info".equalsIgnoreCase(info.getKind())) {
                continue;
            }
            TableSchema schema = new TableSchema(info.getAttribute("title"), info);
            for (StatementElement e : info.getChildren()) {
                // input and output must match exactly in case; any other child kind becomes an
                // ordinary column.
                int direction = "input".equals(e.getKind()) ? TableMetadata.INPUT
                    : "output".equals(e.getKind()) ? TableMetadata.OUTPUT : TableMetadata.COLUMN;
                TableMetadata column = new TableMetadata(e.getAttribute("name"), direction);
                for (QualifiedAttribute a : e.attributes) {
                    // Every attribute is kept, under its qualified name, so script-specific
                    // attributes reach the column as properties.
                    column.setProperty(StatementElement.fullName(a), a.getValue());
                }
                schema.add(column);
            }
            return schema;
        }
        // A script without rsb:info has no schema, and this is an error.
        throw new DataException("rsb:info", "The script has no rsb:info element.");
    }

    public static TableSchema getTableSchema(ConfigMap context, String table) throws DataException {
        // The context's "connection" object must be a SchemaProvider, or the cast fails.
        return loadTableSchema((SchemaProvider) context.getObject("connection"), table);
    }

    public static TableSchema loadTableSchema(SchemaProvider provider, String table) throws DataException {
        return provider.getTableSchema(table);
    }

    // The inputs of a procedure, as an array and as the columns of a schema.
    public static TableMetadata[] getInputProperties(ConfigMap context, String operation) throws DataException {
        return getTableSchema(context, operation).getInputs();
    }

    public static TableSchema loadOperation(ConfigMap context, String operation) throws DataException {
        // Only the procedure's inputs, as a schema of their own.
        return getTableSchema(context, operation).inputSchema();
    }

    // The kind of JSON value a column of the xs:type is written as; def for types without one.
    public static int toJsonType(String dataType, int def) {
        // Compared after normalising, so aliases of a type map alike; "aggregate" columns are
        // written as raw JSON.
        switch (TypeNames.normalize(dataType)) {
            case "string": case "datetime": case "date": case "time": return JsonType.STRING;
            case "int": case "long": case "double": case "decimal": return JsonType.NUMBER;
            case "boolean": return JsonType.BOOLEAN;
            case "aggregate": return JsonType.RAW;
            default: return def;
        }
    }

    // A value as the API takes it: booleans as true or false, date-times in RFC 3339 (UTC); "word"
    // also writes a boolean given as 1, 0, yes or no as a word.
    public static String formatValue(String value, String dataType, String mode) throws DataException {
        String type = TypeNames.normalize(dataType);
        // Null and empty values come back unchanged before any type is considered.
        if (value == null || value.isEmpty()) {
            return value;
        } else if (type.equals("boolean") && mode.equals("word")) {
            // Without mode "word" a boolean is passed through as given.
            return String.valueOf(OAuthUtils.parseBoolean(value, false));
        } else if (type.equals("datetime")) {
            // Other types than boolean and datetime are returned as given.
            return DateTimeValue.parse(value, false, true).format("yyyy-MM-dd'T'HH:mm:ssXXX");
        }
        return value;
    }

    // For a column whose value is raw JSON at the path its attribute gives: that path (below the base)
    // and the column's name, as one more value of the two item attributes.
    public static void addAggregatePaths(TableMetadata column, CallbackParams item, String attribute, String paths, String names, String base) {
        String path = column.getProperty(attribute);
        // A column without the property adds nothing to the item.
        if (!OAuthUtils.isNullOrEmpty(path)) {
            // Base "/json" and path "a/b" give "/json/a/b".
            item.set(paths, base + "/" + path);
            item.set(names, column.getName());
        }
    }

    // The constant a criterion gives the column (column = value), or null.
    public static String findCriteriaValue(Criteria criteria, String column) throws DataException {
        // Only a plain, non-negated "column = constant" with the column on the left matches; the
        // name is compared ignoring case.
        if (criteria != null && criteria.getOperator() == ComparisonOperator.EQUAL && !criteria.isNegated()
            && criteria.getLeft() instanceof QualifiedColumn && ((QualifiedColumn) criteria.getLeft()).getName().equalsIgnoreCase(column)
            && criteria.getValues().get(0).evaluate() != null) {
            return criteria.getValues().get(0).evaluate().getValue();
        }
        return null;
    }
}
