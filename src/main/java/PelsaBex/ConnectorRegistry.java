/*
 * Resolves a connector name, ignoring case, to a handle that wraps that connector's singleton
 * profile factory, and returns null for names it does not know.
 */
package PelsaBex;

public class ConnectorRegistry
{
  /**
   * CONNECTOR_NAMES and CONNECTOR_IDS are parallel: entry i of one pairs with entry i of the
   * other, so both arrays must keep the same length and order.
   */
  public static final String[] CONNECTOR_NAMES = { "jdbc", "cloudhub", "apiserver", "enterprisehub", "sync", "arcesb", "tableau", "odbc", "informatica", "alation", "asteria", "py", "php", "go" };
  private static final String[] CONNECTOR_IDS = { "jdbc", "datahubh", "odatah", "enthubh", "synch", "connector", "tableau", "odbc", "informatica", "alation", "asteria", "py", "php", "go" };
  
  public ConnectorRegistry() {}
  
  // Maps a public connector name to its internal id at the same index.
  public static ConnectorHandle getConnector(String name)
  {
    int i = -1;
    // The first case-insensitive match wins, and a null name matches nothing and yields null.
    for (int j = 0; j < CONNECTOR_NAMES.length; j++) {
      if (CONNECTOR_NAMES[j].equalsIgnoreCase(name))
      {
        i = j;
        break;
      }
    }
    if (i == -1) {
      return null;
    }
    // For example, "APIServer" is at index 2, and its id "odatah" resolves to
    // ODataProfile.INSTANCE.
    ProductFactory factory = findFactory(CONNECTOR_IDS[i]);
    if (factory == null) {
      return null;
    }
    return new ConnectorHandle(factory);
  }
  
  private static ProductFactory findFactory(String id)
  {
    // Each id in CONNECTOR_IDS has a branch here; an id without one would make getConnector return
    // null.
    if ("jdbc".equalsIgnoreCase(id)) {
      return JdbcProfile.INSTANCE;
    }
    if ("datahubh".equalsIgnoreCase(id)) {
      return DataHubProfile.INSTANCE;
    }
    if ("odatah".equalsIgnoreCase(id)) {
      return ODataProfile.INSTANCE;
    }
    if ("enthubh".equalsIgnoreCase(id)) {
      return EnterpriseHubProfile.INSTANCE;
    }
    if ("synch".equalsIgnoreCase(id)) {
      return SyncProfile.INSTANCE;
    }
    if ("connector".equalsIgnoreCase(id)) {
      return ConnectorProfile.INSTANCE;
    }
    if ("tableau".equalsIgnoreCase(id)) {
      return TableauProfile.INSTANCE;
    }
    if ("odbc".equalsIgnoreCase(id)) {
      return OdbcProfile.INSTANCE;
    }
    if ("informatica".equalsIgnoreCase(id)) {
      return InformaticaProfile.INSTANCE;
    }
    if ("alation".equalsIgnoreCase(id)) {
      return AlationProfile.INSTANCE;
    }
    if ("asteria".equalsIgnoreCase(id)) {
      return AsteriaProfile.INSTANCE;
    }
    if ("py".equalsIgnoreCase(id)) {
      return PythonProfile.INSTANCE;
    }
    if ("php".equalsIgnoreCase(id)) {
      return PhpProfile.INSTANCE;
    }
    if ("go".equalsIgnoreCase(id)) {
      return GoProfile.INSTANCE;
    }
    return null;
  }
}
