/*
 * Presents an AttributeStore through the ItemBase attribute interface. Reads take 1-based value
 * indices and go to the store's value vectors, and writes store a single string per name. Several
 * list operations are left empty or unsupported. Errors from the store are thrown by the checked
 * methods and swallowed by the others.
 */
package PelsaBex;

import java.util.HashMap;
import java.util.Vector;

public class ItemAttributes
  extends ItemBase
{
  AttributeStore session = null;
  public String dynTempPrefix = "_dyntemp";
  
  public ItemAttributes(AttributeStore store)
  {
    session = store;
    // The store's name replaces the default prefix and appears in the appendValue error message.
    dynTempPrefix = store.getName();
  }
  
  // A negative index is only allowed when the attribute has at most one value.
  private Object getIndexedValue(String name, int index)
    throws DataException
  {
    Vector values = asVector(session.getValues(name));
    if (values == null) {
      return null;
    }
    // With two values, index -1 throws; with one value, -1 becomes 0. An index past the end gives
    // null instead of an exception.
    if ((values.size() > 1) && (index < 0)) {
      throw new DataException("rsb:item", "More than one value is available for the attribute '" + name + "'. Please be explicit by using a name of the form attrname#1.");
    }
    if (index < 0) {
      index = 0;
    }
    return index < values.size() ? values.get(index) : null;
  }
  
  @Override
  public String getValueAt(String name, boolean flag, int index)
    throws DataException
  {
    // Callers use 1-based indices, and 1 maps to element 0, so getValue reads the first value.
    if (index <= 0) {
      throw new DataException("rsb:item", "Attribute value index cannot be 0. Attribute value index start from 1.");
    }
    index--;
    
    Object value = getIndexedValue(name, index);
    if (value == null) {
      return null;
    }
    return value.toString();
  }
  
  @Override
  public int countValues(String name, boolean flag)
    throws DataException
  {
    Vector values = session.getValues(name);
    // A missing attribute counts as zero values rather than as an error.
    if (values == null) {
      return 0;
    }
    return values.size();
  }
  
  @Override
  public String getValue(String name, boolean flag)
    throws DataException
  {
    return getValueAt(name, flag, 1);
  }
  
  @Override
  public Vector getValues(String name, boolean flag)
  {
    try
    {
      // A DataException from the store is swallowed and reported as null, the same as a missing
      // attribute.
      return asVector(session.getValues(name));
    }
    catch (DataException exception) {}
    return null;
  }
  
  @Override
  public void setValues(String name, Vector values)
  {
    // Only the first element is stored and it must be a String; a null or empty vector leaves the
    // store unchanged.
    if ((values != null) && (values.size() > 0)) {
      try
      {
        session.setValue(name, (String)values.elementAt(0));
      }
      catch (DataException exception) {}
    }
  }
  
  @Override
  public void setValue(String name, String value)
  {
    try
    {
      session.setValue(name, value);
    }
    catch (DataException exception) {}
  }
  
  @Override
  public Vector listAttributes(String pattern, boolean flag)
  {
    if (pattern == null) {
      // A null pattern lists every name, and a null name array from the store gives an empty
      // vector.
      pattern = "*";
    }
    String[] names = session.getNames();
    Vector result = new Vector();
    
    for (int i = 0; (names != null) && (i < names.length); i++)
    {
      String str = names[i];
      if (WildcardMatcher.matches(str, pattern)) {
        result.add(str);
      }
    }
    return result;
  }
  
  @Override
  public void addValue(String name, String value) {}
  
  @Override
  public void removeValue(String name, String value) {}
  
  @Override
  public boolean trySetValue(String name, String value)
  {
    // This is the same write as setValue, but the boolean tells the caller whether the store
    // accepted it; assignValue instead lets the exception propagate.
    try
    {
      session.setValue(name, value);
      return true;
    }
    catch (DataException exception) {}
    return false;
  }
  
  @Override
  public void assignValue(String name, String value)
    throws DataException
  {
    session.setValue(name, value);
  }
  
  @Override
  public void appendValue(String name, String value)
    throws DataException
  {
    throw new DataException("rsb:item", "appendAttr operation is not supported by " + dynTempPrefix);
  }
  
  @Override
  public String readAttribute(String name)
  {
    return null;
  }
  
  @Override
  public void clearValue(String name)
    throws DataException
  {
    // Clearing stores null under the name rather than removing the name.
    session.setValue(name, null);
  }
  
  @Override
  public HashMap getAttributeNames()
  {
    return new HashMap();
  }
  
  private static Vector asVector(Vector values)
  {
    return values;
  }
}
