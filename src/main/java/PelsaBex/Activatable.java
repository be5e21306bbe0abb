package PelsaBex;

/**
 * Something that can be switched on and off.
 */
interface Activatable
{
    void setActive(boolean active);
}
