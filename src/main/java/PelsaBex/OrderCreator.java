/*
 * Creates an order through a REST API and, when AutoCharge is true, charges it in a second call.
 * execute gathers the inputs into params, builds a JSON order body from the CreateOrder schema and
 * posts it to /orders. The fetcher calls back into onResponse, which records the order id and
 * total. When charging, execute flips orderStep and posts a charge body built from those recorded
 * values to /transactions, so onResponse takes its second branch. A result row is emitted after
 * the order when not charging, and otherwise after the charge.
 */
package PelsaBex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class OrderCreator
  implements RequestHandler, ResponseCallback
{
  private ConfigMap context;
  private ApiConnection connection;
  private CallbackParams params;
  private boolean autoCharge = false;
  private String totalAmount = null;
  private String currency = null;
  private String orderId = null;
  private String cardNonce = null;
  private String customerCardId = null;
  private String customerId = null;
  /**
   * Selects which branch onResponse takes: true for the order request, and set to false just
   * before the charge request.
   */
  private boolean orderStep = true;
  protected TableSchema orderDef;
  /**
   * Accumulates the order body across buildOrderBody and addLineItems.
   */
  protected JsonBuilder jsonBody = new JsonBuilder();
  
  public OrderCreator() {}
  
  @Override
  public void execute(ConfigMap config)
    throws DataException
  {
    context = config;
    connection = ((ApiConnection)config.getObject("connection"));
    params = config.getInput();
    
    orderDef = SchemaUtils.loadOperation(config, "CreateOrder");
    // Connection settings are copied into params before the inputs below are read from it.
    OAuthUtils.copyProperties(config.getSettings(), params, false);
    String str = config.get("BASE_API_URL") + "/orders";
    // Any casing of "true" enables charging, while other values or no value leave it off.
    if ((!OAuthUtils.isNullOrEmpty(params.get("AutoCharge"))) && (OAuthUtils.equalsIgnoreCase(params.get("AutoCharge"), "true"))) {
      autoCharge = true;
    }
    if (!OAuthUtils.isNullOrEmpty(params.get("CardNonce"))) {
      cardNonce = params.get("CardNonce");
    }
    if (!OAuthUtils.isNullOrEmpty(params.get("CustomerCardId"))) {
      customerCardId = params.get("CustomerCardId");
    }
    if (!OAuthUtils.isNullOrEmpty(params.get("CustomerId"))) {
      customerId = params.get("CustomerId");
    }
    // Charging needs a payment source. A CardNonce alone is enough; otherwise both CustomerId and
    // CustomerCardId must be set, so AutoCharge with only CustomerId throws.
    if ((autoCharge) && (OAuthUtils.isNullOrEmpty(cardNonce)) && ((OAuthUtils.isNullOrEmpty(customerId)) || (OAuthUtils.isNullOrEmpty(customerCardId)))) {
      throw ErrorFactory.create("", "You must specify either CardNonce or (CustomerCardId and CustomerId) in order to use the autocharge feature.", new Object[0]);
    }
    new PaginatedApiFetcher().request(config, "POST", str, buildOrderBody(), this);
    if (autoCharge)
    {
      // buildChargeBody reads orderId, totalAmount and currency, which onResponse fills while
      // handling the order response, so the order request must have been answered before this
      // point.
      String transactionsUrl = config.get("BASE_API_URL") + "/transactions";
      orderStep = false;
      new PaginatedApiFetcher().request(config, "POST", transactionsUrl, buildChargeBody(), this);
    }
  }
  
  private String buildOrderBody()
    throws DataException
  {
    String[] taxColumns = { "OrderTaxAmountMoneyAmount", "OrderTaxAmountMoneyCurrency", "OrderTaxAppliedMoneyAmount", "OrderTaxAppliedMoneyCurrency", "OrderTaxCatalogObjectId", "OrderTaxName", "OrderTaxPercentage", "OrderTaxScope", "OrderTaxType", "OrderTaxUID" };
    String[] discountColumns = { "OrderDiscountAmountMoneyAmount", "OrderDiscountAmountMoneyCurrency", "OrderDiscountAppliedMoneyAmount", "OrderDiscountAppliedMoneyCurrency", "OrderDiscountCatalogObjectId", "OrderDiscountName", "OrderDiscountPercentage", "OrderDiscountScope", "OrderDiscountType", "OrderDiscountUID" };
    for (int i = 0; i < orderDef.getColumnCount(); i++)
    {
      TableMetadata column = orderDef.getColumn(i);
      // Only input columns that have a value in the context contribute to the body.
      if ((column.getDirection() == TableMetadata.INPUT) && (context.getCount(column.getName()) > 0))
      {
        // Single tax/discount fields are sent as-is when no aggregate is given for them.
        if (((OAuthUtils.arrayContains(taxColumns, column.getName(), true)) && (OAuthUtils.isNullOrEmpty(context.get("OrderTaxes")))) || ((OAuthUtils.arrayContains(discountColumns, column.getName(), true)) && (OAuthUtils.isNullOrEmpty(context.get("OrderDiscounts")))))
        {
          // Values go to the JSON path named by the column's internal name, typed from its data
          // type with string as the fallback.
          jsonBody.put("/json/" + column.getProperty("other:internalname"), context.get(column.getName()), SchemaUtils.toJsonType(column.getDataType(), JsonType.STRING));
        }
        else
        {
          String str = context.get(column.getName());
          if (!OAuthUtils.isNullOrEmpty(column.getProperty("other:aggregate")))
          {
            // Line items arrive as pre-built JSON in OrderItemPostData and are inserted raw; other
            // aggregates name a temp table whose rows are expanded by addLineItems.
            if (OAuthUtils.equalsIgnoreCase(column.getName(), "OrderLineItems")) {
              jsonBody.put("/json/" + column.getProperty("other:internalname"), params.get("OrderItemPostData"), JsonType.RAW);
            } else {
              addLineItems(str);
            }
          }
          else {
            jsonBody.put("/json/" + column.getProperty("other:internalname"), str, SchemaUtils.toJsonType(column.getDataType(), JsonType.STRING));
          }
        }
      }
    }
    return jsonBody.toString();
  }
  
  private void addLineItems(String aggregate)
    throws DataException
  {
    try
    {
      // Reads the rows of the temporary table named by the aggregate value.
      CallbackParams[] items = TempTableReader.readRows(connection.getDatabase(), aggregate, aggregate, "", true, true);
      for (int i = 0; i < items.length; i++)
      {
        CallbackParams item = items[i];
        for (TableMetadata column : orderDef.getColumns()) {
          if (!OAuthUtils.isNullOrEmpty(item.get(column.getName()))) {
            // The [0] in each internal name is replaced by the row index, so the third row's
            // values land under [2]; empty values are skipped.
            jsonBody.put("/json/" + OAuthUtils.replace(column.getProperty("other:internalname"), "[0]", "[" + i + "]"), item.get(column.getName()), SchemaUtils.toJsonType(column.getDataType(), JsonType.STRING));
          }
        }
      }
    }
    catch (Exception exception)
    {
      // Any failure while reading or writing the rows is wrapped in a DataException.
      throw new DataException(exception);
    }
  }
  
  private String buildChargeBody()
    throws DataException
  {
    JsonBuilder body = new JsonBuilder();
    // A new GUID for each charge body gives each charge request its own idempotency key.
    body.put("/json/idempotency_key", OAuthUtils.newGuid(), JsonType.STRING);
    body.put("/json/amount_money/amount", totalAmount, JsonType.NUMBER);
    body.put("/json/amount_money/currency", currency, JsonType.STRING);
    body.put("/json/order_id", orderId, JsonType.STRING);
    // Payment fields are sent only when set, which matches the check in execute.
    if (!OAuthUtils.isNullOrEmpty(cardNonce)) {
      body.put("/json/card_nonce", cardNonce, JsonType.STRING);
    }
    if (!OAuthUtils.isNullOrEmpty(customerCardId)) {
      body.put("/json/customer_card_id", customerCardId, JsonType.STRING);
    }
    if (!OAuthUtils.isNullOrEmpty(customerId)) {
      body.put("/json/customer_id", customerId, JsonType.STRING);
    }
    return body.toString();
  }
  
  @Override
  public void onRows(ArrayList<CallbackParams> results)
    throws DataException
  {}
  
  @Override
  public String getName()
  {
    return null;
  }
  
  @Override
  public void onResponse(ConfigMap config)
    throws DataException
  {
    String transactionId;
    if (orderStep)
    {
      CallbackParams output = config.getOutput();
      orderId = output.get("order_id");
      totalAmount = output.get("order_total_money_amount");
      currency = output.get("order_total_money_currency");
      if (!autoCharge)
      {
        // The attribute map and order are reset so the emitted row carries only the summary fields
        // and not the raw order response.
        config.getOutput().setAttributeMap(new HashMap());
        config.getOutput().setAttributeOrder(new Vector());
        config.getOutput().set("Success", "true");
        config.getOutput().set("OrderId", orderId);
        config.getOutput().set("Charged", "false");
        config.emitRow();
      }
    }
    else
    {
      // The charge response supplies the transaction id, and the order id comes from the earlier
      // order step.
      transactionId = config.getOutput().get("transaction_id");
      config.getOutput().setAttributeMap(new HashMap());
      config.getOutput().setAttributeOrder(new Vector());
      config.getOutput().set("Success", "true");
      config.getOutput().set("OrderId", orderId);
      config.getOutput().set("Charged", "true");
      config.getOutput().set("TransactionId", transactionId);
      config.emitRow();
    }
  }
}
