package PelsaBex;

public class SquareConnector {
        // Base URLs of the Square Connect v1 and v2 APIs.
        public String v1BaseUrl = "https://connect.squareup.com/v1/";
        public String v2BaseUrl = "https://connect.squareup.com/v2/";
        protected PropertySet properties = null;
        protected String tableName = "";
        protected String schema = "";
        protected ProviderConnection connection = null;
        protected SqlStatement query = null;
        protected StatementWriter statementWriter = null;
        protected ExecutionContext context = null;
        protected StatementType statementType;
        protected boolean isPayments;
        protected boolean isOrders;
        protected boolean isOrderItems;
        protected boolean isRefunds;
        protected boolean isInventoryChanges;
        protected boolean isTeams;
        public String locationId = "";
        protected TableSchema tableSchema;
        private ApiClient httpClient;
        protected boolean shouldApplyLocation;
        protected boolean isNotLocations;

        private static final String[] errorFieldPaths = { "/json/errors/*/field", "/json/errors/*/detail", "/json/message", "/json/detail" };
        private static final String[] errorCodePaths = { "/json/errors/*/code" };

        protected String buildUrl() {
                return resolveUrl("");
        }

        protected String resolveUrl(String endPoint) {
                boolean isLoc = ProviderUtils.equalsIgnoreCase(endPoint, "locations");
                if (ProviderUtils.equalsIgnoreCase(schema, "v1")) {
                        return v1BaseUrl + locationId + "/";
                } else if (isLoc) {
                        return v2BaseUrl + "locations";
                }
                return v2BaseUrl;
        }

        protected void initialize(ExecutionContext con) throws ProviderException {
                context = con;
                connection = (ProviderConnection)con.getObject("connection");
                query = (SqlStatement)con.getObject("query");
                if (properties == null) {
                        properties = con.getProperties(); 
                }
                ProviderUtils.copyProperties(con.getSettings(), properties, false);
                ProviderUtils.setErrorPaths(properties, errorFieldPaths, errorCodePaths);
                PropertyInitializer properties1 = new PropertyInitializer();
                properties1.initialize(con, connection, properties);
                schema = properties.get("Schema");
                parseQuery();
                properties.set("testConnectionLocationId", "true");
                if (ProviderUtils.parseBoolean(properties.get("UseSandbox"), false) == true) {
                        v2BaseUrl = "https://connect.squareupsandbox.com/v2/";
                }
                this.locationId = properties.get("locationID");
                this.isNotLocations = !ProviderUtils.equalsIgnoreCase(tableName, "Locations");
                this.isPayments = ProviderUtils.equalsIgnoreCase(tableName, "Payments");
                this.isRefunds = ProviderUtils.equalsIgnoreCase(tableName, "Refunds");
                this.isOrderItems = ProviderUtils.equalsIgnoreCase(tableName, "OrderItems");
                this.isOrders = ProviderUtils.equalsIgnoreCase(tableName, "Orders");
                this.isInventoryChanges = ProviderUtils.equalsIgnoreCase(tableName, "InventoryChanges");
                boolean isOAuth = ProviderUtils.equalsIgnoreCase(properties.get("operationName"), "GetOAuthAccessToken") ? true : ProviderUtils.equalsIgnoreCase(properties.get("operationName"), "GetOAuthAuthorizationURL") ? true : ProviderUtils.equalsIgnoreCase(properties.get("operationName"), "RefreshOAuthAccessToken");
                this.shouldApplyLocation = ((ProviderUtils.isNullOrEmpty(this.locationId) && this.isNotLocations) && (!isOAuth) && !ProviderUtils.equalsIgnoreCase(tableName, "customers"));
                this.isTeams = ProviderUtils.equalsIgnoreCase(tableName, "Teams");
                if (!ProviderUtils.isNullOrEmpty(this.tableName)) {
                        this.properties.set("BASE_API_URL", this.resolveUrl(tableName));
                } else {
                        this.properties.set("BASE_API_URL", this.buildUrl());
                }

        }

