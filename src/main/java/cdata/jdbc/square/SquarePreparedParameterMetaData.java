package cdata.jdbc.square;

import PelsaBex.ParameterKey;
import PelsaBex.BasePreparedParameterMetaData;
import PelsaBex.PreparedStatementOptions;

import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.util.List;

/**
 * An object that can be used to get information about the types and properties for each 
 * parameter marker in a <code>PreparedStatement</code> object. 
 * <pre><code>
 * PreparedStatement pstmt = conn.prepareStatement("select * from employee where CallDuration > ? and calling_user like ? ");
 * ParameterMetaData pmeta = pstmt.getParameterMetaData();
 * </code></pre>
 */
public class SquarePreparedParameterMetaData extends BasePreparedParameterMetaData implements ParameterMetaData {	
	public SquarePreparedParameterMetaData(List<ParameterKey> parameters, PreparedStatementOptions options) 
		throws SQLException
	{
		// Parameter types and properties come from the given keys and statement options, which the
		// base class holds.
		super(parameters, options);
	}
}
