package PelsaBex;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

//***************** Transaction Handler - Create Transaction *****************
public class TransactionRequest implements ApiOperation, ApiResponseHandler
{
	// *************************** Data Members ***************************
	// Contains list of field specs for TransactionRequest.
	private Vector<String[]> fieldSpecs;

	// call back params.
	private CallbackParams session;

	
	// *************************** Interface Functions ***************************

	// ************************************************************************
	// name = send
	// description = This function sends request to server
	// params = configMap - map which contains parameters
	// return type = void
	// throws exception
	// ************************************************************************
	@Override
	public void send(ConfigMap configMap) throws ApiException
	{
		session = configMap.getParams();
		
		DataUtil.loadParams(configMap.getInput(), session, false);

		String API_Url = configMap.getProperty("BASE_API_URL") + "transactions";

		// Initialize the Field specs
		initFieldSpecs();

		ApiCaller AD = new ApiCaller();

		// POST the request body to the transactions endpoint.
		AD.request(configMap, "POST", API_Url, buildBody(), this);
	}

	/**
	 * This method initializes the field specs: input name, JSON path and value type.
	 */
	private void initFieldSpecs()
	{
		fieldSpecs = new Vector<String[]>();
						
		fieldSpecs.add(new String[] { "IdempotencyKey", "/json/idempotency_key", DataUtil.intToString(JsonType.STRING) });
		fieldSpecs.add(new String[] { "AmountMoney", "/json/amount_money/amount", DataUtil.intToString(JsonType.NUMBER) });
		fieldSpecs.add(new String[] { "AmountMoneyCurrency", "/json/amount_money/currency", DataUtil.intToString(JsonType.STRING) });
		fieldSpecs.add(new String[] { "CardNonce", "/json/card_nonce", DataUtil.intToString(JsonType.STRING) });
		fieldSpecs.add(new String[] { "CustomerCardId", "/json/customer_card_id", DataUtil.intToString(JsonType.STRING) });
		fieldSpecs.add(new String[] { "DelayCapture", "/json/delay_capture", DataUtil.intToString(JsonType.BOOLEAN) });
		fieldSpecs.add(new String[] { "ReferenceId", "/json/reference_id", DataUtil.intToString(JsonType.STRING) });
		fieldSpecs.add(new String[] { "Note", "/json/note", DataUtil.intToString(JsonType.STRING) });
		fieldSpecs.add(new String[] { "CustomerId", "/json/customer_id", DataUtil.intToString(JsonType.STRING) });
		fieldSpecs.add(new String[] { "BillingAddressLine1", "/json/billing_address/address_line_1", DataUtil.intToString(JsonType.STRING) });
		fieldSpecs.add(new String[] { "BillingAddressLine2", "/json/billing_address/address_line_2", DataUtil.intToString(JsonType.STRING) });
		fieldSpecs.add(new String[] { "BillingAddressLine3", "/json/billing_address/address_line_3", DataUtil.intToString(JsonType.STRING) });
		fieldSpecs.add(new String[] { "BillingAddressLocality", "/json/billing_address/locality", DataUtil.intToString(JsonType.STRING) });
		fieldSpecs.add(new String[] { "BillingAddressSubLocality", "/json/billing_address/sublocality", DataUtil.intToString(JsonType.STRING) });
		fieldSpecs.add(new String[] { "BillingAddressSubLocality2", "/json/billing_address/sublocality_2", DataUtil.intToString(JsonType.STRING) });
		fieldSpecs.add(new String[] { "BillingAddressSubLocality3", "/json/billing_address/sublocality_3", DataUtil.intToString(JsonType.STRING) });
		fieldSpecs.add(new String[] { "BillingAddressAdministrativeDistrictLevel1", "/json/billing_address/administrative_district_level_1", DataUtil.intToString(JsonType.STRING) });
		fieldSpecs.add(new String[] { "BillingAddressAdministrativeDistrictLevel2", "/json/billing_address/administrative_district_level_2", DataUtil.intToString(JsonType.STRING) });
		fieldSpecs.add(new String[] { "BillingAddressAdministrativeDistrictLevel3", "/json/billing_address/administrative_district_level_3", DataUtil.intToString(JsonType.STRING) });
		fieldSpecs.add(new String[] { "BillingAddressPostalCode", "/json/billing_address/postal_code", DataUtil.intToString(JsonType.STRING) });
		fieldSpecs.add(new String[] { "BillingAddressCountry", "/json/billing_address/country", DataUtil.intToString(JsonType.STRING) });
		fieldSpecs.add(new String[] { "BillingAddressFirstName", "/json/billing_address/first_name", DataUtil.intToString(JsonType.STRING) });
		fieldSpecs.add(new String[] { "BillingAddressLastName", "/json/billing_address/last_name", DataUtil.intToString(JsonType.STRING) });
		fieldSpecs.add(new String[] { "BillingAddressOrganization", "/json/billing_address/organization", DataUtil.intToString(JsonType.STRING) });
		fieldSpecs.add(new String[] { "ShippingAddressLine1", "/json/shipping_address/address_line_1", DataUtil.intToString(JsonType.STRING) });
		fieldSpecs.add(new String[] { "ShippingAddressLine2", "/json/shipping_address/address_line_2", DataUtil.intToString(JsonType.STRING) });
		fieldSpecs.add(new String[] { "ShippingAddressLine3", "/json/shipping_address/address_line_3", DataUtil.intToString(JsonType.STRING) });
		fieldSpecs.add(new String[] { "ShippingAddressLocality", "/json/shipping_address/locality", DataUtil.intToString(JsonType.STRING) });
		fieldSpecs.add(new String[] { "ShippingAddressSubLocality", "/json/shipping_address/sublocality", DataUtil.intToString(JsonType.STRING) });
		fieldSpecs.add(new String[] { "ShippingAddressSubLocality2", "/json/shipping_address/sublocality_2", DataUtil.intToString(JsonType.STRING) });
		fieldSpecs.add(new String[] { "ShippingAddressSubLocality3", "/json/shipping_address/sublocality_3", DataUtil.intToString(JsonType.STRING) });
		fieldSpecs.add(new String[] { "ShippingAddressAdministrativeDistrictLevel1", "/json/shipping_address/administrative_district_level_1", DataUtil.intToString(JsonType.STRING) });
		fieldSpecs.add(new String[] { "ShippingAddressAdministrativeDistrictLevel2", "/json/shipping_address/administrative_district_level_2", DataUtil.intToString(JsonType.STRING) });
		fieldSpecs.add(new String[] { "ShippingAddressAdministrativeDistrictLevel3", "/json/shipping_address/administrative_district_level_3", DataUtil.intToString(JsonType.STRING) });
		fieldSpecs.add(new String[] { "ShippingAddressPostalCode", "/json/shipping_address/postal_code", DataUtil.intToString(JsonType.STRING) });
		fieldSpecs.add(new String[] { "ShippingAddressCountry", "/json/shipping_address/country", DataUtil.intToString(JsonType.STRING) });
		fieldSpecs.add(new String[] { "ShippingAddressFirstName", "/json/shipping_address/first_name", DataUtil.intToString(JsonType.STRING) });
		fieldSpecs.add(new String[] { "ShippingAddressLastName", "/json/shipping_address/last_name", DataUtil.intToString(JsonType.STRING) });
		fieldSpecs.add(new String[] { "ShippingAddressOrganization", "/json/shipping_address/organization", DataUtil.intToString(JsonType.STRING) });
		fieldSpecs.add(new String[] { "BuyerEmailAddress", "/json/buyer_email_address", DataUtil.intToString(JsonType.STRING) });
		fieldSpecs.add(new String[] { "OrderId", "/json/order_id", DataUtil.intToString(JsonType.STRING) });
		
	}

	
	// *************************** Private Functions ***************************

