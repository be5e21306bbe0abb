/*
 * Base configuration with one option set and the level fixed at 3.
 */
package PelsaBex;

class DefaultConfig extends BaseConfig
{
    public DefaultConfig()
    {
        setOption(10, 4, false);
        
        level = 3;
    }
}
