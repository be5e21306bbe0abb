/*
 * Creates a transaction by POSTing a JSON body to BASE_API_URL + "transactions", then turns the
 * reply into a single output row. execute copies the settings into the caller's input parameters
 * and builds the field specs. buildBody then maps each non-empty input to a JSON path, fills in
 * defaults for DelayCapture and IdempotencyKey, and discards the specs. PaginatedApiFetcher sends
 * the request and calls back onResponse, which replaces the output with Success and TransactionId
 * and emits it. Both execute and buildBody share the input field.
 */
package PelsaBex;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

//***************** Transaction Handler - Create Transaction *****************
public class TransactionRequest implements RequestHandler, ResponseCallback
{
	// *************************** Data Members ***************************
	// Contains list of field specs for TransactionRequest.
	private Vector<String[]> fieldSpecs;

	// call back params.
	private CallbackParams input;

	
	// *************************** Interface Functions ***************************

	// ************************************************************************
	// name = execute
	// description = This function sends request to server
	// params = configMap - map which contains parameters
	// return type = void
	// throws exception
	// ************************************************************************
	@Override
	public void execute(ConfigMap configMap) throws DataException
	{
		// Kept in a field because buildBody reads the request values from it, after execute has
		// returned to that step.
		input = configMap.getInput();
		
		OAuthUtils.copyProperties(configMap.getSettings(), input, false);

		// The path is appended directly, so the base URL must end with a separator: for example,
		// "X/" becomes "X/transactions".
		String API_Url = configMap.get("BASE_API_URL") + "transactions";

		// Initialize the Field specs
		initFieldSpecs();

		// The fetcher is handed this object as the callback, so the reply comes back through
		// onResponse.
		PaginatedApiFetcher AD = new PaginatedApiFetcher();

		// POST the request body to the transactions endpoint.
		AD.request(configMap, "POST", API_Url, buildBody(), this);
	}

