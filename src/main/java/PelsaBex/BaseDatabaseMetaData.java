/*
 * Answers JDBC metadata calls for one connection, reaching its data manager through the connection
 * each time it is needed. The catalog methods gather plain Object rows, then hand them to result
 * together with a comma-separated list of NAME:type columns; result builds the column metadata and
 * wraps the rows in a cursor-backed result set from the connection's class factory. Name patterns
 * go through like, where a null pattern matches everything, and exceptions caught in the catalog
 * queries become SQLExceptions through error. The capability and limit methods return fixed
 * answers.
 */
package PelsaBex;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * What the driver can do, and the catalog of a connection: its tables and columns (through the
 * metadata connection chain, cached schemas first), keys, indexes, procedures and their parameters,
 * all read from the scripts of the connection's schema set.
 */
public class BaseDatabaseMetaData implements DatabaseMetaData {
	/**
	 * Supplies the data manager and the class factory for result sets, and is the object
	 * getConnection returns.
	 */
	protected BaseConnection connection;

	public BaseDatabaseMetaData(BaseConnection connection) {
		this.connection = connection;
	}

	/**
	 * Fetched again on every call, so a method that calls data() several times asks the connection
	 * each time.
	 */
	private DataManager data() {
		return connection.getDataManager();
	}

	/**
	 * Builds a new chain on each call, so nothing is shared between calls: a filtering connection
	 * that holds a metadata cache, whose delegate is a plain metadata connection over the same
	 * query context.
	 */
	private MetadataConnection metadata() {
		MetadataFilterConnection filter = new MetadataFilterConnection(data(), data().getQueryContext(), new MetadataCache(data()));
		// The delegate is assigned after construction but before the filter is returned, so
		// callers always receive the chain complete.
		filter.delegate = new MetadataConnection(data(), data().getQueryContext());
		return filter;
	}

	// A result set of "NAME:xstype" columns over the rows.
	private ResultSet result(String columns, List<Object[]> rows) throws SQLException {
		// Each entry splits at the colon into a name and a type; for example TABLE_CAT:string
		// gives a column named TABLE_CAT whose xs:type property is string. Every entry needs both
		// parts, and the metadata array keeps the entries in list order.
		String[] names = columns.split(",");
		TableMetadata[] meta = new TableMetadata[names.length];
		for (int i = 0; i < names.length; i++) {
			String[] nameAndType = names[i].split(":");
			meta[i] = new TableMetadata(nameAndType[0], TableMetadata.COLUMN);
			meta[i].setProperty("xs:type", nameAndType[1]);
		}
		// Every caller builds each row with one value per listed column, in the same order as the
		// names.
		return connection.getClassFactory().createResultSet(new RowCursor(meta, rows), connection);
	}

	private static boolean like(String value, String pattern) throws DataException {
		// A null pattern matches any value, so callers can pass a JDBC null pattern straight
		// through; otherwise the value is tested with the LIKE operator by a value comparator,
		// which can throw DataException.
		return pattern == null || new ValueComparator().matches(value, pattern, ComparisonOperator.LIKE);
	}

	private static SQLException error(Exception ex) {
		// The catalog methods route caught exceptions through here, so callers see an SQLException
		// built by JdbcErrors.
		return JdbcErrors.fromException(ex);
	}