	/**
	 * This method builds the request body from the field specs and the corresponding values.
	 * 
	 * @return request body
	 * @throws ApiException
	 */
	private String buildBody() throws ApiException
	{
		String [] values;
		JsonBuilder jsonObject = new JsonBuilder();
			
		for (Enumeration e = fieldSpecs.elements(); e.hasMoreElements(); )
		{
			values = (String[])e.nextElement();
				
			if(!DataUtil.isEmpty(session.get(values[0])))
			{
				jsonObject.set(values[1], session.get(values[0]), Integer.parseInt(values[2]));
			}		
		}
		
		// DelayCapture defaults to false.
		if(DataUtil.isEmpty(session.get("DelayCapture")))
		{
			jsonObject.set("/json/delay_capture", "false", JsonType.BOOLEAN);
		}
		
		// Set the unique Idempotency Key, if not set.
		if(DataUtil.isEmpty(session.get("IdempotencyKey")))
		{
			jsonObject.set("/json/idempotency_key", DataUtil.generateUniqueId(), JsonType.STRING);
		}

		fieldSpecs.clear();
		fieldSpecs = null;
			
		return jsonObject.toString();
	}

	
	// ************************************************************************
	// name = handleResponse
	// description = This function processes response from server
	// params = configMap - map which contains parameters
	// return type = void
	// throws exception
	// ************************************************************************
	@Override
	public void handleResponse(ConfigMap configMap) throws ApiException
	{		
		//get response param
		String responseId = configMap.getResponse().get("id");
		configMap.getResponse().setValues(new HashMap());
		configMap.getResponse().setItems(new Vector());
		
		configMap.getResponse().put("Success", "true");
		configMap.getResponse().put("TransactionId", responseId);
		
		configMap.complete();
	}

	@Override
	public void setContexts(ArrayList<CallbackParams> plist)
	{
	}
	
	/**
	 * @return operation name, always null.
	 */
	@Override
	public String getName()
	{
		return null;
	}
}
