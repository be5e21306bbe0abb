package PelsaBex;

/**
 * The commands of the driver's command line that CommandLine.run hands on: help and licence activation.
 */
public class DriverCommandHandler
{
    /**
     * Prints the product name first, then the command line's usage text.
     */
    public void help(String product) {
        System.out.println(product);
        System.out.println(CommandLine.USAGE);
    }

    /**
     * Installing the key is left wholly to LicenseManager; its exceptions reach the caller.
     */
    public void activate(String product, String productKey) throws Exception {
        LicenseManager.install(product, productKey);
    }
}
