/*
 * Result provider that flags every non-null query result from the base query as cached. Cursors
 * come straight from createCursor and pass through wrapCursor unchanged. Initialization does
 * nothing.
 */
package PelsaBex;

class OAuthFlowHandler extends AbstractResultProvider {

    @Override
    protected void initialize() throws Exception {
    }

    @Override
    protected QueryResult query(QueryContext context, QueryOptions options) throws Exception {
        QueryResult result = super.query(context, options);
        // A null result from the base query is returned as is, without being flagged.
        if (result != null) {
            result.setCached(true);
        }
        return result;
    }

    @Override
    protected Cursor openCursor() throws Exception {
        return createCursor();
    }

    @Override
    protected Cursor wrapCursor(Cursor cursor) throws Exception {
        return cursor;
    }
}
