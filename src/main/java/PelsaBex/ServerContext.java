package PelsaBex;

/**
 * The server that hosts the driver, with its environment variables (SERVER_SOFTWARE...).
 */
public interface ServerContext
{
    /**
     * The server's environment variables, each read by name through getVariable.
     */
    Environment getEnvironment();

    interface Environment
    {
        String getVariable(String name);
    }
}
