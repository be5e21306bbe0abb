package PelsaBex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

//***************** Transaction Handler - Capture Transaction *****************
public class CaptureTransactionRequest implements RequestHandler, ResponseCallback
{
	// The action on the transaction: capture here, void in VoidTransactionRequest.
	protected String action = "capture";

	// ************************************************************************
	// name = execute
	// description = This function posts the action on the transaction to the server
	// params = configMap - map which contains parameters
	// ************************************************************************
	@Override
	public void execute(ConfigMap configMap) throws DataException
	{
		CallbackParams session = configMap.getInput();

		// Copies the script's settings onto the input item before any of its values are read.
		OAuthUtils.copyProperties(configMap.getSettings(), session, false);

		// BASE_API_URL must end with "/"; e.g. base + "transactions/42/capture". A missing
		// TransactionId puts "null" in the path.
		String API_Url = configMap.get("BASE_API_URL") + "transactions/" + session.get("TransactionId") + "/" + action;

		// The action takes no fields, so the body is an empty JSON object.
		new PaginatedApiFetcher().request(configMap, "POST", API_Url, "{}", this);
	}

	// ************************************************************************
	// name = onResponse
	// description = The server answers an empty object when the action is done
	// ************************************************************************
	@Override
	public void onResponse(ConfigMap configMap) throws DataException
	{
		// An empty map with an empty order clears every attribute of the output. The map has to be
		// set before the order.
		configMap.getOutput().setAttributeMap(new HashMap());
		configMap.getOutput().setAttributeOrder(new Vector());

		// Success is the only column of the single row emitted.
		configMap.getOutput().set("Success", "true");

		// Without a callback, this stores the output row and starts a new one for the next emit.
		configMap.emitRow();
	}

	@Override
	public void onRows(ArrayList<CallbackParams> plist)
	{
	}

	@Override
	public String getName()
	{
		return null;
	}
}
