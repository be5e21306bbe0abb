/*
 * Declares the operations only and holds no state; each subclass stores the attributes and decides
 * what the boolean argument means. Reads that can fail, and assignValue, appendValue and
 * clearValue, declare DataException. The Vector-based methods, setValue, addValue, removeValue and
 * trySetValue declare no checked exception, so callers need not catch around them.
 */
package PelsaBex;

import java.util.HashMap;
import java.util.Vector;

/**
 * An rsb:item as scripts see it: attributes read by name or by 1-based value index, listed by pattern,
 * set, appended and cleared.
 */
public abstract class ItemBase
{
  public abstract String getValueAt(String name, boolean flag, int index) throws DataException;

  public abstract int countValues(String name, boolean flag) throws DataException;

  public abstract String getValue(String name, boolean flag) throws DataException;

  public abstract Vector getValues(String name, boolean flag);

  public abstract void setValues(String name, Vector values);

  public abstract void setValue(String name, String value);

  public abstract Vector listAttributes(String pattern, boolean flag);

  public abstract void addValue(String name, String value);

  public abstract void removeValue(String name, String value);

  public abstract boolean trySetValue(String name, String value);

  public abstract void assignValue(String name, String value) throws DataException;

  public abstract void appendValue(String name, String value) throws DataException;

  public abstract String readAttribute(String name);

  public abstract void clearValue(String name) throws DataException;

  public abstract HashMap getAttributeNames();
}
