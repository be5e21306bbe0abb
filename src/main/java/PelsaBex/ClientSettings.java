/*
 * Wraps ConnectionProperties and reads each setting only on first use, caching the result in a
 * nullable field so that null means not yet read. Malformed numbers or booleans fall back to fixed
 * defaults instead of failing. Telemetry also consults a system property, and the real-database
 * flag reads only a system property.
 */
package PelsaBex;

import java.util.Locale;

/**
 * Lazily read and cached settings, as a wrapper over ConnectionProperties.
 */
public class ClientSettings
{
  private ConnectionProperties settings;
    
    private Integer verbosity;
    private Boolean queryPassthrough;
    private Boolean disableTelemetry;
    private Boolean realDb;
    private Boolean upperCaseIdentifiers;
    private Locale locale;
    
    public ClientSettings(ConnectionProperties settings)
    {
      this.settings = settings;
    }
    
    
    public int getVerbosity()
    {
      // Nothing is cached for a missing setting until this first call, so later changes to the
      // properties are not seen afterwards.
      if(verbosity == null)
      {
        String s = settings.get("Verbosity");
        try {
          // A missing value yields the default 1, and an unparsable one is caught and also becomes
          // 1.
          verbosity = OAuthUtils.getInt(s, 1);
        }
        catch(DataException x){
          verbosity = 1;
        } 
      }
      return verbosity;
    }
    
    
    public boolean isQueryPassthrough()
    {
      if(queryPassthrough == null)
      {
        // Two lookups: the first gives the name of the property to read (default
        // "QueryPassthrough"), the second reads its value.
        String s1 = settings.get(settings.getOrDefault(PropertyKeys.QueryPassthroughAlternativeName, "QueryPassthrough"));
        try {
          queryPassthrough = OAuthUtils.parseBoolean(s1, false);
        }
        catch(DataException x){
          queryPassthrough = false;
        } 
      }
      return queryPassthrough;
    }
    
    
    public boolean isDisableTelemetry()
    {
      if(disableTelemetry == null)
      {
        String s1 = settings.get("DisableTelemetry");
        // A system property is consulted only when the connection setting is null or empty.
        if(OAuthUtils.isNullOrEmpty(s1))
          s1 = OAuthUtils.getSystemProperty("DisableTelemetry", "false");
        try {
          disableTelemetry = OAuthUtils.parseBoolean(s1, false);
        }
        catch(DataException x){
          disableTelemetry = false;
        } 
      }
      return disableTelemetry;
    }
    
    
    public boolean isRealDb()
    {
      if(realDb == null)
      {
        // Only a case-insensitive "TRUE" gives true; any other value gives false.
        realDb = OAuthUtils.equalsIgnoreCase(OAuthUtils.getSystemProperty("RealDB", null), "TRUE");
      }
      return realDb;
    }
    
    
    public boolean isUpperCaseIdentifiers()
    {
      if(upperCaseIdentifiers == null)
      {
        upperCaseIdentifiers = settings.getBoolean("UpperCaseIdentifiers", false);
      }
      return upperCaseIdentifiers;
    }
    
    
    public Locale getLocale() throws DataException
    {
      if(locale == null)
      {
        // "culture" takes precedence; PropertyKeys.CultureName is read only when it is empty.
        String s1 = settings.get("culture");
        if(OAuthUtils.isNullOrEmpty(s1))
          s1 = settings.getOrDefault(PropertyKeys.CultureName, (String)null);
        // If parsing throws, locale stays null and the next call tries again.
        locale = LocaleUtil.parse(s1);
      }
      return locale;
    }
}