        protected String getSessionId() throws ProviderException {
                String result = connection.getProperty("_sid");
                if (ProviderUtils.isNullOrEmpty(result)) {
                        result = findLocationId();
                        properties.set("testConnectionLocationId", "false");
                        try {
                                connection.setProperty("_sid", result);
                        }catch(Exception ex1){
                        }
                }
                return result;
        }

        private String findLocationId() throws ProviderException {
                if (ProviderUtils.equalsIgnoreCase(schema, "v1")) {
                        throw ErrorFactory.create("500", "LocationId is needed to execute the query.");
                }
                String url = this.v2BaseUrl + "locations";
                String repeatPath = "/json/locations";
                properties.set("url", url);
                properties.set("repeatElementXpath", repeatPath);
                properties.set("requesttype", "GET");
                JsonRequestHandler ses = new JsonRequestHandler();
                PropertySet[] results = context.executeRequest(ses, properties);
                properties.set("getLocationId", "false");
                for (int i = 0; i < results.length; i++) {        
                        PropertySet record = results[i];
                        if (ProviderUtils.isNullOrEmpty(record.get("id")) == false) {
                                return record.get("id");
                        }
                }

                throw ErrorFactory.create("", "Please enter a valid LocationId.");
        }

        private void parseQuery() throws ProviderException{
                if ((query == null) || query.isEmpty()) {
                        return;
                }

                this.statementType = query.getType();
                if ((statementType != StatementType.DELETE) && (statementType != StatementType.SELECT) && (statementType != StatementType.INSERT) && (statementType != StatementType.UPDATE)) {
                        throw ErrorFactory.create("Invalid Statement", "\'{0}\' statement is not supported.", statementType.toString());
                }
                tableName = query.getTable().getName();
                tableSchema = SchemaUtils.getTableSchema(context, tableName);
                statementWriter = new StatementWriter(query.getTable(), tableSchema, statementType);
                statementWriter.setApiVersion(ProviderUtils.equalsIgnoreCase(schema, "v1") ? 1 : 2);
                properties.set("query:table", tableName);
	
        }

        protected void validateInsertValues() throws ProviderException {

                // Rejects a NULL value for the pinrequired column of an INSERT or UPDATE.
                ColumnList items = new ColumnList<ColumnValue>();
                if (query.getType() == StatementType.INSERT) {
                        items = (query.getInsert().getColumns());
                } else if (query.getType() == StatementType.UPDATE) {
                        items =  (query.getUpdate().getColumns());
                }
                if (items.size() > 0) {
                        for (ColumnValue column : (ColumnList<ColumnValue>) items) {
                                try {
                                        if (column.getName().toLowerCase().equals("pinrequired") && column.getExpression().getValue().getType().toString().equals("NULL")) {
                        
                                                throw ErrorFactory.create("Invalid value", "Supported values for column: \'{0}\' are \'true\' and \'false\'.", column.getName());


                                        }
                                } catch(Exception ex1) {
                                        throw new ProviderException("500", ProviderUtils.getErrorMessage(ex1));
                                }

                        }
                }

        }
	protected String buildEmptyBody() throws ProviderException{
		return buildBody(0,"","");
	}

