/*
 * Sends an update, or an upsert for catalog tables, to the connected REST API for the current
 * table and emits each returned row through onRow. execute first resubmits itself wrapped in a
 * TaskWrapper, and only that wrapped run does the work. For ModifierOptions, when only one of
 * Amount and CurrencyCode is supplied, the existing option is fetched from its modifier list so
 * the other half can be filled in before the body is built.
 */
package PelsaBex;

import java.util.Iterator;
import java.util.List;

public class ModifierOptionsRequest extends SquareConnector implements RequestHandler, RowCallback {

	private String priceCurrency;
	private String priceAmount;

	@Override
	public void execute(ConfigMap props) throws DataException {
		// The first call only schedules a wrapped copy of this handler; when that copy runs, it
		// takes the else branch.
		if (!TaskWrapper.isWrapped(props.getCurrentTask()))
			props.submit(new TaskWrapper(this, true));
		else {
			initialize(props);
			validateInsertValues();
			queryBuilder.reset();
			String requestBody = buildEmptyBody();
			if (OAuthUtils.equalsIgnoreCase(tableName, "ModifierOptions")) {
				String modifierOptionId = OAuthUtils.toText(
						SchemaUtils.findCriteriaValue((Criteria) query.getStatement().getCriteria(),
								"Id"), null);
				parseQuery();
				// Exactly one half given: Amount 500 with no CurrencyCode sets missingCurrency,
				// and the reverse sets missingAmount.
				boolean missingCurrency = !OAuthUtils.isNullOrEmpty(priceAmount) && OAuthUtils.isNullOrEmpty(priceCurrency);
				boolean missingAmount = OAuthUtils.isNullOrEmpty(priceAmount) && !OAuthUtils.isNullOrEmpty(priceCurrency);
				if (missingCurrency || missingAmount) {
					String url = v1BaseUrl
							+ locationId + "/modifier-lists/"
							+ OAuthUtils.toText(SchemaUtils.findCriteriaValue((Criteria) query.getStatement().getCriteria(),
									"ModifierListId"), null);
					properties.set("url", url);
					properties.set("repeatElementXpath", "/json/modifier_options/");
					properties.set("requesttype", "GET");
					// Fetches the options of the modifier list named in the criteria and takes the
					// price from the row whose Id matches the target option; if none matches, both
					// fields keep their earlier values.
					List rows = java.util.Arrays.asList(context.executeRequest(new PaginatedApiFetcher(), properties));
					for (Iterator iterator = rows.iterator(); iterator
							.hasNext();) {
						CallbackParams row = (CallbackParams) iterator
								.next();
						if (OAuthUtils.equalsIgnoreCase(row.get("Id"),
								modifierOptionId)) {
							priceAmount = row
									.get("price_money_amount");
							priceCurrency = row
									.get("price_money_currency_code");
							break;
						}
					}

					// The two flags exclude each other, so at most one of these rebuilds runs,
					// each passing only the fetched half.
					if (missingAmount)
						requestBody = buildBody(1,
								priceAmount, "");
					if (missingCurrency)
						requestBody = buildBody(2, "",
								priceCurrency);
				}
				properties.set("xPath", "/json");
			}
			String url = buildUrl()
					+ queryBuilder.toRequestPath();
			properties.set("url", url);
			properties.set("postdata", requestBody);
			// Tables whose name contains "catalog", in any case, use POST; all others use PUT.
			properties.set(
					"requesttype",
					(OAuthUtils.containsText(tableName, "catalog", true))
							? "POST"
							: "PUT");
			properties.set(
					"oauthaccesstoken",
					connection.getProperty("oauthaccesstoken"));
			// For Customers, a configured single-object XPath replaces the default.
			if (OAuthUtils.equalsIgnoreCase(tableName, "Customers")
					&& !OAuthUtils.isNullOrEmpty(properties.get("XPathSingle")))
				properties.set("xpath",
						properties.get("XPathSingle"));
			// The catalog's upsert answers with the object, as for an insert.
			if (OAuthUtils.containsText(tableName, "catalog", true)
					&& !OAuthUtils.isNullOrEmpty(properties.get("XPathForInsert")))
				properties.set("xpath", properties.get("XPathForInsert"));
			context.run(new PaginatedApiFetcher(), properties, this);
		}
	}

	@Override
	public String getName() {
		return null;
	}

	/**
	 * Refund rows get record values applied, and ModifierOptions rows expose modifier_list_id as
	 * ModifierListId, before each row is emitted.
	 */
	@Override
	public void onRow(CallbackParams callbackParams) throws DataException {
		if (OAuthUtils.equalsIgnoreCase(tableName, "refunds"))
			applyRecordValues(callbackParams);
		if (OAuthUtils.equalsIgnoreCase(tableName, "ModifierOptions"))
			callbackParams.set("ModifierListId",
					callbackParams.get("modifier_list_id"));
		context.emitRow();
	}

	/**
	 * Reads Amount and CurrencyCode from the update's column assignments, matched
	 * case-insensitively; the last assignment of each wins, and a missing column leaves its field
	 * unchanged.
	 */
	private void parseQuery() throws DataException {
		for (Iterator iterator = query.getStatement().getColumns().iterator(); iterator
				.hasNext();) {
			ColumnAssignment column = (ColumnAssignment) iterator.next();
			if (OAuthUtils.equalsIgnoreCase("Amount", column.getName()))
				priceAmount = column.getValue().evaluate().asString("");
			if (OAuthUtils.equalsIgnoreCase("CurrencyCode", column.getName()))
				priceCurrency = column.getValue().evaluate().asString("");
		}
	}
}
