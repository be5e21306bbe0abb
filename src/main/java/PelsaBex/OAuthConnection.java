/*
 * Joins BaseConnection behaviour with the MetadataSource interface and adds no members.
 */
package PelsaBex;

public class OAuthConnection extends BaseConnection implements MetadataSource {
}
