package PelsaBex;

/**
 * The base of OpenPGP keyrings.
 */
class KeyringBase
{
}
