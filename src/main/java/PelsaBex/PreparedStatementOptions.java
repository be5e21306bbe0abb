package PelsaBex;

import java.sql.ParameterMetaData;

/**
 * What the metadata of a prepared statement's parameters reports for all of them: they are inputs, and
 * a NULL may be bound to each.
 */
public class PreparedStatementOptions
{
    /**
     * Every parameter is reported as an input. No parameter is ever reported as OUT or INOUT.
     */
    public int getParameterMode() {
        return ParameterMetaData.parameterModeIn;
    }

    public int getNullable() {
        return ParameterMetaData.parameterNullable;
    }
}
