package PelsaBex;

/**
 * The base of the parts of an OpenPGP key (its user identities).
 */
class KeyElement
{
}
