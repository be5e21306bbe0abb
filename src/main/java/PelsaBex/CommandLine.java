/*
 * Declares the driver's command-line options, parses arguments against them, and runs the licence
 * and help commands. parse has to come first, since run only reads the ParseResult it returns.
 */
package PelsaBex;

/**
 * The options of the driver's command line, and the commands that main does not run itself.
 */
public class CommandLine
{
    public static final String NODE_ID_OPTION = "nodeid";
    public static final String BUILD_INFO_OPTION = "buildinfo";
    public static final String VERSION_OPTION = "version";
    public static final String STDIN_OPTION = "stdin";
    public static final String HELP_OPTION = "help";
    public static final String LICENSE_OPTION = "license";

    public static final String USAGE =
        "Usage: java -jar square-jdbc.jar [option]\n"
        + "  --version            print the product name and build\n"
        + "  --buildinfo          print the build number, SKU and help URL\n"
        + "  --nodeid             print this machine's host name and node id\n"
        + "  --stdin              read a connection URL, then one SQL statement a line, from standard input\n"
        + "  --license <key>      activate a licence with its product key\n"
        + "  --help               print this text";

    /**
     * Builds a new spec on each call; help also answers to the alias "?", which CommandSpec
     * matches like a name.
     */
    private static CommandSpec spec() {
        return new CommandSpec()
            .add(new Option(NODE_ID_OPTION, null, false, false, false))
            .add(new Option(BUILD_INFO_OPTION, null, false, false, false))
            .add(new Option(VERSION_OPTION, null, false, false, false))
            .add(new Option(STDIN_OPTION, null, false, false, false))
            .add(new Option(HELP_OPTION, "?", false, false, false))
            .add(new Option(LICENSE_OPTION, null, true, false, false));
    }

    public static ParseResult parse(String[] args) throws DataException {
        return new CommandLineParser().parse(spec(), args);
    }

    /**
     * With --license, activates the product using that option's first value as the key. Any other
     * result, including one with no options or with only --version, --buildinfo, --nodeid or
     * --stdin, prints help here.
     */
    public static void run(DriverCommandHandler handler, ParseResult pr, String product) throws Exception {
        if (pr.contains(LICENSE_OPTION)) {
            handler.activate(product, pr.getFirstValue(LICENSE_OPTION));
        } else {
            handler.help(product);
        }
    }
}
