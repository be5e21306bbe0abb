/*
 * Prepares requests to the Square Connect REST API for one SQL statement. initialize must run
 * first: it takes the connection, statement and callback properties from the ConfigMap, reads the
 * Schema, parses the query into a table name, schema and SqlQueryBuilder, moves base URLs to the
 * sandbox or a custom BaseURL, sets per-table flags and stores BASE_API_URL. The other methods
 * rely on those fields: buildBody turns the statement's column assignments into a JSON body, with
 * addUpdateFields and addFieldValue filling catalog-object and aggregate parts;
 * getDefaultLocationId looks up a location id and caches it on the connection; addElementMap and
 * applyRecordValues map response fields back to columns.
 */
package PelsaBex;

public class SquareConnector {
        // Base URLs of the Square Connect v1 and v2 APIs.
        public String v1BaseUrl = "https://connect.squareup.com/v1/";
        /**
         * initialize replaces this when UseSandbox is true or BaseURL is set, BaseURL winning.
         */
        public String v2BaseUrl = "https://connect.squareup.com/v2/";
        /**
         * Published to properties as OAuthBaseURL by initialize.
         */
        public String oauthBaseUrl = "https://connect.squareup.com/oauth2/";
        /**
         * Callback properties that initialize fills and later steps read and change; a value set
         * before initialize is kept instead of con.getInput().
         */
        protected CallbackParams properties = null;
        protected String tableName = "";
        protected String schema = "";
        protected ApiConnection connection = null;
        protected SqlStatement query = null;
        protected SqlQueryBuilder queryBuilder = null;
        protected ConfigMap context = null;
        /**
         * Set only by parseQuery; stays null when there is no query.
         */
        protected StatementType statementType;
        protected boolean isPayments;
        protected boolean isOrders;
        protected boolean isOrderItems;
        protected boolean isRefunds;
        protected boolean isInventoryChanges;
        protected boolean isTeams;
        /**
         * Taken from the locationID property; when empty, shouldApplyLocation may be true.
         */
        public String locationId = "";
        protected TableSchema tableSchema;
        private Database database;
        /**
         * True when no location id was given, the table is neither Locations nor customers, and
         * the operation is not one of the three OAuth operations.
         */
        protected boolean shouldApplyLocation;
        protected boolean isNotLocations;

        /**
         * Paths into JSON error responses, handed to OAuthUtils.setErrorPaths in initialize.
         */
        private static final String[] errorFieldPaths = { "/json/errors/*/field", "/json/errors/*/detail", "/json/message", "/json/detail" };
        private static final String[] errorCodePaths = { "/json/errors/*/code" };

        protected String buildUrl() {
                return resolveUrl("");
        }

        /**
         * The v1 schema ignores endPoint and gives the v1 base plus locationId and "/", so id L1
         * gives ".../v1/L1/". Under v2 only "locations" adds a path; every other endpoint gets the
         * bare v2 base.
         */
        protected String resolveUrl(String endPoint) {
                boolean isLocations = OAuthUtils.equalsIgnoreCase(endPoint, "locations");
                if (OAuthUtils.equalsIgnoreCase(schema, "v1")) {
                        return v1BaseUrl + locationId + "/";
                } else if (isLocations) {
                        return v2BaseUrl + "locations";
                }
                return v2BaseUrl;
        }

