package PelsaBex;

import java.util.HashMap;

/**
 * A table of numbered options and a level; presets set them in their constructors.
 */
class BaseConfig
{
    protected int level = 0;
    private HashMap<Integer, Integer> options = new HashMap<Integer, Integer>();

    // The flag tells whether the option may be changed later; presets pass false.
    public void setOption(int id, int value, boolean locked) {
        // Each id holds one value; setting the same id again replaces it.
        options.put(id, value);
    }
}
