package PelsaBex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

//***************** Item Fee Handler - Apply Fee To Item (V1) *****************
public class ApplyFeeRequest implements RequestHandler, ResponseCallback
{
	// The method of the item's fee endpoint: PUT applies the fee, DELETE (RemoveFeeRequest) removes it.
	protected String method = "PUT";

	// ************************************************************************
	// name = execute
	// description = This function sends the fee request of the item to the server
	// params = configMap - map which contains parameters
	// ************************************************************************
	@Override
	public void execute(ConfigMap configMap) throws DataException
	{
		CallbackParams session = configMap.getInput();

		OAuthUtils.copyProperties(configMap.getSettings(), session, false);

		// With ItemId A1 and FeeId F2 the path ends in "items/A1/fees/F2". BASE_API_URL must end
		// with a slash for the path to join.
		String API_Url = configMap.get("BASE_API_URL") + "items/" + session.get("ItemId") + "/fees/" + session.get("FeeId");

		new PaginatedApiFetcher().request(configMap, method, API_Url, null, this);
	}

	// ************************************************************************
	// name = onResponse
	// description = The server answers the item: applying reports success, removing the item's Id
	// ************************************************************************
	@Override
	public void onResponse(ConfigMap configMap) throws DataException
	{
		// The id is read before the output's attributes are replaced, since that drops every field
		// of the server's answer.
		String itemId = configMap.getOutput().get("id");
		configMap.getOutput().setAttributeMap(new HashMap());
		configMap.getOutput().setAttributeOrder(new Vector());

		// PUT answers "true"; any other method gives the item's id.
		configMap.getOutput().set("Result", method.equals("PUT") ? "true" : itemId);

		configMap.emitRow();
	}

	/**
	 * Rows are not used; onResponse emits the only row.
	 */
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
