package PelsaBex;

/**
 * This class implements a square request handler.
 *
 */
public class SquareRequestHandler extends SquareConnector implements RequestHandler {

	@Override
	public void execute(ConfigMap channel) throws DataException {

		// perform initialization
		initialize(channel);

		// compute the capabilities
		boolean allowsCharge = connection.supports(2);
		// Both capabilities are read once. Charge and CreateOrder need the first; the fee, capture
		// and void operations need the second; the OAuth and catalog image operations need
		// neither.
		boolean allowsData = connection.supports(4);

		// extract the operation name
		String operationName = properties.get("operationName");

		// handle the appropriate operation
		if (OAuthUtils.equalsIgnoreCase(operationName, "GetOAuthAccessToken")) {

			// Handle the request.
			channel.run(new OAuthAccessTokenRequest(), properties);

		} else if (OAuthUtils.equalsIgnoreCase(operationName, "GetOAuthAuthorizationURL")) {

			// Handle the request.
			channel.run(new OAuthAuthorizationUrlRequest(), properties);

		} else if (OAuthUtils.equalsIgnoreCase(operationName, "RefreshOAuthAccessToken")) {

			// Handle the request.
			channel.run(new OAuthRefreshRequest(), properties);

		} else if (OAuthUtils.equalsIgnoreCase(operationName, "ApplyFeeToItem") && allowsData) {

			// Handle the request.
			channel.run(new ApplyFeeRequest(),properties);

		} else if (OAuthUtils.equalsIgnoreCase(operationName, "RemoveFeeFromItem") && allowsData) {

			// Handle the request.
			channel.run(new RemoveFeeRequest(), properties);

		} else if (OAuthUtils.equalsIgnoreCase(operationName, "Charge") && allowsCharge) {

			// Set the base rest url
			properties.set("BASE_API_URL", resolveUrl("locations") + "/" + procedureLocation() + "/");

			// Set the repeating element
			properties.set("repeatElementXPath", "/json/transaction");

			// Get the columns specified in the query clause
			String columns = buildColumnsList();

			// Set the columns
			properties.set("ColumnsSpecifiedInQuery", columns);

			channel.run(new TransactionRequest(), properties);

		} else if (OAuthUtils.equalsIgnoreCase(operationName, "CaptureTransaction") && allowsData) {

			// Set the base rest url
			properties.set("BASE_API_URL", resolveUrl("locations") + "/" + procedureLocation() + "/");

			// Builds the same location-based URL as Charge. procedureLocation can throw a
			// DataException before the request runs.
			channel.run(new CaptureTransactionRequest(), properties);

		} else if (OAuthUtils.equalsIgnoreCase(operationName, "VoidTransaction") && allowsData) {

			// Set the base rest url
			properties.set("BASE_API_URL", resolveUrl("locations") + "/" + procedureLocation() + "/");

			channel.run(new VoidTransactionRequest(), properties);

		}  else if (OAuthUtils.equalsIgnoreCase(operationName, "CreateOrder") && allowsCharge){

			// Set the base rest url
			properties.set("BASE_API_URL", v2BaseUrl +
				"locations/" + procedureLocation());

			// Get the columns specified in the query clause
			String columns = buildColumnsList();

			// Set the columns
			properties.set("ColumnsSpecifiedInQuery", columns);

			// Build the order item payload from the query
			properties.set("OrderItemPostData", parseQuery());

			// Run the creator
			channel.run(new OrderCreator(), properties);
		} else if (OAuthUtils.equalsIgnoreCase(operationName, "CreateCatalogImage")){

			// Set the base rest url
			properties.set("BASE_API_URL", buildUrl());

			channel.run(new CatalogImageUploader(), properties);
		} else if (OAuthUtils.equalsIgnoreCase(operationName, "AddItemImage")){
			// Set the base rest url
			properties.set("BASE_API_URL", buildUrl());

			channel.run(new CatalogObjectRequest(), properties);
		} else {
			// Unknown names and names whose capability is missing both end here with the same
			// error.
			throw new DataException("500", OAuthUtils.format
				("The provider does not allow the \"{0}\" operation.", operationName));
		}
	}

