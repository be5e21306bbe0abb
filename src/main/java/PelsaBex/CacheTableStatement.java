/*
 * Runs a cache statement through its connection. validate adds a capability check, prepare may
 * rewrite the query and resolves the target table, and executeQuery runs the query through a fresh
 * query context. When the query names a target table, a schema-only cache statement for that table
 * may run first. executeQuery reads table, which prepare sets, so prepare has to run before it.
 */
package PelsaBex;

/**
 * CACHE [target] [SCHEMA ONLY] SELECT ...: stores the query's rows, or only its columns, in a cache
 * table of the connection, which later queries read without asking the data source.
 */
class CacheTableStatement extends DsiStatement {
    CacheTableStatement(DataManager connection, SqlStatement query, int options) {
        super(connection, query, options);
    }

    @Override
    protected void validate() throws Exception {
        super.validate();
        // Capability 128 is asked for only when enforceCapabilities is set, and the operation is
        // named CACHE in the error.
        if (enforceCapabilities && !connection.supports(128)) {
            throw ErrorFactory.create("CacheTableStatement", "The provider does not allow the \"{0}\" operation.", new Object[] {"CACHE"});
        }
    }
    
    @Override
    protected void prepare() throws Exception {
        // parameters may be null on entry; an empty Parameters is created so the function finder
        // and the later execute both get an object.
        if (parameters == null) {
            parameters = new Parameters();
        }

        ScalarFunctionFinder functionFinder = new ScalarFunctionFinder(connection, parameters);

        // A query that calls a scalar function has its text translated by the Sqlite dialect and
        // parsed again, and this replaces query before the table is resolved and before
        // super.prepare sees it.
        if (functionFinder.containsScalarFunction(query)) {
            query = QueryParser.parse(Dialects.get("Sqlite").translate(query.getText()));
        }

        table = resolveTable();
        super.prepare();
    }
    
    @Override
    protected Cursor executeQuery() throws Exception {
        
        Cursor cursor = null;
        QueryContext queryContext = null;
        QueryOptions queryOptions = null;

        queryContext = connection.createQueryContext(false);
        // The schema step is considered only when the query has a target table;
        // SchemaCache.isRequired then decides whether it runs.
        if (query.getTargetTable() != null) {
            cacheSchemaIfNeeded(queryContext, table);
        }
        
        try {
            queryOptions = new QueryOptions(query, queryProperties, null, null);
            preparedQuery = queryContext.prepare(queryOptions);
            cursor = queryContext.execute(preparedQuery, parameters, executeOptions);
        }
        catch (Exception ex) {
            // A failure is logged twice, once with the query SQL under QUERY and once with the
            // error text under CACHE, then rethrown wrapped.
            connection.log(0, LogCategory.QUERY, "Executed query: {0}. ", query.toSql());
            connection.log(0, LogCategory.CACHE, "Cache failed: {0}.", OAuthUtils.getErrorMessage(ex));
            throw Exceptions.wrap(ex);
        }

        return cursor;
    }

    private void cacheSchemaIfNeeded(QueryContext queryContext, TableReference schemaTable) throws Exception {
        // Runs a schema-only cache statement for the table when required.
        if (SchemaCache.isRequired(queryContext, schemaTable)) {
            DsiStatement schemaOnlyStatement = null;
            StatementFactory statementFactory = new StatementFactory();
            // The table name goes between square brackets, so a table named Orders gives CACHE
            // SCHEMA ONLY SELECT * FROM [Orders].
            String schemaOnlySql = "CACHE SCHEMA ONLY SELECT * FROM [" + schemaTable.getName()  + "]";
            Cursor sc = null;

            schemaOnlyStatement = statementFactory.create(connection, 1, schemaOnlySql);
            try{
                // The schema statement runs with no parameters only to fill the cache; its cursor
                // is never read.
                sc = schemaOnlyStatement.execute((Parameters) null);
                sc.close();
            }
            finally {
                if (sc != null) {
                    sc.close();
                }
                if (schemaOnlyStatement != null) {
                    schemaOnlyStatement.close();
                }
            }
        }
    }
}