        protected void initialize(ConfigMap con) throws DataException {
                context = con;
                connection = (ApiConnection)con.getObject("connection");
                query = (SqlStatement)con.getObject("query");
                // Properties set before initialize are kept rather than replaced by the input.
                if (properties == null) {
                        properties = con.getInput(); 
                }
                OAuthUtils.copyProperties(con.getSettings(), properties, false);
                OAuthUtils.setErrorPaths(properties, errorFieldPaths, errorCodePaths);
                PropertyInitializer initializer = new PropertyInitializer();
                initializer.initialize(con, connection, properties);
                // Read before parseQuery, which uses it to pick the limit mode.
                schema = properties.get("Schema");
                parseQuery();
                // Starts as "true"; getDefaultLocationId sets it to "false" when it has to look
                // the id up.
                properties.set("testConnectionLocationId", "true");
                // The sandbox swaps only the v2 and OAuth bases; v1 keeps its host.
                if (OAuthUtils.parseBoolean(properties.get("UseSandbox"), false) == true) {
                        v2BaseUrl = "https://connect.squareupsandbox.com/v2/";
                        oauthBaseUrl = "https://connect.squareupsandbox.com/oauth2/";
                }
                // BaseURL points the driver at another address of the Square API, such as its stand-in.
                String baseUrl = properties.get("BaseURL");
                // Applied after the sandbox switch, so BaseURL overrides it; a missing trailing
                // slash is added, so "x" and "x/" both give "x/v1/", "x/v2/" and "x/oauth2/".
                if (!OAuthUtils.isNullOrEmpty(baseUrl)) {
                        baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
                        v1BaseUrl = baseUrl + "v1/";
                        v2BaseUrl = baseUrl + "v2/";
                        oauthBaseUrl = baseUrl + "oauth2/";
                }
                // Published after any BaseURL override so the OAuth flow sees the final base.
                properties.set("OAuthBaseURL", oauthBaseUrl);
                this.locationId = properties.get("locationID");
                // tableName is set only by parseQuery, so with no query every table flag is false
                // and isNotLocations is true.
                this.isNotLocations = !OAuthUtils.equalsIgnoreCase(tableName, "Locations");
                this.isPayments = OAuthUtils.equalsIgnoreCase(tableName, "Payments");
                this.isRefunds = OAuthUtils.equalsIgnoreCase(tableName, "Refunds");
                this.isOrderItems = OAuthUtils.equalsIgnoreCase(tableName, "OrderItems");
                this.isOrders = OAuthUtils.equalsIgnoreCase(tableName, "Orders");
                this.isInventoryChanges = OAuthUtils.equalsIgnoreCase(tableName, "InventoryChanges");
                // True when operationName matches any of the three OAuth operations, ignoring
                // case.
                boolean isOAuth = OAuthUtils.equalsIgnoreCase(properties.get("operationName"), "GetOAuthAccessToken") ? true : OAuthUtils.equalsIgnoreCase(properties.get("operationName"), "GetOAuthAuthorizationURL") ? true : OAuthUtils.equalsIgnoreCase(properties.get("operationName"), "RefreshOAuthAccessToken");
                this.shouldApplyLocation = ((OAuthUtils.isNullOrEmpty(this.locationId) && this.isNotLocations) && (!isOAuth) && !OAuthUtils.equalsIgnoreCase(tableName, "customers"));
                this.isTeams = OAuthUtils.equalsIgnoreCase(tableName, "Teams");
                // In v2 only the Locations table gets an endpoint; other tables get the bare v2
                // base.
                if (!OAuthUtils.isNullOrEmpty(this.tableName)) {
                        this.properties.set("BASE_API_URL", this.resolveUrl(tableName));
                } else {
                        this.properties.set("BASE_API_URL", this.buildUrl());
                }

        }

        protected String getDefaultLocationId() throws DataException {
                // "_sid" on the connection caches the id, so the lookup runs only while it is
                // empty.
                String result = connection.getProperty("_sid");
                if (OAuthUtils.isNullOrEmpty(result)) {
                        result = findLocationId();
                        properties.set("testConnectionLocationId", "false");
                        // A failure to store the id is ignored; the looked-up id is still
                        // returned.
                        try {
                                connection.setProperty("_sid", result);
                        }catch(Exception ex1){
                        }
                }
                return result;
        }