	/**
	 * Builds the order payload from the order items of the query.
	 * @return the order conforming to Square's order object
	 * @throws DataException if something goes wrong
	 *
	 * Note: The query must contain at least one order item.
	 */
	private String parseQuery() throws DataException{

		// Get the statement context
		Database database = connection.getDatabase();

		// Create a JSON payload
		JsonBuilder payload = new JsonBuilder();
		payload.setPretty(false);

		/*
		 * Check if the operation fields were set
		 * If they aren't set, throw an exception
		 */
		boolean hasQuantity = false;
		// The flags record whether a key appears in any row. They are not reset per row.
		boolean hasAmount = false;
		boolean hasCurrency = false;

		try {

			// Create extractor
			CallbackParams[] parameters = TempTableReader.readRows(database, "OrderItem#TEMP", "", "", false, true);

			// index numbers line_items in row order. It advances for every row, even one with no
			// recognized key.
			int index = 0;
			// Start populating the json payload
			for (CallbackParams parameter : parameters){

				// Key matching ignores case, and unrecognized keys are dropped.
				for (String key : parameter.getNames()){
					if (OAuthUtils.equalsIgnoreCase(key, "Name")){
						payload.put("/json/order/line_items[" + index + "]/name",
							parameter.get(key), JsonType.STRING);
					} else if (OAuthUtils.equalsIgnoreCase(key, "Quantity")) {
						hasQuantity = true;
						payload.put("/json/order/line_items[" + index + "]/quantity",
							parameter.get(key), JsonType.STRING);
					} else if (OAuthUtils.equalsIgnoreCase(key, "BasePriceMoneyAmount")) {
						hasAmount = true;
						// The amount is written as a JSON number; name, quantity and currency as
						// strings; Modifiers, Taxes and Discounts as arrays.
						payload.put("/json/order/line_items[" + index +
							"]/base_price_money/amount", parameter.get(key), JsonType.NUMBER);
					} else if (OAuthUtils.equalsIgnoreCase(key, "BasePriceMoneyCurrency")) {

						hasCurrency = true;
						payload.put("/json/order/line_items[" + index +
							"]/base_price_money/currency", parameter.get(key), JsonType.STRING);
					} else if (OAuthUtils.equalsIgnoreCase(key, "VariationName")) {
						payload.put("/json/order/line_items[" + index + "]/variation_name",
							parameter.get(key), JsonType.STRING);
					} else if (OAuthUtils.equalsIgnoreCase(key, "Note")) {
						payload.put("/json/order/line_items[" + index + "]/note",
							parameter.get(key), JsonType.STRING);
					} else if (OAuthUtils.equalsIgnoreCase(key, "CatalogObjectId")) {
						payload.put("/json/order/line_items[" + index + "]/catalog_object_id",
							parameter.get(key), JsonType.STRING);
					} else if (OAuthUtils.equalsIgnoreCase(key, "Modifiers")) {
						payload.put("/json/order/line_items[" + index + "]/modifiers",
							parameter.get(key), JsonType.ARRAY);
					} else if (OAuthUtils.equalsIgnoreCase(key, "Taxes")) {
						payload.put("/json/order/line_items[" + index + "]/applied_taxes",
							parameter.get(key), JsonType.ARRAY);
					} else if (OAuthUtils.equalsIgnoreCase(key, "Discounts")) {
						payload.put("/json/order/line_items[" + index + "]/applied_discounts",
							parameter.get(key), JsonType.ARRAY);
					}
				}
				index++;
			}

		} catch (Exception e){
			// Any failure while reading rows or building the payload surfaces here, before the
			// required-field check.
			throw new DataException(e);
		}

		// Throw an exception if the fields weren't set
		if (!hasQuantity || !hasAmount || !hasCurrency) {
			// Also reached when there are no rows, since the flags then stay false.
			throw ErrorFactory.create("", "You must specify at least one order item if you want " +
				"to create an order. The required inputs for creating an order item " +
				"are:\n 1) Quantity \n 2) BasePriceMoneyAmount \n 3) " +
				"BasePriceMoneyCurrency", new Object[0]);
		}

		String order = payload.toString();

		// Cuts a fixed 23 characters from the front and 2 from the end of the serialized payload.
		// Any change to the JSON layout above shifts what is returned.
		return substringBetween(order, 23, order.length()-2);
	}

	/*
	 * Returns the columns specified in the query as a
	 * comma-separated string, or an empty string if there are none.
	 */
	private String buildColumnsList(){

		String columnsList = "";

		// If the clause is null, return an empty string
		if (query.getClause() == null || query.getClause().getColumns() == null){
			// A null clause or column list gives an empty string, the same as an empty list.
			return columnsList;
		}

		// Get the columns
		ColumnList<String> columns = query.getClause().getColumns();

		// Create a string builder
		StringBuilder builder = new StringBuilder();

		// Iterate
		for (String column : columns){
			builder.append(column).append(",");
		}
		String tmpString = builder.toString();
		// Drops the trailing comma. Example: columns a and b build "a,b," and give "a,b"; no
		// columns give an empty string through max(0, ...).
		columnsList = substringBetween(tmpString, 0, Math.max(0, tmpString.length()-1));

		return columnsList;
	}

	/**
	 * Returns the part of a string between two indexes.
	 *
	 * @param str string to get a substring from
	 * @param start open index
	 * @param end close index
	 * @return substring from str, starting at start and ending at end
	 */
	private String substringBetween(String str, int start, int end){
		// Throws StringIndexOutOfBoundsException when end is below start or past the length. For
		// the order payload, this happens when it is shorter than 25 characters.
		return str.substring(start, end);
	}

	// The location a procedure works on: the LocationId given, else the account's default location.
	private String procedureLocation() throws DataException {
		return shouldApplyLocation ? getDefaultLocationId() : locationId;
	}

	@Override
	public String getName() {
		return null;
	}
}
