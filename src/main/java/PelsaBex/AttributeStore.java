package PelsaBex;

import java.util.Vector;

/**
 * A named store of multi-valued attributes.
 */
public interface AttributeStore
{
    String getName();

    /**
     * A Vector, since one name may hold several values.
     */
    Vector getValues(String name) throws DataException;

    void setValue(String name, String value) throws DataException;

    String[] getNames();
}
