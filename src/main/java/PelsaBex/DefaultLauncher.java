package PelsaBex;

/**
 * What the jar does when it is started with no arguments: it prints the product and its options.
 * Only English texts exist, so every language gets them.
 */
public class DefaultLauncher
{
    private String language;

    public DefaultLauncher(String language) {
        this.language = language;
    }

    /**
     * Prints help for the product name from ProductInfo, in English whatever the language.
     */
    public void launch() {
        new DriverCommandHandler().help(ProductInfo.get("Name"));
    }
}
