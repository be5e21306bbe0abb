/*
 * Runs one page of a paged REST read for the current query. execute turns the query into a URL,
 * request method, optional POST body and repeat-element xpath in properties, and then runs a
 * PaginatedApiFetcher through context.run with this as the row callback. Afterwards it may hand
 * the next-page cursor to the PageProvider. onRow fills in location, payment id and per-order item
 * numbers, maps inventory-change columns, then emits the row. itemSequence, lastOrderId,
 * nextCursor and endOfData carry state between rows and are not reset by execute.
 */
package PelsaBex;

import java.util.HashMap;
import java.util.Vector;

public class PaginatedPaymentSource extends SquareConnector implements RequestHandler, RowCallback
{
    private int itemSequence = 1;
    private String nextCursor = "";
    private String lastOrderId = null;
    private boolean endOfData = false;
    private String paymentId;
    
    @Override
    public void execute(ConfigMap cm) throws DataException
    {
        initialize(cm);

        Integer limitAmount = query.getLimit().getValue();
        // resultsSoFar is always sent as "0".
        String skipAmount = "0";
        paymentId = properties.get("paymentid");
        
        //Checks whether the where clause is filtering data by location
        queryBuilder.setStatementType(StatementType.SELECT);
        queryBuilder.prepare();
        // A location id filtered in the WHERE clause wins. Otherwise the default location is used
        // only when shouldApplyLocation is set, and failing both, locationId keeps its inherited
        // value.
        String filterLocationId = queryBuilder.getLocationId();
        
        if (!OAuthUtils.isNullOrEmpty(filterLocationId)) locationId = filterLocationId;
        else if (shouldApplyLocation) locationId = getDefaultLocationId();
        
        String tableUrl = "";

        // Inventory changes, orders and order items never put the rows@next cursor in the URL; for
        // them it goes into the POST body built below.
        boolean isCursorPaged = !isInventoryChanges && !isOrders && !isOrderItems;

        if (!OAuthUtils.isNullOrEmpty(properties.get("rows@next")) && isCursorPaged) {
            appendCursor(properties.get("rows@next"));
        }
        else {
            // Both payment dates are written as empty strings, and only when no cursor URL is
            // used.
            String paymentDate = "";
            String endPaymentDate = "";

            // For the v2 Locations table the bare table URL is used, without the filter path.
            if (OAuthUtils.equalsIgnoreCase(tableName, "Locations") && OAuthUtils.equalsIgnoreCase(schema, "v2")) {
                tableUrl = resolveUrl(tableName);
            }
            else tableUrl = resolveUrl(tableName) + queryBuilder.toRequestPath();
            properties.set("url", tableUrl);
            properties.set("PaymentDate", paymentDate);
            properties.set("EndPaymentDate", endPaymentDate);
        }

        // A query filtered by ID switches to the single-row xpath when one is set, and marks the
        // filter as done on the server.
        if (queryBuilder.hasIdColumn) {
            if (!OAuthUtils.isNullOrEmpty(properties.get("xpathSingle"))) {
                properties.set("xpath", properties.get("xpathSingle"));
            }
            properties.set("serverSideFilter", "true");
        }

        if (!OAuthUtils.isNullOrEmpty(properties.get("SubRepeatElement"))) {
            // Without an ID filter, SubRepeatElement is written back unchanged.
            if (queryBuilder.hasIdColumn) properties.set("SubRepeatElement", properties.get("SubRepeatElementSingle"));
            else properties.set("SubRepeatElement", properties.get("SubRepeatElement"));
        }

        String xpath = properties.get("xpath");
        // "/json" is the fallback when no xpath is configured; with an ID filter, a non-empty
        // XPathSingle then overrides it.
        xpath = OAuthUtils.isNullOrEmpty(xpath) ? "/json" : xpath;

        if (!OAuthUtils.isNullOrEmpty(properties.get("XPathSingle")) && queryBuilder.hasIdColumn) xpath = properties.get("XPathSingle");

        properties.set("locationID", locationId);
        properties.set("repeatElementXpath", xpath);
        properties.set("resultsSoFar", skipAmount);
        properties.set("limit", limitAmount.toString());

        // POST is used for inventory changes, orders, order items, OrderDiscounts, OrderTaxes and
        // Teams queried without an ID. Its body is built from locationId and any rows@next cursor.
        if (isInventoryChanges || isOrders || isOrderItems || 
            (isTeams && !queryBuilder.hasIdColumn) || OAuthUtils.equalsIgnoreCase(tableName, "OrderDiscounts") || 
            OAuthUtils.equalsIgnoreCase(tableName, "OrderTaxes")) {
            properties.set("RequestType", "POST");
            properties.set("PostData", queryBuilder.buildRequestBody(locationId, properties.get("rows@next")));
        }
        else properties.set("RequestType", "GET");
        
        addElementMap("other:OutputName", "other:xpath", xpath);

        PaginatedApiFetcher fetcher = new PaginatedApiFetcher();
        context.run(fetcher, properties, this);

        // If we have next page, then update the next cursor on request
        if (!OAuthUtils.isNullOrEmpty(nextCursor) && !endOfData) ((PageProvider)cm.getObject("PageProvider")).setPageToken(nextCursor);
    }

