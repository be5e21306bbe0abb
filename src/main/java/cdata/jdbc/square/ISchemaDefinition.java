package cdata.jdbc.square;

/**
 * Defines tables and procedures of one's own for a connection (SquareConnection.setSchemaDefinition):
 * the RSB script of a table or procedure by its name, or null for names it does not define.
 */
public interface ISchemaDefinition
{
	String getDefinition(String name);
}
