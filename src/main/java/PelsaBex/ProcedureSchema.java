package PelsaBex;

/**
 * The parameters of a stored procedure, in call order: its inputs, then its outputs.
 */
public class ProcedureSchema
{
    private TableSchema schema;

    public ProcedureSchema(TableSchema schema) {
        this.schema = schema;
    }

    public String getName() {
        return schema.getName();
    }

    /**
     * Builds a new array on each call. With 2 inputs and 3 outputs, the outputs take positions 2
     * to 4.
     */
    public TableMetadata[] getParameters() {
        TableMetadata[] inputs = schema.getInputs();
        TableMetadata[] outputs = schema.getColumns();
        TableMetadata[] all = new TableMetadata[inputs.length + outputs.length];
        System.arraycopy(inputs, 0, all, 0, inputs.length);
        System.arraycopy(outputs, 0, all, inputs.length, outputs.length);
        return all;
    }
}
