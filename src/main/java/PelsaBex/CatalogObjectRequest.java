package PelsaBex;

import java.util.ArrayList;

/**
 * Creates a catalog object by posting to the catalog/object endpoint.
 */
public class CatalogObjectRequest implements Operation, ResponseCallback {
	private OperationContext config;
	private ApiConnection connection;

	@Override
	public String getName() {
		return "";
	}

	@Override
	public void execute(OperationContext currConfig) throws OperationException {
		config = currConfig;
		connection = (ApiConnection) currConfig.getObject("connection");

		PropertySet request = currConfig.getInput();

		Utils.applyProperties(currConfig.getProperties(), request, false);

		String catalogObjectServiceURL = currConfig.getProperty("BASE_API_URL") + "catalog/object";

		new RestClient().request(config, "POST", catalogObjectServiceURL,
				buildRequestBody(request), this);
	}

	/**
	 * Process the response
	 * 
	 * @param context
	 *            the context holding the response of the request
	 * @throws OperationException
	 */
	@Override
	public void onResponse(OperationContext context) throws OperationException {
		PropertySet output=context.getOutput();
		output.set("ImageId", output.get("catalog_object_image_id"));
		output.set("ObjectId", output.get("catalog_object_id"));
		output.set("Success", "true");
		
		context.emitRow();
	}

	@Override
	public void onRows(ArrayList<PropertySet> arg0) throws OperationException {
		
	}

	/**
	 * Method to prepare the request body
	 * 
	 * @param request
	 *            The request
	 * @return the Json formatted request body
	 * @throws OperationException
	 */
	private String buildRequestBody(PropertySet request) throws OperationException {
		JsonBuilder requestBody = new JsonBuilder();

		PropertyDefinition[] inputProperties = MetadataHelper.getInputProperties(config,
				config.getProperty("operationname"));
		
		requestBody.put("/json/idempotency_key", Utils.newUniqueId(), JsonType.STRING);
		requestBody.put("/json/object/type", "ITEM", JsonType.STRING);
		
		for (PropertyDefinition inputProperty : inputProperties) {
			String strPropName = inputProperty.getName();
			
			String strPropValue = request.get(strPropName);

			String outputPath = inputProperty.getAttribute("other:internalName");
			
			if (!Utils.isEmpty(strPropValue)) {
				if (Utils.parseBoolean(
						inputProperty.getAttribute("other:isarray"), false)) {
					String[] strValues = Utils.split(
							strPropValue, ",");

					StringBuilder stringBuilder = new StringBuilder();
					
					stringBuilder.append("[");
					for (String strValue : strValues) {
						stringBuilder.append("\"").append(strValue).append("\"").append(",");
					}
					
					if (stringBuilder.lastIndexOf(",") > -1)
					{
						// remove the last comma
						stringBuilder.setLength(stringBuilder.length() - 1);
					}

					stringBuilder.append("]");
					
					// Add the object to JSON
					requestBody.put("/json/" + outputPath, stringBuilder.toString(),
							JsonType.ARRAY);
					
				} else if (Utils.parseBoolean(
						inputProperty.getAttribute("other:aggregate"), false)) {
					
					boolean isTempTable = Utils.containsText(
							strPropValue, "#TEMP", true);

					boolean isJSON = strPropValue.indexOf('<') == 0
							|| strPropValue.indexOf('[') == 0
							|| strPropValue.indexOf('{') == 0;
				
					Database dbConnection = connection.getDatabase();

					if (isTempTable) {
						final TableSchema tableSchema = MetadataHelper.getTableSchema(
								(Settings) connection, strPropValue.substring(0, strPropValue.toUpperCase().indexOf("#TEMP")));
						
						PropertySet[] aggregate = null;
						try {
							aggregate = TempTableReader.readRows(dbConnection, strPropValue, strPropName, "", true, true);
						} catch (Exception e) {
							throw new FatalBusinessProcessException(e);
						}
						
						if (aggregate !=null) {
							for (int i = 0; i < aggregate.length; i++) {
								final PropertySet row = aggregate[i];
								final String[] propNames = row.getNames();
								
								if(Utils.areEqual(strPropValue, "CatalogItemVariations#TEMP"))
									requestBody.put("/json/" + outputPath + "[" + i + "]/type", "ITEM_VARIATION", JsonType.STRING);
								
								for (String strPropName2: propNames) {
									
									final ColumnDefinition colDef = tableSchema.getColumn(strPropName2);
									
									int streamType = MetadataHelper.toJsonType(
											colDef.getDataType(), JsonType.STRING);
									
									String prefix2 = "/json/" + outputPath + "[" + i + "]/"
											+ colDef.getAttribute("other:OutputName");
									
									requestBody.put(prefix2, row.get(strPropName2),
											streamType);
								}
							}
						}
					} else {
						// Only JSON or XML values are accepted as the type is not known
						if (isJSON) {
							requestBody.setRawJson(true);
							requestBody.putRaw("/json/", strPropValue);
						} else {
							throw new FatalBusinessProcessException(
									"The value inserted for Aggregate is not valid");
						}

					}
				} else {
					// Add the object to JSON
					requestBody.put("/json/" + outputPath, strPropValue,
							MetadataHelper.toJsonType(
									inputProperty.getDataType(), JsonType.STRING));
				}
			}
		}

		return requestBody.toString();
	}
}
