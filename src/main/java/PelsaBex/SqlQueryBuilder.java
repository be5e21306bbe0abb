/*
 * Turns a parsed SQL statement into a REST request path and, for some tables, a JSON body. prepare
 * records the table name, and for InventoryChanges routes EQUAL filters into the JSON body.
 * collectFilter walks AND and OR nodes and hands others to the base class, while addPredicate
 * turns one comparison into NameValue entries in parameters, a begin_time/end_time window, or a
 * JSON entry. toRequestPath then fills the endpoint template for the command, and buildRequestBody
 * adds location, cursor and id lists from the same parameters. reset clears the collected state
 * and runs prepare again so the builder can serve another request.
 */
package PelsaBex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SqlQueryBuilder extends QueryBuilderBase {
    /**
     * Set by collectParameters when a parameter whose name matches idColumn is present; reset sets
     * it back to false.
     */
    public Boolean hasIdColumn = false;
    /**
     * Filters collected from the WHERE clause, in the order seen; one name may occur several
     * times, as an IN list adds one entry per value.
     */
    public List<NameValue> parameters = new ArrayList<NameValue>();
    private String idColumn = "id";
    private DateTimeValue beginTime = null;
    private DateTimeValue endTime = null;
    /**
     * True when the table is InventoryChanges; EQUAL filters then go into jsonBody instead of
     * parameters, and IN values are not recorded.
     */
    private boolean inventoryQuery;
    /**
     * Computed in toRequestPath for Orders, OrderItems, OrderDiscounts and OrderTaxes;
     * buildRequestBody reads it, so toRequestPath has to run first for the order branch to apply.
     */
    private boolean orderQuery = false;
    private boolean dateFilter = false;
    private JsonBuilder jsonBody = new JsonBuilder();
    /**
     * A value of 1 makes collectParameters add the statement's row limit as a limit parameter; any
     * other value adds none.
     */
    private int limitMode;
    /**
     * Raw value of the most recent LocationId = filter seen by addPredicate.
     */
    private String locationId;


    public SqlQueryBuilder() {
    }

    public SqlQueryBuilder(SqlStatement statement, TableSchema schema, StatementType command) {
        this.statement = statement;
        this.schema = schema;
        this.command = command;
    }

    @Override
    public void prepare() throws DataException {
        // The table name is read from the statement before super.prepare runs.
        tableName = statement.getTableName();

        if (OAuthUtils.equalsIgnoreCase(tableName, "InventoryChanges")) {
            inventoryQuery = true;
            // A fresh body, so entries from an earlier statement do not carry into this one.
            jsonBody = new JsonBuilder();
        }
        super.prepare();
    }

    @Override
    public String toRequestPath() throws DataException {
        String result = "";
        EndpointRegistry.initEndpoints();
        // Templates are looked up by the lower-cased table name and then by the command.
        String[] template = EndpointRegistry.endpoints.get(tableName.toLowerCase()).get(command);
        orderQuery = OAuthUtils.equalsIgnoreCase(tableName, "Orders") || OAuthUtils.equalsIgnoreCase(tableName, "OrderItems") || OAuthUtils.equalsIgnoreCase(tableName, "OrderDiscounts") || OAuthUtils.equalsIgnoreCase(tableName, "OrderTaxes");
        if (command == StatementType.SELECT) {
            // Adds any limit parameter and scans for the id, begin_time and end_time values before
            // the path is formatted.
            collectParameters();
            result = QueryFormatter.formatPath(parameters, template);

            // For order tables no query string is appended, because buildRequestBody carries the
            // ids and locations instead. Filtering Orders on id or OrderItems on orderid replaces
            // the path with the second template; for example, WHERE id = 'A' on Orders gives
            // parameters [id=A] and the result formatTemplate(parameters, template[1]).
            if (orderQuery) {
                for (int x = 0; x < parameters.size(); x++) {
                    String col = parameters.get(x).name;
                    if (OAuthUtils.equalsIgnoreCase(tableName, "Orders") && OAuthUtils.equalsIgnoreCase(col, "id")) {
                        result = QueryFormatter.formatTemplate(parameters, template[1]);
                    } else if (OAuthUtils.equalsIgnoreCase(tableName, "OrderItems") && OAuthUtils.equalsIgnoreCase(col, "orderid")) {
                        result = QueryFormatter.formatTemplate(parameters, template[1]);
                    }
                }
            } else {
                result += QueryFormatter.formatQuery(parameters);
            }
        } else {
            // DELETE and UPDATE put the collected parameters in both the path and the query
            // string; INSERT builds from values and the template.
            if ((command == StatementType.DELETE) || (command == StatementType.UPDATE)) {
                result = QueryFormatter.formatPath(parameters, template) + QueryFormatter.formatQuery(parameters);
            } else if (command == StatementType.INSERT) {
                result = QueryBuilderBase.buildInsert(values, template, true);
            }
        }
        return result;
    }

    @Override
    public boolean collectFilter(Expression node, ArrayList<NameValue> parameters, boolean dryRun) throws DataException {
        if (node instanceof LogicalExpression) {
            LogicalExpression logic = (LogicalExpression) node;
            LogicalOperator logicalOperator = logic.getOperator();
            boolean left = false;
            boolean right = false;
            // AND always descends into both sides; OR descends only for DELETE and UPDATE, where
            // addPredicate accepts any operator. The node counts as pushed down only when both
            // sides are, so an OR in a SELECT returns false without visiting either side.
            boolean orDelUpd = (logicalOperator == LogicalOperator.Or) && ((command == StatementType.DELETE) || (command == StatementType.UPDATE));
            if ((logicalOperator == LogicalOperator.And) || orDelUpd) {
                left = collectFilter(logic.getLeft(), parameters, dryRun);
                right = collectFilter(logic.getRight(), parameters, dryRun);
            }
            return (right && left);
        } else
            return super.collectFilter(node, parameters, dryRun);
    }


    @Override
    public boolean addPredicate(ComparisonOperator operator, Operand left, Operand right, boolean dryrun) throws DataException {
        String identifier = left.getColumn().getName();
        String value = right.getValue();
        // For DELETE and UPDATE every operator is accepted, whatever the column's supported list
        // says.
        boolean supported = (supportsOperator(operator, left.getColumn()) || (command == StatementType.DELETE) || (command == StatementType.UPDATE));

        if (supported) {
            // CreatedAt filters become a begin_time/end_time window rather than a column
            // parameter.
            if (OAuthUtils.equalsIgnoreCase(identifier, "CreatedAt")) {
                dateFilter = true;
                // The same parsed date object is shifted twice: first back one day for begin_time,
                // then forward two, so for a day D the window runs from D-1 to D+1 at the parsed
                // time of day.
                if (operator == ComparisonOperator.EQUAL) {
                    DateTimeValue beginDate = DateTimeValue.parse(value, false, true);
                    beginDate.addDays(-1);
                    parameters.add(new NameValue("begin_time", beginDate.format("yyyy-MM-dd'T'HH:mm:ss.SSSZ")));
                    beginDate.addDays(+2);
                    parameters.add(new NameValue("end_time", beginDate.format("yyyy-MM-dd'T'HH:mm:ss.SSSZ")));
                } else {
                    // SMALLER rejects a date after the current time and sends the value itself as
                    // end_time.
                    if (operator == ComparisonOperator.SMALLER) {
                        DateTimeValue beginDate = DateTimeValue.parse(value, false, true);
                        DateTimeValue currentDate = DateTimeValue.now();
                        if (beginDate.compareTo(currentDate) > 0) {
                            throw ErrorFactory.create("", "You are trying to query a date in the future, which is invalid for the table [{0}]: \nYour query\t\t: {2} \nCurrent Date\t: {1}", tableName, currentDate.format("dd-MM-yyyy HH:mm:ss"), beginDate.format("dd-MM-yyyy HH:mm:sszzzz"));
                        }
                        parameters.add(new NameValue("end_time", DateTimeValue.parse(value, false, true).format("yyyy-MM-dd'T'HH:mm:ss.SSSZ")));
                    } else if (operator == ComparisonOperator.SMALLER_EQUAL) {
                        // A second parse gives endDate, so beginDate stays as given for the
                        // future-date check and the error text while end_time moves one day past
                        // the value.
                        DateTimeValue beginDate = DateTimeValue.parse(value, false, true);
                        DateTimeValue currentDate = DateTimeValue.now();
                        DateTimeValue endDate = DateTimeValue.parse(value, false, true);
                        if (beginDate.compareTo(currentDate) > 0) {
                            throw ErrorFactory.create("", "You are trying to query a date in the future, which is invalid for the table [{0}]: \nYour query\t\t: {2} \nCurrent Date\t: {1}", tableName, currentDate.format("dd-MM-yyyy HH:mm:ss"), beginDate.format("dd-MM-yyyy HH:mm:sszzzz"));
                        }
                        endDate.addDays(+1);
                        parameters.add(new NameValue("end_time", endDate.format("yyyy-MM-dd'T'HH:mm:ss.SSSZ")));
                    } else if (operator == ComparisonOperator.BIGGER) {
                        parameters.add(new NameValue("begin_time", DateTimeValue.parse(value, false, true).format("yyyy-MM-dd'T'HH:mm:ss.SSSZ")));
                    } else if (operator == ComparisonOperator.BIGGER_EQUAL) {
                        DateTimeValue beginDate = DateTimeValue.parse(value, false, true);
                        beginDate.addDays(-1);
                        parameters.add(new NameValue("begin_time", beginDate.format("yyyy-MM-dd'T'HH:mm:ss.SSSZ")));
                    }
                }
            } else {
                // Other columns go out under their other:urlParameterName property when it is set,
                // otherwise under the schema column name.
                identifier = resolveColumnName(schema.getColumn(identifier));

                if (operator == ComparisonOperator.EQUAL) {
                    if (inventoryQuery) {
                        // The value becomes the first element of a JSON array named after the
                        // resolved column.
                        jsonBody.put("/json/" + identifier + "[0]", value, JsonType.STRING);
                    } else {
                        // The LocationId check uses the column name as written in the query,
                        // before it is resolved to a parameter name.
                        if (OAuthUtils.equalsIgnoreCase(left.getColumn().getName(),"LocationId"))
                            this.locationId = value;
                        parameters.add(new NameValue(identifier.toLowerCase(), value));
                    }
                }
                // IN adds one entry per listed value under the same lower-cased name; for example
                // IN ('a','b') on locationid gives two locationid entries.
                if (operator == ComparisonOperator.IN) {
                    if (!inventoryQuery) {
                        for (String item : right.getValues()) {
                            parameters.add(new NameValue(identifier.toLowerCase(), item));
                        }
                    }
                }

            }
        }
        return supported;
    }

    /**
     * The column's other:supportedOperators property is a comma list of operator symbols. Spaces
     * are removed, and the operator's symbol has to equal one entry exactly; an absent or empty
     * property becomes an empty string before splitting.
     */
    private boolean supportsOperator(ComparisonOperator operator, TableMetadata column) {
        String filterOperator = QueryFormatter.operatorSymbol(operator);
        String supportedOperators = OAuthUtils.defaultIfEmpty(column.getProperty("other:supportedOperators"), "");
        return java.util.Arrays.asList(supportedOperators.replace(" ", "").split(",")).contains(filterOperator);
    }

    /**
     * With limitMode 1 and a row limit other than -1, a limit parameter is added; the statement
     * has to be a SelectStatement for the cast to succeed.
     */
    private void collectParameters() throws DataException {

        int limit;
        if (limitMode == 1) {
            limit = ((SelectStatement) statement).getRowLimit();
            if (limit != -1) {
                parameters.add(new NameValue("limit", OAuthUtils.valueOf(limit)));
            }
        }

        Iterator iter = parameters.iterator();
        // The scan stops at the first parameter named like idColumn, so begin_time and end_time
        // are parsed only from parameters that come before it.
        while (iter.hasNext()) {
            NameValue param = (NameValue) iter.next();
            if ( (OAuthUtils.equalsIgnoreCase(param.name, idColumn)) ) {
                hasIdColumn = true;
                break;
            } else {
                if ( (OAuthUtils.equalsIgnoreCase(param.name, "begin_time") ) ) {
                    beginTime = DateTimeValue.fromString(param.value);
                }
                if ( (OAuthUtils.equalsIgnoreCase(param.name, "end_time") ) ) {
                    endTime = DateTimeValue.fromString(param.value);
                }
            }
        }

    }

    public String getLocationId()
    {
        return locationId;
    }

    /**
     * Prefers the column's other:urlParameterName property when it is non-empty and falls back to
     * the column name.
     */
    private String resolveColumnName(TableMetadata metadata) {
        if (!OAuthUtils.isNullOrEmpty(metadata.getProperty("other:urlParameterName"))) {
            return metadata.getProperty("other:urlParameterName");
        }
        return metadata.getName();
    }

    /**
     * Builds the POST body from jsonBody and parameters, so filters have to be collected first.
     * The contains checks look at the serialized JSON text, so a location_ids entry already
     * written by an earlier filter or an earlier call keeps the given locationId out. A non-empty
     * cursor is written at /json/cursor on every call.
     */
    public String buildRequestBody(String locationId, String cursor) throws DataException {
        if (OAuthUtils.equalsIgnoreCase(tableName, "InventoryChanges")) {
            if (!jsonBody.toString().contains("location_ids")) {
                jsonBody.put("/json/location_ids[0]", locationId, JsonType.STRING);
            }
            if (!OAuthUtils.isNullOrEmpty(cursor)) {
                jsonBody.put("/json/cursor", cursor, JsonType.STRING);
            }
        } else if (orderQuery) {
            if (!jsonBody.toString().contains("location_ids")) {
                jsonBody.put("/json/location_ids[0]", locationId, JsonType.STRING);
            }
            if (!OAuthUtils.isNullOrEmpty(cursor)) {
                jsonBody.put("/json/cursor", cursor, JsonType.STRING);
            }
            // Each list counts its own ids; the locations filtered on take the default location's place.
            int orderIds = 0, locationIds = 0;
            // Parameter names were lower-cased in addPredicate, and the comparisons here ignore
            // case, so id, orderid and locationid all match.
            for (int i = 0; i < parameters.size(); i++) {
                String name = parameters.get(i).name;
                if (OAuthUtils.equalsIgnoreCase(name, "Id") || OAuthUtils.equalsIgnoreCase(name, "OrderID")) {
                    jsonBody.put("/json/order_ids[" + OAuthUtils.valueOf(orderIds++) + "]", parameters.get(i).value, JsonType.STRING);
                }
                else if (OAuthUtils.equalsIgnoreCase(name, "LocationId")){
                    jsonBody.put("/json/location_ids[" + OAuthUtils.valueOf(locationIds++) + "]", parameters.get(i).value, JsonType.STRING);
                }
            }
        }

        else if (OAuthUtils.equalsIgnoreCase(tableName,"Teams")) {
            // For Teams, Status and location_ids parameters go under query/filter, and no default
            // location or cursor is added.
            int locationIds = 0;
            for (int i = 0; i < parameters.size(); i++) {
                String name = parameters.get(i).name;
                if (OAuthUtils.equalsIgnoreCase(name, "Status")){
                    jsonBody.put("/json/query/filter/status", parameters.get(i).value, JsonType.STRING);
                }
                if (OAuthUtils.equalsIgnoreCase(name, "location_ids")) {
                    jsonBody.put("/json/query/filter/location_ids[" + OAuthUtils.valueOf(locationIds++) + "]", parameters.get(i).value, JsonType.STRING);
                }
            }
        }
        // Any other table gets the body as it stands.
        return jsonBody.toString();
    }

    // Builds the request again from the statement, as for a new one.
    public void reset() throws DataException {
        parameters.clear();
        hasIdColumn = false;
        locationId = null;
        dateFilter = false;
        // A new body drops the ids, locations and cursor written by buildRequestBody.
        jsonBody = new JsonBuilder();
        prepare();
    }

    /**
     * Changes which template toRequestPath uses and whether addPredicate accepts any operator.
     */
    public void setStatementType(StatementType type) {
        command = type;
    }

    // The filters pushed into the request, by parameter name.
    public java.util.Map<String, String> getFilters() {
        // Names are lower-cased, and a later value for the same name replaces an earlier one, so
        // an IN list shows only its last value; the LinkedHashMap keeps the order in which names
        // first appeared.
        java.util.Map<String, String> filters = new java.util.LinkedHashMap<String, String>();
        for (NameValue param : parameters) {
            filters.put(param.name.toLowerCase(), param.value);
        }
        return filters;
    }

    public void setLimitMode(int mode)

    {
        limitMode = mode;
    }

    /**
     * Returns the value of the first parameter whose name matches idColumn ignoring case, or null
     * when there is none.
     */
    public String getIdValue() {
        Iterator iter = parameters.iterator();
        while (iter.hasNext()) {
            NameValue param = (NameValue) iter.next();
            if (OAuthUtils.equalsIgnoreCase(param.name, idColumn)) {
                return param.value;
            }
        }
        return null;
    }
}
