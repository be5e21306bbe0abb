/*
 * Performs an insert for the current table: it validates the values, builds the request URL and
 * properties, and runs a paginated fetch whose rows come back through onRow. The request is built
 * only when the current task is already a TaskWrapper; otherwise execute just submits a wrapper
 * and returns. For inventory changes it builds a JSON body from the column values. customerId is
 * captured in execute and read in onRow, so execute must run before rows arrive.
 */
package PelsaBex;

public class SquareInsertHandler extends SquareConnector implements RequestHandler, RowCallback
{
	/**
	 * Taken from the CustomerID property for customercards inserts and stamped onto each returned
	 * row.
	 */
	private String customerId;
	public SquareInsertHandler()
	{
	}

	@Override
	public void execute(ConfigMap irequest) throws DataException
	{
		initialize(irequest);
		validateInsertValues();

		// Hand the request to the parsing engine first if it is not attached yet
		if (!TaskWrapper.isWrapped(irequest.getCurrentTask()))
		{
			irequest.submit(new TaskWrapper(this, true));
			return;
		}

		queryBuilder.reset();
		String url = buildUrl() + queryBuilder.toRequestPath();

		properties.set("url", url);
		properties.set("postdata", buildEmptyBody());
		properties.set("requesttype", "POST");

		// Later assignments to repeatElementXpath override earlier ones; for example, a Customers
		// insert with both XPathSingle and a non-empty XpathForInsert ends up with XpathForInsert.
		if (OAuthUtils.equalsIgnoreCase(tableName, "Customers") && !OAuthUtils.isNullOrEmpty(properties.get("XPathSingle")))
		{
			properties.set("repeatElementXpath", properties.get("XPathSingle"));
		}
		
		if(OAuthUtils.equalsIgnoreCase(tableName, "customercards")){
			customerId = properties.get("CustomerID");
			properties.set("repeatElementXpath", properties.get("XpathForInsert"));
		}
		
		if(!OAuthUtils.isNullOrEmpty(properties.get("XpathForInsert"))){
			properties.set("repeatElementXpath", properties.get("XpathForInsert"));
		}

		if (isInventoryChanges)
		{
			// Path prefix for the change fields; the Type value is lowercased into it, so Type
			// "Abc" gives /json/changes[0]/abc/.
			StringBuilder postData = new StringBuilder("/json/changes[0]/"); 
			boolean isTypeAvailable = false;
			
			for (ColumnAssignment col : query.getColumns().getItems())
	        {
				StringHolder value = new StringHolder();
				if (col.getValue() == null)
					continue;
				
				ExpressionEvaluator.evaluate(col.getValue(), value);

	            if (OAuthUtils.equalsIgnoreCase(col.getName(),"Type")){
	            	postData.append(value.getValue().toLowerCase()).append("/");
					isTypeAvailable = true;
					// Stops at the first Type column; columns whose value is null are skipped and
					// never count as Type.
					break;
				}
            }

			// Type is required because it names the JSON path every other field is written under.
			if (!isTypeAvailable)
				throw ErrorFactory.create("", "Column {0} is required", "Type");
			
			JsonBuilder builder = new JsonBuilder();
			// Each request gets a fresh idempotency key and the current timestamp.
			builder.put("/json/idempotency_key", OAuthUtils.newGuid(), JsonType.STRING);		
			builder.put(postData + "occurred_at", DateTimeValue.now().format("yyyy-MM-dd'T'HH:mm:ss.SSSZ"), JsonType.STRING);
			builder.put("/json/ignore_unchanged_counts", "false", JsonType.BOOLEAN);
			builder.put(postData + "location_id", locationId, JsonType.STRING);

			// The second pass writes every non-null column. Type keeps its original case under
			// changes[0]/type; every other column goes under the typed path, using the schema's
			// internal name or the lowercased column name when that is empty.
			for (ColumnAssignment col : query.getColumns().getItems())
	        {
				StringHolder value = new StringHolder();
				if (col.getValue() == null)
					continue;
				
				ExpressionEvaluator.evaluate(col.getValue(), value);

	            if (OAuthUtils.equalsIgnoreCase(col.getName(), "Type"))
					builder.put("/json/changes[0]/type", value.getValue(), JsonType.STRING);
				else
					builder.put(postData + OAuthUtils.defaultIfEmpty(tableSchema.getColumn(col.getName()).getProperty("other:internalname"), col.getName().toLowerCase()), value.getValue(), JsonType.STRING);
            }

			properties.set("PostData", builder.toString());
			properties.set("repeatElementXpath", properties.get("XpathForInsert"));
		}

		// Rows from the response are delivered to this object's onRow.
		context.run(new PaginatedApiFetcher(), properties, this);
	}
	
	@Override
	public String getName()
	{
		return null;
	}

	@Override
	public void onRow(CallbackParams iresponse) throws DataException
	{
		// Refund rows get the record values applied, and customercards rows get the customer ID
		// that execute remembered; every row is then emitted once.
		if(OAuthUtils.equalsIgnoreCase(tableName, "refunds")){
			applyRecordValues(iresponse);
		}
		
		if(OAuthUtils.equalsIgnoreCase(tableName, "customercards")){
			iresponse.set("CustomerId", customerId);
		}
		
		context.emitRow();
	}
}
