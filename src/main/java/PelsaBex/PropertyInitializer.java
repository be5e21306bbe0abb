package PelsaBex;

/**
 * Puts the connection properties an operation needs into its item: the access token (as "token"),
 * LocationId (as "locationID"), Schema (V2 unless V1), UseSandbox, BaseURL and Timeout.
 */
public class PropertyInitializer
{
    /**
     * The item's own values win, so the order of these calls does not matter.
     */
    public void initialize(ConfigMap context, ApiConnection connection, CallbackParams item) {
        set(item, "token", connection.getProperty("OAuthAccessToken"));
        set(item, "locationID", connection.getProperty("LocationId"));
        set(item, "Schema", connection.getSchemaSet());
        set(item, "UseSandbox", connection.getProperty("UseSandbox"));
        set(item, "BaseURL", connection.getProperty("BaseURL"));
        set(item, "Timeout", connection.getProperty("Timeout"));
    }

    // A value the item has already (from the script or its inputs) stays.
    private static void set(CallbackParams item, String name, String value) {
        // A property with no value is skipped, which leaves the item's entry absent.
        if (value != null && item.get(name) == null) {
            item.set(name, value);
        }
    }
}
