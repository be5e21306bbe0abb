package PelsaBex;

import java.util.ArrayList;
import java.util.List;

/**
 * PivotColumn is an {@link AbstractRowSource} that produces one column
 * for each value listed in the pivot clause.
 */
class PivotColumn extends AbstractRowSource{

	// True if the pivot uses the count aggregation.
	private boolean pivotCountAggregation;
	
	// The values listed in the pivot clause.
	private List<String> pivotValues;
	
	// The cursor that produces the pivoted rows.
	private PivotResult pivotResult;
	
	/**
	 * Creates a new instance of the {@code PivotColumn} class.
	 * @param pivotData The pivot clause definition.
	 * @param owner The parent driver.
	 * @param countAggregates Not used.
	 * @throws Exception If the pivot data has fewer than two items.
	 */
	public PivotColumn(PivotData pivotData, PlanOperator owner, 
			List<ColumnInfo> countAggregates) throws Exception{
		// pivotValues is still null while the base constructor runs, so overrides reached from it
		// cannot use it.
		super(pivotData.getSource(), owner);
		parsePivotData(pivotData);
	}
	
	// Reads the pivot values and the aggregation marker from the pivot data.
	private void parsePivotData(PivotData pivotData) throws Exception{
		// Item 0 is the aggregation marker and items 1 onward are the pivot values, so fewer than
		// two items leaves no value column.
		if (pivotData.getItems() == null || pivotData.getItems().size() < 2){
			throw new Exception("Wrong pivot data.");
		}		
		pivotValues = new ArrayList<String>();
		// Starts at 1 to skip the marker. Example: items [marker, A, B] give pivot values A, B.
		for(int index = 1; index < pivotData.getItems().size(); index++){
			String value = ((ColumnNode) pivotData
					.getItems().get(index)).getName();
			pivotValues.add(value);
		}
		// Only the exact marker name turns on count aggregation; any other first item leaves it
		// off.
		pivotCountAggregation = OAuthUtils.areEqual(
			((ColumnNode)pivotData.getItems().get(0)).getName(), 
			"_@@@PIVOT_COUNT_AGGREGATION@@@_");
		
	}
	
	// Pivot value columns are not passed on to the base filter.
	@Override
    public void filter(ContextHolder context, ContextHolder utils){
    	// A column whose name matches a pivot value is dropped and never reaches the base filter.
    	// A null utils always passes through.
    	if (utils != null){
    		for(String value : pivotValues){
    			if (OAuthUtils.areEqual(utils.getName(), value)){
    				return;
    			}
    		}
    	}
		super.filter(context, utils);
	}
	
	@Override
	public void init(ContextConfig context) throws Exception{
		super.init(context);
		// Created only here, so openBatch before init finds no pivot cursor.
		pivotResult = 
			new PivotResult(getColumns(), pivotValues, pivotCountAggregation);
	}
	
	@Override
	protected void bindContext(ContextConfig context) throws Exception{		
	}
	

	// Builds one column per pivot value, based on the first parent's first column.
	@Override
	protected TableMetadata[] createColumns(){
		PlanOperator[] parents = getParentDrivers();
		if (parents == null || parents.length < 1){
			throw new RuntimeException("Pivot column should be specified.");
		}
		// Every pivot column copies type, size and the other attributes from column 0 of the first
		// parent; any other parents are ignored.
		TableMetadata parentColumn = 
				parents[0].getColumnMetadata(parents[0].getSchema(), 0);
		// One column per pivot value, in the order the values are listed.
		TableMetadata result[] = new TableMetadata[pivotValues.size()];
		int index = 0;
		for(String pivotValue : pivotValues){
			TableColumn column = new TableColumn(getCatalog(), 
					parentColumn.getCatalogName(), parentColumn.getSchemaName(), 
					getOwner(), getOwner(), pivotValue, pivotValue, 
					parentColumn.getDataType(),parentColumn.getColumnSize(), 
    				parentColumn.getDecimalDigits(), parentColumn.getNumPrecRadix(), 
    				parentColumn.isNullable(), parentColumn.getRemarks(), 
    				parentColumn.getColumnDefault(), parentColumn.getSqlDataType(), 
    				parentColumn.getSqlDatetimeSub(), 
    				parentColumn.getCharOctetLength(), 
    				parentColumn.getOrdinalPosition(), 
    				parentColumn.isAutoIncrement(), null, 
    				null, null);
			result[index++] = column;
		}
		return result;
	}
	
	// Binds the pivot cursor to the last row of the batch.
	@Override
	protected Cursor openBatch(QueryRequest batch) throws Exception{
		// Only the last row of the batch is bound, so the batch must hold at least one row.
		pivotResult.bindSource(batch.getRow(batch.size() - 1));
		return pivotResult;
	}
	
	@Override
	protected ConnectionBase fetchRow(Cursor cursor, int row) 
			throws Exception{
		return (ConnectionBase) cursor.getValue(row);
	}
}
