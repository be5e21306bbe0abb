package PelsaBex;

import java.util.Iterator;
import java.util.List;

public class ModifierOptionsRequest extends SquareConnector implements ExecutionTask, ResultListener {

	private String priceCurrency;
	private String priceAmount;

	@Override
	public void initialize(ConfigMap props) throws DriverException {
		if (!TaskWrapper.isWrapped(props.getCurrentTask()))
			props.submit(new TaskWrapper(this, true));
		else {
			applyConfig(props);
			validateInsertValues();
			statementWriter.reset();
			String statementWriterXml = buildEmptyBody();
			if (OAuthUtils.sameText(tableName, "ModifierOptions")) {
				String modifierOptionId = OAuthUtils.toText(
						CriteriaUtils.findValue((Criteria) query.getStatement().getCriteria(),
								"Id"), null);
				parseQuery();
				boolean missingCurrency = !OAuthUtils.isEmpty(priceAmount) && OAuthUtils.isEmpty(priceCurrency);
				boolean missingAmount = OAuthUtils.isEmpty(priceAmount) && !OAuthUtils.isEmpty(priceCurrency);
				if (missingCurrency || missingAmount) {
					String url = v1BaseUrl
							+ locationId + "/modifier-lists/"
							+ OAuthUtils.toText(CriteriaUtils.findValue((Criteria) query.getStatement().getCriteria(),
									"ModifierListId"), null);
					properties.put("url", url);
					properties.put("repeatElementXpath", "/json/modifier_options/");
					properties.put("requesttype", "GET");
					List rows = context.fetchRows(new PaginatedApiFetcher(), properties);
					for (Iterator iterator2 = rows.iterator(); iterator2
							.hasNext();) {
						CallbackParams row = (CallbackParams) iterator2
								.next();
						if (OAuthUtils.sameText(row.get("Id"),
								modifierOptionId)) {
							priceAmount = row
									.get("price_money_amount");
							priceCurrency = row
									.get("price_money_currency_code");
							break;
						}
					}

					if (missingAmount)
						statementWriterXml = buildBody(1,
								priceAmount, "");
					if (missingCurrency)
						statementWriterXml = buildBody(2, "",
								priceCurrency);
				}
				properties.put("xPath", "/json");
			}
			String url = buildUrl()
					+ statementWriter.getResourcePath();
			properties.put("url", url);
			properties.put("postdata", statementWriterXml);
			properties.put(
					"requesttype",
					(OAuthUtils.containsText(tableName, "catalog", true))
							? "POST"
							: "PUT");
			properties.put(
					"oauthaccesstoken",
					connection.getProperty("oauthaccesstoken"));
			if (OAuthUtils.sameText(tableName, "Customers")
					&& !OAuthUtils.isEmpty(properties.get("XPathSingle")))
				properties.put("xpath",
						properties.get("XPathSingle"));
			context.execute(new PaginatedApiFetcher(), properties, this);
		}
	}

	@Override
	public String findLocationId() {
		return null;
	}

	@Override
	public void onRow(CallbackParams callbackParams) throws DriverException {
		if (OAuthUtils.sameText(tableName, "refunds"))
			applyRecordValues(callbackParams);
		if (OAuthUtils.sameText(tableName, "ModifierOptions"))
			callbackParams.put("ModifierListId",
					callbackParams.get("modifier_list_id"));
		context.rowProcessed();
	}

	private void parseQuery() {
		for (Iterator iterator = query.getStatement().getColumns().iterator(); iterator
				.hasNext();) {
			ColumnAssignment column = (ColumnAssignment) iterator.next();
			if (OAuthUtils.sameText("Amount", column.getName()))
				priceAmount = column.getValue().evaluate().asString("");
			if (OAuthUtils.sameText("CurrencyCode", column.getName()))
				priceCurrency = column.getValue().evaluate().asString("");
		}
	}
}
