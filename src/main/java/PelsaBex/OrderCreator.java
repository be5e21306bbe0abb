package PelsaBex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class OrderCreator
  implements OperationHandler, ResponseHandler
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
  private boolean orderStep = true;
  protected TableDefinition orderDef;
  protected JsonBuilder jsonBody = new JsonBuilder();
  
  public OrderCreator() {}
  
  @Override
  public void process(ConfigMap config)
    throws ItemException
  {
    context = config;
    connection = ((ApiConnection)config.getObject("connection"));
    params = config.getInput();
    
    orderDef = SchemaHelper.loadOperation(config, "CreateOrder");
    CoreUtil.checkRequiredInputs(config.getOperation(), params, false);
    String str = config.getValue("BASE_API_URL") + "/orders";
    if ((!CoreUtil.isNullOrEmpty(params.getAttribute("AutoCharge"))) && (CoreUtil.equalsIgnoreCase(params.getAttribute("AutoCharge"), "true"))) {
      autoCharge = true;
    }
    if (!CoreUtil.isNullOrEmpty(params.getAttribute("CardNonce"))) {
      cardNonce = params.getAttribute("CardNonce");
    }
    if (!CoreUtil.isNullOrEmpty(params.getAttribute("CustomerCardId"))) {
      customerCardId = params.getAttribute("CustomerCardId");
    }
    if (!CoreUtil.isNullOrEmpty(params.getAttribute("CustomerId"))) {
      customerId = params.getAttribute("CustomerId");
    }
    if ((autoCharge) && (CoreUtil.isNullOrEmpty(cardNonce)) && ((CoreUtil.isNullOrEmpty(customerId)) || (CoreUtil.isNullOrEmpty(customerCardId)))) {
      throw ErrorFactory.create("", "You must specify either CardNonce or (CustomerCardId and CustomerId) in order to use the autocharge feature.", new Object[0]);
    }
    new PaginatedApiFetcher().request(config, "POST", str, buildOrderBody(), this);
    if (autoCharge)
    {
      String transactionsUrl = config.getValue("BASE_API_URL") + "/transactions";
      orderStep = false;
      new PaginatedApiFetcher().request(config, "POST", transactionsUrl, buildChargeBody(), this);
    }
  }
  
  private String buildOrderBody()
    throws ItemException
  {
    String[] arrayOfString1 = { "OrderTaxAmountMoneyAmount", "OrderTaxAmountMoneyCurrency", "OrderTaxAppliedMoneyAmount", "OrderTaxAppliedMoneyCurrency", "OrderTaxCatalogObjectId", "OrderTaxName", "OrderTaxPercentage", "OrderTaxScope", "OrderTaxType", "OrderTaxUID" };
    String[] arrayOfString2 = { "OrderDiscountAmountMoneyAmount", "OrderDiscountAmountMoneyCurrency", "OrderDiscountAppliedMoneyAmount", "OrderDiscountAppliedMoneyCurrency", "OrderDiscountCatalogObjectId", "OrderDiscountName", "OrderDiscountPercentage", "OrderDiscountScope", "OrderDiscountType", "OrderDiscountUID" };
    for (int i = 0; i < orderDef.getColumnCount(); i++)
    {
      ColumnDefinition column = orderDef.getColumn(i);
      if ((column.getDirection() == 1) && (context.getValueCount(column.getName()) > 0))
      {
        // Single tax/discount fields are sent as-is when no aggregate is given for them.
        if (((CoreUtil.arrayContains(arrayOfString1, column.getName(), true)) && (CoreUtil.isNullOrEmpty(context.getValue("OrderTaxes")))) || ((CoreUtil.arrayContains(arrayOfString2, column.getName(), true)) && (CoreUtil.isNullOrEmpty(context.getValue("OrderDiscounts")))))
        {
          jsonBody.put("/json/" + column.getProperty("other:internalname"), context.getValue(column.getName()), SchemaHelper.toJsonType(column.getDataType(), JsonValueType.STRING));
        }
        else
        {
          String str = context.getValue(column.getName());
          if (!CoreUtil.isNullOrEmpty(column.getProperty("other:aggregate")))
          {
            if (CoreUtil.equalsIgnoreCase(column.getName(), "OrderLineItems")) {
              jsonBody.put("/json/" + column.getProperty("other:internalname"), params.getAttribute("OrderItemPostData"), JsonValueType.RAW);
            } else {
              addLineItems(str);
            }
          }
          else {
            jsonBody.put("/json/" + column.getProperty("other:internalname"), str, SchemaHelper.toJsonType(column.getDataType(), JsonValueType.STRING));
          }
        }
      }
    }
    return jsonBody.toString();
  }
  
  private void addLineItems(String aggregate)
    throws ItemException
  {
    try
    {
      CallbackParams[] items = AggregateParser.parse(connection.getParserContext(), aggregate, aggregate, "", true, true);
      for (int i = 0; i < items.length; i++)
      {
        CallbackParams item = items[i];
        for (ColumnDefinition column : orderDef.getColumns()) {
          if (!CoreUtil.isNullOrEmpty(item.getAttribute(column.getName()))) {
            jsonBody.put("/json/" + CoreUtil.replace(column.getProperty("other:internalname"), "[0]", "[" + i + "]"), item.getAttribute(column.getName()), SchemaHelper.toJsonType(column.getDataType(), JsonValueType.STRING));
          }
        }
      }
    }
    catch (Exception exception)
    {
      throw new WrappedItemException(exception);
    }
  }
  
  private String buildChargeBody()
    throws ItemException
  {
    JsonBuilder body = new JsonBuilder();
    body.put("/json/idempotency_key", CoreUtil.newGuid(), JsonValueType.STRING);
    body.put("/json/amount_money/amount", totalAmount, JsonValueType.NUMBER);
    body.put("/json/amount_money/currency", currency, JsonValueType.STRING);
    body.put("/json/order_id", orderId, JsonValueType.STRING);
    if (!CoreUtil.isNullOrEmpty(cardNonce)) {
      body.put("/json/card_nonce", cardNonce, JsonValueType.STRING);
    }
    if (!CoreUtil.isNullOrEmpty(customerCardId)) {
      body.put("/json/customer_card_id", customerCardId, JsonValueType.STRING);
    }
    if (!CoreUtil.isNullOrEmpty(customerId)) {
      body.put("/json/customer_id", customerId, JsonValueType.STRING);
    }
    return body.toString();
  }
  
  @Override
  public void handleResults(ArrayList<CallbackParams> results)
    throws ItemException
  {}
  
  @Override
  public String getDescription()
  {
    return null;
  }
  
  @Override
  public void onResponse(ConfigMap config)
    throws ItemException
  {
    String str1;
    if (orderStep)
    {
      CallbackParams output = config.getOutput();
      orderId = output.getAttribute("order_id");
      totalAmount = output.getAttribute("order_total_money_amount");
      currency = output.getAttribute("order_total_money_currency");
      if (!autoCharge)
      {
        config.getOutput().setAttributeMap(new HashMap());
        config.getOutput().setAttributeOrder(new Vector());
        config.getOutput().setAttribute("Success", "true");
        config.getOutput().setAttribute("OrderId", orderId);
        config.getOutput().setAttribute("Charged", "false");
        config.push();
      }
    }
    else
    {
      str1 = config.getOutput().getAttribute("transaction_id");
      config.getOutput().setAttributeMap(new HashMap());
      config.getOutput().setAttributeOrder(new Vector());
      config.getOutput().setAttribute("Success", "true");
      config.getOutput().setAttribute("OrderId", orderId);
      config.getOutput().setAttribute("Charged", "true");
      config.getOutput().setAttribute("TransactionId", str1);
      config.push();
    }
  }
}