        protected String buildBody(int flag,String amtStr,String currency) throws ProviderException{
                JsonBuilder request = new JsonBuilder();
                String tempPath = "";
                String pathjson = "/json/";
                if (!ProviderUtils.isNullOrEmpty(context.getSettings().get("catalogObjectName"))) {
                        pathjson = "/json/object/";
                        tempPath = addUpdateFields(request, tempPath);
                }
                for (ColumnValue column : query.getTable().getColumns()) {        
                        boolean isAggregate = false;
                        ColumnSchema colSchema = tableSchema.getColumn(column.getName());
                        String paramValue;
                        if (!ProviderUtils.isNullOrEmpty(colSchema.getAttribute("other:aggregate"))) {
                                isAggregate = true;
                        }
                        String colName = colSchema.getName();
                        String colValue = column.getExpression().getValue().asString("");
                        //ignore these columns
                        if ((!colSchema.isReadOnly()) && (colValue != null) && (!ProviderUtils.equalsIgnoreCase(colName, "ModifierListId"))) {
                                String param = colName;


                                paramValue = colSchema.getAttribute("other:OutputName");
                                if (!ProviderUtils.isNullOrEmpty(paramValue)) {
                                        param = paramValue;
                                }
                                String dataType = TypeNames.normalize(colSchema.getDataType());
                                if (!ProviderUtils.isNullOrEmpty(colSchema.getAttribute("other:aggregate"))) {

                                        dataType = "aggregate";
                                        param = colSchema.getAttribute("other:aggregate");
                                }
                                if (!ProviderUtils.isNullOrEmpty(colSchema.getAttribute("other:OutputName"))) {
                                        param = colSchema.getAttribute("other:OutputName");
                                }
                                if (!ProviderUtils.isNullOrEmpty(colSchema.getAttribute("other:xpath"))) {
                                        param = colSchema.getAttribute("other:xpath");
                                }
                                if (!ProviderUtils.isNullOrEmpty(colSchema.getAttribute("other:insertPath"))) {
                                        param = colSchema.getAttribute("other:insertPath");
                                }

                                int dateFlag = SchemaUtils.getTypeCode(dataType, JsonType.NUMBER);

                                paramValue = SchemaUtils.formatValue(colValue, dataType, "word");
                                if (isAggregate) {
                                        this.addFieldValue(pathjson + tempPath + param.toLowerCase(), column.getExpression().getValue().asString(""), colSchema, request);
                                } else if (ProviderUtils.equalsIgnoreCase(colName, "locationid")) {
                                        if (statementWriter.getFilters().containsKey("locationid")) {
                                                request.put(pathjson + tempPath + param.toLowerCase(), paramValue, dateFlag);
                                        }
                                } else {
                                        request.put(pathjson + tempPath + param.toLowerCase(), paramValue, dateFlag);
                                }

                                if (ProviderUtils.equalsIgnoreCase(this.tableName, "Refunds")) {

                                        request.put(pathjson + "idempotency_key", ProviderUtils.newGuid(), JsonType.STRING);
                                }
                        }
                }

                if (flag == 1) {

                        request.put("/json/price_money/amount", amtStr, JsonType.NUMBER);
                }

                if (flag == 2) {

                        request.put("/json/price_money/currency_code", currency, JsonType.STRING);
                }

                return request.toString();

        }

        private String addUpdateFields(JsonBuilder request, String tempPath) throws ProviderException{
                if (statementType == StatementType.UPDATE) {

                        SqlStatement loc1 = (SqlStatement)context.getObject("query");
                        String idLiteral = String.valueOf(statementWriter.getIdValue()).replace("\'", "\'\'");
                        PropertySet[] results = QueryRunner.executeQuery("select * from " + tableName + " where Id=\'" + idLiteral + "\'limit 1;", connection);
                        for (ColumnSchema col1 : tableSchema.getColumns()) {

                                String values = null;
                                if (!ProviderUtils.isNullOrEmpty(SchemaUtils.findCriteriaValue((Criteria)loc1.getUpdate().getCriteria(), col1.getName()))) {

                                        values = SchemaUtils.findCriteriaValue((Criteria)loc1.getUpdate().getCriteria(), col1.getName());
                                } else {

                                        if (results.length > 0) {
                                                values = results[0].get(col1.getName());
                                        }
                                }

                                if (!ProviderUtils.isNullOrEmpty(values)) {

                                        if (!ProviderUtils.isNullOrEmpty(col1.getAttribute("other:aggregate"))) {

                                                request.put("/json/object/" + col1.getAttribute("other:aggregate"), values, JsonType.OBJECT);
                                        } else {

                                                request.put("/json/object/" + col1.getAttribute("other:OutputName"), values, SchemaUtils.getTypeCode(TypeNames.normalize(col1.getDataType()), JsonType.STRING));
                                        }
                                }
                        }
                } else if (statementType == StatementType.INSERT) {

                        request.put("/json/object/id", "#" + ProviderUtils.newGuid(), JsonType.STRING);
                }
                request.put("/json/idempotency_key", ProviderUtils.newGuid(), JsonType.STRING);
                request.put("/json/object/type", context.getSettings().get("catalogObjectName"), JsonType.STRING);
                return tempPath;
        }

