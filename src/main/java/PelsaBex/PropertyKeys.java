package PelsaBex;

/**
 * Names of connection properties that name other properties or settings.
 */
public class PropertyKeys
{
    // The property that names the property to read QueryPassthrough from.
    public static final String QueryPassthroughAlternativeName = "QueryPassthroughAlternativeName";
    /**
     * The key's name and its value are the same string.
     */
    public static final String CultureName = "CultureName";
}
