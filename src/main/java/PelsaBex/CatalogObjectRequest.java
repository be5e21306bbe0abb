/*
 * Builds a JSON body for a new catalog object from the input fields listed in the operation's
 * input schema, then posts it to the catalog/object endpoint with itself as the response callback.
 * execute must store the config and connection fields before buildRequestBody runs, because that
 * method reads both. onResponse copies the image and object identifiers into ImageId and ObjectId,
 * sets Success and emits one row.
 */
package PelsaBex;

import java.util.ArrayList;

/**
 * Creates a catalog object by posting to the catalog/object endpoint.
 */
public class CatalogObjectRequest implements RequestHandler, ResponseCallback {
	private ConfigMap config;
	private ApiConnection connection;

	@Override
	public String getName() {
		return "";
	}

	@Override
	public void execute(ConfigMap currConfig) throws DataException {
		config = currConfig;
		connection = (ApiConnection) currConfig.getObject("connection");

		CallbackParams request = currConfig.getInput();

		OAuthUtils.copyProperties(currConfig.getSettings(), request, false);

		// BASE_API_URL is joined without a separator, so it must end with a slash; a base ending
		// in "v2/" yields "v2/catalog/object".
		String catalogObjectServiceURL = currConfig.get("BASE_API_URL") + "catalog/object";

		new PaginatedApiFetcher().request(config, "POST", catalogObjectServiceURL,
				buildRequestBody(request), this);
	}

	/**
	 * Process the response
	 * 
	 * @param context
	 *            the context holding the response of the request
	 * @throws DataException
	 */
	@Override
	public void onResponse(ConfigMap context) throws DataException {
		CallbackParams output=context.getOutput();
		output.set("ImageId", output.get("catalog_object_image_id"));
		output.set("ObjectId", output.get("catalog_object_id"));
		output.set("Success", "true");
		
		context.emitRow();
	}

	@Override
	public void onRows(ArrayList<CallbackParams> rows) throws DataException {
		
	}

	/**
	 * Method to prepare the request body
	 * 
	 * @param request
	 *            The request
	 * @return the Json formatted request body
	 * @throws DataException
	 */
	private String buildRequestBody(CallbackParams request) throws DataException {
		JsonBuilder requestBody = new JsonBuilder();

		TableMetadata[] inputProperties = SchemaUtils.getInputProperties(config,
				config.get("operationname"));
		
		// A new GUID is generated on each call, so every execute sends a distinct idempotency key.
		requestBody.put("/json/idempotency_key", OAuthUtils.newGuid(), JsonType.STRING);
		requestBody.put("/json/object/type", "ITEM", JsonType.STRING);
		
		for (TableMetadata inputProperty : inputProperties) {
			String strPropName = inputProperty.getName();
			
			String strPropValue = request.get(strPropName);

			// The internalName property gives the JSON path under /json/ where this field's value
			// is written.
			String outputPath = inputProperty.getProperty("other:internalName");
			
			// Null or empty input values are skipped, so absent fields never appear in the body.
			if (!OAuthUtils.isNullOrEmpty(strPropValue)) {
				if (OAuthUtils.parseBoolean(
						inputProperty.getProperty("other:isarray"), false)) {
					// Example: "a,b" splits into two elements, each passed through
					// JsonBuilder.toJson and followed by a comma.
					String[] strValues = OAuthUtils.split(
							strPropValue, ",");

					StringBuilder stringBuilder = new StringBuilder();
					
					stringBuilder.append("[");
					for (String strValue : strValues) {
						stringBuilder.append(JsonBuilder.toJson(strValue)).append(",");
					}
					
					// The trailing comma is trimmed only if one was appended; with no elements the
					// result is "[]".
					if (stringBuilder.lastIndexOf(",") > -1)
					{
						// remove the last comma
						stringBuilder.setLength(stringBuilder.length() - 1);
					}

					stringBuilder.append("]");
					
					// Add the object to JSON
					requestBody.put("/json/" + outputPath, stringBuilder.toString(),
							JsonType.ARRAY);
					
				} else if (OAuthUtils.parseBoolean(
						inputProperty.getProperty("other:aggregate"), false)) {
					
					boolean isTempTable = OAuthUtils.containsText(
							strPropValue, "#TEMP", true);

					// An aggregate is either a temp-table name containing "#TEMP" or a literal
					// that starts with '<', '[' or '{'.
					boolean isJSON = strPropValue.indexOf('<') == 0
							|| strPropValue.indexOf('[') == 0
							|| strPropValue.indexOf('{') == 0;
				
					Database dbConnection = connection.getDatabase();

					if (isTempTable) {
						// The schema is loaded for the name before "#TEMP", so
						// "CatalogItemVariations#TEMP" loads "CatalogItemVariations".
						final TableSchema tableSchema = SchemaUtils.loadTableSchema(
								connection, strPropValue.substring(0, strPropValue.toUpperCase().indexOf("#TEMP")));
						
						CallbackParams[] aggregate = null;
						try {
							aggregate = TempTableReader.readRows(dbConnection, strPropValue, strPropName, "", true, true);
						} catch (Exception e) {
							throw new DataException(e);
						}
						
						if (aggregate !=null) {
							// Row i is written to outputPath[i]; each column goes under its
							// OutputName, typed by the column's data type.
							for (int i = 0; i < aggregate.length; i++) {
								final CallbackParams row = aggregate[i];
								final String[] propNames = row.getNames();
								
								// Rows from this table also get a type of ITEM_VARIATION at the
								// same index.
								if(OAuthUtils.areEqual(strPropValue, "CatalogItemVariations#TEMP"))
									requestBody.put("/json/" + outputPath + "[" + i + "]/type", "ITEM_VARIATION", JsonType.STRING);
								
								for (String propertyName: propNames) {
									
									final TableMetadata colDef = tableSchema.getColumn(propertyName);
									
									int jsonType = SchemaUtils.toJsonType(
											colDef.getDataType(), JsonType.STRING);
									
									String columnPath = "/json/" + outputPath + "[" + i + "]/"
											+ colDef.getProperty("other:OutputName");
									
									requestBody.put(columnPath, row.get(propertyName),
											jsonType);
								}
							}
						}
					} else {
						// Only JSON or XML values are accepted as the type is not known
						if (isJSON) {
							// Raw mode inserts the literal unchanged, so its JSON or XML structure
							// is kept rather than quoted as a string.
							requestBody.setRawJson(true);
							requestBody.putRaw("/json/" + outputPath, strPropValue);
						} else {
							throw new DataException(
									"The value inserted for Aggregate is not valid");
						}

					}
				} else {
					// Add the object to JSON
					requestBody.put("/json/" + outputPath, strPropValue,
							SchemaUtils.toJsonType(
									inputProperty.getDataType(), JsonType.STRING));
				}
			}
		}

		return requestBody.toString();
	}
}