	/**
	 * This method initializes the field specs: input name, JSON path and value type.
	 */
	private void initFieldSpecs()
	{
		// A new list is made on every call, because buildBody clears and nulls it after use. Each
		// entry is {input name, JSON path, type code as a string}, and entries are emitted in this
		// order.
		fieldSpecs = new Vector<String[]>();
						
		// If the caller supplies an idempotency key, it is sent as is; buildBody generates one
		// only when this key is empty.
		fieldSpecs.add(new String[] { "IdempotencyKey", "/json/idempotency_key", OAuthUtils.valueOf(JsonType.STRING) });
		// Amount is sent as a JSON number, while the currency beside it stays a string under the
		// same amount_money object.
		fieldSpecs.add(new String[] { "AmountMoney", "/json/amount_money/amount", OAuthUtils.valueOf(JsonType.NUMBER) });
		fieldSpecs.add(new String[] { "AmountMoneyCurrency", "/json/amount_money/currency", OAuthUtils.valueOf(JsonType.STRING) });
		fieldSpecs.add(new String[] { "CardNonce", "/json/card_nonce", OAuthUtils.valueOf(JsonType.STRING) });
		fieldSpecs.add(new String[] { "CustomerCardId", "/json/customer_card_id", OAuthUtils.valueOf(JsonType.STRING) });
		// Typed as boolean, so the input text is written as a JSON boolean. buildBody writes false
		// when it is empty.
		fieldSpecs.add(new String[] { "DelayCapture", "/json/delay_capture", OAuthUtils.valueOf(JsonType.BOOLEAN) });
		fieldSpecs.add(new String[] { "ReferenceId", "/json/reference_id", OAuthUtils.valueOf(JsonType.STRING) });
		fieldSpecs.add(new String[] { "Note", "/json/note", OAuthUtils.valueOf(JsonType.STRING) });
		fieldSpecs.add(new String[] { "CustomerId", "/json/customer_id", OAuthUtils.valueOf(JsonType.STRING) });
		// The billing and shipping entries share nested objects, so paths with the same prefix
		// build one object each.
		fieldSpecs.add(new String[] { "BillingAddressLine1", "/json/billing_address/address_line_1", OAuthUtils.valueOf(JsonType.STRING) });
		fieldSpecs.add(new String[] { "BillingAddressLine2", "/json/billing_address/address_line_2", OAuthUtils.valueOf(JsonType.STRING) });
		fieldSpecs.add(new String[] { "BillingAddressLine3", "/json/billing_address/address_line_3", OAuthUtils.valueOf(JsonType.STRING) });
		fieldSpecs.add(new String[] { "BillingAddressLocality", "/json/billing_address/locality", OAuthUtils.valueOf(JsonType.STRING) });
		fieldSpecs.add(new String[] { "BillingAddressSubLocality", "/json/billing_address/sublocality", OAuthUtils.valueOf(JsonType.STRING) });
		fieldSpecs.add(new String[] { "BillingAddressSubLocality2", "/json/billing_address/sublocality_2", OAuthUtils.valueOf(JsonType.STRING) });
		fieldSpecs.add(new String[] { "BillingAddressSubLocality3", "/json/billing_address/sublocality_3", OAuthUtils.valueOf(JsonType.STRING) });
		fieldSpecs.add(new String[] { "BillingAddressAdministrativeDistrictLevel1", "/json/billing_address/administrative_district_level_1", OAuthUtils.valueOf(JsonType.STRING) });
		fieldSpecs.add(new String[] { "BillingAddressAdministrativeDistrictLevel2", "/json/billing_address/administrative_district_level_2", OAuthUtils.valueOf(JsonType.STRING) });
		fieldSpecs.add(new String[] { "BillingAddressAdministrativeDistrictLevel3", "/json/billing_address/administrative_district_level_3", OAuthUtils.valueOf(JsonType.STRING) });
		fieldSpecs.add(new String[] { "BillingAddressPostalCode", "/json/billing_address/postal_code", OAuthUtils.valueOf(JsonType.STRING) });
		fieldSpecs.add(new String[] { "BillingAddressCountry", "/json/billing_address/country", OAuthUtils.valueOf(JsonType.STRING) });
		fieldSpecs.add(new String[] { "BillingAddressFirstName", "/json/billing_address/first_name", OAuthUtils.valueOf(JsonType.STRING) });
		fieldSpecs.add(new String[] { "BillingAddressLastName", "/json/billing_address/last_name", OAuthUtils.valueOf(JsonType.STRING) });
		fieldSpecs.add(new String[] { "BillingAddressOrganization", "/json/billing_address/organization", OAuthUtils.valueOf(JsonType.STRING) });
		fieldSpecs.add(new String[] { "ShippingAddressLine1", "/json/shipping_address/address_line_1", OAuthUtils.valueOf(JsonType.STRING) });
		fieldSpecs.add(new String[] { "ShippingAddressLine2", "/json/shipping_address/address_line_2", OAuthUtils.valueOf(JsonType.STRING) });
		fieldSpecs.add(new String[] { "ShippingAddressLine3", "/json/shipping_address/address_line_3", OAuthUtils.valueOf(JsonType.STRING) });
		fieldSpecs.add(new String[] { "ShippingAddressLocality", "/json/shipping_address/locality", OAuthUtils.valueOf(JsonType.STRING) });
		fieldSpecs.add(new String[] { "ShippingAddressSubLocality", "/json/shipping_address/sublocality", OAuthUtils.valueOf(JsonType.STRING) });
		fieldSpecs.add(new String[] { "ShippingAddressSubLocality2", "/json/shipping_address/sublocality_2", OAuthUtils.valueOf(JsonType.STRING) });
		fieldSpecs.add(new String[] { "ShippingAddressSubLocality3", "/json/shipping_address/sublocality_3", OAuthUtils.valueOf(JsonType.STRING) });
		fieldSpecs.add(new String[] { "ShippingAddressAdministrativeDistrictLevel1", "/json/shipping_address/administrative_district_level_1", OAuthUtils.valueOf(JsonType.STRING) });
		fieldSpecs.add(new String[] { "ShippingAddressAdministrativeDistrictLevel2", "/json/shipping_address/administrative_district_level_2", OAuthUtils.valueOf(JsonType.STRING) });
		fieldSpecs.add(new String[] { "ShippingAddressAdministrativeDistrictLevel3", "/json/shipping_address/administrative_district_level_3", OAuthUtils.valueOf(JsonType.STRING) });
		fieldSpecs.add(new String[] { "ShippingAddressPostalCode", "/json/shipping_address/postal_code", OAuthUtils.valueOf(JsonType.STRING) });
		fieldSpecs.add(new String[] { "ShippingAddressCountry", "/json/shipping_address/country", OAuthUtils.valueOf(JsonType.STRING) });
		fieldSpecs.add(new String[] { "ShippingAddressFirstName", "/json/shipping_address/first_name", OAuthUtils.valueOf(JsonType.STRING) });
		fieldSpecs.add(new String[] { "ShippingAddressLastName", "/json/shipping_address/last_name", OAuthUtils.valueOf(JsonType.STRING) });
		fieldSpecs.add(new String[] { "ShippingAddressOrganization", "/json/shipping_address/organization", OAuthUtils.valueOf(JsonType.STRING) });
		fieldSpecs.add(new String[] { "BuyerEmailAddress", "/json/buyer_email_address", OAuthUtils.valueOf(JsonType.STRING) });
		// Optional like the rest: any entry whose input is null or empty is left out of the body.
		fieldSpecs.add(new String[] { "OrderId", "/json/order_id", OAuthUtils.valueOf(JsonType.STRING) });
		
	}

	
	// *************************** Private Functions ***************************