        private String findLocationId() throws DataException {
                // v1 has no lookup, so a missing location id is an error here.
                if (OAuthUtils.equalsIgnoreCase(schema, "v1")) {
                        throw ErrorFactory.create("500", "LocationId is needed to execute the query.");
                }
                String url = this.v2BaseUrl + "locations";
                String repeatPath = "/json/locations";
                // The caller's repeatElementXpath is saved and restored after the request; url and
                // requesttype stay set to the locations GET.
                String requestRepeatPath = properties.get("repeatElementXpath");
                properties.set("url", url);
                properties.set("repeatElementXpath", repeatPath);
                properties.set("requesttype", "GET");
                PaginatedApiFetcher fetcher = new PaginatedApiFetcher();
                CallbackParams[] results = context.executeRequest(fetcher, properties);
                properties.setValue("repeatElementXpath", requestRepeatPath);
                properties.set("getLocationId", "false");
                // Returns the first record with a non-empty id; no results, or none with an id,
                // throw "Please enter a valid LocationId."
                for (int i = 0; i < results.length; i++) {        
                        CallbackParams record = results[i];
                        if (OAuthUtils.isNullOrEmpty(record.get("id")) == false) {
                                return record.get("id");
                        }
                }

                throw ErrorFactory.create("", "Please enter a valid LocationId.");
        }

        private void parseQuery() throws DataException{
                // A null or empty query leaves tableName, tableSchema, statementType and
                // queryBuilder unset.
                if ((query == null) || query.isEmpty()) {
                        return;
                }

                this.statementType = query.getType();
                // Only SELECT, INSERT, UPDATE and DELETE get past this check.
                if ((statementType != StatementType.DELETE) && (statementType != StatementType.SELECT) && (statementType != StatementType.INSERT) && (statementType != StatementType.UPDATE)) {
                        throw ErrorFactory.create("Invalid Statement", "\'{0}\' statement is not supported.", statementType.toString());
                }
                tableName = query.getTable().getName();
                tableSchema = SchemaUtils.getTableSchema(context, tableName);
                queryBuilder = new SqlQueryBuilder(query.getTable(), tableSchema, statementType);
                // Limit mode 1 for the v1 schema, 2 otherwise.
                queryBuilder.setLimitMode(OAuthUtils.equalsIgnoreCase(schema, "v1") ? 1 : 2);
                properties.set("query:table", tableName);
	
        }

        protected void validateInsertValues() throws DataException {

                // Rejects a NULL value for the pinrequired column of an INSERT or UPDATE.
                ColumnList items = new ColumnList<ColumnAssignment>();
                // For any other statement type items stays empty and nothing is checked.
                if (query.getType() == StatementType.INSERT) {
                        items = (query.getInsert().getColumns());
                } else if (query.getType() == StatementType.UPDATE) {
                        items =  (query.getUpdate().getColumns());
                }
                if (items.size() > 0) {
                        for (ColumnAssignment column : (ColumnList<ColumnAssignment>) items) {
                                try {
                                        // The check compares the evaluated type's name to "NULL";
                                        // the error it throws is caught below and rethrown as
                                        // DataException "500" with the message from
                                        // OAuthUtils.getErrorMessage.
                                        if (column.getName().toLowerCase().equals("pinrequired") && column.getValue().evaluate().getType().toString().equals("NULL")) {
                        
                                                throw ErrorFactory.create("Invalid value", "Supported values for column: \'{0}\' are \'true\' and \'false\'.", column.getName());


                                        }
                                } catch(Exception ex1) {
                                        throw new DataException("500", OAuthUtils.getErrorMessage(ex1));
                                }

                        }
                }

        }
	protected String buildEmptyBody() throws DataException{
		// Flag 0 adds neither price field.
		return buildBody(0,"","");
	}

