package PelsaBex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SqlQueryBuilder extends QueryBuilderBase {
    public Boolean hasIdColumn = false;
    public List<NameValue> parameters = new ArrayList<NameValue>();
    private String idColumn = "id";
    private DateValue beginTime = null;
    private DateValue endTime = null;
    private boolean inventoryQuery;
    private boolean orderQuery = false;
    private boolean dateFilter = false;
    private JsonBuilder jsonBody = new JsonBuilder();
    private int limitMode;
    private String locationId;


    public SqlQueryBuilder() {
    }

    public SqlQueryBuilder(SqlStatement statement, TableSchema schema, CommandType command) {
        this.statement = statement;
        this.schema = schema;
        this.command = command;
    }

    @Override
    public void prepare() throws QueryException {
        tableName = statement.getTableName();

        if (OAuthUtils.equalsIgnoreCase(tableName, "InventoryChanges")) {
            inventoryQuery = true;
            jsonBody = new JsonBuilder();
        }
        super.prepare();
    }

    @Override
    public String toSql() throws QueryException {
        String result = "";
        EndpointRegistry.initEndpoints();
        String[] template = EndpointRegistry.endpoints.get(tableName.toLowerCase()).get(command);
        orderQuery = OAuthUtils.equalsIgnoreCase(tableName, "Orders") || OAuthUtils.equalsIgnoreCase(tableName, "OrderItems") || OAuthUtils.equalsIgnoreCase(tableName, "OrderDiscounts") || OAuthUtils.equalsIgnoreCase(tableName, "OrderTaxes");
        if (command == CommandType.SELECT) {
            collectParameters();
            result = QueryFormatter.formatPath(parameters, template);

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
            if ((command == CommandType.DELETE) || (command == CommandType.UPDATE)) {
                result = QueryFormatter.formatPath(parameters, template) + QueryFormatter.formatQuery(parameters);
            } else if (command == CommandType.INSERT) {
                result = QueryBuilderBase.buildInsert(values, template, true);
            }
        }
        return result;
    }

    @Override
    public boolean collectFilter(Expression node, ArrayList<FilterParameter> parameters, boolean dryRun) throws QueryException {
        if (node instanceof LogicalExpression) {
            LogicalExpression logic = (LogicalExpression) node;
            LogicalOperator log = logic.getOperator();
            boolean left = false;
            boolean right = false;
            boolean orDelUpd = (log == LogicalOperator.Or) && ((command == CommandType.DELETE) || (command == CommandType.UPDATE));
            if ((log == LogicalOperator.And) || orDelUpd) {
                left = collectFilter(logic.getLeft(), parameters, dryRun);
                right = collectFilter(logic.getRight(), parameters, dryRun);
            }
            return (right && left);
        } else
            return super.collectFilter(node, parameters, dryRun);
    }


    @Override
    public boolean addPredicate(ComparisonOperator operator, Operand left, Operand right, boolean dryrun) throws QueryException {
        String identifier = left.getColumn().getName();
        String value = right.getValue();
        boolean supports_operator = (supportsOperator(operator, left.getColumn()) || (command == CommandType.DELETE) || (command == CommandType.UPDATE));

        if (supports_operator) {
            if (OAuthUtils.equalsIgnoreCase(identifier, "CreatedAt")) {
                dateFilter = true;
                if (operator == ComparisonOperator.EQUAL) {
                    DateValue beginDate = DateValue.parse(value, false, true);
                    beginDate.addDays(-1);
                    parameters.add(new NameValue("begin_time", beginDate.format("yyyy-MM-dd'T'HH:mm:ss.SSSZ")));
                    beginDate.addDays(+2);
                    parameters.add(new NameValue("end_time", beginDate.format("yyyy-MM-dd'T'HH:mm:ss.SSSZ")));
                } else {
                    if (operator == ComparisonOperator.SMALLER) {
                        DateValue beginDate = DateValue.parse(value, false, true);
                        DateValue currentDate = DateValue.now();
                        if (beginDate.compareTo(currentDate) > 0) {
                            throw ErrorFactory.create("", "You are trying to query a date in the future, which is invalid for the table [{0}]: \nYour query\t\t: {2} \nCurrent Date\t: {1}", tableName, currentDate.format("dd-MM-yyyy HH:mm:ss"), beginDate.format("dd-MM-yyyy HH:mm:sszzzz"));
                        }
                        parameters.add(new NameValue("end_time", DateValue.parse(value, false, true).format("yyyy-MM-dd'T'HH:mm:ss.SSSZ")));
                    } else if (operator == ComparisonOperator.SMALLER_EQUAL) {
                        DateValue beginDate = DateValue.parse(value, false, true);
                        DateValue currentDate = DateValue.now();
                        DateValue endDate = DateValue.parse(value, false, true);
                        if (beginDate.compareTo(currentDate) > 0) {
                            throw ErrorFactory.create("", "You are trying to query a date in the future, which is invalid for the table [{0}]: \nYour query\t\t: {2} \nCurrent Date\t: {1}", tableName, currentDate.format("dd-MM-yyyy HH:mm:ss"), beginDate.format("dd-MM-yyyy HH:mm:sszzzz"));
                        }
                        endDate.addDays(+1);
                        parameters.add(new NameValue("end_time", endDate.format("yyyy-MM-dd'T'HH:mm:ss.SSSZ")));
                    } else if (operator == ComparisonOperator.BIGGER) {
                        parameters.add(new NameValue("begin_time", DateValue.parse(value, false, true).format("yyyy-MM-dd'T'HH:mm:ss.SSSZ")));
                    } else if (operator == ComparisonOperator.BIGGER_EQUAL) {
                        DateValue beginDate = DateValue.parse(value, false, true);
                        beginDate.addDays(-1);
                        parameters.add(new NameValue("begin_time", beginDate.format("yyyy-MM-dd'T'HH:mm:ss.SSSZ")));
                    }
                }
            } else {
                identifier = resolveColumnName(schema.getColumn(identifier));

                if (operator == ComparisonOperator.EQUAL) {
                    if (inventoryQuery) {
                        jsonBody.set("/json/" + identifier + "[0]", value, ValueType.STRING);
                    } else {
                        if (OAuthUtils.equalsIgnoreCase(identifier,"LocationId"))
                            this.locationId = value;
                        parameters.add(new NameValue(identifier.toLowerCase(), value));
                    }
                }
                if (operator == ComparisonOperator.IN) {
                    if (!inventoryQuery) {
                        for (String item : right.getValues()) {
                            parameters.add(new NameValue(identifier.toLowerCase(), item));
                        }
                    }
                }

            }
        }
        return supports_operator;
    }

    private boolean supportsOperator(ComparisonOperator operator, TableMetadata vmd) {
        String filterOperator = QueryFormatter.operatorSymbol(operator);
        String supportedOperators = OAuthUtils.defaultIfNull(vmd.getProperty("other:supportedOperators"), "");
        return supportedOperators.contains(filterOperator);
    }

    private void collectParameters() throws QueryException {

        int limit;
        if (limitMode == 1) {
            limit = ((SelectStatement) statement).getLimit();
            if (limit != -1) {
                parameters.add(new NameValue("limit", OAuthUtils.valueOf(limit)));
            }
        }

        boolean begin_time = false, end_time = false;
        Iterator iter = parameters.iterator();
        while (iter.hasNext()) {
            NameValue param = (NameValue) iter.next();
            if ( (OAuthUtils.equalsIgnoreCase(param.name, idColumn)) ) {
                hasIdColumn = true;
                break;
            } else {
                if ( (OAuthUtils.equalsIgnoreCase(param.name, "begin_time") ) ) {
                    beginTime = DateValue.fromString(param.value);
                }
                if ( (OAuthUtils.equalsIgnoreCase(param.name, "end_time") ) ) {
                    endTime = DateValue.fromString(param.value);
                }
            }
        }

    }

    public String getLocationId()
    {
        return locationId;
    }

    private String resolveColumnName(TableMetadata metadata) {
        if (!OAuthUtils.isNullOrEmpty(metadata.getProperty("other:urlParameterName"))) {
            return metadata.getProperty("other:urlParameterName");
        }
        return metadata.getName();
    }

    public String buildRequestBody(String locationId, String cursor) throws QueryException {
        if (OAuthUtils.equalsIgnoreCase(tableName, "InventoryChanges")) {
            if (!jsonBody.toString().contains("location_ids")) {
                jsonBody.set("/json/location_ids[0]", locationId, ValueType.STRING);
            }
            if (!OAuthUtils.isNullOrEmpty(cursor)) {
                jsonBody.set("/json/cursor", cursor, ValueType.STRING);
            }
        } else if (orderQuery) {
            if (!jsonBody.toString().contains("location_ids")) {
                jsonBody.set("/json/location_ids[0]", locationId, ValueType.STRING);
            }
            if (!OAuthUtils.isNullOrEmpty(cursor)) {
                jsonBody.set("/json/cursor", cursor, ValueType.STRING);
            }
            for (int i = 0; i < parameters.size(); i++) {
                String name = parameters.get(i).name;
                if (OAuthUtils.equalsIgnoreCase(name, "Id") || OAuthUtils.equalsIgnoreCase(name, "OrderID")) {
                    jsonBody.set("/json/order_ids[" + OAuthUtils.valueOf(i) + "]", parameters.get(i).value, ValueType.STRING);
                }
                else if (OAuthUtils.equalsIgnoreCase(name, "LocationId")){
                    jsonBody.set("/json/location_ids[" + OAuthUtils.valueOf(i) + "]", parameters.get(i).value, ValueType.STRING);
                }
            }
        }

        else if (OAuthUtils.equalsIgnoreCase(tableName,"Teams")) {
            for (int i = 0; i < parameters.size(); i++) {
                String name = parameters.get(i).name;
                if (OAuthUtils.equalsIgnoreCase(name, "Status")){
                    jsonBody.set("/json/query/filter/status", parameters.get(i).value, ValueType.STRING);
                }
                if (OAuthUtils.equalsIgnoreCase(name, "location_ids")) {
                    jsonBody.set("/json/query/filter/location_ids[" + OAuthUtils.valueOf(i) + "]", parameters.get(i).value, ValueType.STRING);
                }
            }
        }
        return jsonBody.toString();
    }

    public void setLimitMode(int mode)

    {
        limitMode = mode;
    }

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