	/**
	 * The catalog and schema of every row come from the data manager rather than from the table,
	 * TABLE_TYPE and REMARKS come from the table's tabletype and description properties, and the
	 * last five columns are always null.
	 */
	@Override
	public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types) throws SQLException {
		List<Object[]> rows = new ArrayList<Object[]>();
		try {
			// A null types array becomes one pass with a null type rather than no pass. Otherwise
			// each requested type runs its own lookup, each through a newly built metadata chain.
			for (String type : types == null ? new String[] { null } : types) {
				for (TableMetadata t : metadata().getTables(catalog, schemaPattern, tableNamePattern, type)) {
					rows.add(new Object[] { data().getCatalog(), data().getSchema(), t.getName(), t.getProperty("tabletype"),
						t.getProperty("description"), null, null, null, null, null });
				}
			}
		} catch (Exception ex) {
			throw error(ex);
		}
		return result("TABLE_CAT:string,TABLE_SCHEM:string,TABLE_NAME:string,TABLE_TYPE:string,REMARKS:string,TYPE_CAT:string,"
			+ "TYPE_SCHEM:string,TYPE_NAME:string,SELF_REFERENCING_COL_NAME:string,REF_GENERATION:string", rows);
	}

	/**
	 * Lists matching tables first, then asks for each table's columns by that table's name with no
	 * column pattern, and filters column names here with like. One metadata chain serves both
	 * lookups.
	 */
	@Override
	public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
		List<Object[]> rows = new ArrayList<Object[]>();
		try {
			MetadataConnection metadata = metadata();
			for (TableMetadata t : metadata.getTables(catalog, schemaPattern, tableNamePattern, null)) {
				int position = 0;
				for (ColumnMetadata c : metadata.getColumns(catalog, schemaPattern, t.getName(), null)) {
					// The position counts every column of the table, including ones the pattern
					// skips, so ORDINAL_POSITION stays the column's place in the table: for
					// columns A, B, C and pattern C, one row comes back with position 3.
					position++;
					if (like(c.getName(), columnNamePattern)) {
						int type = c.getSqlDataType();
						// A column counts as nullable unless it is a primary key, and this one
						// flag drives both NULLABLE and IS_NULLABLE.
						boolean nullable = !c.isPrimaryKey();
						// DATA_TYPE and SQL_DATA_TYPE get the same type code, the column size
						// fills both COLUMN_SIZE and CHAR_OCTET_LENGTH, decimal digits are 0 with
						// radix 10, and IS_AUTOINCREMENT and IS_GENERATEDCOLUMN are both NO.
						rows.add(new Object[] { c.getCatalogName(), c.getSchemaName(), c.getTableName(), c.getName(), type,
							BaseResultSetMetaData.typeName(type), c.getColumnSize(), null, 0, 10, nullable ? columnNullable : columnNoNulls,
							c.getDescription(), null, type, null, c.getColumnSize(), position, nullable ? "YES" : "NO",
							null, null, null, null, "NO", "NO" });
					}
				}
			}
		} catch (Exception ex) {
			throw error(ex);
		}
		return result("TABLE_CAT:string,TABLE_SCHEM:string,TABLE_NAME:string,COLUMN_NAME:string,DATA_TYPE:int,TYPE_NAME:string,"
			+ "COLUMN_SIZE:int,BUFFER_LENGTH:int,DECIMAL_DIGITS:int,NUM_PREC_RADIX:int,NULLABLE:int,REMARKS:string,COLUMN_DEF:string,"
			+ "SQL_DATA_TYPE:int,SQL_DATETIME_SUB:int,CHAR_OCTET_LENGTH:int,ORDINAL_POSITION:int,IS_NULLABLE:string,SCOPE_CATALOG:string,"
			+ "SCOPE_SCHEMA:string,SCOPE_TABLE:string,SOURCE_DATA_TYPE:int,IS_AUTOINCREMENT:string,IS_GENERATEDCOLUMN:string", rows);
	}

	/**
	 * Walks the table's columns in the order they are returned and keeps only primary key columns.
	 * KEY_SEQ starts at 1 and counts only the kept columns, so key columns at places 2 and 5 get 1
	 * and 2. Every row uses the same PK_NAME, PrimaryKey.
	 */
	@Override
	public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException {
		List<Object[]> rows = new ArrayList<Object[]>();
		try {
			int sequence = 0;
			for (ColumnMetadata c : metadata().getColumns(catalog, schema, table, null)) {
				if (c.isPrimaryKey()) {
					rows.add(new Object[] { c.getCatalogName(), c.getSchemaName(), c.getTableName(), c.getName(), ++sequence, "PrimaryKey" });
				}
			}
		} catch (Exception ex) {
			throw error(ex);
		}
		return result("TABLE_CAT:string,TABLE_SCHEM:string,TABLE_NAME:string,COLUMN_NAME:string,KEY_SEQ:int,PK_NAME:string", rows);
	}

	// The indexes are the rows of Sys_Indexes for the table.
	@Override
	public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate) throws SQLException {
		// Only the table name narrows the query. The catalog, schema and approximate arguments
		// take no part in it, and with unique set, the extra condition keeps only rows whose
		// IsUnique is TRUE.
		List<Object[]> rows = new ArrayList<Object[]>();
		try {
			QueryContext engine = data().getQueryContext();
			// The table name is bound as the single parameter rather than placed in the SQL text;
			// only the fixed unique condition is appended to the string.
			Cursor indexes = engine.execute(engine.prepare("SELECT TableName, IsUnique, IndexName, ColumnName, SortOrder FROM Sys_Indexes WHERE TableName = ?"
				+ (unique ? " AND IsUnique = TRUE" : "")),
				new Object[] { table }, 0);
			// The position starts at 1 and counts every returned row across all indexes, not per
			// index: two indexes of two columns each give positions 1 to 4.
			for (int position = 1; indexes.next(); position++) {
				// NON_UNIQUE is true for any IsUnique value other than Boolean TRUE, null
				// included. TYPE is tableIndexOther, a short constant in DatabaseMetaData, cast so
				// the value matches the int column. The last three columns are null.
				rows.add(new Object[] { data().getCatalog(), data().getSchema(), indexes.getValue(0), !Boolean.TRUE.equals(indexes.getValue(1)), null,
					indexes.getValue(2), (int) tableIndexOther, position, indexes.getValue(3), indexes.getValue(4), null, null, null });
			}
		} catch (Exception ex) {
			throw error(ex);
		}
		return result("TABLE_CAT:string,TABLE_SCHEM:string,TABLE_NAME:string,NON_UNIQUE:boolean,INDEX_QUALIFIER:string,INDEX_NAME:string,"
			+ "TYPE:int,ORDINAL_POSITION:int,COLUMN_NAME:string,ASC_OR_DESC:string,CARDINALITY:long,PAGES:long,FILTER_CONDITION:string", rows);
	}

	/**
	 * Returns an empty list unless the catalog is null or equals the connection's catalog ignoring
	 * case, and the connection's schema matches the pattern. Otherwise each script listed for the
	 * .RSB filter is kept if its name matches and its other:ishidden property is not true in any
	 * letter case.
	 */
	private List<TableSchema> procedures(String catalog, String schemaPattern, String procedureNamePattern) throws Exception {
		List<TableSchema> procedures = new ArrayList<TableSchema>();
		if ((catalog == null || catalog.equalsIgnoreCase(data().getCatalog())) && like(data().getSchema(), schemaPattern)) {
			for (String name : data().getScriptNames(".RSB")) {
				// The schema is loaded for every listed script before the name pattern is tested.
				TableSchema procedure = data().getTableSchema(name);
				if (like(name, procedureNamePattern) && !"true".equalsIgnoreCase(procedure.getProperty("other:ishidden"))) {
					procedures.add(procedure);
				}
			}
		}
		return procedures;
	}

	@Override
	public ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern) throws SQLException {
		List<Object[]> rows = new ArrayList<Object[]>();
		try {
			for (TableSchema p : procedures(catalog, schemaPattern, procedureNamePattern)) {
				// Each kept procedure gives one row. PROCEDURE_TYPE is procedureNoResult,
				// SPECIFIC_NAME repeats the procedure's name, and the three reserved columns are
				// null.
				rows.add(new Object[] { data().getCatalog(), data().getSchema(), p.getName(), null, null, null, p.getProperty("description"),
					procedureNoResult, p.getName() });
			}
		} catch (Exception ex) {
			throw error(ex);
		}
		return result("PROCEDURE_CAT:string,PROCEDURE_SCHEM:string,PROCEDURE_NAME:string,RESERVED1:string,RESERVED2:string,RESERVED3:string,"
			+ "REMARKS:string,PROCEDURE_TYPE:int,SPECIFIC_NAME:string", rows);
	}

	@Override
	public ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern) throws SQLException {
		List<Object[]> rows = new ArrayList<Object[]>();
		try {
			for (TableSchema p : procedures(catalog, schemaPattern, procedureNamePattern)) {
				// The parameter count restarts for each procedure and covers parameters the column
				// pattern skips, so ORDINAL_POSITION is the parameter's place in its procedure.
				int position = 0;
				for (TableMetadata c : new ProcedureSchema(p).getParameters()) {
					position++;
					if (like(c.getName(), columnNamePattern)) {
						int type = c.getSqlDataType();
						// A parameter whose direction is INPUT is reported as procedureColumnIn;
						// any other direction becomes procedureColumnOut. Required parameters are
						// non-nullable with IS_NULLABLE NO, and the column size fills precision,
						// length and octet length.
						rows.add(new Object[] { data().getCatalog(), data().getSchema(), p.getName(), c.getName(),
							c.getDirection() == TableMetadata.INPUT ? procedureColumnIn : procedureColumnOut, type,
							BaseResultSetMetaData.typeName(type), c.getColumnSize(), c.getColumnSize(), 0, 10,
							c.isRequired() ? procedureNoNulls : procedureNullable, c.getDescription(), null, type, null,
							c.getColumnSize(), position, c.isRequired() ? "NO" : "YES", p.getName() });
					}
				}
			}
		} catch (Exception ex) {
			throw error(ex);
		}
		return result("PROCEDURE_CAT:string,PROCEDURE_SCHEM:string,PROCEDURE_NAME:string,COLUMN_NAME:string,COLUMN_TYPE:int,DATA_TYPE:int,"
			+ "TYPE_NAME:string,PRECISION:int,LENGTH:int,SCALE:int,RADIX:int,NULLABLE:int,REMARKS:string,COLUMN_DEF:string,SQL_DATA_TYPE:int,"
			+ "SQL_DATETIME_SUB:int,CHAR_OCTET_LENGTH:int,ORDINAL_POSITION:int,IS_NULLABLE:string,SPECIFIC_NAME:string", rows);
	}

	@Override
	public ResultSet getTypeInfo() throws SQLException {
		List<Object[]> rows = new ArrayList<Object[]>();
		// Exactly eight type rows are reported, in this order.
		int[] types = { Types.BOOLEAN, Types.INTEGER, Types.BIGINT, Types.DOUBLE, Types.DECIMAL, Types.TIMESTAMP, Types.DATE, Types.VARCHAR };
		for (int type : types) {
			boolean text = type == Types.VARCHAR;
			boolean time = type == Types.TIMESTAMP || type == Types.DATE;
			// Only VARCHAR has a precision, 2000; the others report 0. Text and time types use a
			// single quote as literal prefix and suffix. Only text is case sensitive, every type
			// is searchable, and a type is marked unsigned exactly when BaseResultSetMetaData does
			// not count it as numeric.
			rows.add(new Object[] { BaseResultSetMetaData.typeName(type), type, text ? 2000 : 0, text || time ? "'" : null, text || time ? "'" : null,
				null, typeNullable, text, typeSearchable, !BaseResultSetMetaData.isNumeric(type), false, false,
				BaseResultSetMetaData.typeName(type), 0, 0, type, null, 10 });
		}
		return result("TYPE_NAME:string,DATA_TYPE:int,PRECISION:int,LITERAL_PREFIX:string,LITERAL_SUFFIX:string,CREATE_PARAMS:string,"
			+ "NULLABLE:int,CASE_SENSITIVE:boolean,SEARCHABLE:int,UNSIGNED_ATTRIBUTE:boolean,FIXED_PREC_SCALE:boolean,AUTO_INCREMENT:boolean,"
			+ "LOCAL_TYPE_NAME:string,MINIMUM_SCALE:int,MAXIMUM_SCALE:int,SQL_DATA_TYPE:int,SQL_DATETIME_SUB:int,NUM_PREC_RADIX:int", rows);
	}

	/**
	 * Both null arguments match, so this returns the connection's one schema row.
	 */
	@Override
	public ResultSet getSchemas() throws SQLException { return getSchemas(null, null); }

	@Override
	public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException {
		List<Object[]> rows = new ArrayList<Object[]>();
		try {
			// At most one row, holding the connection's own schema, when the catalog and the
			// pattern both match. Only DataException is caught because like is the only call here
			// that declares a checked exception.
			if ((catalog == null || catalog.equalsIgnoreCase(data().getCatalog())) && like(data().getSchema(), schemaPattern)) {
				rows.add(new Object[] { data().getSchema(), data().getCatalog() });
			}
		} catch (DataException ex) {
			throw error(ex);
		}
		return result("TABLE_SCHEM:string,TABLE_CATALOG:string", rows);
	}

	@Override
	public ResultSet getCatalogs() throws SQLException {
		List<Object[]> rows = new ArrayList<Object[]>();
		// Always exactly one row, the connection's catalog.
		rows.add(new Object[] { data().getCatalog() });
		return result("TABLE_CAT:string", rows);
	}

	@Override
	public ResultSet getTableTypes() throws SQLException {
		List<Object[]> rows = new ArrayList<Object[]>();
		// Two fixed table types are reported, and each comes back as its own row.
		rows.add(new Object[] { "SYSTEM TABLE" });
		rows.add(new Object[] { "TABLE" });
		return result("TABLE_TYPE:string", rows);
	}

	@Override
	public Connection getConnection() throws SQLException { return connection; }

	@Override
	public String getDatabaseProductName() throws SQLException { return "Square"; }

	/**
	 * The product version is the connection's schema name. The major version below is 1 only when
	 * that name is exactly V1, case sensitive, and 2 for any other name.
	 */
	@Override
	public String getDatabaseProductVersion() throws SQLException { return data().getSchema(); }

	@Override
	public int getDatabaseMajorVersion() throws SQLException { return data().getSchema().equals("V1") ? 1 : 2; }

	@Override
	public String getDriverName() throws SQLException { return ProductInfo.get("Name"); }

	@Override
	public String getDriverVersion() throws SQLException { return ProductInfo.get("Version"); }

	/**
	 * Takes the text before the first dot of the driver version, so the version must begin with a
	 * whole number followed by a dot or this throws.
	 */
	@Override
	public int getDriverMajorVersion() { return Integer.parseInt(ProductInfo.get("Version").split("\\.")[0]); }

	/**
	 * Takes the text between the first and second dots; a version with no dot throws instead of
	 * returning a value.
	 */
	@Override
	public int getDriverMinorVersion() { return Integer.parseInt(ProductInfo.get("Version").split("\\.")[1]); }

	@Override
	public String getStringFunctions() throws SQLException { return "CONCAT"; }

	/**
	 * Forward-only and scroll-insensitive are the only result set types accepted. The concurrency
	 * check below accepts only read-only on those types, and holdability accepts only holding
	 * cursors over commit, which getResultSetHoldability also returns.
	 */
	@Override
	public boolean supportsResultSetType(int type) throws SQLException { return type == ResultSet.TYPE_FORWARD_ONLY || type == ResultSet.TYPE_SCROLL_INSENSITIVE; }

	@Override
	public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException { return supportsResultSetType(type) && concurrency == ResultSet.CONCUR_READ_ONLY; }

	@Override
	public boolean supportsResultSetHoldability(int holdability) throws SQLException { return holdability == ResultSet.HOLD_CURSORS_OVER_COMMIT; }

	/**
	 * Only TRANSACTION_NONE is accepted, in line with getDefaultTransactionIsolation and with
	 * supportsTransactions returning false.
	 */
	@Override
	public boolean supportsTransactionIsolationLevel(int level) throws SQLException { return level == Connection.TRANSACTION_NONE; }

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		// Only this object itself can be unwrapped; any interface it does not implement raises an
		// SQLException instead of returning null.
		if (iface.isInstance(this)) {
			return iface.cast(this);
		}
		throw new SQLException("The metadata is not a " + iface.getName() + ".");
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException { return iface.isInstance(this); }

	/**
	 * These catalog queries are not offered; each throws SQLFeatureNotSupportedException carrying
	 * the method's name.
	 */
	@Override
	public ResultSet getAttributes(String x, String y, String z, String w) throws SQLException { throw new SQLFeatureNotSupportedException("getAttributes"); }
	@Override
	public ResultSet getBestRowIdentifier(String x, String y, String z, int w, boolean v) throws SQLException { throw new SQLFeatureNotSupportedException("getBestRowIdentifier"); }
	@Override
	public ResultSet getClientInfoProperties() throws SQLException { throw new SQLFeatureNotSupportedException("getClientInfoProperties"); }
	@Override
	public ResultSet getColumnPrivileges(String x, String y, String z, String w) throws SQLException { throw new SQLFeatureNotSupportedException("getColumnPrivileges"); }
	@Override
	public ResultSet getCrossReference(String x, String y, String z, String w, String v, String u) throws SQLException { throw new SQLFeatureNotSupportedException("getCrossReference"); }
	@Override
	public ResultSet getExportedKeys(String x, String y, String z) throws SQLException { throw new SQLFeatureNotSupportedException("getExportedKeys"); }
	@Override
	public ResultSet getFunctionColumns(String x, String y, String z, String w) throws SQLException { throw new SQLFeatureNotSupportedException("getFunctionColumns"); }
	@Override
	public ResultSet getFunctions(String x, String y, String z) throws SQLException { throw new SQLFeatureNotSupportedException("getFunctions"); }
	@Override
	public ResultSet getImportedKeys(String x, String y, String z) throws SQLException { throw new SQLFeatureNotSupportedException("getImportedKeys"); }
	@Override
	public ResultSet getPseudoColumns(String x, String y, String z, String w) throws SQLException { throw new SQLFeatureNotSupportedException("getPseudoColumns"); }
	@Override
	public ResultSet getSuperTables(String x, String y, String z) throws SQLException { throw new SQLFeatureNotSupportedException("getSuperTables"); }
	@Override
	public ResultSet getSuperTypes(String x, String y, String z) throws SQLException { throw new SQLFeatureNotSupportedException("getSuperTypes"); }
	@Override
	public ResultSet getTablePrivileges(String x, String y, String z) throws SQLException { throw new SQLFeatureNotSupportedException("getTablePrivileges"); }
	@Override
	public ResultSet getUDTs(String x, String y, String z, int[] w) throws SQLException { throw new SQLFeatureNotSupportedException("getUDTs"); }
	@Override
	public ResultSet getVersionColumns(String x, String y, String z) throws SQLException { throw new SQLFeatureNotSupportedException("getVersionColumns"); }
	/**
	 * Row ids are reported as unsupported.
	 */
	@Override
	public RowIdLifetime getRowIdLifetime() throws SQLException { return RowIdLifetime.ROWID_UNSUPPORTED; }
	@Override
	public String getCatalogSeparator() throws SQLException { return "."; }
	@Override
	public String getCatalogTerm() throws SQLException { return "catalog"; }
	@Override
	public String getExtraNameCharacters() throws SQLException { return "@#$"; }
	/**
	 * Identifiers are quoted with double quotes.
	 */
	@Override
	public String getIdentifierQuoteString() throws SQLException { return "\""; }
	@Override
	public String getNumericFunctions() throws SQLException { return ""; }
	@Override
	public String getProcedureTerm() throws SQLException { return "procedure"; }
	@Override
	public String getSQLKeywords() throws SQLException { return "EXEC,LIMIT,OFFSET"; }
	@Override
	public String getSchemaTerm() throws SQLException { return "schema"; }
	/**
	 * No search escape string is given, in line with supportsLikeEscapeClause returning false.
	 */
	@Override
	public String getSearchStringEscape() throws SQLException { return ""; }
	@Override
	public String getSystemFunctions() throws SQLException { return ""; }
	@Override
	public String getTimeDateFunctions() throws SQLException { return ""; }
	@Override
	public String getURL() throws SQLException { return null; }
	@Override
	public String getUserName() throws SQLException { return null; }
	@Override
	public boolean allProceduresAreCallable() throws SQLException { return true; }
	@Override
	public boolean allTablesAreSelectable() throws SQLException { return true; }
	@Override
	public boolean autoCommitFailureClosesAllResultSets() throws SQLException { return false; }
	@Override
	public boolean dataDefinitionCausesTransactionCommit() throws SQLException { return false; }
	@Override
	public boolean dataDefinitionIgnoredInTransactions() throws SQLException { return false; }
	@Override
	public boolean deletesAreDetected(int x) throws SQLException { return false; }
	@Override
	public boolean doesMaxRowSizeIncludeBlobs() throws SQLException { return false; }
	@Override
	public boolean generatedKeyAlwaysReturned() throws SQLException { return false; }
	@Override
	public boolean insertsAreDetected(int x) throws SQLException { return false; }
	@Override
	public boolean isCatalogAtStart() throws SQLException { return true; }
	@Override
	public boolean isReadOnly() throws SQLException { return false; }
	@Override
	public boolean locatorsUpdateCopy() throws SQLException { return false; }
	@Override
	public boolean nullPlusNonNullIsNull() throws SQLException { return true; }
	@Override
	public boolean nullsAreSortedAtEnd() throws SQLException { return false; }
	@Override
	public boolean nullsAreSortedAtStart() throws SQLException { return false; }
	@Override
	public boolean nullsAreSortedHigh() throws SQLException { return false; }
	/**
	 * Nulls are reported as sorted low; the other three null-ordering answers are false.
	 */
	@Override
	public boolean nullsAreSortedLow() throws SQLException { return true; }
	@Override
	public boolean othersDeletesAreVisible(int x) throws SQLException { return false; }
	@Override
	public boolean othersInsertsAreVisible(int x) throws SQLException { return false; }
	@Override
	public boolean othersUpdatesAreVisible(int x) throws SQLException { return false; }
	@Override
	public boolean ownDeletesAreVisible(int x) throws SQLException { return false; }
	@Override
	public boolean ownInsertsAreVisible(int x) throws SQLException { return false; }
	@Override
	public boolean ownUpdatesAreVisible(int x) throws SQLException { return false; }
	@Override
	public boolean storesLowerCaseIdentifiers() throws SQLException { return false; }
	@Override
	public boolean storesLowerCaseQuotedIdentifiers() throws SQLException { return false; }
	@Override
	public boolean storesMixedCaseIdentifiers() throws SQLException { return true; }
	@Override
	public boolean storesMixedCaseQuotedIdentifiers() throws SQLException { return true; }
	@Override
	public boolean storesUpperCaseIdentifiers() throws SQLException { return false; }
	@Override
	public boolean storesUpperCaseQuotedIdentifiers() throws SQLException { return false; }
	@Override
	public boolean supportsANSI92EntryLevelSQL() throws SQLException { return false; }
	@Override
	public boolean supportsANSI92FullSQL() throws SQLException { return false; }
	@Override
	public boolean supportsANSI92IntermediateSQL() throws SQLException { return false; }
	@Override
	public boolean supportsAlterTableWithAddColumn() throws SQLException { return false; }
	@Override
	public boolean supportsAlterTableWithDropColumn() throws SQLException { return false; }
	@Override
	public boolean supportsBatchUpdates() throws SQLException { return true; }
	@Override
	public boolean supportsCatalogsInDataManipulation() throws SQLException { return true; }
	@Override
	public boolean supportsCatalogsInIndexDefinitions() throws SQLException { return false; }
	@Override
	public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException { return false; }
	@Override
	public boolean supportsCatalogsInProcedureCalls() throws SQLException { return true; }
	@Override
	public boolean supportsCatalogsInTableDefinitions() throws SQLException { return false; }
	@Override
	public boolean supportsColumnAliasing() throws SQLException { return true; }
	@Override
	public boolean supportsConvert() throws SQLException { return false; }
	@Override
	public boolean supportsConvert(int x, int y) throws SQLException { return false; }
	@Override
	public boolean supportsCoreSQLGrammar() throws SQLException { return false; }
	@Override
	public boolean supportsCorrelatedSubqueries() throws SQLException { return false; }
	@Override
	public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException { return false; }
	@Override
	public boolean supportsDataManipulationTransactionsOnly() throws SQLException { return false; }
	@Override
	public boolean supportsDifferentTableCorrelationNames() throws SQLException { return true; }
	@Override
	public boolean supportsExpressionsInOrderBy() throws SQLException { return true; }
	@Override
	public boolean supportsExtendedSQLGrammar() throws SQLException { return false; }
	@Override
	public boolean supportsFullOuterJoins() throws SQLException { return true; }
	@Override
	public boolean supportsGetGeneratedKeys() throws SQLException { return true; }
	/**
	 * No GROUP BY support is reported, while outer joins, full outer joins included, are.
	 */
	@Override
	public boolean supportsGroupBy() throws SQLException { return false; }
	@Override
	public boolean supportsGroupByBeyondSelect() throws SQLException { return false; }
	@Override
	public boolean supportsGroupByUnrelated() throws SQLException { return false; }
	@Override
	public boolean supportsIntegrityEnhancementFacility() throws SQLException { return false; }
	@Override
	public boolean supportsLikeEscapeClause() throws SQLException { return false; }
	@Override
	public boolean supportsLimitedOuterJoins() throws SQLException { return true; }
	@Override
	public boolean supportsMinimumSQLGrammar() throws SQLException { return true; }
	@Override
	public boolean supportsMixedCaseIdentifiers() throws SQLException { return false; }
	@Override
	public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException { return false; }
	@Override
	public boolean supportsMultipleOpenResults() throws SQLException { return false; }
	@Override
	public boolean supportsMultipleResultSets() throws SQLException { return false; }
	@Override
	public boolean supportsMultipleTransactions() throws SQLException { return false; }
	@Override
	public boolean supportsNamedParameters() throws SQLException { return false; }
	@Override
	public boolean supportsNonNullableColumns() throws SQLException { return true; }
	@Override
	public boolean supportsOpenCursorsAcrossCommit() throws SQLException { return false; }
	@Override
	public boolean supportsOpenCursorsAcrossRollback() throws SQLException { return false; }
	@Override
	public boolean supportsOpenStatementsAcrossCommit() throws SQLException { return false; }
	@Override
	public boolean supportsOpenStatementsAcrossRollback() throws SQLException { return false; }
	@Override
	public boolean supportsOrderByUnrelated() throws SQLException { return true; }
	@Override
	public boolean supportsOuterJoins() throws SQLException { return true; }
	@Override
	public boolean supportsPositionedDelete() throws SQLException { return false; }
	@Override
	public boolean supportsPositionedUpdate() throws SQLException { return false; }
	@Override
	public boolean supportsSavepoints() throws SQLException { return false; }
	@Override
	public boolean supportsSchemasInDataManipulation() throws SQLException { return true; }
	@Override
	public boolean supportsSchemasInIndexDefinitions() throws SQLException { return false; }
	@Override
	public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException { return false; }
	@Override
	public boolean supportsSchemasInProcedureCalls() throws SQLException { return true; }
	@Override
	public boolean supportsSchemasInTableDefinitions() throws SQLException { return false; }
	@Override
	public boolean supportsSelectForUpdate() throws SQLException { return false; }
	@Override
	public boolean supportsStatementPooling() throws SQLException { return false; }
	@Override
	public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException { return false; }
	@Override
	public boolean supportsStoredProcedures() throws SQLException { return true; }
	@Override
	public boolean supportsSubqueriesInComparisons() throws SQLException { return false; }
	@Override
	public boolean supportsSubqueriesInExists() throws SQLException { return false; }
	@Override
	public boolean supportsSubqueriesInIns() throws SQLException { return false; }
	@Override
	public boolean supportsSubqueriesInQuantifieds() throws SQLException { return false; }
	@Override
	public boolean supportsTableCorrelationNames() throws SQLException { return true; }
	/**
	 * Transactions, unions and savepoints are all reported unsupported, in line with the only
	 * isolation level being TRANSACTION_NONE.
	 */
	@Override
	public boolean supportsTransactions() throws SQLException { return false; }
	@Override
	public boolean supportsUnion() throws SQLException { return false; }
	@Override
	public boolean supportsUnionAll() throws SQLException { return false; }
	@Override
	public boolean updatesAreDetected(int x) throws SQLException { return false; }
	@Override
	public boolean usesLocalFilePerTable() throws SQLException { return false; }
	@Override
	public boolean usesLocalFiles() throws SQLException { return false; }
	@Override
	public int getDatabaseMinorVersion() throws SQLException { return 0; }
	@Override
	public int getDefaultTransactionIsolation() throws SQLException { return Connection.TRANSACTION_NONE; }
	/**
	 * Reports JDBC level 4.2 as major 4 and minor 2.
	 */
	@Override
	public int getJDBCMajorVersion() throws SQLException { return 4; }
	@Override
	public int getJDBCMinorVersion() throws SQLException { return 2; }
	/**
	 * For these maximums, zero means there is no limit or it is unknown. Only the column name
	 * length reports a real limit, taken from PlanNode.
	 */
	@Override
	public int getMaxBinaryLiteralLength() throws SQLException { return 0; }
	@Override
	public int getMaxCatalogNameLength() throws SQLException { return 0; }
	@Override
	public int getMaxCharLiteralLength() throws SQLException { return 0; }
	@Override
	public int getMaxColumnNameLength() throws SQLException { return PlanNode.MAX_COLUMN_NAME_LENGTH; }
	@Override
	public int getMaxColumnsInGroupBy() throws SQLException { return 0; }
	@Override
	public int getMaxColumnsInIndex() throws SQLException { return 0; }
	@Override
	public int getMaxColumnsInOrderBy() throws SQLException { return 0; }
	@Override
	public int getMaxColumnsInSelect() throws SQLException { return 0; }
	@Override
	public int getMaxColumnsInTable() throws SQLException { return 0; }
	@Override
	public int getMaxConnections() throws SQLException { return 0; }
	@Override
	public int getMaxCursorNameLength() throws SQLException { return 0; }
	@Override
	public int getMaxIndexLength() throws SQLException { return 0; }
	@Override
	public int getMaxProcedureNameLength() throws SQLException { return 0; }
	@Override
	public int getMaxRowSize() throws SQLException { return 0; }
	@Override
	public int getMaxSchemaNameLength() throws SQLException { return 0; }
	@Override
	public int getMaxStatementLength() throws SQLException { return 0; }
	@Override
	public int getMaxStatements() throws SQLException { return 0; }
	@Override
	public int getMaxTableNameLength() throws SQLException { return 0; }
	@Override
	public int getMaxTablesInSelect() throws SQLException { return 0; }
	@Override
	public int getMaxUserNameLength() throws SQLException { return 0; }
	@Override
	public int getResultSetHoldability() throws SQLException { return ResultSet.HOLD_CURSORS_OVER_COMMIT; }
	/**
	 * SQL states are reported in the SQL standard form, sqlStateSQL.
	 */
	@Override
	public int getSQLStateType() throws SQLException { return sqlStateSQL; }
}