        /**
         * flag 1 adds the amount under /json/price_money and flag 2 the currency code; any other
         * value adds neither.
         */
        protected String buildBody(int flag,String amtStr,String currency) throws DataException{
                JsonBuilder request = new JsonBuilder();
                String tempPath = "";
                String jsonPath = "/json/";
                // With catalogObjectName set, fields go under /json/object/ and addUpdateFields
                // adds id, type and idempotency key; it returns tempPath unchanged, so tempPath
                // stays "".
                if (!OAuthUtils.isNullOrEmpty(context.getSettings().get("catalogObjectName"))) {
                        jsonPath = "/json/object/";
                        tempPath = addUpdateFields(request, tempPath);
                }
                for (ColumnAssignment column : query.getTable().getColumns()) {        
                        boolean isAggregate = false;
                        TableMetadata colSchema = tableSchema.getColumn(column.getName());
                        String paramValue;
                        // isAggregate sends the value through addFieldValue below instead of a
                        // plain put.
                        if (!OAuthUtils.isNullOrEmpty(colSchema.getProperty("other:aggregate"))) {
                                isAggregate = true;
                        }
                        String colName = colSchema.getName();
                        String colValue = column.getValue().evaluate().asString("");
                        //ignore these columns
                        if ((!colSchema.isReadOnly()) && (colValue != null) && (!OAuthUtils.equalsIgnoreCase(colName, "ModifierListId"))) {
                                // Last non-empty property wins: insertPath, then xpath, then
                                // OutputName, then aggregate, then the column name. A column with
                                // OutputName "name" and insertPath "item_data/name" is written to
                                // jsonPath + "item_data/name".
                                String param = colName;


                                paramValue = colSchema.getProperty("other:OutputName");
                                if (!OAuthUtils.isNullOrEmpty(paramValue)) {
                                        param = paramValue;
                                }
                                String dataType = TypeNames.normalize(colSchema.getDataType());
                                if (!OAuthUtils.isNullOrEmpty(colSchema.getProperty("other:aggregate"))) {

                                        // The type becomes "aggregate" even when a later property
                                        // replaces param.
                                        dataType = "aggregate";
                                        param = colSchema.getProperty("other:aggregate");
                                }
                                if (!OAuthUtils.isNullOrEmpty(colSchema.getProperty("other:OutputName"))) {
                                        param = colSchema.getProperty("other:OutputName");
                                }
                                if (!OAuthUtils.isNullOrEmpty(colSchema.getProperty("other:xpath"))) {
                                        param = colSchema.getProperty("other:xpath");
                                }
                                if (!OAuthUtils.isNullOrEmpty(colSchema.getProperty("other:insertPath"))) {
                                        param = colSchema.getProperty("other:insertPath");
                                }

                                // NUMBER is the fallback JSON type.
                                int jsonType = SchemaUtils.toJsonType(dataType, JsonType.NUMBER);

                                paramValue = SchemaUtils.formatValue(colValue, dataType, "word");
                                if (isAggregate) {
                                        // Aggregates get the raw evaluated string, not the
                                        // formatted paramValue.
                                        this.addFieldValue(jsonPath + tempPath + param.toLowerCase(), column.getValue().evaluate().asString(""), colSchema, request);
                                } else if (OAuthUtils.equalsIgnoreCase(colName, "locationid")) {
                                        // A locationid column is written only when the builder's
                                        // filters hold a locationid entry.
                                        if (queryBuilder.getFilters().containsKey("locationid")) {
                                                request.put(jsonPath + tempPath + param.toLowerCase(), paramValue, jsonType);
                                        }
                                } else {
                                        request.put(jsonPath + tempPath + param.toLowerCase(), paramValue, jsonType);
                                }

                                // For Refunds a new GUID is put at idempotency_key once for each
                                // column that passes the filter above.
                                if (OAuthUtils.equalsIgnoreCase(this.tableName, "Refunds")) {

                                        request.put(jsonPath + "idempotency_key", OAuthUtils.newGuid(), JsonType.STRING);
                                }
                        }
                }

                // Price fields go under /json/price_money even when fields use the /json/object/
                // path.
                if (flag == 1) {

                        request.put("/json/price_money/amount", amtStr, JsonType.NUMBER);
                }

                if (flag == 2) {

                        request.put("/json/price_money/currency_code", currency, JsonType.STRING);
                }

                return request.toString();

        }