	/**
	 * This method builds the request body from the field specs and the corresponding values.
	 * 
	 * @return request body
	 * @throws DataException
	 */
	private String buildBody() throws DataException
	{
		String [] values;
		// Paths starting with /json/ address the root object of this builder.
		JsonBuilder jsonObject = new JsonBuilder();
			
		for (Enumeration e = fieldSpecs.elements(); e.hasMoreElements(); )
		{
			values = (String[])e.nextElement();
				
			// Null and empty inputs are both skipped, so an empty string can't clear a field on
			// the server.
			if(!OAuthUtils.isNullOrEmpty(input.get(values[0])))
			{
				// The type code was stored as text and is parsed back here, so it must hold a
				// decimal integer.
				jsonObject.put(values[1], input.get(values[0]), Integer.parseInt(values[2]));
			}		
		}
		
		// DelayCapture defaults to false.
		if(OAuthUtils.isNullOrEmpty(input.get("DelayCapture")))
		{
			// Runs after the loop, so it only fills the gap the loop left when DelayCapture was
			// empty.
			jsonObject.put("/json/delay_capture", "false", JsonType.BOOLEAN);
		}
		
		// Set the unique Idempotency Key, if not set.
		if(OAuthUtils.isNullOrEmpty(input.get("IdempotencyKey")))
		{
			// A fresh GUID per call, so two bodies built without an explicit key get different
			// keys.
			jsonObject.put("/json/idempotency_key", OAuthUtils.newGuid(), JsonType.STRING);
		}

		fieldSpecs.clear();
		// After this, a second buildBody without another initFieldSpecs would find no specs to
		// iterate.
		fieldSpecs = null;
			
		// The whole body is rendered once, after all paths and defaults have been put.
		return jsonObject.toString();
	}

	
	// ************************************************************************
	// name = onResponse
	// description = This function processes response from server
	// params = configMap - map which contains parameters
	// return type = void
	// throws exception
	// ************************************************************************
	@Override
	public void onResponse(ConfigMap configMap) throws DataException
	{		
		//get response param
		String responseId = configMap.getOutput().get("id");
		// The id was read first because replacing the attribute map discards the parsed response
		// fields.
		configMap.getOutput().setAttributeMap(new HashMap());
		// The order is reset together with the map, so the emitted row lists only the two columns
		// set below.
		configMap.getOutput().setAttributeOrder(new Vector());
		
		// Success is set to true without a check, because this callback runs only once a response
		// has been parsed.
		configMap.getOutput().set("Success", "true");
		configMap.getOutput().set("TransactionId", responseId);
		
		// Emits exactly one row per transaction request.
		configMap.emitRow();
	}

	/**
	 * Left empty: this request emits its row through onResponse only.
	 */
	@Override
	public void onRows(ArrayList<CallbackParams> plist)
	{
	}
	
	/**
	 * @return operation name, always null.
	 */
	@Override
	public String getName()
	{
		// No operation name is reported to the caller.
		return null;
	}
}
