package PelsaBex;

/**
 * The op squareadoTestConnection (Sys_Connect): the connection works when Square answers who it is,
 * that is when the default location of its token can be found.
 */
public class SquareTestConnectionHandler extends SquareConnector implements RequestHandler
{
	@Override
	public void execute(ConfigMap context) throws DataException
	{
		initialize(context);
		// The value is unused; only a failure of this lookup fails the test.
		getDefaultLocationId();
	}

	@Override
	public String getName()
	{
		return null;
	}
}
