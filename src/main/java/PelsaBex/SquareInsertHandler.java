package PelsaBex;

public class SquareInsertHandler extends SquareConnector implements RequestProcessor, ResponseProcessor
{
	private String customerId;
	public SquareInsertHandler()
	{
	}

	@Override
	public void handleRequest(IRequest irequest) throws ConnectorException
	{
		initialize(irequest);
		validateInsertValues();

		// Hand the request to the parsing engine first if it is not attached yet
		if (!SquareParsingEngine.isParsingEngine(irequest.getParsingEngine()))
		{
			irequest.setParsingEngine(new SquareParsingEngine(this, true));
			return;
		}

		statementWriter.reset();
		String url = buildUrl() + statementWriter.getQueryString();

		context.set("url", url);
		context.set("postdata", buildEmptyBody());
		context.set("requesttype", "POST");

		if (StringHelper.equalsIgnoreCase(tableName, "Customers") && !StringHelper.isNullOrEmpty(context.get("XPathSingle")))
		{
			context.set("repeatElementXpath", context.get("XPathSingle"));
		}
		
		if(StringHelper.equalsIgnoreCase(tableName, "customercards")){
			customerId = context.get("CustomerID");
			context.set("repeatElementXpath", context.get("XpathForInsert"));
		}
		
		if(!StringHelper.isNullOrEmpty(context.get("XpathForInsert"))){
			context.set("repeatElementXpath", context.get("XpathForInsert"));
		}

		if (isInventoryChanges)
		{
			StringBuilder postData = new StringBuilder("/json/changes[0]/"); 
			boolean isTypeAvailable = false;
			
			for (ColumnAssignment col : query.getColumns().getItems())
	        {
				StringHolder value = new StringHolder();
				if (col.getExpression() == null)
					continue;
				
				ExpressionEvaluator.evaluate((Expression) col.getExpression(), value);

	            if (StringHelper.equalsIgnoreCase(col.getColumnName(),"Type")){
	            	postData.append(value.getValue().toLowerCase()).append("/");
					isTypeAvailable = true;
					break;
				}
            }

			if (!isTypeAvailable)
				throw ErrorFactory.create("", "Column {0} is required", "Type");
			
			JsonPathBuilder builder = new JsonPathBuilder();
			builder.put("/json/idempotency_key", StringHelper.newGuid(), JsonValueType.STRING);		
			builder.put(postData + "occurred_at", DateTimeValue.now().format("yyyy-MM-dd'T'HH:mm:ss.SSSZ"), JsonValueType.STRING);
			builder.put("/json/ignore_unchanged_counts", "false", JsonValueType.BOOLEAN);
			builder.put(postData + "location_id", locationId, JsonValueType.STRING);

			for (ColumnAssignment col : query.getColumns().getItems())
	        {
				StringHolder value = new StringHolder();
				if (col.getExpression() == null)
					continue;
				
				ExpressionEvaluator.evaluate((Expression) col.getExpression(), value);

	            if (StringHelper.equalsIgnoreCase(col.getColumnName(), "Type"))
					builder.put("/json/changes[0]/type", value.getValue(), JsonValueType.STRING);
				else
					builder.put(postData + StringHelper.defaultIfEmpty(tableSchema.getColumn(col.getColumnName()).getProperty("other:internalname"), col.getColumnName().toLowerCase()), value.getValue(), JsonValueType.STRING);
            }

			context.set("PostData", builder.toString());
			context.set("repeatElementXpath", context.get("XpathForInsert"));
		}

		httpClient.execute(new PaginatedApiFetcher(), context, this);
	}
	
	@Override
	public String getLabel()
	{
		return null;
	}

	@Override
	public void handleResponse(IResponse iresponse) throws ConnectorException
	{
		if(StringHelper.equalsIgnoreCase(tableName, "refunds")){
			applyRecordValues(iresponse);
		}
		
		if(StringHelper.equalsIgnoreCase(tableName, "customercards")){
			iresponse.setValue("CustomerId", customerId);
		}
		
		httpClient.complete();
	}
}