    private void appendCursor(String cursor) throws DataException {
        String tableUrl;

        tableUrl = resolveUrl(tableName);
        String urlWhere = queryBuilder.toRequestPath();
        // A path "?location_id=L1" with cursor abc becomes "?location_id=L1&cursor=abc", and an
        // empty path becomes "?cursor=abc".
        urlWhere +=  urlWhere.contains("?") ? "&" : "?";
        urlWhere += "cursor=" + cursor;

        properties.set("url", tableUrl + urlWhere);
    }
    
    @Override
    public void onRow(CallbackParams row) throws DataException
    {
        // For inventory changes, a lowercased column-name to index map and a value list in column
        // order are set as the output's attribute map and order. rows@next is appended last when
        // present.
        if (isInventoryChanges) {
            Vector statuses = new Vector();
            HashMap map = new HashMap();
            int i = 0;
            for (TableMetadata md : tableSchema.getColumns()) {
                map.put(md.getName().toLowerCase(), i++);
                String informationSchemaName = "";
                if (OAuthUtils.equalsIgnoreCase(md.getName(), "Type")) {
                    informationSchemaName = "changes_type";
                }
                else {
                    // Column values come from flattened keys; with changes_type ADJUSTMENT, a
                    // Quantity column without an internal name reads changes_adjustment_quantity.
                    informationSchemaName = "changes_" + row.get("changes_type").toLowerCase() + "_" + OAuthUtils.defaultIfEmpty(md.getProperty("other:internalname"), md.getName());
                }
                statuses.add(row.get(informationSchemaName.toLowerCase()));
            }
            String rowsNext = row.get("rows@next");
            if (!OAuthUtils.isNullOrEmpty(rowsNext)) {
                map.put("rows@next", i);
                statuses.add(rowsNext);
            }
            context.getOutput().setAttributeMap(map);
            context.getOutput().setAttributeOrder(statuses);
        }
        if (!OAuthUtils.isNullOrEmpty(paymentId)) row.set("paymentid", paymentId);
        // Location is stamped only on tables other than Locations, inventory changes and Teams,
        // judging by the flag names.
        if (isNotLocations && !isInventoryChanges && !isTeams) {
            row.set("locationID", locationId);
        }
        // Consecutive rows with OrderId A, A, B get OrderItemNumber 1, 2, 1, because the counter
        // restarts whenever OrderId changes.
        if (isOrderItems) {
            if (OAuthUtils.isNullOrEmpty(lastOrderId)) {
                lastOrderId = row.get("OrderId");
            }
            else if (OAuthUtils.equalsIgnoreCase(lastOrderId, row.get("OrderId"))) {
                itemSequence++;
            }
            else {
                lastOrderId = row.get("OrderId");
                itemSequence = 1;
            }
            row.set("OrderItemNumber", OAuthUtils.valueOf(itemSequence));
        }
        
        // customerCards rows with neither ID nor CardBrand are not emitted, but they still update
        // nextCursor.
        boolean emptyCardRow = OAuthUtils.equalsIgnoreCase(tableName, "customerCards") && OAuthUtils.isNullOrEmpty(row.get("ID")) && OAuthUtils.isNullOrEmpty(row.get("CardBrand"));

        nextCursor = row.get("rows@next");
        if (!emptyCardRow) {
            endOfData = true;
            context.emitRow();
        }
    }
    
    @Override
    public String getName() {
        return null;
    }
}
