package PelsaBex;

/**
 * The spellings of a script keyword, e.g. "break", "rsb:break", "api:break", "arc:break".
 */
public class Keyword
{
  private String[] names;

  public Keyword(String... names)
  {
    this.names = names;
  }

  // The spelling the element is written with, or the first one.
  public String resolve(StatementElement element)
  {
    // Matching ignores case, but the spelling returned is the listed one, not the element's.
    for (String name : names)
    {
      if (name != null && name.equalsIgnoreCase(element.getKind()))
        return name;
    }
    // With no match the first spelling is the default, so at least one name must be given.
    return names[0];
  }

  // The value of the element's attribute that is written with one of the spellings, or null.
  public String resolveAlias(StatementElement element)
  {
    for (String name : names)
    {
      if (name != null && element.getAttribute(name) != null)
        return element.getAttribute(name);
    }
    return null;
  }
}
