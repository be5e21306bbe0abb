package PelsaBex;

/**
 * What the product's metadata source can do.
 */
public enum CapabilityFlag
{
    // The source can list the columns of one named table.
    SupportsMetadataTableExactFilter
}
