/*
 * Turns a batch-producing source into a plan operator that returns row results. init stores the
 * config, releases any open batch, lets the subclass bind to the config, and then builds the
 * column array and an empty result with one generic column per column. execute opens a batch
 * lazily through openBatch and turns each of its rows into one part of a composite result via
 * fetchRow. It returns the empty result instead when no batch or no rows come back. The open batch
 * is shared state, and it is released on rebind, on an empty batch and on close.
 */
package PelsaBex;

public abstract class AbstractRowSource
  extends BasePlanOperator
  implements OAuthTokenStore
{
  private EmptyResult cursor;
  private Cursor batch;
  private TableMetadata[] columns;
  private ContextConfig context;
  
  protected AbstractRowSource(String name, PlanOperator parent)
  {
    super(name, parent);
  }
  
  private void rebind(ContextConfig config)
    throws Exception
  {
    // Closing the old batch first means the next execute opens a fresh one against the newly bound
    // config.
    releaseBatch();
    bindContext(config);
  }
  
  private void ensureBatch(QueryRequest request)
    throws Exception
  {
    if (batch == null) {
      batch = openBatch(request);
    }
  }
  
  protected void releaseBatch()
    throws Exception
  {
    if (batch != null) {
      batch.close();
    }
    batch = null;
  }
  
  // The empty result carries one placeholder column per column of the source.
  private void initColumns()
    throws Exception
  {
    // Columns and the empty result are only built while null, so a second init keeps the ones from
    // the first.
    if (columns == null) {
      columns = createColumns();
    }
    if (cursor == null)
    {
      cursor = new EmptyResultImpl(getSourceName(), context);
      for (int i = 0; i < columns.length; i++) {
        cursor.addColumn(ColumnKind.GENERIC);
      }
    }
  }
  
  private CompositeResult buildResultSet()
    throws Exception
  {
    CompositeResult result = new CompositeResult(getSourceName(), null, context);
    for (int i = 0; i < batch.getRowCount(); i++) {
      result.addPart(fetchRow(batch, i));
    }
    return result;
  }
  
  protected abstract void bindContext(ContextConfig config)
    throws Exception;
  
  protected abstract Cursor openBatch(QueryRequest request)
    throws Exception;
  
  protected abstract TableMetadata[] createColumns()
    throws Exception;
  
  protected abstract ConnectionBase fetchRow(Cursor source, int row)
    throws Exception;
  
  protected BasePlanOperator fetchParent(QueryRequest request)
    throws Exception
  {
    return (BasePlanOperator)super.execute(request);
  }
  
  protected PlanOperator[] getParentDrivers()
  {
    return super.getInputs();
  }
  
  protected TableMetadata[] getColumns()
  {
    return columns;
  }
  
  @Override
  public void init(ContextConfig config)
    throws Exception
  {
    // context must be set before initColumns, because the empty result is created with it.
    context = config;
    super.init(config);
    
    rebind(config);
    
    initColumns();
  }
  
  @Override
  public ConnectionBase execute(QueryRequest request)
    throws Exception
  {
    ensureBatch(request);
    if (batch == null) {
      return cursor;
    }
    // An exhausted batch is released so the next execute calls openBatch again, while a batch with
    // rows stays open and is reused by later calls.
    if (!batch.hasRows())
    {
      releaseBatch();
      return cursor;
    }
    return buildResultSet();
  }
  
  @Override
  public void close()
    throws Exception
  {
    releaseBatch();super.close();
  }
  
  @Override
  public PlanOperator[] getInputs()
  {
    int i = columns.length;
    PlanOperator[] inputs = new PlanOperator[i];
    // Fills every slot with this operator, counting down from columns.length, so three columns
    // give indices 2, 1 and 0.
    while (i > 0 && (
    
      i--) != 0) {
      inputs[i] = this;
    }
    return inputs;
  }
  
  @Override
  public TableMetadata getColumnMetadata(int index, int column)
  {
    // A column outside the array yields synthetic metadata built from the operator's label, with
    // an empty string standing in for a null label.
    if ((column < 0) || (column >= columns.length))
    {
      String str = getLabel();
      if (str == null) {
        str = "";
      }
      return new ColumnMetadata(index, "", "", str, str, getSourceName(), getSourceType(), 2000, 0, size(), 0, 0, false, false, false, true, true, false, false, null, null, null);
    }
    TableMetadata metadata = columns[column];
    return ColumnMetadata.copyOf(index, metadata.getCatalogName(), metadata.getSchemaName(), metadata.getColumnName(), metadata.getColumnLabel(), metadata);
  }
}