        private void addFieldValue(String param, String value, ColumnSchema fieldNameSchema, JsonBuilder request) throws ProviderException {
                String nestedQuery = "";
                boolean isTempTable = false;
                boolean isSelect = false;

                if ((value.toUpperCase().indexOf("#TEMP") > -1) && (value.toUpperCase().indexOf("#TEMP") == (value.length() - 5))) {

                        isTempTable = true;
                }

                // a value starting with '<', '[' or '{' is passed through as raw markup
                if (((value.indexOf(60) == 0) || (value.indexOf(91) == 0) || (value.indexOf(123) == 0))) {

                        isSelect = true;
                }

                String tableName = "";
                TableSchema schema1;
                httpClient = connection.getApiClient();
                if (ProviderUtils.equalsIgnoreCase(query.getTable().getName(), "Items")) {

                        nestedQuery = "ItemVariations";
                } else if (ProviderUtils.equalsIgnoreCase(query.getTable().getName(), "ModifierLists")) {

                        nestedQuery = "ModifierOptions";
                }
                if (isTempTable) {

                        tableName = value.substring(0, value.toUpperCase().indexOf("#TEMP"));
                        schema1 = SchemaUtils.loadTableSchema((SchemaProvider)connection, tableName);
                        PropertySet[] results;
                        try {
                                results = TempTableReader.readRows(httpClient, value, fieldNameSchema.getName(), nestedQuery, true, true);
                        } catch(Exception ex) {
                                throw new DriverException(ex);
                        }
                        if (results != null) {

                                for (int i = 0; i < results.length; i++) {

                                        for (String key : results[i].keys()) {

                                                ColumnSchema colSchema1 = schema1.getColumn(key);

                                                int dateTimeFlag = SchemaUtils.getTypeCode(colSchema1.getDataType(), JsonType.STRING);

                                                request.put(param + "[" + i + "]/" + colSchema1.getAttribute("other:OutputName"), results[i].get(key), dateTimeFlag);
                                        }
                                }
                        }


                } else if (isSelect) {


                        request.setRawJson(true);
                        request.putRaw(param, value);
                } else {

                        throw new DriverException("The value inserted for Aggregate is not valid");
                }
        }

        protected void applyRecordValues(PropertySet record) throws ProviderException {

                for (ColumnSchema column : tableSchema.getColumns()) {
                        if (column.isPrimaryKey() == true && !ProviderUtils.isNullOrEmpty(record.get(column.getAttribute("other:OutputName")))) {

                                this.context.setOutputValue(column.getName(), record.get(column.getAttribute("other:OutputName")));
                                break;
                        }

                }
        }

        protected void addElementMap(String pathKey, String nameKey, String basePaths) throws ProviderException {

                for (ColumnSchema col : this.tableSchema.getColumns()) {
                        String colName = col.getName();
                        String colName1 = col.getAttribute(pathKey);
                        String colName2 = col.getAttribute(nameKey);
                        boolean isAggregate = false;
                        if (!ProviderUtils.isNullOrEmpty(col.getAttribute("other:aggregate"))) {
                                isAggregate = true;
                        }
                        String nestXpath = col.getAttribute("other:fullxpath");
                        if (isAggregate == false) {
                                if (!ProviderUtils.isNullOrEmpty(nestXpath)) {

                                        this.properties.set("elementmap:path#", nestXpath);
                                        this.properties.set("elementmap:name#", colName);
                                } else {
                                        if (!ProviderUtils.isNullOrEmpty(colName2) && !ProviderUtils.equalsIgnoreCase(colName2, colName)) {

                                                this.properties.set("elementmap:path#", basePaths + "/" + colName2);
                                                this.properties.set("elementmap:name#", colName);
                                        } else if (!ProviderUtils.isNullOrEmpty(colName1) && !ProviderUtils.equalsIgnoreCase(colName1, colName)) {

                                                this.properties.set("elementmap:path#", basePaths + "/" + colName1);
                                                this.properties.set("elementmap:name#", colName);
                                        }
                                }
                        }

                        if (statementType == StatementType.SELECT) {

                                SchemaUtils.addAggregatePaths(col, this.properties, "other:aggregate", "aggregatexpaths#", "aggregatenames#", basePaths);
                        }
                } 
        }
}
