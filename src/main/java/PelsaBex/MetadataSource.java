package PelsaBex;

/**
 * A source of catalog metadata.
 */
public interface MetadataSource
{
}
