package PelsaBex;

/**
 * The op squareadoDelete: deletes the record the statement's WHERE names by its key. Square disables
 * a card instead of deleting it (POST cards/{id}/disable). The deleted record is the row it emits.
 */
public class SquareDeleteHandler extends SquareConnector implements RequestHandler, RowCallback
{
	private String recordId;

	@Override
	public void execute(ConfigMap context) throws DataException
	{
		initialize(context);
		queryBuilder.reset();
		recordId = queryBuilder.getIdValue();
		if (OAuthUtils.isNullOrEmpty(recordId))
			throw ErrorFactory.create("", "The WHERE clause of a DELETE on {0} must name the record by its Id.", tableName);
		String path = queryBuilder.toRequestPath();
		properties.set("url", buildUrl() + path);
		// A path ending in /disable is the card case, which Square takes as a POST; every other
		// path is a DELETE.
		properties.set("requesttype", path.endsWith("/disable") ? "POST" : "DELETE");
		properties.set("xpath", "/json");
		context.run(new PaginatedApiFetcher(), properties, this);
	}

	@Override
	public String getName()
	{
		return null;
	}

	@Override
	public void onRow(CallbackParams row) throws DataException
	{
		// The emitted row carries the Id from the WHERE clause, whatever the answer held.
		row.set("Id", recordId);
		context.emitRow();
	}
}