        private String addUpdateFields(JsonBuilder request, String tempPath) throws DataException{
                // UPDATE reads the current row by Id so every column gets a value: one named in
                // the update criteria is used first, otherwise the fetched row's value.
                if (statementType == StatementType.UPDATE) {

                        SqlStatement updateQuery = (SqlStatement)context.getObject("query");
                        // Single quotes are doubled so the id stays inside the SQL literal: O'B
                        // becomes O''B.
                        String idLiteral = String.valueOf(queryBuilder.getIdValue()).replace("\'", "\'\'");
                        CallbackParams[] results = QueryRunner.executeQuery("select * from " + tableName + " where Id=\'" + idLiteral + "\'limit 1;", connection);
                        for (TableMetadata column : tableSchema.getColumns()) {

                                String value = null;
                                if (!OAuthUtils.isNullOrEmpty(SchemaUtils.findCriteriaValue((Criteria)updateQuery.getUpdate().getCriteria(), column.getName()))) {

                                        value = SchemaUtils.findCriteriaValue((Criteria)updateQuery.getUpdate().getCriteria(), column.getName());
                                } else {

                                        if (results.length > 0) {
                                                value = results[0].get(column.getName());
                                        }
                                }

                                // Columns with no value from either source are left out of the
                                // object.
                                if (!OAuthUtils.isNullOrEmpty(value)) {

                                        if (!OAuthUtils.isNullOrEmpty(column.getProperty("other:aggregate"))) {

                                                // Aggregate columns go in as JSON objects under
                                                // their aggregate name; others go under OutputName
                                                // with a STRING fallback type.
                                                request.put("/json/object/" + column.getProperty("other:aggregate"), value, JsonType.OBJECT);
                                        } else {

                                                request.put("/json/object/" + column.getProperty("other:OutputName"), value, SchemaUtils.toJsonType(TypeNames.normalize(column.getDataType()), JsonType.STRING));
                                        }
                                }
                        }
                } else if (statementType == StatementType.INSERT) {

                        // A new object gets a client id of "#" plus a GUID.
                        request.put("/json/object/id", "#" + OAuthUtils.newGuid(), JsonType.STRING);
                }
                // Idempotency key and object type are added for every statement type that reaches
                // here.
                request.put("/json/idempotency_key", OAuthUtils.newGuid(), JsonType.STRING);
                request.put("/json/object/type", context.getSettings().get("catalogObjectName"), JsonType.STRING);
                return tempPath;
        }

        private void addFieldValue(String param, String value, TableMetadata fieldNameSchema, JsonBuilder request) throws DataException {
                String nestedQuery = "";
                boolean isTempTable = false;
                boolean isSelect = false;

                // Only a value whose first "#TEMP" (any case) ends the string counts, so
                // "ItemVariations#TEMP" names table ItemVariations, while "a#TEMPb#TEMP" does not
                // qualify.
                if ((value.toUpperCase().indexOf("#TEMP") > -1) && (value.toUpperCase().indexOf("#TEMP") == (value.length() - 5))) {

                        isTempTable = true;
                }

                // a value starting with '<', '[' or '{' is passed through as raw markup
                if (((value.indexOf('<') == 0) || (value.indexOf('[') == 0) || (value.indexOf('{') == 0))) {

                        isSelect = true;
                }

                String tableName = "";
                TableSchema tempTableSchema;
                database = connection.getDatabase();
                // The statement's table picks the nested table: Items uses ItemVariations,
                // ModifierLists uses ModifierOptions, others use "".
                if (OAuthUtils.equalsIgnoreCase(query.getTable().getName(), "Items")) {

                        nestedQuery = "ItemVariations";
                } else if (OAuthUtils.equalsIgnoreCase(query.getTable().getName(), "ModifierLists")) {

                        nestedQuery = "ModifierOptions";
                }
                // A value that both ends in #TEMP and starts with a bracket is read as a temp
                // table.
                if (isTempTable) {

                        tableName = value.substring(0, value.toUpperCase().indexOf("#TEMP"));
                        tempTableSchema = SchemaUtils.loadTableSchema(connection, tableName);
                        CallbackParams[] results;
                        try {
                                // Any read error is wrapped in DataException.
                                results = TempTableReader.readRows(database, value, fieldNameSchema.getName(), nestedQuery, true, true);
                        } catch(Exception ex) {
                                throw new DataException(ex);
                        }
                        if (results != null) {

                                for (int i = 0; i < results.length; i++) {

                                        for (String key : results[i].getNames()) {

                                                TableMetadata tempColumn = tempTableSchema.getColumn(key);

                                                int columnJsonType = SchemaUtils.toJsonType(tempColumn.getDataType(), JsonType.STRING);

                                                // Each cell of row i goes to param + "[i]/" +
                                                // OutputName, so row 0 column Name ends up under
                                                // param[0]/ followed by that column's OutputName.
                                                request.put(param + "[" + i + "]/" + tempColumn.getProperty("other:OutputName"), results[i].get(key), columnJsonType);
                                        }
                                }
                        }


                } else if (isSelect) {


                        // Raw mode is switched on for the whole builder, then the value is
                        // inserted unchanged.
                        request.setRawJson(true);
                        request.putRaw(param, value);
                } else {

                        // A value that is neither a temp table nor raw markup is rejected.
                        throw new DataException("The value inserted for Aggregate is not valid");
                }
        }

