/*
 * Builds the column list a result set exposes. When no length limit, truncation or format is set,
 * mappedColumns is the very same array as columns. Otherwise each column gets a new metadata
 * entry. Its name starts from the alias, or from the name when there is no alias. It is made
 * unique under the length rules, then passed through the formatter, while catalog, schema, table
 * and source name are kept from the original column.
 */
package PelsaBex;

import java.util.Hashtable;

/**
 * Helper class used to rename the columns of a resultset
 */
class QueryColumnMapper implements ResultSetProcessor {
    private int maxLength = 0;
    private boolean truncate = false;
    private String format = null;

    public QueryColumnMapper() {
    }

    /**
     * Sets the max length for the column name.
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * Sets truncate mode.
     */
    public void setTruncate(boolean truncate) {
        this.truncate = truncate;
    }

    /**
     * Sets the format applied to the column names.
     */
    public void setFormat(String format) {
        this.format = format;
    }

    /**
     * Processes the incoming resultset based on column mapper rules
     */
    @Override
    public void process(ResultSetInfo resultset) throws Exception {
        // A positive maxLength or truncate mode each send names through the uniqueness step; a
        // maxLength of zero or less with truncate off skips it.
        boolean columnLong = maxLength > 0 || truncate;
        boolean columnFormat = !OAuthUtils.isNullOrEmpty(format);
        if (!columnLong && !columnFormat) {
            // This assigns the same array reference rather than a copy, so a later change to an
            // element through either field is seen through both.
            resultset.mappedColumns = resultset.columns;
        } else {
            int isize = resultset.columns.length;
            resultset.mappedColumns = new TableMetadata[isize];

            NameFormatter formatter = null;
            Hashtable columns = null;
            NameNode root = null;

            for (int i = 0; i < isize; i++) {
                TableMetadata source = resultset.columns[i];

                // The alias wins when present, so the mapped name starts from the label the query
                // gave the column.
                String unique_column = source.getAlias() == null ? source.getName() : source.getAlias();
                if (columnLong) {
                    // The table and root are created on the first column and kept for the rest of
                    // the loop, so makeUnique sees every name accepted before the current one.
                    if (columns == null) columns = new Hashtable();
                    if (root == null) root = new NameNode("");

                    unique_column = ColumnNames.makeUnique(columns, root, unique_column, maxLength, truncate);
                    // Each accepted name is stored under the root path plus its normalized form in
                    // brackets, which is how it joins the set of names the next makeUnique call is
                    // given.
                    columns.put(root.getPath() + "[" + OAuthUtils.normalize(unique_column) + "]", unique_column);
                }
                if (columnFormat) {
                    // The formatter is built once, on the first column, and reused for every later
                    // column.
                    if (formatter == null) formatter = new NameFormatter(format);
                    unique_column = formatter.format(unique_column);
                }
                resultset.mappedColumns[i] = ColumnFactory.create(source.getCatalog(), source.getSchema(), source.getTableName(), source.getName(), unique_column, source);
            }
        }
    }
}
