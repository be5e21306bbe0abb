package PelsaBex;

/**
 * Something that is written in one of several versions.
 */
interface VersionedElement
{
    void setVersion(int version);
}