        protected void applyRecordValues(CallbackParams record) throws DataException {

                for (TableMetadata column : tableSchema.getColumns()) {
                        // Copies only the first primary key column whose OutputName field in the
                        // record is non-empty into the context, under the column name.
                        if (column.isPrimaryKey() == true && !OAuthUtils.isNullOrEmpty(record.get(column.getProperty("other:OutputName")))) {

                                this.context.set(column.getName(), record.get(column.getProperty("other:OutputName")));
                                break;
                        }

                }
        }

        protected void addElementMap(String pathKey, String nameKey, String basePaths) throws DataException {

                for (TableMetadata col : this.tableSchema.getColumns()) {
                        String colName = col.getName();
                        String pathName = col.getProperty(pathKey);
                        String mappedName = col.getProperty(nameKey);
                        boolean isAggregate = false;
                        if (!OAuthUtils.isNullOrEmpty(col.getProperty("other:aggregate"))) {
                                isAggregate = true;
                        }
                        String nestXpath = col.getProperty("other:fullxpath");
                        // Aggregate columns get no element map entry here.
                        if (isAggregate == false) {
                                // fullxpath is used as given, without basePaths.
                                if (!OAuthUtils.isNullOrEmpty(nestXpath)) {

                                        this.properties.set("elementmap:path#", nestXpath);
                                        this.properties.set("elementmap:name#", colName);
                                } else {
                                        // Otherwise the nameKey property is preferred, then
                                        // pathKey, each only when it differs from the column name
                                        // ignoring case; with basePaths "/json/objects" and
                                        // nameKey value "item_name", column Name maps to
                                        // "/json/objects/item_name". A column matching both gets
                                        // no entry.
                                        if (!OAuthUtils.isNullOrEmpty(mappedName) && !OAuthUtils.equalsIgnoreCase(mappedName, colName)) {

                                                this.properties.set("elementmap:path#", basePaths + "/" + mappedName);
                                                this.properties.set("elementmap:name#", colName);
                                        } else if (!OAuthUtils.isNullOrEmpty(pathName) && !OAuthUtils.equalsIgnoreCase(pathName, colName)) {

                                                this.properties.set("elementmap:path#", basePaths + "/" + pathName);
                                                this.properties.set("elementmap:name#", colName);
                                        }
                                }
                        }

                        // For SELECT every column, aggregate or not, goes to
                        // SchemaUtils.addAggregatePaths.
                        if (statementType == StatementType.SELECT) {

                                SchemaUtils.addAggregatePaths(col, this.properties, "other:aggregate", "aggregatexpaths#", "aggregatenames#", basePaths);
                        }
                } 
        }
}
