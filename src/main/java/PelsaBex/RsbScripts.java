/*
 * Keeps a fixed catalogue of XML scripts in rsb:script form, grouped under provider keys, and
 * hands out lookup objects over one group at a time. The static initializer fills the shared
 * providers table once, at class initialization: the SQUARE group gets four hidden system scripts,
 * V1 gets eleven scripts, and V2 gets table definitions stored under .RSD names and procedure
 * definitions stored under .RSB names. Callers get an instance from forProvider or forSquare and
 * then call getScript, hasScript or getScriptNames on it. Every stored key is upper case with its
 * suffix, and every lookup upper-cases its argument first, which makes matching case-insensitive.
 */
package PelsaBex;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Instances are created only inside forProvider, through the private constructor, and each one
 * answers for a single provider group. No method of the class adds, removes or replaces a script
 * after the static initializer has finished, so the catalogue that callers see stays fixed for the
 * life of the class.
 */
public class RsbScripts {

  /**
   * Outer map from an upper-case provider key (SQUARE, V1, V2) to that provider's table; inner map
   * from an upper-case script name with its suffix, such as CARDS.RSD, to the script's full XML
   * text. Static initializers run in textual order, and Java rejects reading a static field by its
   * simple name in an initializer placed before the field's declaration, so this declaration has
   * to stay above the static block that fills it.
   */
  private static Hashtable<String, Hashtable<String, String>> providers = new Hashtable<String, Hashtable<String, String>>();

  /**
   * Table read by every lookup on this instance. It starts as a fresh, empty Hashtable, so an
   * instance made for an unknown provider returns null from getScript, false from hasScript and a
   * zero-length array from getScriptNames. forProvider swaps it for the provider's shared table
   * when the key exists.
   */
  private Hashtable<String, String> scripts = new Hashtable<String, String>();

  /**
   * Private, so an instance can only come from forProvider, or from forSquare, which delegates to
   * it. Code outside the class cannot build an instance around a table of its own.
   */
  private RsbScripts() {};

  /**
   * Looks a script up by its stored name, ignoring case, and returns the XML text or null.
   * Example: on the V2 instance getScript("cards.rsd") becomes CARDS.RSD and returns the Cards
   * table script. getScript("cards") returns null, because every stored name keeps its .RSD or
   * .RSB suffix and the suffix is part of the key.
   */
  public String getScript(String name) {
    // null is both the starting value and the answer for every miss; hasScript relies on this.
    String result = null;

    // Null and empty names return at once, before toUpperCase, which would throw
    // NullPointerException on a null name. The <= 0 test only ever matches the empty string,
    // because a length is never negative. A name made only of spaces passes this check and then
    // misses below, since no stored key contains a space.
    if (name == null || name.length() <= 0) return result;

    // All stored names are upper case, so upper-casing the argument is what lets "Sys_Connect.rsd"
    // and "SYS_CONNECT.RSD" reach the same entry. Reassigning the parameter only rebinds the local
    // reference; the caller's string stays as it was, because Java strings are immutable.
    name = name.toUpperCase();
    // When the key is absent, result stays null. Hashtable never holds null values, so a key that
    // is present always yields non-null text here.
    if (scripts.containsKey(name))
      result = scripts.get(name);

    return result;
  }

  /**
   * True exactly when getScript finds text, so it follows the same rules: null or empty names give
   * false, case is ignored, and the suffix must be included. On the V2 instance
   * hasScript("Charge.rsb") is true and hasScript("Charge") is false.
   */
  public boolean hasScript(String name) {
    return (getScript(name) != null ? true : false);
  }

  /**
   * Returns the name of every script in this instance's group, upper case with its suffix, so each
   * one can be passed straight back to getScript. A new array is built on each call. The order
   * follows Hashtable key enumeration, not the order of the puts in the static block, so callers
   * must not rely on it.
   */
  public String[] getScriptNames() {
    // The raw Enumeration needs a cast on each element. Every key put into these tables is a
    // String literal, so the cast holds for all of them.
    @SuppressWarnings("rawtypes")
    Enumeration enumeration = scripts.keys();
    // The array is sized from size() before the loop. Nothing in this class writes to the table
    // after class initialization, so the enumeration yields exactly that many keys and the index
    // never runs past the end. For an unknown provider size() is 0 and a zero-length array comes
    // back.
    String names[] = new String[scripts.size()];

    // Next free slot in names; it equals the number of keys copied so far.
    int i = 0;
    while (enumeration.hasMoreElements()) {
      // Post-increment stores at the current index and then advances, so the first key lands in
      // names[0] and the last in names[size() - 1].
      names[i++] = (String) enumeration.nextElement();
    }
    return names;
  }

  /**
   * Shorthand for forProvider("Square"). The argument upper-cases to SQUARE, so the returned
   * instance holds only the four hidden system scripts registered first in the static block:
   * license activation, metadata cache clearing, trial license installation and the extension
   * column list.
   */
  public static RsbScripts forSquare() throws DataException {
    // Passes the mixed-case literal; forProvider does the upper-casing that makes it match the
    // stored SQUARE key.
    return forProvider("Square");
  }

  /**
   * Reports whether a provider group exists, after upper-casing the key: "v1", "V1" and "square"
   * give true, "V3" gives false. The key must not be null, because toUpperCase on null throws
   * NullPointerException before the lookup runs.
   */
  public static boolean hasProvider(String key) {
    // Only the outer map is consulted; a group that exists always has at least one script, since
    // each group receives its puts in the static block.
    return providers.containsKey(key.toUpperCase());
  }

  /**
   * Returns a new instance bound to the named group. An unknown key is not reported as an error:
   * the instance keeps its own empty table and every lookup on it misses, so call hasProvider
   * first when the two cases must be told apart. A null key throws NullPointerException at
   * toUpperCase.
   */
  public static RsbScripts forProvider(String key) throws DataException {
    // Upper-casing here matches the keys put in the static block: SQUARE comes from
    // "Square".toUpperCase(), and V1 and V2 are already upper case.
    key = key.toUpperCase();
    // A fresh instance on every call, so two calls with the same key return distinct objects that
    // still read the same table.
    RsbScripts result = new RsbScripts();

    if (providers.containsKey(key)) {
      // The provider's table is assigned by reference, not copied, so every instance for one key
      // reads the same Hashtable object. The empty table made by the field initializer is then
      // simply dropped.
      result.scripts = providers.get(key);
    }
    return result;
  }

  static {

    // One local variable serves every provider. Once providers.put has stored the reference, later
    // set.put calls still fill that same table, and reassigning set to a new Hashtable starts the
    // next group without changing the one already registered.
    Hashtable<String, String> set = null;

    set = new Hashtable<String, String>();
    // Stored as SQUARE, the upper-cased form, which is the key forSquare and hasProvider("Square")
    // reach because both upper-case their argument. The group is registered before it is filled.
    // That order works because the map holds the table object itself, not a snapshot of its
    // contents.
    providers.put("Square".toUpperCase(), set);

    // Scripts for Square
    String script = null;

    // Hidden system procedure for license activation. The info element is flagged other:ishidden
    // and declares ProductKey and FileLocation as required inputs, and the body pushes the
    // coreInstallLicense operation. The same text is registered again under the same name in V1
    // and, built with the StringBuilder, in V2. Each group is a separate table, and lookups never
    // fall back from one group to another.
    script =
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "  <rsb:info title=\"SYS_ACTIVATELICENSE\" description=\"\" other:ishidden=\"true\">"
            + "    <input name=\"ProductKey\"   required =\"true\"     desc=\"The product key to be activated.\"/>"
            + "    <input name=\"FileLocation\" required =\"true\"     desc=\"The location to store the license file.\"/>"
            + "  </rsb:info>"
            + "  <rsb:push op=\"coreInstallLicense\"/>" + "</rsb:script>";
    // Each key is the script's title upper-cased plus a suffix, here SYS_ACTIVATELICENSE.RSB.
    // Callers must pass the suffix, because getScript only upper-cases and never appends one.
    set.put("SYS_ACTIVATELICENSE.RSB", script);

    // Hidden procedure that pushes coreClearMetadataCache. Neither input is required. CacheType
    // offers All, Tables, Views, TableColumns, Procedures and ProcedureParameters through its
    // values attribute, and Name, per its description, picks one table or procedure.
    script =
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "  <rsb:info title=\"SYS_CLEARMETADATACACHE\" description=\"\" other:ishidden=\"true\">"
            + "    <input name=\"CacheType\" desc=\"The cache type.\" values=\"All,Tables,Views,TableColumns,Procedures,ProcedureParameters\" />"
            + "    <input name=\"Name\" desc=\"The table or procedure name.\"/>"
            + "  </rsb:info>"
            + "  <rsb:push op=\"coreClearMetadataCache\"/>"
            + "</rsb:script>";
    // Goes into the SQUARE table, because set still refers to the table registered above.
    set.put("SYS_CLEARMETADATACACHE.RSB", script);

    // Trial-license procedure. It pushes the same coreInstallLicense operation as license
    // activation but declares Name, Email and FileLocation as required inputs in place of
    // ProductKey, so the two entries differ only in title and declared inputs.
    script =
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "  <rsb:info title=\"SYS_INSTALLTRIALLICENSE\" description=\"\" other:ishidden=\"true\">"
            + "    <input name=\"Name\"         required =\"true\"     desc=\"The user name.\"/>"
            + "    <input name=\"Email\"        required =\"true\"     desc=\"The user email address.\"/>"
            + "    <input name=\"FileLocation\" required =\"true\"     desc=\"The location to store the license file.\"/>"
            + "  </rsb:info>"
            + "  <rsb:push op=\"coreInstallLicense\"/>" + "</rsb:script>";
    // Third SQUARE entry, stored as SYS_INSTALLTRIALLICENSE.RSB.
    set.put("SYS_INSTALLTRIALLICENSE.RSB", script);

    // Internal table definition, flagged other:isinternal, with one string column: NextPageToken,
    // column size 255, tagged other:extension="api_call". Nothing follows the info element, so the
    // script declares the column and runs no operation.
    script =
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "  <rsb:info title=\"sys_extensionColumns\" description=\"A list of extension columns\" other:isinternal=\"true\">"
            + "    <attr name=\"NextPageToken\" xs:type=\"string\" columnsize=\"255\" description=\"The token of the next page data.\" other:extension=\"api_call\" />"
            + "  </rsb:info>" + "</rsb:script>";
    // Stored with the .RSD suffix although it sits among .RSB entries, so it is found only as
    // SYS_EXTENSIONCOLUMNS.RSD. This put brings the SQUARE group to its four entries.
    set.put("SYS_EXTENSIONCOLUMNS.RSD", script);

    //V1 scripts
    set = new Hashtable<String, String>();
    // The V1 literal is already upper case, and it has to be: lookups always upper-case their
    // argument, so a key stored as "v1" could never be reached. set now refers to a new, empty
    // table, and the SQUARE table is left as it was.
    providers.put("V1", set);

    // Connection test for V1. The empty info element declares no columns, and the body only calls
    // squareadoTestConnection, so reading this table just runs that call.
    script =
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "  <rsb:info title=\"Sys_Connect\" description=\"This is a system table that you can use to test a connection.\">"
            + "  </rsb:info>  " + "  <rsb:call op=\"squareadoTestConnection\"/>"
            + "  </rsb:script>";
    // Found as SYS_CONNECT.RSD in V1. V2 later registers its own script under the same name in its
    // own table, so the two never overwrite each other.
    set.put("SYS_CONNECT.RSD", script);

    // System table listing indexes. Nine attr columns describe one index entry each; IsUnique and
    // IsPrimary are typed boolean and the rest carry no xs:type. TableName appears both as an
    // output column and as an optional input, and the body pushes coreListIndexes.
    script =
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "  <rsb:info title=\"Sys_Indexes\" description=\"This is a system table that lists the indexes of the table.\">"
            + "    <attr name=\"IndexName\"                    desc=\"The name of the index.\" />"
            + "    <attr name=\"ColumnName\"                   desc=\"The name of the column.\" />"
            + "    <attr name=\"CatalogName\"                  desc=\"The name of the catalog.\" />"
            + "    <attr name=\"SchemaName\"                   desc=\"The name of the schema.\" />"
            + "    <attr name=\"TableName\"                    desc=\"The name of the table.\" />"
            + "    <attr name=\"IsUnique\"   xs:type=\"boolean\" desc=\"Indicates whether the index value is unique.\"/>"
            + "    <attr name=\"IsPrimary\"  xs:type=\"boolean\" desc=\"Indicates whether the column is primary key.\"  />"
            + "    <attr name=\"Type\"                         desc=\"The type of the column.\" />"
            + "    <attr name=\"SortOrder\"                    desc=\"The order used in the collation of the index.\" />"
            + "    "
            + "    <input name=\"TableName\" desc=\"The name of the table to list indexes for.\" />"
            + "  </rsb:info>"
            + "  <rsb:push op=\"coreListIndexes\" />" + "</rsb:script>";
    // Stored in V1 as SYS_INDEXES.RSD.
    set.put("SYS_INDEXES.RSD", script);

    // First V1 procedure built on the pattern that every squareadoExecuteOperation script here
    // follows: set operationName to a value equal to the script's title, call
    // squareadoExecuteOperation with out="toout", and push each toout item. ItemId and FeeId are
    // required inputs, and Result is the only declared output.
    script =
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "  <rsb:info title=\"ApplyFeeToItem\" description=\"Apply a Fee to an Item.\">"
            + "    <input   name=\"ItemId\"  desc=\"The item Id the fee will be applied to.\"         required=\"true\"/>"
            + "    <input   name=\"FeeId\"   desc=\"The fee Id that will be applied to the item.\"    required=\"true\"/>"
            + "    <output  name=\"Result\"  desc=\"Whether the fee was applied successfully.\"                                                     />"
            + "  </rsb:info>"
            + "  <rsb:set   attr=\"operationName\"            value=\"ApplyFeeToItem\" />"
            + "  <rsb:call op=\"squareadoExecuteOperation\" out=\"toout\">"
            + "    <rsb:push item=\"toout\" />" + "  </rsb:call>" + "</rsb:script>";
    // ApplyFeeToItem is registered only in V1. V2 has no APPLYFEETOITEM.RSB, so
    // forProvider("V2").getScript("ApplyFeeToItem.rsb") returns null.
    set.put("APPLYFEETOITEM.RSB", script);

    // OAuth token procedure. AuthMode takes APP or WEB and defaults to APP. Permissions defaults
    // to a list of thirteen scopes. CallbackUrl, per its description, matters only in WEB mode,
    // and Verifier and State carry values from the authorization round trip. The outputs are
    // OAuthAccessToken, OAuthRefreshToken, ExpiresIn (where -1 is described as never expiring) and
    // MerchantID.
    script =
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "  <rsb:info title=\"GetOAuthAccessToken\" description=\"Gets an authentication token from Square.\">"
            + "    <input  name=\"AuthMode\"             description=\"The type of authentication mode to use. Select App for getting authentication tokens via a desktop app. Select Web for getting authentication tokens via a Web app.\"       values=\"APP,WEB\"       default=\"APP\"/>"
            + "    <input  name=\"Permissions\"          description=\"A comma-separated list of permissions to request from the user. Please check the Square API for a list of available permissions.\"    default=\"ITEMS_READ ITEMS_WRITE PAYMENTS_READ PAYMENTS_WRITE MERCHANT_PROFILE_READ BANK_ACCOUNTS_READ EMPLOYEES_READ CUSTOMERS_READ CUSTOMERS_WRITE SETTLEMENTS_READ INVENTORY_READ INVENTORY_WRITE ORDERS_READ\"/>"
            + "    <input  name=\"CallbackUrl\"          description=\"The URL the user will be redirected to after authorizing your application. This value must match the Redirect URL you have specified in the Square app settings. Only needed when the Authmode parameter is Web.\"/>"
            + "    <input  name=\"Verifier\"             description=\"The verifier returned from Square after the user has authorized your app to have access to their data. This value will be returned as a parameter to the callback URL.\"/>"
            + "    <input  name=\"State\"                description=\"Indicates any state which may be useful to your application upon receipt of the response. Your application receives the same value it sent, as this parameter makes a round-trip to the Square authorization server and back. Uses include redirecting the user to the correct resource in your site, nonces, and cross-site-request-forgery mitigations.\" />"
            + "    <output name=\"OAuthAccessToken\"     description=\"The access token used for communication with Square.\"/>"
            + "\t<output name=\"OAuthRefreshToken\"    desc=\"The OAuth refresh token.\"                                                                                                                                                                                                                    />"
            + "    <output name=\"ExpiresIn\"         \tdescription='The remaining lifetime on the access token. A -1 denotes that it will not expire.'/>"
            + "    <output name=\"MerchantID\"           desc='The merchant account this access token is associated with.'/>"
            + "  </rsb:info>"
            + "  <rsb:set attr=\"operationName\"     value=\"GetOAuthAccessToken\" />"
            + "  <rsb:call op=\"squareadoExecuteOperation\" out=\"toout\">"
            + "    <rsb:push item=\"toout\" />" + "  </rsb:call>"
            + "</rsb:script>";
    // Stored as GETOAUTHACCESSTOKEN.RSB. The single-quoted attribute values in this script are
    // ordinary XML and mean the same as double-quoted ones.
    set.put("GETOAUTHACCESSTOKEN.RSB", script);

    // Authorization-URL procedure for the web flow. CallbackUrl, Permissions (with the same
    // thirteen-scope default) and State are all optional, and URL is the single output. Per the
    // descriptions, the user opens that URL, and the verifier it yields then goes to
    // GetOAuthAccessToken.
    script =
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "  <rsb:info title=\"GetOAuthAuthorizationURL\" description=\"Gets the authorization URL that must be opened separately by the user to grant access to your application. Only needed when developing Web apps. You will request the OAuthAccessToken from this URL.\">"
            + "\t<input name=\"CallbackUrl\" \t\tdescription=\"The URL the user will be redirected to after authorizing your application. This value must match the Redirect URL in the Square app settings.\"/>"
            + "\t<input name=\"Permissions\" \t\tdescription=\"A comma-separated list of permissions to request from the user. Please check the Square API for a list of available permissions.\"  default=\"ITEMS_READ ITEMS_WRITE PAYMENTS_READ PAYMENTS_WRITE MERCHANT_PROFILE_READ BANK_ACCOUNTS_READ EMPLOYEES_READ CUSTOMERS_READ CUSTOMERS_WRITE SETTLEMENTS_READ INVENTORY_READ INVENTORY_WRITE ORDERS_READ\"/>"
            + "    <input name=\"State\"             description=\"Indicates any state which may be useful to your application upon receipt of the response. Your application receives the same value it sent, as this parameter makes a round-trip to the Square authorization server and back. Uses include redirecting the user to the correct resource in your site, nonces, and cross-site-request-forgery mitigations.\" />"
            + "\t<output name=\"URL\"              description=\"The authorization URL, entered into a Web browser to obtain the verifier token and authorize your app.\"/>"
            + "  </rsb:info>"
            + "  <rsb:set attr=\"operationName\"           value=\"GetOAuthAuthorizationURL\" />"
            + "  <rsb:call op=\"squareadoExecuteOperation\" out=\"toout\">"
            + "    <rsb:push item=\"toout\" />" + "  </rsb:call>"
            + "</rsb:script>";
    // Stored in V1; V2 rebuilds the same procedure with the StringBuilder later, under the same
    // key.
    set.put("GETOAUTHAUTHORIZATIONURL.RSB", script);

    // Refresh procedure. OAuthRefreshToken is the one required input and also one of the four
    // outputs, alongside a new OAuthAccessToken, ExpiresIn and MerchantID.
    script =
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "  <rsb:info title=\"RefreshOAuthAccessToken\" description=\"Refreshes the OAuth access token used for authentication with Square.\">"
            + "    <input  name=\"OAuthRefreshToken\"    desc=\"Set this to the token value that expired.\" required=\"true\" />"
            + "    <output name=\"OAuthAccessToken\"     desc='The authentication token returned from Square. This can be used in subsequent calls to other operations for this particular service.'/>"
            + "    <output name=\"OAuthRefreshToken\"    desc='This is the same as the access token.'                                                                                               />"
            + "    <output name=\"ExpiresIn\"            desc='The remaining lifetime on the access token.'/>"
            + "    <output name=\"MerchantID\"           desc='The merchant account this access token is associated with.'/>"
            + "  </rsb:info>"
            + "  <rsb:set attr=\"operationName\"           value=\"RefreshOAuthAccessToken\" />"
            + "  <rsb:call op=\"squareadoExecuteOperation\" out=\"toout\">"
            + "    <rsb:push item=\"toout\" />" + "  </rsb:call>"
            + "</rsb:script>";
    // Fifth V1 procedure entry, stored as REFRESHOAUTHACCESSTOKEN.RSB.
    set.put("REFRESHOAUTHACCESSTOKEN.RSB", script);

    // Counterpart of ApplyFeeToItem with the same two required inputs. Only the title, the
    // operationName value and the Result description differ, and it too exists only in V1.
    script =
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "  <rsb:info title=\"RemoveFeeFromItem\" description=\"Remove a Fee from an Item.\">"
            + "    <input   name=\"ItemId\"  desc=\"The Id of the item the fee will be removed from.\"         required=\"true\"/>"
            + "    <input   name=\"FeeId\"   desc=\"The Id of the fee that will be removed from the item.\"    required=\"true\"/>"
            + "    <output  name=\"Result\"  desc=\"The Id of the item with the fee removed.\"/>"
            + "  </rsb:info>"
            + "  <rsb:set attr=\"operationName\"            value=\"RemoveFeeFromItem\" />"
            + "  <rsb:call op=\"squareadoExecuteOperation\" out=\"toout\">"
            + "    <rsb:push item=\"toout\" />" + "  </rsb:call>" + "</rsb:script>";
    // Stored only in V1, like APPLYFEETOITEM.RSB; no V2 lookup reaches it.
    set.put("REMOVEFEEFROMITEM.RSB", script);

    // The four system scripts are repeated so the V1 group answers for them too. The texts match
    // the SQUARE group's and are stored under the same names, but in a different table.
    script =
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "  <rsb:info title=\"SYS_ACTIVATELICENSE\" description=\"\" other:ishidden=\"true\">"
            + "    <input name=\"ProductKey\"   required =\"true\"     desc=\"The product key to be activated.\"/>"
            + "    <input name=\"FileLocation\" required =\"true\"     desc=\"The location to store the license file.\"/>"
            + "  </rsb:info>"
            + "  <rsb:push op=\"coreInstallLicense\"/>" + "</rsb:script>";
    // First of the four system entries in V1; from this table's point of view nothing was
    // registered before for this name.
    set.put("SYS_ACTIVATELICENSE.RSB", script);

    script =
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "  <rsb:info title=\"SYS_CLEARMETADATACACHE\" description=\"\" other:ishidden=\"true\">"
            + "    <input name=\"CacheType\" desc=\"The cache type.\" values=\"All,Tables,Views,TableColumns,Procedures,ProcedureParameters\" />"
            + "    <input name=\"Name\" desc=\"The table or procedure name.\"/>"
            + "  </rsb:info>"
            + "  <rsb:push op=\"coreClearMetadataCache\"/>"
            + "</rsb:script>";
    // Puts into the V1 table; the SQUARE table's entry with the same name stays separate.
    set.put("SYS_CLEARMETADATACACHE.RSB", script);

    script =
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "  <rsb:info title=\"SYS_INSTALLTRIALLICENSE\" description=\"\" other:ishidden=\"true\">"
            + "    <input name=\"Name\"         required =\"true\"     desc=\"The user name.\"/>"
            + "    <input name=\"Email\"        required =\"true\"     desc=\"The user email address.\"/>"
            + "    <input name=\"FileLocation\" required =\"true\"     desc=\"The location to store the license file.\"/>"
            + "  </rsb:info>"
            + "  <rsb:push op=\"coreInstallLicense\"/>" + "</rsb:script>";
    // Trial-license entry for V1.
    set.put("SYS_INSTALLTRIALLICENSE.RSB", script);

    script =
        "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">"
            + "  <rsb:info title=\"sys_extensionColumns\" description=\"A list of extension columns\" other:isinternal=\"true\">"
            + "    <attr name=\"NextPageToken\" xs:type=\"string\" columnsize=\"255\" description=\"The token of the next page data.\" other:extension=\"api_call\" />"
            + "  </rsb:info>" + "</rsb:script>";
    // Last V1 entry, bringing the group to eleven scripts.
    set.put("SYS_EXTENSIONCOLUMNS.RSD", script);

    // V2 scripts
    set = new Hashtable<String, String>();
    // V2 is also stored under an upper-case literal. It holds both table scripts (.RSD) and
    // procedure scripts (.RSB), and from here on each script is built by appending lines to a
    // StringBuilder instead of concatenating one expression.
    providers.put("V2", set);
    // One builder serves every V2 script. At each set.put, toString() copies the builder's current
    // text into a new String, and setLength(0) then clears the builder. Without that reset, each
    // script would begin with the full text of every script before it.
    StringBuilder sb = new StringBuilder();

    // Bank account table, read-only: GET is the only method block. Id is the key and, together
    // with LocationId, the only column that declares supportedOperators EQUAL. Columns without
    // other:OutputName, such as Country, Status, Creditable, Debitable and Version, declare no
    // separate source name.
    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    sb.append("  <rsb:info title=\"BankAccounts\" description=\"Query the Bank Accounts of the merchant.\">");
    sb.append("    <attr name=\"Id\"                                 xs:type=\"string\"          key=\"true\"                               other:supportedOperators=\"EQUAL\"     desc=\"The Square-issued Id of the bank account.\"/>");
    // LocationId reads location_id and, like Id, declares EQUAL.
    sb.append("    <attr name=\"LocationId\"                         xs:type=\"string\"          other:OutputName=\"location_id\"           other:supportedOperators=\"EQUAL\"     desc=\"The Id of the location.\"  />");
    sb.append("    <attr name=\"BankName\"                           xs:type=\"string\"          other:OutputName=\"bank_name\"                                                  desc=\"The name of the bank that manages the account.\"/>");
    sb.append("    <attr name=\"Name\"                               xs:type=\"string\"          other:OutputName=\"holder_name\"                                                desc=\"The name associated with the bank account.\"/>");
    sb.append("    <attr name=\"Type\"                               xs:type=\"string\"          other:OutputName=\"account_type\"                                               desc=\"The type of the bank account. For example, savings or checking.\"/>");
    // Country declares no OutputName, unlike most columns in this table.
    sb.append("    <attr name=\"Country\"                            xs:type=\"string\"                                                                                        desc=\"The ISO 3166 Alpha 2 country code where the bank account is based.\"/>");
    sb.append("    <attr name=\"AccountNumberSuffix\"                xs:type=\"string\"          other:OutputName=\"account_number_suffix\"                                      desc=\"The last few digits of the bank account number.\"/>");
    sb.append("    <attr name=\"CurrencyCode\"                       xs:type=\"string\"          other:OutputName=\"currency\"                                                   desc=\"The code of the currency associated with the bank account.\"/>");
    sb.append("    <attr name=\"PrimaryBankIdentificationNumber\"    xs:type=\"string\"          other:OutputName=\"primary_bank_identification_number\"                         desc=\"Primary identifier for the bank.\"/>");
    sb.append("    <attr name=\"Status\"                             xs:type=\"string\"                                                                                        desc=\"The current verification status of this BankAccount object.\"/>");
    sb.append("    <attr name=\"Creditable\"                         xs:type=\"boolean\"                                                                                       desc=\"Indicates whether it is possible for Square to send money to this bank account.\"/>");
    sb.append("    <attr name=\"Debitable\"                          xs:type=\"boolean\"                                                                                       desc=\"Indicates whether it is possible for Square to take money from this bank account.\"/>");
    // Version is typed integer here, while the catalog tables later type their Version columns
    // Int64.
    sb.append("    <attr name=\"Version\"                            xs:type=\"integer\"                                                                                       desc=\"The current version of the BankAccount.\"/>");
    sb.append("  </rsb:info>");
    // XPath names the plural bank_accounts node and XPathSingle the singular bank_account node.
    // The same plural/singular pair recurs for Cards, Customers, Payments, Payouts, Refunds and
    // Teams.
    sb.append("  <rsb:set attr=\"XPath\" value=\"/json/bank_accounts\" />");
    sb.append("  <rsb:set attr=\"XPathSingle\" value=\"/json/bank_account\" />");
    // Each nested rsb:script carries a method attribute and wraps one call. This GET block calls
    // squareadoSelect with output="out" and pushes each out item.
    sb.append("  <rsb:script method=\"GET\">");
    sb.append("    <rsb:call op=\"squareadoSelect\" output=\"out\">");
    sb.append("      <rsb:push item=\"out\"/>");
    sb.append("    </rsb:call>");
    sb.append("  </rsb:script>");
    sb.append("</rsb:script>");

    // Key BANKACCOUNTS.RSD: the title upper-cased plus .RSD.
    set.put("BANKACCOUNTS.RSD", sb.toString());
    // setLength(0) empties the builder but keeps its grown capacity, so later long scripts such as
    // Payments reuse the buffer instead of growing it from scratch.
    sb.setLength(0);

    // Card table with GET, POST and DELETE blocks and no MERGE. Every column states readonly, and
    // each writable column carries an other:insertPath. Card fields insert under card/, while
    // IdempotencyKey, SourceId and VerificationToken have top-level insert paths and declare no
    // OutputName.
    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    sb.append("  <rsb:info title=\"Cards\" desc=\"Create, update, delete, and query the available Cards in Square.\">");
    // Id is read-only, the only key, and the only column that declares a supported operator,
    // EQUAL.
    sb.append("    <attr name=\"Id\"                                              xs:type=\"string\"  readonly=\"true\"   key=\"true\"                        other:OutputName=\"id\"                                                 other:supportedOperators=\"EQUAL\"                                                    desc=\"Unique ID for this card. Generated by Square.\" />");
    // Read and insert paths differ by the card/ prefix: BillingAddressAddressLine1 reads
    // billing_address/address_line_1 and inserts at card/billing_address/address_line_1.
    sb.append("    <attr name=\"BillingAddressAddressLine1\"                      xs:type=\"string\"  readonly=\"false\"                                    other:OutputName=\"billing_address/address_line_1\"                     other:insertPath=\"card/billing_address/address_line_1\"                              desc=\"A civil entity within the address's country. In the US, this is the state.\" />");
    sb.append("    <attr name=\"BillingAddressAddressLine2\"                      xs:type=\"string\"  readonly=\"false\"                                    other:OutputName=\"billing_address/address_line_2\"                     other:insertPath=\"card/billing_address/address_line_2\"                              desc=\"The second line of the address, if any.\" />");
    sb.append("    <attr name=\"BillingAddressAddressLine3\"                      xs:type=\"string\"  readonly=\"false\"                                    other:OutputName=\"billing_address/address_line_3\"                     other:insertPath=\"card/billing_address/address_line_3\"                              desc=\"The third line of the address, if any\" />");
    sb.append("    <attr name=\"BillingAddressAdministrativeDistrictLevel1\"      xs:type=\"string\"  readonly=\"false\"                                    other:OutputName=\"billing_address/administrative_district_level_1\"    other:insertPath=\"card/billing_address/administrative_district_level_1\"             desc=\"A civil entity within the address's country. \" />");
    sb.append("    <attr name=\"BillingAddressCountry\"                           xs:type=\"string\"  readonly=\"false\"                                    other:OutputName=\"billing_address/country\"                            other:insertPath=\"card/billing_address/country\"                                     desc=\"The address's country, in the two-letter format of ISO 3166. \" />");
    sb.append("    <attr name=\"BillingAddressLocality\"                          xs:type=\"string\"  readonly=\"false\"                                    other:OutputName=\"billing_address/locality\"                           other:insertPath=\"card/billing_address/locality\"                                    desc=\"The city or town of the address.\" />");
    sb.append("    <attr name=\"BillingAddressSubLocality\"                       xs:type=\"string\"  readonly=\"false\"                                    other:OutputName=\"billing_address/sublocality\"                        other:insertPath=\"card/billing_address/sublocality\"                                 desc=\"A civil region within the address's locality, if any.\" />");
    sb.append("    <attr name=\"BillingAddressPostalCode\"                        xs:type=\"string\"  readonly=\"false\"                                    other:OutputName=\"billing_address/postal_code\"                        other:insertPath=\"card/billing_address/postal_code\"                                 desc=\"The address's postal code.\" />");
    // Bin, CardBrand, CardType, MerchantId, Enabled, Fingerprint, Last4 and PrepaidType are
    // read-only and carry no insertPath.
    sb.append("    <attr name=\"Bin\"                                             xs:type=\"string\"  readonly=\"true\"                                     other:OutputName=\"bin\"                                                                                                                                    desc=\"The first six digits of the card number, known as the Bank Identification Number (BIN).\" />");
    sb.append("    <attr name=\"CardBrand\"                                       xs:type=\"string\"  readonly=\"true\"                                     other:OutputName=\"card_brand\"                                                                                                                                                             desc=\"The card's brand.\" />");
    sb.append("    <attr name=\"CardType\"                                        xs:type=\"string\"  readonly=\"true\"                                     other:OutputName=\"card_type\"                                                                                                                              desc=\"The type of the card.\" />");
    sb.append("    <attr name=\"CardholderName\"                                  xs:type=\"string\"  readonly=\"false\"                                    other:OutputName=\"cardholder_name\"                                    other:insertPath=\"card/cardholder_name\"                                             desc=\"The name of the cardholder.\" />");
    // CustomerId, IdempotencyKey and SourceId are the only columns marked required="true".
    sb.append("    <attr name=\"CustomerId\"                                      xs:type=\"string\"  readonly=\"false\"                 required=\"true\"    other:OutputName=\"customer_id\"                                        other:insertPath=\"card/customer_id\"                                                 desc=\"The ID of a customer created using the Customers API to be associated with the card.\" />");
    sb.append("    <attr name=\"MerchantId\"                                      xs:type=\"string\"  readonly=\"true\"                                     other:OutputName=\"merchant_id\"                                                                                                                            desc=\"The ID of the merchant associated with the card.\" />");
    sb.append("    <attr name=\"Enabled\"                                         xs:type=\"boolean\" readonly=\"true\"                                     other:OutputName=\"enabled\"                                                                                                                                desc=\"Indicates whether or not a card can be used for payments.\" />");
    sb.append("    <attr name=\"ExpMonth\"                                        xs:type=\"integer\" readonly=\"false\"                                    other:OutputName=\"exp_month\"                                          other:insertPath=\"card/exp_month\"                                                   desc=\"The expiration month of the associated card as an integer between 1 and 12.\" />");
    sb.append("    <attr name=\"ExpYear\"                                         xs:type=\"integer\" readonly=\"false\"                                    other:OutputName=\"exp_year\"                                           other:insertPath=\"card/exp_year\"                                                    desc=\"The four-digit year of the card's expiration date.\" />");
    // Fingerprint is read-only; per its description it stays the same for one card across a
    // merchant's locations.
    sb.append("    <attr name=\"Fingerprint\"                                     xs:type=\"string\"  readonly=\"true\"                                     other:OutputName=\"fingerprint\"                                                                                                                            desc=\"The unique string fingerprint for the card. The fingerprint is based on the credit card number and is unique to the merchant. If a card is used at multiple locations for the same merchant, it will have the same fingerprint in each case. \"/>");
    sb.append("    <attr name=\"Last4\"                                           xs:type=\"string\"  readonly=\"true\"                                     other:OutputName=\"last_4\"                                                                                                                                 desc=\"The last 4 digits of the card number.\" />");
    sb.append("    <attr name=\"PrepaidType\"                                     xs:type=\"string\"  readonly=\"true\"                                     other:OutputName=\"prepaid_type\"                                                                                                                           desc=\"Indicates whether the Card is prepaid or not. \" />");
    sb.append("    <attr name=\"ReferenceId\"                                     xs:type=\"string\"  readonly=\"false\"                                    other:OutputName=\"reference_id\"                                       other:insertPath=\"card/reference_id\"                                                desc=\"An optional user-defined reference ID that associates this card with another entity in an external system. \" />");
    // Version is writable here, typed integer, and inserts at card/version.
    sb.append("    <attr name=\"Version\"                                         xs:type=\"integer\" readonly=\"false\"                                    other:OutputName=\"version\"                                            other:insertPath=\"card/version\"                                                     desc=\"Current version number of the card.\" />");
    // IdempotencyKey inserts at the top-level idempotency_key, outside the card/ subtree.
    sb.append("    <attr name=\"IdempotencyKey\"                                  xs:type=\"string\"  readonly=\"false\"                required=\"true\"                                                                           other:insertPath=\"idempotency_key\"                                                  desc=\"A unique string that identifies this CreateCard request. \" />");
    // SourceId, per its description, accepts a card nonce or a payment id, and inserts at the
    // top-level source_id.
    sb.append("    <attr name=\"SourceId\"                                        xs:type=\"string\"  readonly=\"false\"                required=\"true\"                                                                           other:insertPath=\"source_id\"                                                        desc=\"The ID of the source which represents the card information to be stored. This can be a card nonce or a payment id.\" />");
    // VerificationToken is the only writable column here that is not required and has no
    // OutputName.
    sb.append("    <attr name=\"VerificationToken\"                               xs:type=\"string\"  readonly=\"false\"                                                                                                          other:insertPath=\"verification_token\"                                               desc=\"An identifying token generated by Payments.verifyBuyer().\" />");
    sb.append("  </rsb:info>");
    // XPath /json/cards and the XPathSingle below form the plural/singular pair.
    sb.append("  <rsb:set attr=\"XPath\" value=\"/json/cards\" />");

    sb.append("  <rsb:set attr=\"XPathSingle\" value=\"/json/card\" />");
    // XPathForInsert is set too, to the same /json/card value as XPathSingle.
    sb.append("  <rsb:set attr=\"XPathForInsert\" value=\"/json/card\" />");
    sb.append("  <rsb:script method=\"GET\">");
    sb.append("    <rsb:call op=\"squareadoSelect\" output=\"out\">");
    sb.append("      <rsb:push item=\"out\"/>");
    sb.append("    </rsb:call>");
    sb.append("  </rsb:script>");
    // POST calls squareadoInsert and DELETE calls squareadoDelete, each pushing every out item as
    // GET does; there is no MERGE block.
    sb.append("  <rsb:script method=\"POST\">");
    sb.append("    <rsb:call op=\"squareadoInsert\" output=\"out\">");
    sb.append("      <rsb:push item=\"out\" />");
    sb.append("    </rsb:call>");
    sb.append("  </rsb:script>");
    sb.append("  <rsb:script method=\"DELETE\">");
    sb.append("    <rsb:call op=\"squareadoDelete\" output=\"out\">");
    sb.append("      <rsb:push item=\"out\" />");
    sb.append("    </rsb:call>");
    sb.append("  </rsb:script>");
    sb.append("</rsb:script>");

    // Key CARDS.RSD, reachable as forProvider("v2").getScript("Cards.rsd") because both arguments
    // are upper-cased.
    set.put("CARDS.RSD", sb.toString());
    sb.setLength(0);

    // First of eight catalog tables that share one layout: catalogObjectName names the object
    // kind, XPath is /json/objects, XPathForInsert is /json/catalog_object, there is no
    // XPathSingle, and GET, POST, DELETE and MERGE call squareadoSelect, squareadoInsert,
    // squareadoDelete and squareadoUpdate. Only the columns and the catalogObjectName value differ
    // among the eight.
    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    sb.append("  <rsb:info title=\"CatalogCategories\" description=\"Query the available catalog categories.\">");
    // Id is the key; nested fields are reached through slash paths in OutputName, such as
    // category_data/name for Name.
    sb.append("    <attr name=\"Id\"                     xs:type=\"string\"   key=\"true\"  other:OutputName=\"id\"                        desc=\"The category's ID.\"/>");
    sb.append("    <attr name=\"Name\"                   xs:type=\"string\"               other:OutputName=\"category_data/name\"        desc=\"The category's name.\"/>");
    sb.append("    <attr name=\"UpdatedAt\"              xs:type=\"datetime\"             other:OutputName=\"updated_at\"                desc=\"Last modification timestamp.\"/>");
    // IsDeleted's description ties UpdatedAt to the deletion time for deleted objects.
    sb.append("    <attr name=\"IsDeleted\"              xs:type=\"boolean\"              other:OutputName=\"is_deleted\"                desc=\"If true, the object has been deleted from the database. When deleted, the UpdatedAt field will equal the deletion time.\"/>");
    // PresentAtAllLocations is described as defaulting to true when unset, with
    // AbsentAtLocationIds and PresentAtLocationIds as its exceptions.
    sb.append("    <attr name=\"PresentAtAllLocations\"  xs:type=\"boolean\"              other:OutputName=\"present_at_all_locations\"  desc=\"If true, this object is present at all locations (including future locations), except where specified in the AbsentAtLocationIds field. If false, this object is not present at any locations (including future locations), except where specified in the PresentAtLocationIds field. If not specified, defaults to true.\"/>");
    // List-valued fields use other:aggregate, with a path starting at a slash, instead of
    // OutputName. Every catalog table declares PresentAtLocationIds and AbsentAtLocationIds this
    // way.
    sb.append("    <attr name=\"PresentAtLocationIds\"   xs:type=\"string\"               other:aggregate=\"/present_at_location_ids\"   desc=\"A list of locations where the object is present, even if PresentAtAllLocations is false.\"/>");
    sb.append("    <attr name=\"AbsentAtLocationIds\"    xs:type=\"string\"               other:aggregate=\"/absent_at_location_ids\"    desc=\"A list of locations where the object is not present, even if PresentAtAllLocations is true.\"/>");
    // Version is typed Int64 and marked readonly="false". Its description says an update must
    // supply the version currently stored, or it is rejected as a conflict.
    sb.append("    <attr name=\"Version\"                xs:type=\"Int64\"                readonly=\"false\" other:OutputName=\"version\"  desc=\"The version of the object. When updating an object, the version supplied must match the version in the database, otherwise the write will be rejected as conflicting.\"/>");
    sb.append("  </rsb:info>");
    // CATEGORY is what sets this script apart from the other catalog tables, whose settings
    // outside the columns are identical.
    sb.append("  <rsb:set attr=\"catalogObjectName\" value=\"CATEGORY\"/>");
    sb.append("  <rsb:set attr=\"XPath\"  value=\"/json/objects\" />");
    // XPathForInsert /json/catalog_object is a singular node, unlike the plural /json/objects used
    // for reads.
    sb.append("  <rsb:set attr=\"XPathForInsert\" value=\"/json/catalog_object\" />");
    sb.append("  <rsb:script method=\"GET\">");
    sb.append("    <rsb:call op=\"squareadoSelect\" output=\"out\">");
    sb.append("      <rsb:push item=\"out\"/>");
    sb.append("    </rsb:call>");
    sb.append("  </rsb:script>  ");
    sb.append("  <rsb:script method=\"POST\">");
    sb.append("    <rsb:call op=\"squareadoInsert\" output=\"out\">");
    sb.append("      <rsb:push item=\"out\" />");
    sb.append("    </rsb:call>");
    sb.append("  </rsb:script>");
    sb.append("  <rsb:script method=\"DELETE\">");
    sb.append("    <rsb:call op=\"squareadoDelete\" output=\"out\">");
    sb.append("      <rsb:push item=\"out\" />");
    sb.append("    </rsb:call>");
    sb.append("  </rsb:script>");
    // MERGE calls squareadoUpdate, a method block the Cards and CustomerCards scripts do not
    // define.
    sb.append("  <rsb:script method=\"MERGE\">");
    sb.append("    <rsb:call op=\"squareadoUpdate\" output=\"out\">");
    sb.append("      <rsb:push item=\"out\" />");
    sb.append("    </rsb:call>");
    sb.append("  </rsb:script>");
    sb.append("  </rsb:script>");

    set.put("CATALOGCATEGORIES.RSD", sb.toString());
    sb.setLength(0);

    // Catalog discount table with catalogObjectName DISCOUNT. Money is split into Amount, an
    // integer read from discount_data/amount_money/amount, and Currency, read from the matching
    // currency field; PinRequired and LabelColor also come from discount_data.
    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    sb.append("  <rsb:info title=\"CatalogDiscounts\" description=\"Query the available catalog discounts.\">");
    sb.append("    <attr name=\"Id\"                     xs:type=\"string\"   key=\"true\"  other:OutputName=\"id\"                                    desc=\"The discount's ID.\"/>");
    sb.append("    <attr name=\"Name\"                   xs:type=\"string\"               other:OutputName=\"discount_data/name\"                    desc=\"The discount's name.\"/>");
    sb.append("    <attr name=\"UpdatedAt\"              xs:type=\"datetime\"             other:OutputName=\"updated_at\"                            desc=\"Last modification timestamp.\"/>");
    sb.append("    <attr name=\"IsDeleted\"              xs:type=\"boolean\"              other:OutputName=\"is_deleted\"                            desc=\"If true, the object has been deleted from the database. When deleted, the UpdatedAt field will equal the deletion time.\"/>");
    // DiscountType, per its description, separates fixed from percentage discounts and from those
    // entered at sale time.
    sb.append("    <attr name=\"DiscountType\"           xs:type=\"string\"               other:OutputName=\"discount_data/discount_type\"           desc=\"Indicates whether the discount is a fixed amount or percentage, or entered at the time of sale.\"/>");
    // Percentage is a string column, not numeric. Per its description, 7.5 stands for 7.5 percent,
    // uses a dot separator and no % sign, and should be 0 when DiscountType is
    // VARIABLE_PERCENTAGE.
    sb.append("    <attr name=\"Percentage\"             xs:type=\"string\"               other:OutputName=\"discount_data/percentage\"              desc=\"The percentage of the discount as a string representation of a decimal number, using a . as the decimal separator and without a % sign. A value of 7.5 corresponds to 7.5%. Specify a percentage of 0 if DiscountType is VARIABLE_PERCENTAGE.\"/>");
    // Amount is an integer, so money values are whole units of the currency's amount field, not
    // decimal strings.
    sb.append("    <attr name=\"Amount\"                 xs:type=\"integer\"              other:OutputName=\"discount_data/amount_money/amount\"     desc=\"The discount's amount.\"/>");
    sb.append("    <attr name=\"Currency\"               xs:type=\"string\"               other:OutputName=\"discount_data/amount_money/currency\"   desc=\"The discount's money currency.\"/>");
    sb.append("    <attr name=\"PinRequired\"            xs:type=\"boolean\"              other:OutputName=\"discount_data/pin_required\"            desc=\"Indicates whether a mobile staff member needs to enter their PIN to apply the discount to a payment in the Square Point of Sale app.\"/>");
    sb.append("    <attr name=\"LabelColor\"             xs:type=\"string\"               other:OutputName=\"discount_data/label_color\"             desc=\"The color of the discount's display label in the Square Point of Sale app.\"/>");
    sb.append("    <attr name=\"PresentAtAllLocations\"  xs:type=\"boolean\"              other:OutputName=\"present_at_all_locations\"              desc=\"If true, this object is present at all locations (including future locations), except where specified in the AbsentAtLocationIds field. If false, this object is not present at any locations (including future locations), except where specified in the PresentAtLocationIds field. If not specified, defaults to true.\"/>");
    sb.append("    <attr name=\"PresentAtLocationIds\"   xs:type=\"string\"               other:aggregate=\"/present_at_location_ids\"               desc=\"A list of locations where the object is present, even if PresentAtAllLocations is false.\"/>");
    sb.append("    <attr name=\"AbsentAtLocationIds\"    xs:type=\"string\"               other:aggregate=\"/absent_at_location_ids\"                desc=\"A list of locations where the object is not present, even if PresentAtAllLocations is true.\"/>");
    sb.append("    <attr name=\"Version\"                xs:type=\"Int64\"                readonly=\"false\" other:OutputName=\"version\"              desc=\"The version of the object. When updating an object, the version supplied must match the version in the database, otherwise the write will be rejected as conflicting.\"/>");
    sb.append("  </rsb:info>");
    // DISCOUNT selects this object kind; everything after it matches the CatalogCategories script.
    sb.append("  <rsb:set attr=\"catalogObjectName\" value=\"DISCOUNT\"/>");
    sb.append("  <rsb:set attr=\"XPath\"  value=\"/json/objects\" />");
    sb.append("  <rsb:set attr=\"XPathForInsert\" value=\"/json/catalog_object\" />");
    sb.append("  <rsb:script method=\"GET\">");
    sb.append("    <rsb:call op=\"squareadoSelect\" output=\"out\">");
    sb.append("      <rsb:push item=\"out\"/>");
    sb.append("    </rsb:call>");
    sb.append("  </rsb:script>  ");
    sb.append("  <rsb:script method=\"POST\">");
    sb.append("    <rsb:call op=\"squareadoInsert\" output=\"out\">");
    sb.append("      <rsb:push item=\"out\" />");
    sb.append("    </rsb:call>");
    sb.append("  </rsb:script>");
    sb.append("  <rsb:script method=\"DELETE\">");
    sb.append("    <rsb:call op=\"squareadoDelete\" output=\"out\">");
    sb.append("      <rsb:push item=\"out\" />");
    sb.append("    </rsb:call>");
    sb.append("  </rsb:script>");
    sb.append("  <rsb:script method=\"MERGE\">");
    sb.append("    <rsb:call op=\"squareadoUpdate\" output=\"out\">");
    sb.append("      <rsb:push item=\"out\" />");
    sb.append("    </rsb:call>");
    sb.append("  </rsb:script>");
    sb.append("</rsb:script>");

    // Key CATALOGDISCOUNTS.RSD.
    set.put("CATALOGDISCOUNTS.RSD", sb.toString());
    sb.setLength(0);

    // Catalog image table with catalogObjectName IMAGE; URL, Caption and Name come from
    // image_data. It lists image records, while image content is uploaded through the
    // CreateCatalogImage procedure registered later in this group.
    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    sb.append("  <rsb:info title=\"CatalogImages\" description=\"Query the available catalog images.\">");
    sb.append("    <attr name=\"Id\"                     xs:type=\"string\"   key=\"true\"  other:OutputName=\"id\"                         desc=\"The image file ID.\"/>");
    sb.append("    <attr name=\"Name\"                   xs:type=\"string\"               other:OutputName=\"image_data/name\"            desc=\"The internal name of this image.\"/>");
    sb.append("    <attr name=\"UpdatedAt\"              xs:type=\"datetime\"             other:OutputName=\"updated_at\"                 desc=\"Last modification timestamp.\"/>");
    sb.append("    <attr name=\"IsDeleted\"              xs:type=\"boolean\"              other:OutputName=\"is_deleted\"                 desc=\"If true, the object has been deleted from the database. When deleted, the UpdatedAt field will equal the deletion time.\"/>");
    // URL reads image_data/url.
    sb.append("    <attr name=\"URL\"                    xs:type=\"string\"               other:OutputName=\"image_data/url\"             desc=\"The URL of this image. \"/>");
    sb.append("    <attr name=\"Caption\"                xs:type=\"string\"               other:OutputName=\"image_data/caption\"         desc=\"A caption that describes what is shown in the image. Displayed in the Square Online Store.\"/>");
    sb.append("    <attr name=\"PresentAtAllLocations\"  xs:type=\"boolean\"              other:OutputName=\"present_at_all_locations\"   desc=\"If true, this object is present at all locations (including future locations), except where specified in the AbsentAtLocationIds field. If false, this object is not present at any locations (including future locations), except where specified in the PresentAtLocationIds field. If not specified, defaults to true.\"/>");
    sb.append("    <attr name=\"PresentAtLocationIds\"   xs:type=\"string\"               other:aggregate=\"/present_at_location_ids\"    desc=\"A list of locations where the object is present, even if PresentAtAllLocations is false.\"/>");
    sb.append("    <attr name=\"AbsentAtLocationIds\"    xs:type=\"string\"               other:aggregate=\"/absent_at_location_ids\"     desc=\"A list of locations where the object is not present, even if PresentAtAllLocations is true.\"/>");
    sb.append("    <attr name=\"Version\"                xs:type=\"Int64\"                readonly=\"false\" other:OutputName=\"version\"   desc=\"The version of the object. When updating an object, the version supplied must match the version in the database, otherwise the write will be rejected as conflicting.\"/>");
    sb.append("  </rsb:info>");
    // IMAGE is the catalogObjectName that separates this table from the other seven catalog
    // tables.
    sb.append("  <rsb:set attr=\"catalogObjectName\" value=\"IMAGE\"/>");
    sb.append("  <rsb:set attr=\"XPath\"  value=\"/json/objects\" />");
    sb.append("  <rsb:set attr=\"XPathForInsert\" value=\"/json/catalog_object\" />");
    sb.append("  <rsb:script method=\"GET\">");
    sb.append("    <rsb:call op=\"squareadoSelect\" output=\"out\">");
    sb.append("      <rsb:push item=\"out\"/>");
    sb.append("    </rsb:call>");
    sb.append("  </rsb:script>  ");
    sb.append("  <rsb:script method=\"POST\">");
    sb.append("    <rsb:call op=\"squareadoInsert\" output=\"out\">");
    sb.append("      <rsb:push item=\"out\" />");
    sb.append("    </rsb:call>");
    sb.append("  </rsb:script>");
    sb.append("  <rsb:script method=\"DELETE\">");
    sb.append("    <rsb:call op=\"squareadoDelete\" output=\"out\">");
    sb.append("      <rsb:push item=\"out\" />");
    sb.append("    </rsb:call>");
    sb.append("  </rsb:script>");
    sb.append("  <rsb:script method=\"MERGE\">");
    sb.append("    <rsb:call op=\"squareadoUpdate\" output=\"out\">");
    sb.append("      <rsb:push item=\"out\" />");
    sb.append("    </rsb:call>");
    sb.append("  </rsb:script>");
    sb.append("</rsb:script>");

    set.put("CATALOGIMAGES.RSD", sb.toString());
    sb.setLength(0);

    // Catalog item table with catalogObjectName ITEM. As in CatalogItemVariations, every column
    // states readonly; here Id and UpdatedAt are the read-only ones. Item fields read item_data/
    // paths, while ImageId reads image_id at the object's top level.
    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    sb.append("  <rsb:info title=\"CatalogItems\" description=\"Query the available items.\" >");
    // Id is both the key and read-only in this table.
    sb.append("    <attr name=\"Id\"                       xs:type=\"string\"   key=\"true\" readonly=\"true\"  other:OutputName=\"id\"                                                                                         desc=\"The item's ID.\"/>");
    sb.append("    <attr name=\"Name\"                     xs:type=\"string\"              readonly=\"false\" other:OutputName=\"item_data/name\"                                                                             desc=\"The item's name.\"/>");
    sb.append("    <attr name=\"UpdatedAt\"                xs:type=\"datetime\"            readonly=\"true\"  other:OutputName=\"updated_at\"                                                                                 desc=\"Last modification timestamp.\"/>");
    sb.append("    <attr name=\"IsDeleted\"                xs:type=\"boolean\"             readonly=\"false\" other:OutputName=\"is_deleted\"                                                                                 desc=\"If true, the object has been deleted from the database. When deleted, the UpdatedAt field will equal the deletion time.\"/>");
    sb.append("    <attr name=\"Description\"              xs:type=\"string\"              readonly=\"false\" other:OutputName=\"item_data/description\"                                                                      desc=\"The item's description.\"/>");
    // Abbreviation's description says only its first five characters are used, so "Coffee" would
    // show as "Coffe".
    sb.append("    <attr name=\"Abbreviation\"             xs:type=\"string\"              readonly=\"false\" other:OutputName=\"item_data/abbreviation\"                                                                     desc=\"The text of the item's display label in the Square Point of Sale app. Only up to the first five characters of the string are used.\"/>");
    sb.append("    <attr name=\"LabelColor\"               xs:type=\"string\"              readonly=\"false\" other:OutputName=\"item_data/label_color\"                                                                      desc=\"The color of the item's display label in the Square Point of Sale app. \"/>");
    sb.append("    <attr name=\"AvailableOnline\"          xs:type=\"boolean\"             readonly=\"false\" other:OutputName=\"item_data/available_online\"                                                                 desc=\"If true, the item can be added to shipping orders from the merchant's online store.\"/>");
    sb.append("    <attr name=\"AvailableForPickup\"       xs:type=\"boolean\"             readonly=\"false\" other:OutputName=\"item_data/available_for_pickup\"                                                             desc=\"If true, the item can be added to pickup orders from the merchant's online store.\"/>");
    sb.append("    <attr name=\"AvailableElectronically\"  xs:type=\"boolean\"             readonly=\"false\" other:OutputName=\"item_data/available_electronically\"                                                         desc=\"If true, the item can be added to electronically fulfilled orders from the merchant's online store.\"/>");
    sb.append("    <attr name=\"CategoryId\"               xs:type=\"string\"              readonly=\"false\" other:OutputName=\"item_data/category_id\"                                                                      desc=\"The ID of the item's category, if any.\"/>");
    // TaxIds, ModifierListInfo, PresentAtLocationIds and AbsentAtLocationIds pair an
    // other:aggregate path with an identical other:insertPath, for example /item_data/tax_ids for
    // both. They are the only columns in this table with an insertPath.
    sb.append("    <attr name=\"TaxIds\"                   xs:type=\"string\"              readonly=\"false\" other:aggregate=\"/item_data/tax_ids\"                 other:insertPath='/item_data/tax_ids'                    desc=\"A set of IDs indicating the CatalogTaxes that are enabled for this item.\"/>");
    sb.append("    <attr name=\"ModifierListInfo\"         xs:type=\"string\"              readonly=\"false\" other:aggregate=\"/item_data/modifier_list_info\"      other:insertPath='/item_data/modifier_list_info'         desc=\"Info about the modifier lists that apply to this item.\"/>");
    // ProductType is writable here, though its description says the value cannot change once the
    // item exists.
    sb.append("    <attr name=\"ProductType\"              xs:type=\"string\"              readonly=\"false\" other:OutputName=\"item_data/product_type\"                                                                     desc=\"The product type of the item. May not be changed once an item has been created.\"/>");
    sb.append("    <attr name=\"SkipModifierScreen\"       xs:type=\"boolean\"             readonly=\"false\" other:OutputName=\"item_data/skip_modifier_screen\"                                                             desc=\"If true, the Square Point of Sale app will immediately add the item to the cart with the pre-selected modifiers, and merchants can edit modifiers by drilling down onto the item's details.\"/>");
    sb.append("    <attr name=\"PresentAtAllLocations\"    xs:type=\"boolean\"             readonly=\"false\" other:OutputName=\"present_at_all_locations\"                                                                   desc=\"If true, this object is present at all locations (including future locations), except where specified in the AbsentAtLocationIds field. If false, this object is not present at any locations (including future locations), except where specified in the PresentAtLocationIds field. If not specified, defaults to true.\"/>");
    sb.append("    <attr name=\"PresentAtLocationIds\"     xs:type=\"string\"              readonly=\"false\" other:aggregate=\"/present_at_location_ids\"           other:insertPath='/present_at_location_ids'              desc=\"A list of locations where the object is present, even if PresentAtAllLocations is false.\"/>");
    sb.append("    <attr name=\"AbsentAtLocationIds\"      xs:type=\"string\"              readonly=\"false\" other:aggregate=\"/absent_at_location_ids\"            other:insertPath='/absent_at_location_ids'               desc=\"A list of locations where the object is not present, even if PresentAtAllLocations is true.\"/>");
    // Version sits between the location lists and two columns added after it, ImageId and
    // Variations.
    sb.append("    <attr name=\"Version\"                  xs:type=\"Int64\"               readonly=\"false\" other:OutputName=\"version\"                                                                                    desc=\"The version of the object. When updating an object, the version supplied must match the version in the database, otherwise the write will be rejected as conflicting.\"/>");
    sb.append("    <attr name=\"ImageId\"                  xs:type=\"string\"              readonly=\"false\" other:OutputName=\"image_id\"                                                                                   desc=\"The Id of the Image\"  />");
    // Variations is an aggregate without insertPath. Its description warns that an update must
    // supply the complete Variations value, because the given value replaces the stored one.
    sb.append("    <attr name=\"Variations\"               xs:type=\"string\"              readonly=\"false\" other:aggregate=\"/item_data/variations\"                                                                       desc=\"It represents a product for sale in the Catalog object model. While updating, provide the whole Variations aggregate object otherwise it will override with the new value.\" />");
    sb.append("  </rsb:info>");
    // ITEM is the catalogObjectName for this table.
    sb.append("  <rsb:set attr=\"catalogObjectName\" value=\"ITEM\"/>");
    sb.append("  <rsb:set attr=\"XPath\"  value=\"/json/objects\" />");
    sb.append("  <rsb:set attr=\"XPathForInsert\" value=\"/json/catalog_object\" />");
    sb.append("  <rsb:script method=\"GET\">");
    sb.append("    <rsb:call op=\"squareadoSelect\" output=\"out\">");
    sb.append("      <rsb:push item=\"out\"/>");
    sb.append("    </rsb:call>");
    sb.append("  </rsb:script>");
    sb.append("  <rsb:script method=\"POST\">");
    sb.append("    <rsb:call op=\"squareadoInsert\" output=\"out\">");
    sb.append("      <rsb:push item=\"out\" />");
    sb.append("    </rsb:call>");
    sb.append("  </rsb:script>");
    sb.append("  <rsb:script method=\"DELETE\">");
    sb.append("    <rsb:call op=\"squareadoDelete\" output=\"out\">");
    sb.append("      <rsb:push item=\"out\" />");
    sb.append("    </rsb:call>");
    sb.append("  </rsb:script>");
    sb.append("  <rsb:script method=\"MERGE\">");
    sb.append("    <rsb:call op=\"squareadoUpdate\" output=\"out\">");
    sb.append("      <rsb:push item=\"out\" />");
    sb.append("    </rsb:call>");
    sb.append("  </rsb:script>");
    sb.append(" </rsb:script>");

    set.put("CATALOGITEMS.RSD", sb.toString());
    sb.setLength(0);

    // Item variation table with catalogObjectName ITEM_VARIATION and a compound key: both Id and
    // ItemId are marked key="true", and both are writable here.
    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    sb.append("  <rsb:info title=\"CatalogItemVariations\" description=\"Query the available item variations.\">");
    sb.append("    <attr name=\"Id\"                           xs:type=\"string\"   key=\"true\" readonly=\"false\" other:OutputName=\"id\"                                                                                                      desc=\"The item variation's ID.\"/>");
    // ItemId reads item_variation_data/item_id and links the variation to its CatalogItem.
    sb.append("    <attr name=\"ItemId\"                       xs:type=\"string\"   key=\"true\" readonly=\"false\" other:OutputName=\"item_variation_data/item_id\"                                                                             desc=\"The ID of the CatalogItem associated with this item variation.\"/>");
    sb.append("    <attr name=\"Name\"                         xs:type=\"string\"              readonly=\"false\" other:OutputName=\"item_variation_data/name\"                                                                                desc=\"The item variation's name.\"/>");
    // UpdatedAt is read-only, one of two such columns in this table.
    sb.append("    <attr name=\"UpdatedAt\"                    xs:type=\"datetime\"            readonly=\"true\"  other:OutputName=\"updated_at\"                                                                                              desc=\"Last modification timestamp.\"/>");
    sb.append("    <attr name=\"IsDeleted\"                    xs:type=\"boolean\"             readonly=\"false\" other:OutputName=\"is_deleted\"                                                                                              desc=\"If true, the object has been deleted from the database. When deleted, the UpdatedAt field will equal the deletion time.\"/>");
    sb.append("    <attr name=\"Sku\"                          xs:type=\"string\"              readonly=\"false\" other:OutputName=\"item_variation_data/sku\"                                                                                 desc=\"The item variation's SKU.\"/>");
    sb.append("    <attr name=\"Upc\"                          xs:type=\"string\"              readonly=\"false\" other:OutputName=\"item_variation_data/upc\"                                                                                 desc=\"The item variation's UPC.\"/>");
    // Ordinal is an integer that, per its description, sets the display order.
    sb.append("    <attr name=\"Ordinal\"                      xs:type=\"integer\"             readonly=\"false\" other:OutputName=\"item_variation_data/ordinal\"                                                                             desc=\"The order in which this item variation should be displayed. \"/>");
    sb.append("    <attr name=\"PricingType\"                  xs:type=\"string\"              readonly=\"false\" other:OutputName=\"item_variation_data/pricing_type\"                                                                        desc=\"Indicates whether the item variation's price is fixed or determined at the time of sale.\"/>");
    // Price is split into PriceMoneyAmount, an integer, and PriceMoneyCurrency, both under
    // item_variation_data/price_money; the description limits them to fixed pricing.
    sb.append("    <attr name=\"PriceMoneyAmount\"             xs:type=\"integer\"             readonly=\"false\" other:OutputName=\"item_variation_data/price_money/amount\"                                                                  desc=\"The item variation's price amount, if fixed pricing is used.\"/>");
    sb.append("    <attr name=\"PriceMoneyCurrency\"           xs:type=\"string\"              readonly=\"false\" other:OutputName=\"item_variation_data/price_money/currency\"                                                                desc=\"The item variation's price currency, if fixed pricing is used.\"/>");
    // LocationOverrides is the only variation-specific list column, with the same path for
    // aggregate and insertPath.
    sb.append("    <attr name=\"LocationOverrides\"            xs:type=\"string\"              readonly=\"false\" other:aggregate=\"/item_variation_data/location_overrides\"   other:insertPath=\"/item_variation_data/location_overrides\"     desc=\"Per-location price and inventory overrides.\"/>");
    sb.append("    <attr name=\"TrackInventory\"               xs:type=\"boolean\"             readonly=\"false\" other:OutputName=\"item_variation_data/track_inventory\"                                                                     desc=\"If true, inventory tracking is active for the variation.\"/>");
    sb.append("    <attr name=\"InventoryAlertType\"           xs:type=\"string\"              readonly=\"false\" other:OutputName=\"item_variation_data/inventory_alert_type\"                                                                desc=\"Indicates whether the item variation displays an alert when its inventory quantity is less than or equal to its InventoryAlertThreshold.\"/>");
    // InventoryAlertThreshold works with InventoryAlertType. Per its description, with a threshold
    // of 5 and type LOW_QUANTITY, a quantity of 5 or fewer shows an alert.
    sb.append("    <attr name=\"InventoryAlertThreshold\"      xs:type=\"integer\"             readonly=\"false\" other:OutputName=\"item_variation_data/inventory_alert_threshold\"                                                           desc=\"If the inventory quantity for the variation is less than or equal to this value and InventoryAlertType is LOW_QUANTITY, the variation displays an alert in the merchant dashboard.\"/>");
    sb.append("    <attr name=\"UserData\"                     xs:type=\"string\"              readonly=\"false\" other:OutputName=\"item_variation_data/user_data\"                                                                           desc=\"Arbitrary user metadata to associate with the item variation.\"/>");
    // ServiceDuration is an integer in milliseconds per its description, so a thirty-minute
    // service is 30 times 60 times 1000 = 1800000.
    sb.append("    <attr name=\"ServiceDuration\"              xs:type=\"integer\"             readonly=\"false\" other:OutputName=\"item_variation_data/service_duration\"                                                                    desc=\"If the CatalogItem that owns this item variation is of type APPOINTMENTS_SERVICE, then this is the duration of the service in milliseconds.\"/>");
    // CatalogMeasurementUnitId is read-only, while MeasurementUnitId below it is writable.
    sb.append("    <attr name=\"CatalogMeasurementUnitId\"     xs:type=\"string\"              readonly=\"true\"  other:OutputName=\"item_variation_data/catalog_measurement_unit_id\"                                                         desc=\"Represents the unit used to measure a CatalogItemVariation and specifies the precision for decimal quantities.\"/>");
    sb.append("    <attr name=\"MeasurementUnitId\"            xs:type=\"string\"              readonly=\"false\" other:OutputName=\"item_variation_data/measurement_unit_id\"                                                                 desc=\"ID of the 'CatalogMeasurementUnit' that is used to measure the quantity sold of this item variation. If left unset, the item will be sold in whole quantities.\"/>");
    sb.append("    <attr name=\"PresentAtAllLocations\"        xs:type=\"boolean\"             readonly=\"false\" other:OutputName=\"present_at_all_locations\"                                                                                desc=\"If true, this object is present at all locations (including future locations), except where specified in the AbsentAtLocationIds field. If false, this object is not present at any locations (including future locations), except where specified in the PresentAtLocationIds field. If not specified, defaults to true.\"/>");
    sb.append("    <attr name=\"PresentAtLocationIds\"         xs:type=\"string\"              readonly=\"false\" other:aggregate=\"/present_at_location_ids\"                 other:insertPath=\"/present_at_location_ids\"                     desc=\"A list of locations where the object is present, even if PresentAtAllLocations is false.\"/>");
    sb.append("    <attr name=\"AbsentAtLocationIds\"          xs:type=\"string\"              readonly=\"false\" other:aggregate=\"/absent_at_location_ids\"                  other:insertPath=\"/absent_at_location_ids\"                      desc=\"A list of locations where the object is not present, even if PresentAtAllLocations is true.\"/>");
    sb.append("    <attr name=\"Version\"                      xs:type=\"Int64\"               readonly=\"false\" other:OutputName=\"version\"                                                                                                 desc=\"The version of the object. When updating an object, the version supplied must match the version in the database, otherwise the write will be rejected as conflicting.\"/>");
    // Type reads the top-level type field and closes the column list.
    sb.append("    <attr name=\"Type\"                         xs:type=\"string\"              readonly=\"false\" other:OutputName=\"type\"                                                                                                    desc=\"The item variation's type.\"/>");
    sb.append("  </rsb:info>");
    // ITEM_VARIATION selects this object kind for all four method blocks.
    sb.append("  <rsb:set attr=\"catalogObjectName\" value=\"ITEM_VARIATION\"/>");
    sb.append("  <rsb:set attr=\"XPath\"  value=\"/json/objects\" />");
    sb.append("  <rsb:set attr=\"XPathForInsert\" value=\"/json/catalog_object\" />");
    sb.append("  <rsb:script method=\"GET\">");
    sb.append("    <rsb:call op=\"squareadoSelect\" output=\"out\">");
    sb.append("      <rsb:push item=\"out\"/>");
    sb.append("    </rsb:call>");
    sb.append("  </rsb:script>");
    sb.append("  <rsb:script method=\"POST\">");
    sb.append("    <rsb:call op=\"squareadoInsert\" output=\"out\">");
    sb.append("      <rsb:push item=\"out\" />");
    sb.append("    </rsb:call>");
    sb.append("  </rsb:script>");
    sb.append("  <rsb:script method=\"DELETE\">");
    sb.append("    <rsb:call op=\"squareadoDelete\" output=\"out\">");
    sb.append("      <rsb:push item=\"out\" />");
    sb.append("    </rsb:call>");
    sb.append("  </rsb:script>");
    sb.append("  <rsb:script method=\"MERGE\">");
    sb.append("    <rsb:call op=\"squareadoUpdate\" output=\"out\">");
    sb.append("      <rsb:push item=\"out\" />");
    sb.append("    </rsb:call>");
    sb.append("  </rsb:script>");
    sb.append(" </rsb:script>");

    set.put("CATALOGITEMVARIATIONS.RSD", sb.toString());
    sb.setLength(0);

    // Catalog modifier list table with catalogObjectName MODIFIER_LIST. Modifiers is an aggregate
    // of the list's entries from /modifier_list_data/modifiers, and SelectionType reads
    // modifier_list_data/selection_type.
    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    sb.append("  <rsb:info title=\"CatalogModifierLists\" description=\"Query the available catalog modifier lists.\">");
    sb.append("    <attr name=\"Id\"                      xs:type=\"string\"    key=\"true\"  other:OutputName=\"id\"                                  desc=\"The CatalogModifierList's ID.\"/>");
    sb.append("    <attr name=\"Name\"                    xs:type=\"string\"                other:OutputName=\"modifier_list_data/name\"             desc=\"The CatalogModifierList's name.\"/>");
    sb.append("    <attr name=\"UpdatedAt\"               xs:type=\"datetime\"              other:OutputName=\"updated_at\"                          desc=\"Last modification timestamp.\"/>");
    sb.append("    <attr name=\"IsDeleted\"               xs:type=\"boolean\"               other:OutputName=\"is_deleted\"                          desc=\"If true, the object has been deleted from the database. When deleted, the UpdatedAt field will equal the deletion time.\"/>");
    // Per its description, each entry in Modifiers is a catalog object of type MODIFIER.
    sb.append("    <attr name=\"Modifiers\"               xs:type=\"string\"                other:aggregate=\"/modifier_list_data/modifiers\"        desc=\"The options included in the CatalogModifierList. Each CatalogObject must have type MODIFIER and contain CatalogModifier data.\"/>");
    sb.append("    <attr name=\"PresentAtAllLocations\"   xs:type=\"boolean\"               other:OutputName=\"present_at_all_locations\"            desc=\"If true, this object is present at all locations (including future locations), except where specified in the AbsentAtLocationIds field. If false, this object is not present at any locations (including future locations), except where specified in the PresentAtLocationIds field. If not specified, defaults to true.\"/>");
    sb.append("    <attr name=\"PresentAtLocationIds\"    xs:type=\"string\"                other:aggregate=\"/present_at_location_ids\"             desc=\"A list of locations where the object is present, even if PresentAtAllLocations is false.\"/>");
    sb.append("    <attr name=\"AbsentAtLocationIds\"     xs:type=\"string\"                other:aggregate=\"/absent_at_location_ids\"              desc=\"A list of locations where the object is not present, even if PresentAtAllLocations is true.\"/>");
    sb.append("    <attr name=\"SelectionType\"           xs:type=\"string\"                other:OutputName=\"modifier_list_data/selection_type\"   desc=\"Indicates whether multiple options from the modifier list can be applied to a single CatalogItem..\"/>");
    sb.append("    <attr name=\"Version\"                 xs:type=\"Int64\"                 readonly=\"false\" other:OutputName=\"version\"            desc=\"The version of the object. When updating an object, the version supplied must match the version in the database, otherwise the write will be rejected as conflicting.\"/>");
    sb.append("  </rsb:info>");
    // MODIFIER_LIST is the catalogObjectName value; the MODIFIER table below is a separate kind.
    sb.append("  <rsb:set attr=\"catalogObjectName\" value=\"MODIFIER_LIST\"/>");
    sb.append("  <rsb:set attr=\"XPath\"  value=\"/json/objects\" />");
    sb.append("  <rsb:set attr=\"XPathForInsert\" value=\"/json/catalog_object\" />");
    sb.append("  <rsb:script method=\"GET\">");
    sb.append("    <rsb:call op=\"squareadoSelect\" output=\"out\">");
    sb.append("      <rsb:push item=\"out\"/>");
    sb.append("    </rsb:call>");
    sb.append("  </rsb:script>  ");
    sb.append("  <rsb:script method=\"POST\">");
    sb.append("    <rsb:call op=\"squareadoInsert\" output=\"out\">");
    sb.append("      <rsb:push item=\"out\" />");
    sb.append("    </rsb:call>");
    sb.append("  </rsb:script>");
    sb.append("  <rsb:script method=\"DELETE\">");
    sb.append("    <rsb:call op=\"squareadoDelete\" output=\"out\">");
    sb.append("      <rsb:push item=\"out\" />");
    sb.append("    </rsb:call>");
    sb.append("  </rsb:script>");
    sb.append("  <rsb:script method=\"MERGE\">");
    sb.append("    <rsb:call op=\"squareadoUpdate\" output=\"out\">");
    sb.append("      <rsb:push item=\"out\" />");
    sb.append("    </rsb:call>");
    sb.append("  </rsb:script>");
    sb.append("</rsb:script>");

    set.put("CATALOGMODIFIERLISTS.RSD", sb.toString());
    sb.setLength(0);

    // Catalog modifier table with catalogObjectName MODIFIER; price is split into PriceMoneyAmount
    // and PriceMoneyCurrency under modifier_data/price_money.
    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    sb.append("  <rsb:info title=\"CatalogModifiers\" description=\"Query the available catalog modifiers.\">");
    sb.append("    <attr name=\"Id\"                     xs:type=\"string\"   key=\"true\"  other:OutputName=\"id\"                                   desc=\"The modifier's ID.\"/>");
    sb.append("    <attr name=\"Name\"                   xs:type=\"string\"               other:OutputName=\"modifier_data/name\"                   desc=\"The modifier's name.\"/>");
    sb.append("    <attr name=\"UpdatedAt\"              xs:type=\"datetime\"             other:OutputName=\"updated_at\"                           desc=\"Last modification timestamp.\"/>");
    sb.append("    <attr name=\"IsDeleted\"              xs:type=\"boolean\"              other:OutputName=\"is_deleted\"                           desc=\"If true, the object has been deleted from the database. When deleted, the UpdatedAt field will equal the deletion time.\"/>");
    // PriceMoneyAmount is an integer read from modifier_data/price_money/amount.
    sb.append("    <attr name=\"PriceMoneyAmount\"       xs:type=\"integer\"              other:OutputName=\"modifier_data/price_money/amount\"     desc=\"The modifier's price amount.\"/>");
    sb.append("    <attr name=\"PriceMoneyCurrency\"     xs:type=\"string\"               other:OutputName=\"modifier_data/price_money/currency\"   desc=\"The modifier's price currency.\"/>");
    sb.append("    <attr name=\"PresentAtAllLocations\"  xs:type=\"boolean\"              other:OutputName=\"present_at_all_locations\"             desc=\"If true, this object is present at all locations (including future locations), except where specified in the AbsentAtLocationIds field. If false, this object is not present at any locations (including future locations), except where specified in the PresentAtLocationIds field. If not specified, defaults to true.\"/>");
    sb.append("    <attr name=\"PresentAtLocationIds\"   xs:type=\"string\"               other:aggregate=\"/present_at_location_ids\"              desc=\"A list of locations where the object is present, even if PresentAtAllLocations is false.\"/>");
    sb.append("    <attr name=\"AbsentAtLocationIds\"    xs:type=\"string\"               other:aggregate=\"/absent_at_location_ids\"               desc=\"A list of locations where the object is not present, even if PresentAtAllLocations is true.\"/>");

    // Appends only spaces, so the stored XML gains whitespace and nothing else.
    sb.append("    ");
    // Type is declared as an input element rather than an attr, with OutputName type. It sits
    // inside the info block between the location lists and Version.
    sb.append("    <input name=\"Type\"                   xs:type=\"string\"               other:OutputName=\"type\"                                 desc=\"The catalog object type to be modified.\"/>");
    sb.append("    <attr name=\"Version\"                 xs:type=\"Int64\"                readonly=\"false\" other:OutputName=\"version\"             desc=\"The version of the object. When updating an object, the version supplied must match the version in the database, otherwise the write will be rejected as conflicting.\"/>");
    sb.append("  </rsb:info>");
    // MODIFIER is the catalogObjectName for this table.
    sb.append("  <rsb:set attr=\"catalogObjectName\" value=\"MODIFIER\"/>");
    sb.append("  <rsb:set attr=\"XPath\"  value=\"/json/objects\" />");
    sb.append("  <rsb:set attr=\"XPathForInsert\" value=\"/json/catalog_object\" />");
    sb.append("  <rsb:script method=\"GET\">");
    sb.append("    <rsb:call op=\"squareadoSelect\" output=\"out\">");
    sb.append("      <rsb:push item=\"out\"/>");
    sb.append("    </rsb:call>");
    sb.append("  </rsb:script>  ");
    sb.append("  <rsb:script method=\"POST\">");
    sb.append("    <rsb:call op=\"squareadoInsert\" output=\"out\">");
    sb.append("      <rsb:push item=\"out\" />");
    sb.append("    </rsb:call>");
    sb.append("  </rsb:script>");
    sb.append("  <rsb:script method=\"DELETE\">");
    sb.append("    <rsb:call op=\"squareadoDelete\" output=\"out\">");
    sb.append("      <rsb:push item=\"out\" />");
    sb.append("    </rsb:call>");
    sb.append("  </rsb:script>");
    sb.append("  <rsb:script method=\"MERGE\">");
    sb.append("    <rsb:call op=\"squareadoUpdate\" output=\"out\">");
    sb.append("      <rsb:push item=\"out\" />");
    sb.append("    </rsb:call>");
    sb.append("  </rsb:script>");
    sb.append("</rsb:script>");

    set.put("CATALOGMODIFIERS.RSD", sb.toString());
    sb.setLength(0);

    // Catalog tax table with catalogObjectName TAX. CalculationPhase, InclusionType, Percentage,
    // AppliesToCustomAmounts and Enabled all read tax_data paths. Percentage is a string, so a
    // value of 8.25 stands for 8.25 percent.
    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    sb.append("  <rsb:info title=\"CatalogTaxes\" description=\"Query the available catalog taxes.\">");
    sb.append("    <attr name=\"Id\"                       xs:type=\"string\"   key=\"true\"  other:OutputName=\"id\"                                    desc=\"The Id of the tax.\"/>");
    sb.append("    <attr name=\"Name\"                     xs:type=\"string\"               other:OutputName=\"tax_data/name\"                         desc=\"The tax's name. \"/>");
    sb.append("    <attr name=\"UpdatedAt\"                xs:type=\"datetime\"             other:OutputName=\"updated_at\"                            desc=\"Last modification timestamp.\"/>");
    sb.append("    <attr name=\"IsDeleted\"                xs:type=\"boolean\"              other:OutputName=\"is_deleted\"                            desc=\"If true, the object has been deleted from the database. When deleted, the UpdatedAt field will equal the deletion time.\"/>");
    // CalculationPhase, per its description, says whether the tax is figured on a payment's
    // subtotal or its total.
    sb.append("    <attr name=\"CalculationPhase\"         xs:type=\"string\"               other:OutputName=\"tax_data/calculation_phase\"            desc=\"Whether the tax is calculated based on a payment's subtotal or total.\"/>");
    // InclusionType is described as ADDITIVE or INCLUSIVE.
    sb.append("    <attr name=\"InclusionType\"            xs:type=\"string\"               other:OutputName=\"tax_data/inclusion_type\"               desc=\"Whether the tax is ADDITIVE or INCLUSIVE.\"/>");
    sb.append("    <attr name=\"Percentage\"               xs:type=\"string\"               other:OutputName=\"tax_data/percentage\"                   desc=\"The percentage of the discount as a string representation of a decimal number, using a . as the decimal separator and without a % sign.  A value of 7.5 corresponds to 7.5%.\"/>");
    sb.append("    <attr name=\"AppliesToCustomAmounts\"   xs:type=\"boolean\"              other:OutputName=\"tax_data/applies_to_custom_amounts\"    desc=\"If true, the fee applies to custom amounts entered into the Square Point of Sale app that are not associated with a particular CatalogItem.\"/>");
    sb.append("    <attr name=\"Enabled\"                  xs:type=\"boolean\"              other:OutputName=\"tax_data/enabled\"                      desc=\"If true, the tax will be shown as enabled in the Square Point of Sale app.\"/>");
    sb.append("    <attr name=\"PresentAtAllLocations\"    xs:type=\"boolean\"              other:OutputName=\"present_at_all_locations\"              desc=\"If true, this object is present at all locations (including future locations), except where specified in the AbsentAtLocationIds field. If false, this object is not present at any locations (including future locations), except where specified in the PresentAtLocationIds field. If not specified, defaults to true.\"/>");
    sb.append("    <attr name=\"PresentAtLocationIds\"     xs:type=\"string\"               other:aggregate=\"/present_at_location_ids\"               desc=\"A list of locations where the object is present, even if PresentAtAllLocations is false.\"/>");
    sb.append("    <attr name=\"AbsentAtLocationIds\"      xs:type=\"string\"               other:aggregate=\"/absent_at_location_ids\"                desc=\"A list of locations where the object is not present, even if PresentAtAllLocations is true.\"/>");
    sb.append("    <attr name=\"Version\"                  xs:type=\"Int64\"                readonly=\"false\" other:OutputName=\"version\"              desc=\"The version of the object. When updating an object, the version supplied must match the version in the database, otherwise the write will be rejected as conflicting.\"/>");
    sb.append("  </rsb:info>");
    // TAX is the last of the eight catalogObjectName values.
    sb.append("  <rsb:set attr=\"catalogObjectName\" value=\"TAX\"/>");
    sb.append("  <rsb:set attr=\"XPath\"  value=\"/json/objects\" />");
    sb.append("  <rsb:set attr=\"XPathForInsert\" value=\"/json/catalog_object\" />");
    sb.append("  <rsb:script method=\"GET\">");
    sb.append("    <rsb:call op=\"squareadoSelect\" output=\"out\">");
    sb.append("      <rsb:push item=\"out\"/>");
    sb.append("    </rsb:call>");
    sb.append("  </rsb:script>  ");
    sb.append("  <rsb:script method=\"POST\">");
    sb.append("    <rsb:call op=\"squareadoInsert\" output=\"out\">");
    sb.append("      <rsb:push item=\"out\" />");
    sb.append("    </rsb:call>");
    sb.append("  </rsb:script>");
    sb.append("  <rsb:script method=\"DELETE\">");
    sb.append("    <rsb:call op=\"squareadoDelete\" output=\"out\">");
    sb.append("      <rsb:push item=\"out\" />");
    sb.append("    </rsb:call>");
    sb.append("  </rsb:script>");
    sb.append("  <rsb:script method=\"MERGE\">");
    sb.append("    <rsb:call op=\"squareadoUpdate\" output=\"out\">");
    sb.append("      <rsb:push item=\"out\" />");
    sb.append("    </rsb:call>");
    sb.append("  </rsb:script>");
    sb.append("</rsb:script>");

    set.put("CATALOGTAXES.RSD", sb.toString());
    sb.setLength(0);

    // Customer card table whose rows are cards nested inside customer records. XPath and
    // XPathSingle point at customer nodes, and SubRepeatElement and SubRepeatElementSingle at the
    // cards under them. Card columns read OutputName paths beginning cards/, while CustomerId
    // reads the customer's own id.
    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    sb.append("  <rsb:info title=\"CustomerCards\" description=\"Create, update, delete, and query the available CustomerCards in Square.\">");
    // Id and CustomerId are both keys. Id is read-only; CustomerId is required, writable and the
    // only column that declares EQUAL.
    sb.append("    <attr name=\"Id\"                                                 xs:type=\"string\"         key=\"true\"      readonly=\"true\"                     other:OutputName=\"cards/id\"                                                                                                                                                desc=\"The card's unique ID, if any.\"/>");
    sb.append("    <attr name=\"CustomerId\"                                         xs:type=\"string\"         key=\"true\" required=\"true\" readonly=\"false\"         other:OutputName=\"id\"                                                                    other:supportedOperators=\"EQUAL\"                                                  desc=\"The customer's unique ID.\"/>");
    sb.append("    <attr name=\"CardBrand\"                                          xs:type=\"string\"                         readonly=\"true\"                     other:OutputName=\"cards/card_brand\"                                                                                                                                        desc=\"The card's brand (such as VISA). \"/>");
    sb.append("    <attr name=\"Last4Digits\"                                        xs:type=\"string\"                         readonly=\"true\"                     other:OutputName=\"cards/last_4\"                                                                                                                                            desc=\"The last 4 digits of the card's number.\"/>");
    sb.append("    <attr name=\"ExpireMonth\"                                        xs:type=\"integer\"                        readonly=\"true\"                     other:OutputName=\"cards/exp_month\"                                                                                                                                         desc=\"The month of the card's expiration date. This value is always between 1 and 12, inclusive.\"/>");
    sb.append("    <attr name=\"ExpireYear\"                                         xs:type=\"integer\"                        readonly=\"true\"                     other:OutputName=\"cards/exp_year\"                                                                                                                                          desc=\"The four-digit year of the card's expiration date.\"/>");
    // CardholderName is the only card field, apart from the billing address, that carries an
    // insertPath, cardholder_name.
    sb.append("    <attr name=\"CardholderName\"                                     xs:type=\"string\"                         readonly=\"false\"                     other:OutputName=\"cards/cardholder_name\"                                                other:insertPath=\"cardholder_name\"                                                desc=\"The cardholder name. This value is present only if this object represents a customer's card on file.\"/>");
    sb.append("    <attr name=\"PhoneNumber\"                                        xs:type=\"string\"                         readonly=\"true\"                     other:OutputName=\"cards/phone_number\"                                                                                                                                      desc=\"The customer's phone number.\"/>");
    sb.append("    <attr name=\"Fingerprint\"                                        xs:type=\"string\"                         readonly=\"true\"                     other:OutputName=\"cards/fingerprint\"                                                                                                                                       desc=\"The unique string fingerprint for the card. The fingerprint is based on the credit card number and is unique to the merchant. If a card is used at multiple locations for the same merchant, it will have the same fingerprint in each case. \"/>");
    // CardNonce declares no OutputName; it is required and writable, with the top-level insertPath
    // card_nonce.
    sb.append("    <attr name=\"CardNonce\"                                          xs:type=\"string\"        required=\"true\"  readonly=\"false\"                                                                                                              other:insertPath=\"card_nonce\"                                                    desc=\"A card nonce representing the credit card to link to the customer.\"/>");
    // Billing address columns insert without the cards/ prefix that their read paths carry:
    // BillingAddressLine1 reads cards/billing_address/address_line_1 and inserts at
    // billing_address/address_line_1.
    sb.append("    <attr name=\"BillingAddressLine1\"                                xs:type=\"string\"                         readonly=\"false\"                     other:OutputName=\"cards/billing_address/address_line_1\"                                 other:insertPath=\"billing_address/address_line_1\"                                 desc=\"The first line of the address.\"   />");
    sb.append("    <attr name=\"BillingAddressLine2\"                                xs:type=\"string\"                         readonly=\"false\"                     other:OutputName=\"cards/billing_address/address_line_2\"                                 other:insertPath=\"billing_address/address_line_2\"                                 desc=\"The second line of the address.\"   />");
    sb.append("    <attr name=\"BillingAddressLine3\"                                xs:type=\"string\"                         readonly=\"false\"                     other:OutputName=\"cards/billing_address/address_line_3\"                                 other:insertPath=\"billing_address/address_line_3\"                                 desc=\"The third line of the address.\"   />");
    sb.append("    <attr name=\"BillingAddressLocality\"                             xs:type=\"string\"                         readonly=\"false\"                     other:OutputName=\"cards/billing_address/locality\"                                       other:insertPath=\"billing_address/locality\"                                       desc=\"The city or town of the address.\"   />");

    // The three sublocality levels nest in order: SubLocality2 sits within SubLocality, and
    // SubLocality3 within SubLocality2.
    sb.append("    <attr name=\"BillingAddressSubLocality\"                          xs:type=\"string\"                         readonly=\"false\"                     other:OutputName=\"cards/billing_address/sublocality\"                                    other:insertPath=\"billing_address/sublocality\"                                    desc=\"A civil region within the address's locality.\"   />");
    sb.append("    <attr name=\"BillingAddressSubLocality2\"                         xs:type=\"string\"                         readonly=\"false\"                     other:OutputName=\"cards/billing_address/sublocality_2\"                                  other:insertPath=\"billing_address/sublocality_2\"                                  desc=\"A civil region within the address's sublocality.\"   />");
    sb.append("    <attr name=\"BillingAddressSubLocality3\"                         xs:type=\"string\"                         readonly=\"false\"                     other:OutputName=\"cards/billing_address/sublocality_3\"                                  other:insertPath=\"billing_address/sublocality_3\"                                  desc=\"A civil region within the address's sublocality_2.\"   />");
    sb.append("    <attr name=\"BillingAddressAdministrativeDistrictLevel1\"         xs:type=\"string\"                         readonly=\"false\"                     other:OutputName=\"cards/billing_address/administrative_district_level_1\"                other:insertPath=\"billing_address/administrative_district_level_1\"                desc=\"A civil entity within the address's country. In the US, this is the state.\"   />");
    sb.append("    <attr name=\"BillingAddressAdministrativeDistrictLevel2\"         xs:type=\"string\"                         readonly=\"false\"                     other:OutputName=\"cards/billing_address/administrative_district_level_2\"                other:insertPath=\"billing_address/administrative_district_level_2\"                desc=\"A civil entity within the address's administrative_district_level_1. In the US, this is the county.\"   />");
    sb.append("    <attr name=\"BillingAddressAdministrativeDistrictLevel3\"         xs:type=\"string\"                         readonly=\"false\"                     other:OutputName=\"cards/billing_address/administrative_district_level_3\"                other:insertPath=\"billing_address/administrative_district_level_3\"                desc=\"A civil entity within the address's administrative_district_level_2.\"   />");
    sb.append("    <attr name=\"BillingAddressPostalCode\"                           xs:type=\"string\"                         readonly=\"false\"                     other:OutputName=\"cards/billing_address/postal_code\"                                    other:insertPath=\"billing_address/postal_code\"                                    desc=\"The address's postal code.\"   />");

    // Country is described as an ISO 3166-1 alpha-2 code, so a United States address uses US.
    sb.append("    <attr name=\"BillingAddressCountry\"                              xs:type=\"string\"                         readonly=\"false\"                     other:OutputName=\"cards/billing_address/country\"                                        other:insertPath=\"billing_address/country\"                                        desc=\"The address's country, in ISO 3166-1-alpha-2 format.\"   />");
    sb.append("    <attr name=\"BillingAddressFirstName\"                            xs:type=\"string\"                         readonly=\"false\"                     other:OutputName=\"cards/billing_address/first_name\"                                     other:insertPath=\"billing_address/first_name\"                                     desc=\"Optional first name when it's representing recipient.\"   />");
    sb.append("    <attr name=\"BillingAddressLastName\"                             xs:type=\"string\"                         readonly=\"false\"                     other:OutputName=\"cards/billing_address/last_name\"                                      other:insertPath=\"billing_address/last_name\"                                      desc=\"Optional last name when it's representing recipient.\"   />");
    sb.append("    <attr name=\"BillingAddressOrganization\"                         xs:type=\"string\"                         readonly=\"false\"                     other:OutputName=\"cards/billing_address/organization\"                                   other:insertPath=\"billing_address/organization\"                                   desc=\"Optional organization name when it's representing recipient.\"   />");
    sb.append("  </rsb:info>");

    // XPath /json/customers and XPathSingle /json/customer name the parent records; the two
    // SubRepeatElement values below name the card arrays inside them.
    sb.append("  <rsb:set attr=\"XPath\" value=\"/json/customers\" />");
    sb.append("  <rsb:set attr=\"XPathSingle\" value=\"/json/customer\" />");
    // The cards array under the plural customers node; its single-record counterpart follows.
    sb.append("  <rsb:set attr=\"SubRepeatElement\" value=\"/json/customers/cards\" />");
    sb.append("  <rsb:set attr=\"SubRepeatElementSingle\" value=\"/json/customer/cards\" />");
    // XPathForInsert is /json/card, a card node rather than a customer node.
    sb.append("  <rsb:set attr=\"XPathForInsert\" value=\"/json/card\" />");
    sb.append("  <rsb:script method=\"GET\">");
    sb.append("    <rsb:call op=\"squareadoSelect\" output=\"out\">");
    sb.append("      <rsb:push item=\"out\"/>");
    sb.append("    </rsb:call>");
    sb.append("  </rsb:script>");
    // POST calls squareadoInsert with the columns that carry an insertPath.
    sb.append("  <rsb:script method=\"POST\">");
    sb.append("    <rsb:call op=\"squareadoInsert\" output=\"out\">");
    sb.append("      <rsb:push item=\"out\" />");
    sb.append("    </rsb:call>");
    sb.append("  </rsb:script>");
    // DELETE ends the list of methods; this table has no MERGE block.
    sb.append("  <rsb:script method=\"DELETE\">");
    sb.append("    <rsb:call op=\"squareadoDelete\" output=\"out\">");
    sb.append("      <rsb:push item=\"out\" />");
    sb.append("    </rsb:call>");
    sb.append("  </rsb:script>");
    sb.append("</rsb:script>");

    // Key CUSTOMERCARDS.RSD; CUSTOMERS.RSD follows as a separate entry.
    set.put("CUSTOMERCARDS.RSD", sb.toString());
    sb.setLength(0);

    // Customer table with GET, POST, DELETE and MERGE. No column carries other:insertPath and no
    // XPathForInsert is set; writability is declared only through readonly, true for Id,
    // CreatedAt, UpdatedAt and the three aggregates, false for the rest.
    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    sb.append("  <rsb:info title=\"Customers\" description=\"Create, update, delete, and query the available customers in Square.\">");
    // Id is read-only, the key and the only column that declares EQUAL. Like Nickname and Note, it
    // declares no OutputName.
    sb.append("    <attr name=\"Id\"                                                xs:type=\"string\"      readonly=\"true\"      key=\"true\"              other:supportedOperators=\"EQUAL\"                                      desc=\"The Id of the customer.\"/>");
    sb.append("    <attr name=\"GivenName\"                                         xs:type=\"string\"      readonly=\"false\"                             other:OutputName=\"given_name\"                                         desc=\"The customer's given (i.e., first) name.\"/>");
    sb.append("    <attr name=\"FamilyName\"                                        xs:type=\"string\"      readonly=\"false\"                             other:OutputName=\"family_name\"                                        desc=\"The customer's family (i.e., last) name.\"/>");
    sb.append("    <attr name=\"Nickname\"                                          xs:type=\"string\"      readonly=\"false\"                                                                                                   desc=\"The customer's nickname.\"/>");
    // Email reads email_address, so the column name and the source name differ.
    sb.append("    <attr name=\"Email\"                                             xs:type=\"string\"      readonly=\"false\"                             other:OutputName=\"email_address\"                                      desc=\"The customer's email address.\"/>");
    sb.append("    <attr name=\"CompanyName\"                                       xs:type=\"string\"      readonly=\"false\"                             other:OutputName=\"company_name\"                                       desc=\"The name of the customer's company.\"/>");
    sb.append("    <attr name=\"PhoneNumber\"                                       xs:type=\"string\"      readonly=\"false\"                             other:OutputName=\"phone_number\"                                       desc=\"The customer's phone number.\"/>");

    // The address is flattened into one column per field under address/, from AddressLine1 to
    // AddressOrganization, fifteen columns in all.
    sb.append("    <attr name=\"AddressLine1\"                                      xs:type=\"string\"      readonly=\"false\"                             other:OutputName=\"address/address_line_1\"                             desc=\"The first line of the address.\"   />");
    sb.append("    <attr name=\"AddressLine2\"                                      xs:type=\"string\"      readonly=\"false\"                             other:OutputName=\"address/address_line_2\"                             desc=\"The second line of the address.\"   />");
    sb.append("    <attr name=\"AddressLine3\"                                      xs:type=\"string\"      readonly=\"false\"                             other:OutputName=\"address/address_line_3\"                             desc=\"The third line of the address.\"   />");
    sb.append("    <attr name=\"AddressLocality\"                                   xs:type=\"string\"      readonly=\"false\"                             other:OutputName=\"address/locality\"                                   desc=\"The city or town of the address.\"   />");
    sb.append("    <attr name=\"AddressSubLocality\"                                xs:type=\"string\"      readonly=\"false\"                             other:OutputName=\"address/sublocality\"                                desc=\"A civil region within the address's locality.\"   />");
    sb.append("    <attr name=\"AddressSubLocality2\"                               xs:type=\"string\"      readonly=\"false\"                             other:OutputName=\"address/sublocality_2\"                              desc=\"A civil region within the address's sublocality.\"   />");
    sb.append("    <attr name=\"AddressSubLocality3\"                               xs:type=\"string\"      readonly=\"false\"                             other:OutputName=\"address/sublocality_3\"                              desc=\"A civil region within the address's sublocality_2.\"   />");
    sb.append("    <attr name=\"AddressAdministrativeDistrictLevel1\"               xs:type=\"string\"      readonly=\"false\"                             other:OutputName=\"address/administrative_district_level_1\"            desc=\"A civil entity within the address's country. In the US, this is the state.\"   />");
    sb.append("    <attr name=\"AddressAdministrativeDistrictLevel2\"               xs:type=\"string\"      readonly=\"false\"                             other:OutputName=\"address/administrative_district_level_2\"            desc=\"A civil entity within the address's administrative_district_level_1. In the US, this is the county.\"   />");
    sb.append("    <attr name=\"AddressAdministrativeDistrictLevel3\"               xs:type=\"string\"      readonly=\"false\"                             other:OutputName=\"address/administrative_district_level_3\"            desc=\"A civil entity within the address's administrative_district_level_2.\"   />");
    sb.append("    <attr name=\"AddressPostalCode\"                                 xs:type=\"string\"      readonly=\"false\"                             other:OutputName=\"address/postal_code\"                                desc=\"The address's postal code.\"   />");

    sb.append("    <attr name=\"AddressCountry\"                                    xs:type=\"string\"      readonly=\"false\"                             other:OutputName=\"address/country\"                                    desc=\"The address's country, in ISO 3166-1-alpha-2 format.\"   />");
    sb.append("    <attr name=\"AddressFirstName\"                                  xs:type=\"string\"      readonly=\"false\"                             other:OutputName=\"address/first_name\"                                 desc=\"Optional first name when it's representing recipient.\"   />");
    sb.append("    <attr name=\"AddressLastName\"                                   xs:type=\"string\"      readonly=\"false\"                             other:OutputName=\"address/last_name\"                                  desc=\"Optional last name when it's representing recipient.\"   />");
    sb.append("    <attr name=\"AddressOrganization\"                               xs:type=\"string\"      readonly=\"false\"                             other:OutputName=\"address/organization\"                               desc=\"Optional organization name when it's representing recipient.\"   />");

    // Birthday is typed string, not datetime; its description allows the year to be left out and
    // forbids a time or time zone.
    sb.append("    <attr name=\"Birthday\"                                          xs:type=\"string\"      readonly=\"false\"                             other:OutputName=\"birthday\"                                           desc=\"The birthday associated with the customer profile, in RFC 3339 format. Year is optional, timezone and times are not allowed\"/>");
    // CreatedAt and UpdatedAt are read-only datetime columns.
    sb.append("    <attr name=\"CreatedAt\"                                         xs:type=\"datetime\"    readonly=\"true\"                              other:OutputName=\"created_at\"                                         desc=\"The time when the customer was created.\"/>");
    sb.append("    <attr name=\"UpdatedAt\"                                         xs:type=\"datetime\"    readonly=\"true\"                              other:OutputName=\"updated_at\"                                         desc=\"The time when the customer was last updated.\"/>");
    sb.append("    <attr name=\"ReferenceId\"                                       xs:type=\"string\"      readonly=\"false\"                             other:OutputName=\"reference_id\"                                       desc=\"A second ID you can set to associate the customer with an entity in another system.\"/>");
    sb.append("    <attr name=\"Note\"                                              xs:type=\"string\"      readonly=\"false\"                                                                                                   desc=\"A note to associate with the customer.\"/>");
    // The last three columns are read-only aggregates of column size 4000: CardsAggregate from
    // /cards, Preferences from /preferences and Segments from /segment_ids.
    sb.append("    <attr name=\"CardsAggregate\"                                    xs:type=\"string\"      readonly=\"true\"     xs:columnsize=\"4000\"     other:aggregate=\"/cards\"                                              desc=\"The non-confidential details of the customer's cards on file.\"/>");
    sb.append("    <attr name=\"Preferences\"                                       xs:type=\"string\"      readonly=\"true\"     xs:columnsize=\"4000\"     other:aggregate=\"/preferences\"                                        desc=\"The customer's preferences.\"/>");
    sb.append("    <attr name=\"Segments\"                                          xs:type=\"string\"      readonly=\"true\"     xs:columnsize=\"4000\"     other:aggregate=\"/segment_ids\"                                        desc=\"The IDs of segments the customer belongs to.\"/>");
    sb.append("  </rsb:info>");

    // Customers reads the same /json/customers and /json/customer nodes as CustomerCards, but
    // without the sub-repeat settings, so each row here is a customer.
    sb.append("  <rsb:set attr=\"XPath\" value=\"/json/customers\" />");
    sb.append("  <rsb:set attr=\"XPathSingle\" value=\"/json/customer\" />");
    sb.append("  <rsb:script method=\"GET\">");
    sb.append("    <rsb:call op=\"squareadoSelect\" output=\"out\">");
    sb.append("      <rsb:push item=\"out\"/>");
    sb.append("    </rsb:call>");
    sb.append("  </rsb:script>");
    sb.append("  <rsb:script method=\"POST\">");
    sb.append("    <rsb:call op=\"squareadoInsert\" output=\"out\">");
    sb.append("      <rsb:push item=\"out\" />");
    sb.append("    </rsb:call>");
    sb.append("  </rsb:script>");
    sb.append("  <rsb:script method=\"DELETE\">");
    sb.append("    <rsb:call op=\"squareadoDelete\" output=\"out\">");
    sb.append("      <rsb:push item=\"out\" />");
    sb.append("    </rsb:call>");
    sb.append("  </rsb:script>");
    // MERGE calls squareadoUpdate; CustomerCards has no counterpart.
    sb.append("  <rsb:script method=\"MERGE\">");
    sb.append("    <rsb:call op=\"squareadoUpdate\" output=\"out\">");
    sb.append("      <rsb:push item=\"out\" />");
    sb.append("    </rsb:call>");
    sb.append("  </rsb:script>");
    sb.append("</rsb:script>");

    // Key CUSTOMERS.RSD.
    set.put("CUSTOMERS.RSD", sb.toString());
    sb.setLength(0);

    // Inventory change history table with GET and POST. It sets SubRepeatElement /json/changes and
    // no XPath, and names source fields with other:internalName instead of OutputName. Type,
    // CatalogObjectId, State and LocationId each declare EQUAL and an other:urlParameterName:
    // types, catalog_object_ids, states and location_ids.
    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    sb.append("  <rsb:info title=\"InventoryChanges\" description=\"Query historical physical counts and adjustments on inventory items.\">");
    // Id is the key and has no url parameter, so it declares no operator.
    sb.append("    <attr name=\"Id\"                       xs:type=\"string\"  key=\"true\"  other:internalName=\"id\"                                                                                                        desc=\"A unique ID generated by Square for the Inventory change.\"/>");
    sb.append("    <attr name=\"ReferenceId\"              xs:type=\"string\"              other:internalName=\"reference_id\"                                                                                              desc=\"An optional ID provided by the application to tie the Inventory change to an external system.\"/>");
    // Type lists PHYSICAL_COUNT and ADJUSTMENT as its values and has no internalName, only the url
    // parameter.
    sb.append("    <attr name=\"Type\"                     xs:type=\"string\"                                                               other:urlParameterName=\"types\"              other:supportedOperators=\"EQUAL\"  desc=\"Indicates how the inventory change was applied.\" values=\"PHYSICAL_COUNT,ADJUSTMENT\"/>");
    // CatalogObjectId has both an internalName and the plural url parameter catalog_object_ids.
    sb.append("    <attr name=\"CatalogObjectId\"          xs:type=\"string\"              other:internalName=\"catalog_object_id\"           other:urlParameterName=\"catalog_object_ids\" other:supportedOperators=\"EQUAL\"  desc=\"The Square generated ID of the CatalogObject being tracked.\"/>");
    // CatalogObjectType, per its description, is tracked only for ITEM_VARIATION.
    sb.append("    <attr name=\"CatalogObjectType\"        xs:type=\"string\"              other:internalName=\"catalog_object_type\"                                                                                       desc=\"The CatalogObjectType of the CatalogObject being tracked. Tracking is only supported for the ITEM_VARIATION type.\"/>");
    sb.append("    <attr name=\"State\"                    xs:type=\"string\"                                                               other:urlParameterName=\"states\"             other:supportedOperators=\"EQUAL\"  desc=\"The current InventoryState for the related quantity of items.\"/>");
    sb.append("    <attr name=\"LocationId\"               xs:type=\"string\"              other:internalName=\"location_id\"                 other:urlParameterName=\"location_ids\"       other:supportedOperators=\"EQUAL\"  desc=\"The Square ID of the Location where the related quantity of items are being tracked.\"/>");
    // Quantity is a string column described as a decimal string, so fractional counts such as 2.5
    // keep their exact text.
    sb.append("    <attr name=\"Quantity\"                 xs:type=\"string\"                                                                                                                                             desc=\"The number of items affected by the physical count as a decimal string.\"/>");
    sb.append("    <attr name=\"EmployeeId\"               xs:type=\"string\"              other:internalName=\"employee_id\"                                                                                               desc=\"The Square ID of the Employee responsible for the physical count.\"/>");
    // OccurredAt's description limits writes to a window from 24 hours before the request up to
    // the request time.
    sb.append("    <attr name=\"OccurredAt\"               xs:type=\"datetime\"            other:internalName=\"occurred_at\"                                                                                               desc=\"A client-generated timestamp in RFC 3339 format that indicates when the physical count took place. For write actions, the occurred_at timestamp cannot be older than 24 hours or in the future relative to the time of the request.\"/>");
    sb.append("    <attr name=\"CreatedAt\"                xs:type=\"datetime\"            other:internalName=\"created_at\"                                                                                                desc=\"A read-only timestamp in RFC 3339 format that indicates when Square received the physical count.\"/>");

    // XML comments inside the appended text group the adjustment-only and transfer-only columns;
    // they become part of the stored string.
    sb.append("    <!-- Specific columns related to Inventory change of type 'Adjustment' -->");
    // FromState and ToState read from_state and to_state.
    sb.append("    <attr name=\"FromState\"                xs:type=\"string\"              other:internalName=\"from_state\"                                                                                                desc=\"The InventoryState of the related quantity of items before the adjustment. \"/>");
    sb.append("    <attr name=\"ToState\"                  xs:type=\"string\"              other:internalName=\"to_state\"                                                                                                  desc=\"The InventoryState of the related quantity of items before the adjustment. \"/>");
    // TotalPriceMoneyAmount and TotalPriceMoneyCurrency are described as present only when
    // to_state is SOLD.
    sb.append("    <attr name=\"TotalPriceMoneyAmount\"    xs:type=\"integer\"             other:internalName=\"total_price_money_amount\"                                                                                  desc=\"The amount of the total price paid for goods associated with the adjustment. Present if and only if to_state is SOLD. Always non-negative.\"/>");
    sb.append("    <attr name=\"TotalPriceMoneyCurrency\"  xs:type=\"string\"              other:internalName=\"total_price_money_currency\"                                                                                desc=\"The currency of the total price paid for goods associated with the adjustment. Present if and only if to_state is SOLD. Always non-negative.\"/>");
    // TransactionId, RefundId, PurchaseOrderId and GoodsReceiptId each read a field with the same
    // name in snake case.
    sb.append("    <attr name=\"TransactionId\"            xs:type=\"string\"              other:internalName=\"transaction_id\"                                                                                            desc=\"The read-only Square ID of the [Transaction][#type-transaction] that caused the adjustment. Only relevant for payment-related state transitions.\"/>");
    sb.append("    <attr name=\"RefundId\"                 xs:type=\"string\"              other:internalName=\"refund_id\"                                                                                                 desc=\"The read-only Square ID of the Transaction that caused the adjustment. Only relevant for payment-related state transitions.\"/>");
    sb.append("    <attr name=\"PurchaseOrderId\"          xs:type=\"string\"              other:internalName=\"purchase_order_id\"                                                                                         desc=\"The read-only Square ID of the Refund that caused the adjustment. Only relevant for refund-related state transitions.\"/>");
    sb.append("    <attr name=\"GoodsReceiptId\"           xs:type=\"string\"              other:internalName=\"goods_receipt_id\"                                                                                          desc=\"The read-only Square ID of the Square goods receipt that caused the adjustment. Only relevant for state transitions from the Square for Retail app.\"/>");
    sb.append("    <!-- Specific columns related to Inventory change of type 'Transfer' -->");
    // Transfer rows use FromLocationId and ToLocationId, read from from_location_id and
    // to_location_id.
    sb.append("    <attr name=\"FromLocationId\"           xs:type=\"string\"              other:internalName=\"from_location_id\"                                                                                          desc=\"The Square ID of the Location where the related quantity of items were tracked before the transfer.\"/>");
    sb.append("    <attr name=\"ToLocationId\"             xs:type=\"string\"              other:internalName=\"to_location_id\"                                                                                            desc=\"The Square ID of the Location where the related quantity of items were tracked before the transfer.\"/>");
    sb.append("  </rsb:info>");

    // SubRepeatElement names the changes array; XPathForInsert below names a counts node for the
    // POST block.
    sb.append("  <rsb:set attr=\"SubRepeatElement\"  value=\"/json/changes\" />");
    sb.append("  <rsb:set attr=\"XPathForInsert\" value=\"/json/counts\" />");
    sb.append("  <rsb:script method=\"GET\">");
    sb.append("    <rsb:call op=\"squareadoSelect\" output=\"out\">");
    sb.append("      <rsb:push item=\"out\"/>");
    sb.append("    </rsb:call>");
    sb.append("  </rsb:script>");
    // POST is the only write method here; there is no DELETE or MERGE block.
    sb.append("  <rsb:script method=\"POST\">");
    sb.append("    <rsb:call op=\"squareadoInsert\" output=\"out\">");
    sb.append("      <rsb:push item=\"out\" />");
    sb.append("    </rsb:call>");
    sb.append("  </rsb:script>");
    sb.append("</rsb:script>");

    // Key INVENTORYCHANGES.RSD.
    set.put("INVENTORYCHANGES.RSD", sb.toString());
    sb.setLength(0);

    // Location table, GET only, with a single XPath and no XPathSingle. Address and Capabilities
    // are aggregates of column size 4000, and columns such as Name, TimeZone, Status, Country,
    // Currency and Type declare no OutputName.
    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    sb.append("  <rsb:info title=\"Locations\"   description=\"Query Location information for a Merchant.\">");
    // Id is the key and declares no supported operator.
    sb.append("    <attr name=\"Id\"                  xs:type=\"string\"     key=\"true\"              other:internalname=\"id\"                    desc=\"The location's unique ID.\"/>");
    sb.append("    <attr name=\"Name\"                xs:type=\"string\"                                                                        desc=\"The location's name. Location names are set by the account owner and displayed in the dashboard as the location's nickname\"/>");
    // Address is kept as one aggregate column rather than being split into fields as Customers
    // does.
    sb.append("    <attr name=\"Address\"             xs:type=\"string\"     xs:columnsize=\"4000\"    other:aggregate=\"/address\"                 desc=\"The location's physical address.\"/>");
    sb.append("    <attr name=\"TimeZone\"            xs:type=\"string\"                                                                        desc=\"The IANA Timezone Database identifier for the location's timezone.\"/>");
    sb.append("    <attr name=\"Capabilities\"        xs:type=\"string\"     xs:columnsize=\"4000\"    other:aggregate=\"/capabilities\"            desc=\"Indicates which Square features are enabled for the location.\"/>");
    sb.append("    <attr name=\"Status\"              xs:type=\"string\"                                                                        desc=\"The location's status.\"/>");
    // CreatedAt is a datetime read from created_at.
    sb.append("    <attr name=\"CreatedAt\"           xs:type=\"datetime\"                           other:OutputName=\"created_at\"              desc=\"The time when the location was created, in RFC 3339 format.\"/>");
    sb.append("    <attr name=\"MerchantId\"          xs:type=\"string\"                             other:OutputName=\"merchant_id\"             desc=\"The identifier of the merchant that owns the location.\"/>");
    sb.append("    <attr name=\"Country\"             xs:type=\"string\"                                                                        desc=\"The location's country, in ISO 3166-1-alpha-2 format.\"/>");
    sb.append("    <attr name=\"LanguageCode\"        xs:type=\"string\"                             other:OutputName=\"language_code\"           desc=\"The language associated with the location in BCP 47 format.\"/>");
    sb.append("    <attr name=\"Currency\"            xs:type=\"string\"                                                                        desc=\"The currency used for all transactions at this location, specified in ISO 4217 format.\"/>");
    sb.append("    <attr name=\"PhoneNumber\"         xs:type=\"string\"                             other:OutputName=\"phone_number\"            desc=\"The location's phone_number.\"/>");
    sb.append("    <attr name=\"BusinessName\"        xs:type=\"string\"                             other:OutputName=\"business_name\"           desc=\"The location's business_name which is shown to its customers. \"/>");
    sb.append("    <attr name=\"Type\"                xs:type=\"string\"                                                                        desc=\"The location's type, as set by the account owner in the Square dashboard.\"/>");
    sb.append("    <attr name=\"WebsiteUrl\"          xs:type=\"string\"                             other:OutputName=\"website_url\"             desc=\"The location's website, as set by the account owner in the Square dashboard.\"/>");
    sb.append("  </rsb:info>");
    // XPath /json/locations is the only path set for this table.
    sb.append("  <rsb:set attr=\"XPath\" value=\"/json/locations\" />");
    sb.append("  <rsb:script method=\"GET\">");
    sb.append("    <rsb:call op=\"squareadoSelect\" output=\"out\">");
    sb.append("      <rsb:push item=\"out\"/>");
    sb.append("    </rsb:call>");
    sb.append("  </rsb:script>");
    sb.append("</rsb:script>");

    // Key LOCATIONS.RSD, the target of the references="Locations.Id" and "Locations.ID" attributes
    // elsewhere in this group.
    set.put("LOCATIONS.RSD", sb.toString());
    sb.setLength(0);

    // Merchant table, GET only. XPath and XPathSingle are both /json/merchant. Id is the key and
    // the only EQUAL column, and MainLocationId declares references="Locations.Id", which ties it
    // to the Locations key.
    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    sb.append("  <rsb:info title=\"Merchants\" description=\"Query the available merchants in Square.\">");
    // key="true" comes before xs:type here; attribute order inside an XML element carries no
    // meaning.
    sb.append("    <attr name=\"Id\"           key=\"true\"     xs:type=\"string\"       other:supportedOperators=\"EQUAL\"                                             desc=\"The Id of the merchant.\"/>");
    sb.append("    <attr name=\"BusinessName\"                xs:type=\"string\"       other:OutputName=\"business_name\"                                             desc=\"The merchant's business name.\"/>");
    sb.append("    <attr name=\"Country\"                     xs:type=\"string\"                                                                                    desc=\"The merchant's country. \"/>");
    sb.append("    <attr name=\"Currency\"                    xs:type=\"string\"                                                                                    desc=\"The merchant's currency.\"/>");
    sb.append("    <attr name=\"Status\"                      xs:type=\"string\"                                                                                    desc=\"The merchant's status.\"/>");
    sb.append("    <attr name=\"LanguageCode\"                xs:type=\"string\"       other:OutputName=\"language_code\"                                             desc=\"Code of the language.\"/>");
    // MainLocationId reads main_location_id and names the referenced column.
    sb.append("    <attr name=\"MainLocationId\"              xs:type=\"string\"       other:OutputName=\"main_location_id\"     references=\"Locations.Id\"            desc=\"The ID of the main Location for this merchant.\"/>");
    sb.append("    <attr name=\"CreatedAt\"                   xs:type=\"datetime\"     other:OutputName=\"created_at\"                                                desc=\"The time when the location was created, in RFC 3339 format.\"/>");
    sb.append("  </rsb:info>");
    // Both paths point at the singular merchant node.
    sb.append("  <rsb:set attr=\"XPath\" value=\"/json/merchant\" />");
    sb.append("  <rsb:set attr=\"XPathSingle\" value=\"/json/merchant\" />");
    sb.append("  <rsb:script method=\"GET\">");
    sb.append("    <rsb:call op=\"squareadoSelect\" output=\"out\">");
    sb.append("      <rsb:push item=\"out\"/>");
    sb.append("    </rsb:call>");
    sb.append("  </rsb:script>");
    sb.append("</rsb:script>");
    set.put("MERCHANTS.RSD", sb.toString());
    sb.setLength(0);

    // Discounts nested in orders. No column is marked key. OrderId is declared as an input with
    // EQUAL and IN and references Orders.Id; LocationId also accepts EQUAL and IN and references
    // Locations.Id. XPath /json/orders/discounts/ points at the discount entries inside each
    // order.
    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    sb.append("  <rsb:info title =\"OrderDiscounts\" description=\"The list of all discounts associated with the order.\">");
    // Id reads uid, described as unique only within one order.
    sb.append("    <attr name=\"Id\"                     xs:type=\"string\"                          other:OutputName=\"uid\"                                                                                                         desc=\"A unique ID that identifies the discount only within this order\"/>");
    sb.append("    <attr name=\"LocationId\"             xs:type=\"string\"                          other:supportedOperators=\"EQUAL,IN\"                  references=\"Locations.Id\"                                                 desc=\"The Id of the location.\"  />");
    // AppliedAmount is the integer actually applied, read from applied_money/amount.
    sb.append("    <attr name=\"AppliedAmount\"          xs:type=\"integer\"                         other:OutputName=\"applied_money/amount\"                                                                                        desc=\"The amount of discount actually applied to the line item\"/>");
    sb.append("    <attr name=\"AppliedCurrency\"        xs:type=\"string\"                          other:OutputName=\"applied_money/currency\"                                                                                      desc=\"The type of currency, in ISO 4217 format\"/>");
    // AmountMoneyAmount is described as absent for percentage-based discounts.
    sb.append("    <attr name=\"AmountMoneyAmount\"      xs:type=\"integer\"                         other:OutputName=\"amount_money/amount\"                                                                                         desc=\"The total declared monetary amount of the discount amount_money is not set for percentage-based discounts\"/>");
    sb.append("    <attr name=\"AmountMoneyCurrency\"    xs:type=\"string\"                          other:OutputName=\"amount_money/currency\"                                                                                       desc=\"The type of currency, in ISO 4217 format\"/>");
    sb.append("    <attr name=\"Name\"                   xs:type=\"string\"                          other:OutputName=\"name\"                                                                                                        desc=\"The discount's name\"/>");
    sb.append("    <attr name=\"Percentage\"             xs:type=\"string\"                          other:OutputName=\"percentage\"                                                                                                  desc=\"The percentage of the discount\"/>");
    // Scope and Type list their allowed values inline through the values attribute.
    sb.append("    <attr name=\"Scope\"                  xs:type=\"string\"                          other:OutputName=\"scope\"         values=\"OTHER_DISCOUNT_SCOPE,LINE_ITEM,ORDER\"                                                 desc=\"Indicates the level at which the discount applies\"/>");
    sb.append("    <attr name=\"Type\"                   xs:type=\"string\"                          other:OutputName=\"type\"          values=\"UNKNOWN_DISCOUNT,FIXED_PERCENTAGE,FIXED_AMOUNT,VARIABLE_PERCENTAGE,VARIABLE_AMOUNT\"   desc=\"The type of the discount\"/>");
    sb.append("    <attr name=\"CatalogObjectId\"        xs:type=\"string\"                          other:OutputName=\"catalog_object_id\"                                                                                           desc=\"The catalog object ID\"/>");
    sb.append("    <attr name=\"CatalogVersion\"         xs:type=\"integer\"                         other:OutputName=\"catalog_version\"                                                                                             desc=\"The version of the catalog object that this discount references\"/>");
    sb.append("  ");
    // OrderId is an input with OutputName id; it references Orders.Id and accepts EQUAL and IN.
    sb.append("    <input name=\"OrderId\"               xs:type=\"string\"                          other:OutputName=\"id\"    other:supportedOperators=\"EQUAL,IN\"              references=\"Orders.Id\"                               desc=\"The order's unique ID.\"/>");
    // The info close, the XPath set and the GET opening share one appended string; the stored XML
    // is the same as if they were appended separately.
    sb.append("  </rsb:info> <rsb:set attr=\"XPath\" value=\"/json/orders/discounts/\" /><rsb:script method=\"GET\">");
    sb.append("    <rsb:call op=\"squareadoSelect\" output=\"out\">");
    sb.append("      <rsb:push item=\"out\"/>");
    sb.append("    </rsb:call>");
    sb.append("  </rsb:script>");
    sb.append("</rsb:script>");
    // Key ORDERDISCOUNTS.RSD.
    set.put("ORDERDISCOUNTS.RSD", sb.toString());
    sb.setLength(0);

    // Order line items with a compound key, OrderId plus OrderItemNumber. OrderItemNumber has no
    // OutputName and is described as the position of the item within its order. XPath stays at
    // /json/orders, SubRepeatElement points at /json/orders/line_items/, and item fields read
    // line_items/ paths.
    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    sb.append("  <rsb:info title=\"OrderItems\" description=\"The order items included in the order. Every order has at least one order item.\">");
    // OrderId reads the parent order's id and accepts EQUAL and IN.
    sb.append("    <attr name=\"OrderId\"                           xs:type=\"string\"     key=\"true\"               other:OutputName=\"id\"    other:supportedOperators=\"EQUAL,IN\"        desc=\"The order's unique ID.\"/>");
    sb.append("    <attr name=\"OrderItemNumber\"                   xs:type=\"integer\"    key=\"true\"                                                                                   desc=\"The nth item of the order.\"/>");
    // LocationId declares EQUAL and IN but no OutputName.
    sb.append("    <attr name=\"LocationId\"                        xs:type=\"string\"                                                       other:supportedOperators=\"EQUAL,IN\"        desc=\"The Id of the location.\"  />");
    sb.append("    <attr name=\"Name\"                              xs:type=\"string\"                              other:OutputName=\"line_items/name\"                                  desc=\"The name of the order item.\"/>");
    sb.append("    <attr name=\"Quantity\"                          xs:type=\"string\"                              other:OutputName=\"line_items/quantity\"                              desc=\"The quantity purchased, as a string representation of a number.\"/>");
    sb.append("    <attr name=\"Note\"                              xs:type=\"string\"                              other:OutputName=\"line_items/note\"                                  desc=\"The note of the order item.\"/>");
    sb.append("    <attr name=\"CatalogObjectId\"                   xs:type=\"string\"                              other:OutputName=\"line_items/catalog_object_id\"                     desc=\"The CatalogItemVariation id applied to this order item.\"/>");
    sb.append("    <attr name=\"VariationName\"                     xs:type=\"string\"                              other:OutputName=\"line_items/variation_name\"                        desc=\"The name of the variation applied to this order item.\"/>");
    // Taxes, Discounts and Modifiers are aggregates of column size 4000 holding the per-item
    // lists.
    sb.append("    <attr name=\"Taxes\"                             xs:type=\"string\"     xs:columnsize=\"4000\"     other:aggregate=\"/line_items/applied_taxes\"                         desc=\"The taxes applied to this order item.\"/>");
    sb.append("    <attr name=\"Discounts\"                         xs:type=\"string\"     xs:columnsize=\"4000\"     other:aggregate=\"/line_items/applied_discounts\"                     desc=\"The discounts applied to this order item.\"/>");
    sb.append("    <attr name=\"Modifiers\"                         xs:type=\"string\"     xs:columnsize=\"4000\"     other:aggregate=\"/line_items/modifiers\"                             desc=\"The CatalogModifiers applied to this order item.\"/>");
    sb.append("    <attr name=\"BasePriceMoneyAmount\"              xs:type=\"integer\"                             other:OutputName=\"line_items/base_price_money/amount\"               desc=\"The base price for a single unit of the order item.\"/>");
    sb.append("    <attr name=\"BasePriceMoneyCurrency\"            xs:type=\"string\"                              other:OutputName=\"line_items/base_price_money/currency\"             desc=\"The currency of the base price for a single unit of the order item.\"/>");
    // Per its description, gross sales is (base price + modifiers price) times quantity: a 500
    // base price with 100 in modifiers and a quantity of 2 gives (500 + 100) times 2 = 1200.
    sb.append("    <attr name=\"GrossSalesMoneyAmount\"             xs:type=\"integer\"                             other:OutputName=\"line_items/gross_sales_money/amount\"              desc=\"The gross sales amount of money calculated as (item base price + modifiers price) * quantity.\"/>");
    sb.append("    <attr name=\"GrossSalesMoneyCurrency\"           xs:type=\"string\"                              other:OutputName=\"line_items/gross_sales_money/currency\"            desc=\"The currency of the gross sales.\"/>");
    sb.append("    <attr name=\"TotalTaxMoney\"                     xs:type=\"integer\"                             other:OutputName=\"line_items/total_tax_money/amount\"                desc=\"The total tax amount of money to collect for the order item.\"/>");
    sb.append("    <attr name=\"TotalTaxMoneyCurrency\"             xs:type=\"string\"                              other:OutputName=\"line_items/total_tax_money/currency\"              desc=\"The currency of the total tax amount of money to collect for the order item.\"/>");
    sb.append("    <attr name=\"TotalDiscountMoneyAmount\"          xs:type=\"integer\"                             other:OutputName=\"line_items/total_discount_money/amount\"           desc=\"The total discount amount of money to collect for the order item.\"/>");
    sb.append("    <attr name=\"TotalDiscountMoneyCurrency\"        xs:type=\"string\"                              other:OutputName=\"line_items/total_discount_money/currency\"         desc=\"The currency of the total discount amount of money to collect for the order item.\"/>");
    sb.append("    <attr name=\"TotalMoneyAmount\"                  xs:type=\"integer\"                             other:OutputName=\"line_items/total_money/amount\"                    desc=\"The total amount of money to collect for this order item.\"/>");
    sb.append("    <attr name=\"TotalMoneyCurrency\"                xs:type=\"string\"                              other:OutputName=\"line_items/total_money/currency\"                  desc=\"The currency of the total amount of money to collect for this order item.\"/>");
    sb.append("  </rsb:info>");
    // XPath names the orders, and SubRepeatElement below names the line items within each.
    sb.append("  <rsb:set attr=\"XPath\" value=\"/json/orders/\" />");
    sb.append("  <rsb:set attr=\"SubRepeatElement\"  value=\"/json/orders/line_items/\" />");
    sb.append("  <rsb:script method=\"GET\">");
    sb.append("    <rsb:call op=\"squareadoSelect\" output=\"out\">");
    sb.append("      <rsb:push item=\"out\"/>");
    sb.append("    </rsb:call>");
    sb.append("  </rsb:script>");

    sb.append("</rsb:script>");
    // Key ORDERITEMS.RSD.
    set.put("ORDERITEMS.RSD", sb.toString());
    sb.setLength(0);

    // Order table, GET only. Id and LocationId accept EQUAL and IN. Discounts, LineItems, Taxes
    // and Tenders carry both OutputName and aggregate, and the remaining money fields are split
    // into an integer amount and a currency column.
    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    sb.append("  <rsb:info title=\"Orders\" description=\"Orders specify products for purchase, along with discounts, taxes, and other settings to apply to the purchase.\">");
    // Id is the key and accepts EQUAL and IN.
    sb.append("    <attr name=\"Id\"                                        xs:type=\"string\"        key=\"true\"               other:OutputName=\"id\"                             other:supportedOperators=\"EQUAL,IN\"                desc=\"The order's unique ID\"/>");
    sb.append("    <attr name=\"ReferenceId\"                               xs:type=\"string\"                                 other:OutputName=\"reference_id\"                                                                      desc=\"A client specified identifier to associate an entity in another system with this order\"/>");
    sb.append("    <attr name=\"LocationId\"                                xs:type=\"string\"                                 other:OutputName=\"location_id\"                    other:supportedOperators=\"EQUAL,IN\"                desc=\"The Id of the location\"/>");
    sb.append("    <attr name=\"CreatedAt\"                                 xs:type=\"datetime\"                               other:OutputName=\"created_at\"                                                                        desc=\"The time when the location was created in RFC 3339 format\"/>");
    sb.append("    <attr name=\"CustomerId\"                                xs:type=\"string\"                                 other:OutputName=\"customer_id\"                                                                       desc=\"The ID of the customer associated with the order\"/>");
    // Discounts carries both an OutputName and an aggregate path, unlike the catalog tables' list
    // columns, which have only the aggregate.
    sb.append("    <attr name=\"Discounts\"                                 xs:type=\"string\"                                 other:OutputName=\"discounts\"                           other:aggregate=\"/discounts\"                  desc=\"The list of all discounts associated with the order\"/>");
    sb.append("    <attr name=\"LineItems\"                                 xs:type=\"string\"                                 other:OutputName=\"line_items\"                           other:aggregate=\"/line_items\"                desc=\"The line items included in the order\"/>");
    // Amounts are integers in the currency's smallest unit per their descriptions, so 1250 with
    // currency USD means 12.50 dollars.
    sb.append("    <attr name=\"NetDueAmount\"                              xs:type=\"integer\"                                other:OutputName=\"net_amount_due_money/amount\"                                                       desc=\"The amount of money in the smallest denomination of the currency indicated by currency\"/>");
    sb.append("    <attr name=\"NetDueCurrency\"                            xs:type=\"string\"                                 other:OutputName=\"net_amount_due_money/currency\"                                                     desc=\"The type of currency in ISO 4217 format\"/>");
    sb.append("    <attr name=\"NetDiscountAmount\"                         xs:type=\"integer\"                                other:OutputName=\"net_amounts/discount_money/amount\"                                                 desc=\"The amount of money in the smallest denomination of the currency indicated by currency\"/>");
    sb.append("    <attr name=\"NetDiscountCurrency\"                       xs:type=\"string\"                                 other:OutputName=\"net_amounts/discount_money/currency\"                                               desc=\"The type of currency in ISO 4217 format\"/>");
    sb.append("    <attr name=\"NetServiceChargeAmount\"                    xs:type=\"integer\"                                other:OutputName=\"net_amounts/service_charge_money/amount\"                                           desc=\"The amount of money in the smallest denomination of the currency indicated by currency\"/>");
    sb.append("    <attr name=\"NetServiceChargeCurrency\"                  xs:type=\"string\"                                 other:OutputName=\"net_amounts/service_charge_money/currency\"                                         desc=\"The type of currency in ISO 4217 format\"/>");
    sb.append("    <attr name=\"NetTaxAmount\"                              xs:type=\"integer\"                                other:OutputName=\"net_amounts/tax_money/amount\"                                                      desc=\"The amount of money in the smallest denomination of the currency indicated by currency\"/>");
    sb.append("    <attr name=\"NetTaxCurrency\"                            xs:type=\"string\"                                 other:OutputName=\"net_amounts/tax_money/currency\"                                                    desc=\"The type of currency in ISO 4217 format\"/>");
    sb.append("    <attr name=\"NetTipAmount\"                              xs:type=\"integer\"                                other:OutputName=\"net_amounts/tip_money/amount\"                                                      desc=\"The amount of money in the smallest denomination of the currency indicated by currency\"/>");
    sb.append("    <attr name=\"NetTipCurrency\"                            xs:type=\"string\"                                 other:OutputName=\"net_amounts/tip_money/currency\"                                                    desc=\"The type of currency in ISO 4217 format\"/>");
    sb.append("    <attr name=\"NetTotalAmount\"                            xs:type=\"integer\"                                other:OutputName=\"net_amounts/total_money/amount\"                                                    desc=\"The amount of money in the smallest denomination of the currency indicated by currency\"/>");
    sb.append("    <attr name=\"NetTotalCurrency\"                          xs:type=\"string\"                                 other:OutputName=\"net_amounts/total_money/currency\"                                                  desc=\"The type of currency in ISO 4217 format\"/>");
    // PricingAutoApplyDiscounts is a boolean read from pricing_options/auto_apply_discounts.
    sb.append("    <attr name=\"PricingAutoApplyDiscounts\"                 xs:type=\"boolean\"                                other:OutputName=\"pricing_options/auto_apply_discounts\"                                              desc=\"The option to determine whether pricing rule-based discounts are automatically applied to an order\"/>");
    sb.append("    <attr name=\"SourceName\"                                xs:type=\"string\"                                 other:OutputName=\"source/name\"                                                                       desc=\"The name used to identify the place physical or digital that an order originates\"/>");
    sb.append("    <attr name=\"State\"                                     xs:type=\"string\"                                 other:OutputName=\"state\"                                                                             desc=\"The current state of the order\"/>");
    sb.append("    <attr name=\"Taxes\"                                     xs:type=\"string\"                                 other:OutputName=\"taxes\"                    other:aggregate=\"/taxes\"                                 desc=\"The list of all taxes associated with the order\"/>");
    sb.append("    <attr name=\"Tenders\"                                   xs:type=\"string\"                                 other:OutputName=\"tenders\"                  other:aggregate=\"/tenders\"                               desc=\"The tenders that were used to pay for the order\"/>");
    sb.append("    <attr name=\"TotalDiscountAmount\"                       xs:type=\"integer\"                                other:OutputName=\"total_discount_money/amount\"                                                       desc=\"The amount of money, in the smallest denomination of the currency indicated by currency\"/>");
    sb.append("    <attr name=\"TotalDiscountCurrency\"                     xs:type=\"string\"                                 other:OutputName=\"total_discount_money/currency\"                                                     desc=\"The type of currency in ISO 4217 format\"/>");
    sb.append("    <attr name=\"TotalAmount\"                               xs:type=\"integer\"                                other:OutputName=\"total_money/amount\"                                                                desc=\"The amount of money, in the smallest denomination of the currency indicated by currency\"/>");
    sb.append("    <attr name=\"TotalCurrency\"                             xs:type=\"string\"                                 other:OutputName=\"total_money/currency\"                                                              desc=\"The type of currency in ISO 4217 format\"/>");
    sb.append("    <attr name=\"ServiceChargeAmount\"                       xs:type=\"integer\"                                other:OutputName=\"total_service_charge_money/amount\"                                                 desc=\"The amount of money, in the smallest denomination of the currency indicated by currency\"/>");
    sb.append("    <attr name=\"ServiceChargeCurrency\"                     xs:type=\"string\"                                 other:OutputName=\"total_service_charge_money/currency\"                                               desc=\"The type of currency in ISO 4217 format\"/>");
    sb.append("    <attr name=\"TaxAmount\"                                 xs:type=\"integer\"                                other:OutputName=\"total_tax_money/amount\"                                                            desc=\"The total amount of tax money to collect for the order\"/>");
    sb.append("    <attr name=\"TaxCurrency\"                               xs:type=\"string\"                                 other:OutputName=\"total_tax_money/currency\"                                                          desc=\"The type of currency, in ISO 4217 format\"/>");
    sb.append("    <attr name=\"TipAmount\"                                 xs:type=\"integer\"                                other:OutputName=\"total_tip_money/amount\"                                                            desc=\"The total amount of tip money to collect for the order\"/>");
    sb.append("    <attr name=\"TipCurrency\"                               xs:type=\"string\"                                 other:OutputName=\"total_tip_money/currency\"                                                          desc=\"The type of currency, in ISO 4217 format\"/>");
    sb.append("    <attr name=\"UpdatedAt\"                                 xs:type=\"datetime\"                               other:OutputName=\"updated_at\"                                                                        desc=\"The time when the location was updated, in RFC 3339 format\"/>");
    // Version is an integer described as increasing with every committed update.
    sb.append("    <attr name=\"Version\"                                   xs:type=\"integer\"                                other:OutputName=\"version\"                                                                           desc=\"The version number, which is incremented each time an update is committed to the order\"/>");
    // The info close and the XPath set share one append; /json/orders has no single-record
    // counterpart here.
    sb.append("  </rsb:info> <rsb:set attr=\"XPath\" value=\"/json/orders\" />");
    sb.append("  <rsb:script method=\"GET\">");
    sb.append("    <rsb:call op=\"squareadoSelect\" output=\"out\">");
    sb.append("      <rsb:push item=\"out\"/>");
    sb.append("    </rsb:call>");
    sb.append("  </rsb:script>");
    sb.append("</rsb:script>");
    // Key ORDERS.RSD.
    set.put("ORDERS.RSD", sb.toString());
    sb.setLength(0);

    // Taxes nested in orders, built like OrderDiscounts: no key column, OrderId as an input
    // referencing Orders.Id with EQUAL and IN, and XPath /json/orders/taxes/.
    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    sb.append("  <rsb:info title =\"OrderTaxes\" description=\"The list of all taxes associated with the order.\">");
    // Id reads uid, unique only within one order.
    sb.append("    <attr name=\"Id\"                     xs:type=\"string\"                          other:OutputName=\"uid\"                                                                                                                                                           desc=\"A unique ID that identifies the tax only within this order\"/>");
    // LocationId declares no OutputName and references Locations.Id.
    sb.append("    <attr name=\"LocationId\"             xs:type=\"string\"                                                                      other:supportedOperators=\"EQUAL,IN\"                 references=\"Locations.Id\"                                                        desc=\"The Id of the location.\"  />");
    sb.append("    <attr name=\"AppliedAmount\"          xs:type=\"integer\"                         other:OutputName=\"applied_money/amount\"                                                                                                                                          desc=\"The amount of money applied by the tax in the order\"/>");
    sb.append("    <attr name=\"AppliedCurrency\"        xs:type=\"string\"                          other:OutputName=\"applied_money/currency\"                                                                                                                                        desc=\"The type of currency, in ISO 4217 format\"/>");
    sb.append("    <attr name=\"Name\"                   xs:type=\"string\"                          other:OutputName=\"name\"                                                                                                                                                          desc=\"The tax's name\"/>");
    sb.append("    <attr name=\"Percentage\"             xs:type=\"string\"                          other:OutputName=\"percentage\"                                                                                                                                                    desc=\"The percentage of the tax\"/>");
    // Scope and Type list the same values attributes as OrderDiscounts.
    sb.append("    <attr name=\"Scope\"                  xs:type=\"string\"                          other:OutputName=\"scope\"                                                           values=\"OTHER_DISCOUNT_SCOPE,LINE_ITEM,ORDER\"                                                 desc=\"Indicates the level at which the discount applies\"/>");
    sb.append("    <attr name=\"Type\"                   xs:type=\"string\"                          other:OutputName=\"type\"                                                            values=\"UNKNOWN_DISCOUNT,FIXED_PERCENTAGE,FIXED_AMOUNT,VARIABLE_PERCENTAGE,VARIABLE_AMOUNT\"   desc=\"Indicates the calculation method used to apply the tax\"/>");
    sb.append("    <attr name=\"CatalogObjectId\"        xs:type=\"string\"                          other:OutputName=\"catalog_object_id\"                                                                                                                                             desc=\"The catalog object ID\"/>");
    sb.append("    <attr name=\"CatalogVersion\"         xs:type=\"integer\"                         other:OutputName=\"catalog_version\"                                                                                                                                               desc=\"The version of the catalog object that this tax references.\"/>");
    sb.append("  ");
    // OrderId is an input with EQUAL and IN and references Orders.Id.
    sb.append("    <input name=\"OrderId\"               xs:type=\"string\"                          other:OutputName=\"id\"                       other:supportedOperators=\"EQUAL,IN\"              references=\"Orders.Id\"                                                              desc=\"The order's unique ID.\"/>");
    sb.append("  </rsb:info> <rsb:set attr=\"XPath\" value=\"/json/orders/taxes/\" /><rsb:script method=\"GET\">");
    sb.append("    <rsb:call op=\"squareadoSelect\" output=\"out\">");
    sb.append("      <rsb:push item=\"out\"/>");
    sb.append("    </rsb:call>");
    sb.append("  </rsb:script>");

    sb.append("</rsb:script>");
    // Key ORDERTAXES.RSD.
    set.put("ORDERTAXES.RSD", sb.toString());
    sb.setLength(0);

    // Payment table, GET only and the longest script in the group. Nested fields map through
    // other:xpath, such as amount_money/amount, and top-level ones through other:OutputName, such
    // as created_at. Each money value is split into an Int64 amount and a string currency.
    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    sb.append("  <rsb:info title=\"Payments\"         description=\"Query the available card Payments in Square. Cash and other tenders payments will not be returned.\">");
    // Id is the key and accepts EQUAL.
    sb.append("    <attr name=\"Id\"                                                              xs:type=\"string\"      key=\"true\"       other:supportedOperators=\"EQUAL\"                 desc=\"The Id of the payment.\"                                                                                 />");
    // MoneyAmount reads amount_money/amount as Int64. Its description gives USD amounts in cents,
    // so 2599 is 25.99 dollars.
    sb.append("    <attr name=\"MoneyAmount\"                                                     xs:type=\"Int64\"                                                                         desc=\"The amount of money, in the smallest denomination of the currency indicated by currency. For example, when currency is USD, amount is in cents.\"                   other:xpath=\"amount_money/amount\"/>");
    sb.append("    <attr name=\"MoneyCurrency\"                                                   xs:type=\"string\"                                                                        desc=\"The type of currency, in ISO 4217 format. For example, the currency code for US dollars is USD.\"                                                                   other:xpath=\"amount_money/currency\"/>");
    sb.append("    <attr name=\"AppFeeMoneyAmount\"                                               xs:type=\"Int64\"                                                                         desc=\"The amount the developer is taking as a fee for facilitating the payment on behalf of the seller.\"                                                                 other:xpath=\"app_fee_money/amount\"/>");
    sb.append("    <attr name=\"AppFeeMoneyCurrency\"                                             xs:type=\"string\"                                                                        desc=\"The type of currency, in ISO 4217 format. For example, the currency code for US dollars is USD.\"                                                                   other:xpath=\"app_fee_money/currency\"/>");
    sb.append("    <attr name=\"ApprovedMoneyAmount\"                                             xs:type=\"Int64\"                                                                         desc=\"The initial amount of money approved for this payment. The amount the developer is taking as a fee for facilitating the payment on behalf of the seller.\"          other:xpath=\"approved_money/amount\"/>");
    sb.append("    <attr name=\"ApprovedMoneyCurrency\"                                           xs:type=\"string\"                                                                        desc=\"The type of currency, in ISO 4217 format. For example, the currency code for US dollars is USD.\"                                                                   other:xpath=\"approved_money/currency\"/>");
    // Columns with a values attribute list their allowed codes inline, here INDIVIDUAL, COMPANY
    // and UNKNOWN.
    sb.append("    <attr name=\"BankAccountOwnershipType\"                                        xs:type=\"string\"                                                                        desc=\"The ownership type of the bank account performing the transfer.\"                                                                                                   other:xpath=\"bank_account_details/account_ownership_type\"                            values=\"INDIVIDUAL,COMPANY,UNKNOWN\"/>");
    // ACH fields sit two levels down, under bank_account_details/ach_details/.
    sb.append("    <attr name=\"ACHDetailsAccountNumberSuffix\"                                   xs:type=\"string\"                                                                        desc=\"The last few digits of the bank account number.\"                                                                                                                   other:xpath=\"bank_account_details/ach_details/account_number_suffix\" />");
    sb.append("    <attr name=\"ACHDetailsAccountType\"                                           xs:type=\"string\"                                                                        desc=\"The type of the bank account performing the transfer.\"                                                                                                             other:xpath=\"bank_account_details/ach_details/account_type\"                          values=\"CHECKING,SAVINGS,UNKNOWN\"/>");
    sb.append("    <attr name=\"ACHDetailsRoutingNumber\"                                         xs:type=\"string\"                                                                        desc=\"The routing number for the bank account.\"                                                                                                                          other:xpath=\"bank_account_details/ach_details/routing_number\" />");
    sb.append("    <attr name=\"BankName\"                                                        xs:type=\"string\"                                                                        desc=\"The name of the bank associated with the bank account.\"                                                                                                            other:xpath=\"bank_account_details/bank_name\" />");
    sb.append("    <attr name=\"BankAccountCountry\"                                              xs:type=\"string\"                                                                        desc=\"The two-letter ISO code representing the country the bank account is located in.\"                                                                                  other:xpath=\"bank_account_details/country\" />");
    sb.append("    <attr name=\"BankAccountFingerprint\"                                          xs:type=\"string\"                                                                        desc=\"Uniquely identifies the bank account for this seller and can be used to determine if payments are from the same bank account.\"                                     other:xpath=\"bank_account_details/fingerprint\" />");
    sb.append("    <attr name=\"BankAccountStatementDescription\"                                 xs:type=\"string\"                                                                        desc=\"The statement description as sent to the bank.\"                                                                                                                    other:xpath=\"bank_account_details/statement_description\" />");
    sb.append("    <attr name=\"BankAccountTransferType\"                                         xs:type=\"string\"                                                                        desc=\"The type of the bank transfer.\"                                                                                                                                    other:xpath=\"bank_account_details/transfer_type\"                                     values=\"ACH,UNKNOWN\"/>");
    // Billing address fields read billing_address/ paths directly, with no prefix.
    sb.append("    <attr name=\"BillingAddressLine1\"                                             xs:type=\"string\"                                                                        desc=\"The first line of the address.\"                                                                                                                                    other:xpath=\"billing_address/address_line_1\" />");
    sb.append("    <attr name=\"BillingAddressLine2\"                                             xs:type=\"string\"                                                                        desc=\"The second line of the address, if any.\"                                                                                                                           other:xpath=\"billing_address/address_line_2\" />");
    sb.append("    <attr name=\"BillingAddressLine3\"                                             xs:type=\"string\"                                                                        desc=\"The third line of the address, if any.\"                                                                                                                            other:xpath=\"billing_address/address_line_3\" />");
    sb.append("    <attr name=\"BillingAddressAdministrativeDistrictLevel1\"                      xs:type=\"string\"                                                                        desc=\"A civil entity within the address's country. In the US, this is the state.\"                                                                                        other:xpath=\"billing_address/administrative_district_level_1\" />");
    sb.append("    <attr name=\"BillingAddressAdministrativeDistrictLevel2\"                      xs:type=\"string\"                                                                        desc=\"A civil entity within the address's administrative_district_level_1. In the US, this is the county.\"                                                               other:xpath=\"billing_address/administrative_district_level_2\" />");
    sb.append("    <attr name=\"BillingAddressAdministrativeDistrictLevel3\"                      xs:type=\"string\"                                                                        desc=\"A civil entity within the address's administrative_district_level_2, if any.\"                                                                                      other:xpath=\"billing_address/administrative_district_level_3\" />");
    sb.append("    <attr name=\"BillingAddressCountry\"                                           xs:type=\"string\"                                                                        desc=\"The address's country, in ISO 3166-1-alpha-2 format.\"                                                                                                              other:xpath=\"billing_address/country\" />");
    sb.append("    <attr name=\"BillingAddressFirstName\"                                         xs:type=\"string\"                                                                        desc=\"Optional first name when it's representing recipient.\"                                                                                                             other:xpath=\"billing_address/first_name\" />");
    sb.append("    <attr name=\"BillingAddressLastName\"                                          xs:type=\"string\"                                                                        desc=\"Optional last name when it's representing recipient.\"                                                                                                              other:xpath=\"billing_address/last_name\" />");
    sb.append("    <attr name=\"BillingAddressLocality\"                                          xs:type=\"string\"                                                                        desc=\"The city or town of the address.\"                                                                                                                                  other:xpath=\"billing_address/locality\" />");
    sb.append("    <attr name=\"BillingAddressOrganization\"                                      xs:type=\"string\"                                                                        desc=\"Optional organization name when it's representing recipient.\"                                                                                                      other:xpath=\"billing_address/organization\" />");
    sb.append("    <attr name=\"BillingAddressPostalCode\"                                        xs:type=\"string\"                                                                        desc=\"The address's postal code.\"                                                                                                                                        other:xpath=\"billing_address/postal_code\" />");
    sb.append("    <attr name=\"BillingAddressSubLocality\"                                       xs:type=\"string\"                                                                        desc=\"A civil region within the address's locality, if any.\"                                                                                                             other:xpath=\"billing_address/sublocality\" />");
    sb.append("    <attr name=\"BillingAddressSubLocality2\"                                      xs:type=\"string\"                                                                        desc=\"A civil region within the address's sublocality, if any.\"                                                                                                          other:xpath=\"billing_address/sublocality_2\" />");
    sb.append("    <attr name=\"BillingAddressSubLocality3\"                                      xs:type=\"string\"                                                                        desc=\"A civil region within the address's sublocality_2, if any.\"                                                                                                        other:xpath=\"billing_address/sublocality_3\" />");
    sb.append("    <attr name=\"BuyerEmailAddress\"                                               xs:type=\"string\"                                                                        desc=\"The buyer's email address.\"                                                                                                                                        other:OutputName=\"buyer_email_address\" />");
    // Capabilities is an aggregate of column size 4000; its description names the four possible
    // entries.
    sb.append("    <attr name=\"Capabilities\"                                                    xs:type=\"string\"                    xs:columnsize=\"4000\"                                desc=\"Actions that can be performed on this payment:EDIT_AMOUNT_UP,EDIT_AMOUNT_DOWN,EDIT_TIP_AMOUNT_UP,EDIT_TIP_AMOUNT_DOWN\"                                             other:aggregate=\"/capabilities/\" />");
    sb.append("    <attr name=\"CardDetailsApplicationCryptogram\"                                xs:type=\"string\"                                                                        desc=\"For EMV payments, the cryptogram generated for the payment.\"                                                                                                       other:xpath=\"card_details/application_cryptogram\" />");
    sb.append("    <attr name=\"CardDetailsApplicationIdentifier\"                                xs:type=\"string\"                                                                        desc=\"For EMV payments, the application ID identifies the EMV application used for the payment.\"                                                                         other:xpath=\"card_details/application_identifier\" />");
    sb.append("    <attr name=\"CardDetailsApplicationName\"                                      xs:type=\"string\"                                                                        desc=\"For EMV payments, the human-readable name of the EMV application used for the payment.\"                                                                            other:xpath=\"card_details/application_name\" />");
    sb.append("    <attr name=\"CardDetailsAuthResultCode\"                                       xs:type=\"string\"                                                                        desc=\"The status code returned by the card issuer that describes the payment's authorization status.\"                                                                    other:xpath=\"card_details/auth_result_code\" />");
    // The address verification column lists AVS_ACCEPTED, AVS_REJECTED and AVS_NOT_CHECKED as its
    // values.
    sb.append("    <attr name=\"CardDetailsAverageStatus\"                                        xs:type=\"string\"                                                                        desc=\"The status code returned from the Address Verification System (AVS) check.\"                                                                                        other:xpath=\"card_details/avs_status\"                                                values=\"AVS_ACCEPTED,AVS_REJECTED,AVS_NOT_CHECKED\" />");
    // Card fields sit one level deeper, under card_details/card/, so CardId reads
    // card_details/card/id.
    sb.append("    <attr name=\"CardId\"                                                          xs:type=\"string\"                                                                        desc=\"Unique ID for this card. Generated by Square.\"                                                                                                                     other:xpath=\"card_details/card/id\"  />");
    sb.append("    <attr name=\"CardBillingAddressLine1\"                                         xs:type=\"string\"                                                                        desc=\"The first line of the address.\"                                                                                                                                    other:xpath=\"card_details/card/billing_address/address_line_1\" />");
    sb.append("    <attr name=\"CardBillingAddressLine2\"                                         xs:type=\"string\"                                                                        desc=\"The second line of the address, if any.\"                                                                                                                           other:xpath=\"card_details/card/billing_address/address_line_2\" />");
    sb.append("    <attr name=\"CardBillingAddressLine3\"                                         xs:type=\"string\"                                                                        desc=\"The third line of the address, if any.\"                                                                                                                            other:xpath=\"card_details/card/billing_address/address_line_3\" />");
    sb.append("    <attr name=\"CardBillingAddressAdministrativeDistrictLevel1\"                  xs:type=\"string\"                                                                        desc=\"A civil entity within the address's country. In the US, this is the state.\"                                                                                        other:xpath=\"card_details/card/billing_address/administrative_district_level_1\" />");
    sb.append("    <attr name=\"CardBillingAddressAdministrativeDistrictLevel2\"                  xs:type=\"string\"                                                                        desc=\"A civil entity within the address's administrative_district_level_1. In the US, this is the county.\"                                                               other:xpath=\"card_details/card/billing_address/administrative_district_level_2\" />");
    sb.append("    <attr name=\"CardBillingAddressAdministrativeDistrictLevel3\"                  xs:type=\"string\"                                                                        desc=\"A civil entity within the address's administrative_district_level_2, if any.\"                                                                                      other:xpath=\"card_details/card/billing_address/administrative_district_level_3\" />");
    sb.append("    <attr name=\"CardBillingAddressCountry\"                                       xs:type=\"string\"                                                                        desc=\"The address's country, in ISO 3166-1-alpha-2 format.\"                                                                                                              other:xpath=\"card_details/card/billing_address/country\" />");
    sb.append("    <attr name=\"CardBillingAddressFirstName\"                                     xs:type=\"string\"                                                                        desc=\"Optional first name when it's representing recipient.\"                                                                                                             other:xpath=\"card_details/card/billing_address/first_name\" />");
    sb.append("    <attr name=\"CardBillingAddressLastName\"                                      xs:type=\"string\"                                                                        desc=\"Optional last name when it's representing recipient.\"                                                                                                              other:xpath=\"card_details/card/billing_address/last_name\" />");
    sb.append("    <attr name=\"CardBillingAddressLocality\"                                      xs:type=\"string\"                                                                        desc=\"The city or town of the address.\"                                                                                                                                  other:xpath=\"card_details/card/billing_address/locality\" />");
    sb.append("    <attr name=\"CardBillingAddressOrganization\"                                  xs:type=\"string\"                                                                        desc=\"Optional organization name when it's representing recipient.\"                                                                                                      other:xpath=\"card_details/card/billing_address/organization\" />");
    sb.append("    <attr name=\"CardBillingAddressPostalCode\"                                    xs:type=\"string\"                                                                        desc=\"The address's postal code.\"                                                                                                                                        other:xpath=\"card_details/card/billing_address/postal_code\" />");
    sb.append("    <attr name=\"CardBillingAddressSubLocality\"                                   xs:type=\"string\"                                                                        desc=\"A civil region within the address's locality, if any.\"                                                                                                             other:xpath=\"card_details/card/billing_address/sublocality\" />");
    sb.append("    <attr name=\"CardBillingAddressSubLocality2\"                                  xs:type=\"string\"                                                                        desc=\"A civil region within the address's sublocality, if any.\"                                                                                                          other:xpath=\"card_details/card/billing_address/sublocality_2\" />");
    sb.append("    <attr name=\"CardBillingAddressSubLocality3\"                                  xs:type=\"string\"                                                                        desc=\"A civil region within the address's sublocality_2, if any.\"                                                                                                        other:xpath=\"card_details/card/billing_address/sublocality_3\" />");
    // CardBin is described as the first six digits of the card number.
    sb.append("    <attr name=\"CardBin\"                                                         xs:type=\"string\"                                                                        desc=\"The first six digits of the card number, known as the Bank Identification Number (BIN). Only the Payments API returns this field.\"                                 other:xpath=\"card_details/card/bin\" />");
    sb.append("    <attr name=\"CardType\"                                                        xs:type=\"string\"                                                                        desc=\"The type of the card. The Card object includes this field only in response to Payments API calls.\"                                                                 other:xpath=\"card_details/card/card_type\"                                            values=\"UNKNOWN_CARD_TYPE,CREDIT,DEBIT\"      />");
    sb.append("    <attr name=\"CardholderName\"                                                  xs:type=\"string\"                                                                        desc=\"The name of the cardholder.\"                                                                                                                                       other:xpath=\"card_details/card/cardholder_name\"  />");
    sb.append("    <attr name=\"CardCustomerId\"                                                  xs:type=\"string\"                                                                        desc=\"The ID of a customer created using the Customers API to be associated with the card.\"                                                                              other:xpath=\"card_details/card/customer_id\"  />");
    sb.append("    <attr name=\"CardEnabled\"                                                     xs:type=\"boolean\"                                                                       desc=\"Indicates whether or not a card can be used for payments.\"                                                                                                         other:xpath=\"card_details/card/enabled\"  />");
    sb.append("    <attr name=\"CardExpiryMonth\"                                                 xs:type=\"Int64\"                                                                         desc=\"The expiration month of the associated card as an integer between 1 and 12.\"                                                                                       other:xpath=\"card_details/card/exp_month\"  />");

    sb.append("    <attr name=\"CardExpiryYear\"                                                  xs:type=\"Int64\"                                                                         desc=\"The four-digit year of the card's expiration date.\"                                                                                                                other:xpath=\"card_details/card/exp_year\"  />");
    sb.append("    <attr name=\"CardFingerprint\"                                                 xs:type=\"string\"                                                                        desc=\"Intended as a Square-assigned identifier, based on the card number, to identify the card across multiple locations within a single application.\"                   other:xpath=\"card_details/card/fingerprint\"  />");
    // CardLast4 accepts EQUAL and maps to url parameter last_4. Attribute order inside an XML
    // element carries no meaning, so placing these after other:xpath changes nothing.
    sb.append("    <attr name=\"CardLast4\"                                                       xs:type=\"string\"                                                                        desc=\"The last 4 digits of the card number.\"                                                                                                                             other:xpath=\"card_details/card/last_4\"                                                other:supportedOperators=\"EQUAL\"          other:urlParameterName=\"last_4\"/>");
    sb.append("    <attr name=\"CardPrepaidType\"                                                 xs:type=\"string\"                                                                        desc=\"Indicates whether the Card is prepaid or not. The Card object includes this field only in response to Payments API calls\"                                          other:xpath=\"card_details/card/prepaid_type\"  />");
    sb.append("    <attr name=\"CardReferenceId\"                                                 xs:type=\"string\"                                                                        desc=\"An optional user-defined reference ID that associates this card with another entity in an external system.\"                                                        other:xpath=\"card_details/card/reference_id\"  />");
    sb.append("    <attr name=\"CardVersion\"                                                     xs:type=\"Int64\"                                                                         desc=\"Current version number of the card. Increments with each card update. \"                                                                                            other:xpath=\"card_details/card/version\"  />");
    // The three CardTimeline columns read authorized_at, captured_at and voided_at under
    // card_details/card_payment_timeline/.
    sb.append("    <attr name=\"CardTimelineAuthorizedAt\"                                        xs:type=\"datetime\"                                                                      desc=\"The timestamp when the payment was authorized, in RFC 3339 format.\"                                                                                                other:xpath=\"card_details/card_payment_timeline/authorized_at\"  />");
    sb.append("    <attr name=\"CardTimelineCapturedAt\"                                          xs:type=\"datetime\"                                                                      desc=\"The timestamp when the payment was captured, in RFC 3339 format.\"                                                                                                  other:xpath=\"card_details/card_payment_timeline/captured_at\"  />");
    sb.append("    <attr name=\"CardTimelineVoidedAt\"                                            xs:type=\"datetime\"                                                                      desc=\"The timestamp when the payment was voided, in RFC 3339 format.\"                                                                                                    other:xpath=\"card_details/card_payment_timeline/voided_at\"  />");
    // CardCVVStatus lists CVV_ACCEPTED, CVV_REJECTED and CVV_NOT_CHECKED.
    sb.append("    <attr name=\"CardCVVStatus\"                                                   xs:type=\"string\"                                                                        desc=\"The status code returned from the Card Verification Value (CVV) check.\"                                                                                            other:xpath=\"card_details/cvv_status\"                                                 values=\"CVV_ACCEPTED,CVV_REJECTED,CVV_NOT_CHECKED\"    />");
    sb.append("    <attr name=\"CardDeviceId\"                                                    xs:type=\"string\"                                                                        desc=\"The Square-issued ID of the device.\"                                                                                                                               other:xpath=\"card_details/device_details/device_id\" />");
    sb.append("    <attr name=\"CardDeviceInstallationId\"                                        xs:type=\"string\"                                                                        desc=\"The Square-issued installation ID for the device.\"                                                                                                                 other:xpath=\"card_details/device_details/device_installation_id\" />");
    sb.append("    <attr name=\"CardDeviceName\"                                                  xs:type=\"string\"                                                                        desc=\"The name of the device set by the seller.\"                                                                                                                         other:xpath=\"card_details/device_details/device_name\" />");
    // CardEntryMethod lists KEYED, SWIPED, EMV, ON_FILE and CONTACTLESS.
    sb.append("    <attr name=\"CardEntryMethod\"                                                 xs:type=\"string\"                                                                        desc=\"The method used to enter the card's details for the payment.\"                                                                                                      other:xpath=\"card_details/entry_method\"                                               values=\"KEYED,SWIPED,EMV,ON_FILE,CONTACTLESS\" />");
    sb.append("    <attr name=\"RefundRequiresCardPresence\"                                      xs:type=\"boolean\"                                                                       desc=\"Whether the card must be physically present for the payment to be refunded. If set to true, the card must be present.\"                                             other:xpath=\"card_details/refund_requires_card_presence\"  />");
    sb.append("    <attr name=\"CardStatementDescription\"                                        xs:type=\"string\"                                                                        desc=\"The statement description sent to the card networks.\"                                                                                                              other:xpath=\"card_details/statement_description\"  />");
    sb.append("    <attr name=\"CardStatus\"                                                      xs:type=\"string\"                                                                        desc=\"The card payment's current state.\"                                                                                                                                 other:xpath=\"card_details/status\"                                                     values=\"AUTHORIZED,CAPTURED,VOIDED,FAILED\" />");
    sb.append("    <attr name=\"CardVerificationMethod\"                                          xs:type=\"string\"                                                                        desc=\"For EMV payments, the method used to verify the cardholder's identity.\"                                                                                            other:xpath=\"card_details/verification_method\"                                        values=\"PIN,SIGNATURE,PIN_AND_SIGNATURE,ON_DEVICE,NONE\" />");
    sb.append("    <attr name=\"CardVerificationResults\"                                         xs:type=\"string\"                                                                        desc=\"For EMV payments, the results of the cardholder verification.\"                                                                                                     other:xpath=\"card_details/verification_results\"                                       values=\"SUCCESS,FAILURE,UNKNOWN\" />");
    // Cash fields read cash_details/ paths.
    sb.append("    <attr name=\"CashBuyerSupplierMoneyAmount\"                                    xs:type=\"Int64\"                                                                         desc=\"The amount of money, in the smallest denomination of the currency indicated by currency.\"                                                                          other:xpath=\"cash_details/buyer_supplied_money/amount\"       />");
    sb.append("    <attr name=\"CashBuyerSupplierMoneyCurrency\"                                  xs:type=\"string\"                                                                        desc=\"The type of currency, in ISO 4217 format. For example, the currency code for US dollars is USD.\"                                                                   other:xpath=\"cash_details/buyer_supplied_money/currency\"     />");
    // Change back is described as derived from amount_money and buyer_supplied_money: 2000
    // supplied for an amount of 1850 leaves 150.
    sb.append("    <attr name=\"CashChangeBackMoneyAmount\"                                       xs:type=\"Int64\"                                                                         desc=\"The amount of change due back to the buyer. This read-only field is calculated from the amount_money and buyer_supplied_money fields.\"                             other:xpath=\"cash_details/change_back_money/amount\"       />");
    sb.append("    <attr name=\"CashChangeBackMoneyCurrency\"                                     xs:type=\"string\"                                                                        desc=\"The type of currency, in ISO 4217 format. For example, the currency code for US dollars is USD.\"                                                                   other:xpath=\"cash_details/change_back_money/currency\"     />");
    // CreatedAt accepts EQUAL, BIGGER and SMALLER, the only range operators on this table.
    sb.append("    <attr name=\"CreatedAt\"                                                       xs:type=\"datetime\"                                                                      desc=\"The timestamp of when the payment was created, in RFC 3339 format.\"                                                                                                other:OutputName=\"created_at\"                                                         other:supportedOperators=\"EQUAL,BIGGER,SMALLER\"    />");
    sb.append("    <attr name=\"CustomerId\"                                                      xs:type=\"string\"                                                                        desc=\"The Customer ID of the customer associated with the payment.\"                                                                                                      other:OutputName=\"customer_id\"             />");
    sb.append("    <attr name=\"DelayAction\"                                                     xs:type=\"string\"                                                                        desc=\"The action to be applied to the payment when the delay_duration has elapsed.\"                                                                                      other:OutputName=\"delay_action\"            />");
    sb.append("    <attr name=\"DelayDuration\"                                                   xs:type=\"string\"                                                                        desc=\"The duration of time after the payment's creation when Square automatically applies the delay_action to the payment.\"                                              other:OutputName=\"delay_duration\"          />");
    sb.append("    <attr name=\"DelayedUntil\"                                                    xs:type=\"datetime\"                                                                      desc=\"The timestamp of when the delay_action is automatically applied, in RFC 3339 format.\"                                                                              other:OutputName=\"delayed_until\"           />");
    sb.append("    <attr name=\"EmployeeId\"                                                      xs:type=\"string\"                                                                        desc=\"An optional ID of the employee associated with taking the payment.\"                                                                                                other:OutputName=\"employee_id\"             />");
    sb.append("    <attr name=\"ExternalDetailsSource\"                                           xs:type=\"string\"                                                                        desc=\"A description of the external payment source. For example, 'Food Delivery Service'.\"                                                                               other:xpath=\"external_details/source\"      />");
    // ExternalDetailsType lists its eleven allowed external payment kinds inline.
    sb.append("    <attr name=\"ExternalDetailsType\"                                             xs:type=\"string\"                                                                        desc=\"The type of external payment the seller received.\"                                                                                                                 other:xpath=\"external_details/type\"                                                   values=\"CHECK,BANK_TRANSFER,OTHER_GIFT_CARD,CRYPTO,SQUARE_CASH,SOCIAL,EXTERNAL,EMONEY,CARD,STORED_BALANCE,OTHER\"   />");
    // Per its description, amount_money minus this fee is the seller's net: 1000 with a 30 fee
    // nets 970.
    sb.append("    <attr name=\"ExternalDetailsSourceFeeMoneyAmount\"                             xs:type=\"Int64\"                                                                         desc=\"The fees paid to the source. The amount_money minus this field is the net amount seller receives.\"                                                                 other:xpath=\"external_details/source_fee_money/amount\"       />");
    sb.append("    <attr name=\"ExternalDetailsSourceFeeMoneyCurrency\"                           xs:type=\"string\"                                                                        desc=\"The type of currency, in ISO 4217 format. For example, the currency code for US dollars is USD.\"                                                                   other:xpath=\"external_details/source_fee_money/currency\"     />");
    sb.append("    <attr name=\"ExternalDetailsSourceId\"                                         xs:type=\"string\"                                                                        desc=\"An ID to associate the payment to its originating source.\"                                                                                                         other:xpath=\"external_details/source_id\"   />");
    // LocationId accepts EQUAL, maps to url parameter location_id and references Locations.ID.
    sb.append("    <attr name=\"LocationId\"                                                      xs:type=\"string\"                                                                        desc=\"The ID of the location associated with the payment.\"                                                                                                               other:OutputName=\"location_id\"                                                        references=\"Locations.ID\"          other:supportedOperators=\"EQUAL\"     other:urlParameterName=\"location_id\"/>");
    sb.append("    <attr name=\"Note\"                                                            xs:type=\"string\"                                                                        desc=\"An optional note to include when creating a payment.\"                                                                                                              other:OutputName=\"note\"                    />");
    sb.append("    <attr name=\"OrderId\"                                                         xs:type=\"string\"                                                                        desc=\"The ID of the order associated with the payment.\"                                                                                                                  other:OutputName=\"order_id\"                />");
    // ProcessingFee is an aggregate of column size 4000 read from /processing_fee/.
    sb.append("    <attr name=\"ProcessingFee\"                                                   xs:type=\"string\"                      xs:columnsize=\"4000\"                              desc=\"The processing fees and fee adjustments assessed by Square for this payment.\"                                                                                      other:aggregate=\"/processing_fee/\"         />");
    sb.append("    <attr name=\"ReceiptNumber\"                                                   xs:type=\"string\"                                                                        desc=\"The payment's receipt number. The field is missing if a payment is canceled.\"                                                                                      other:OutputName=\"receipt_number\"          />");
    sb.append("    <attr name=\"ReceiptURL\"                                                      xs:type=\"string\"                                                                        desc=\"The URL for the payment's receipt. The field is only populated for COMPLETED payments.\"                                                                            other:OutputName=\"receipt_url\"             />");
    sb.append("    <attr name=\"ReferenceId\"                                                     xs:type=\"string\"                                                                        desc=\"An optional ID that associates the payment with an entity in another system.\"                                                                                      other:OutputName=\"reference_id\"            />");
    // RefundIds is an aggregate of column size 4000 read from refund_ids.
    sb.append("    <attr name=\"RefundIds\"                                                       xs:type=\"string\"                      xs:columnsize=\"4000\"                              desc=\"A list of refund_ids identifying refunds for the payment.\"                                                                                                         other:aggregate=\"refund_ids\"               />");
    sb.append("    <attr name=\"RefundedMoneyAmount\"                                             xs:type=\"Int64\"                                                                         desc=\"The total amount of the payment refunded to date.\"                                                                                                                 other:xpath=\"refunded_money/amount\"        />");
    sb.append("    <attr name=\"RefundedMoneyCurrency\"                                           xs:type=\"string\"                                                                        desc=\"The type of currency, in ISO 4217 format. For example, the currency code for US dollars is USD.\"                                                                   other:xpath=\"refunded_money/currency\"      />");
    sb.append("    <attr name=\"RiskEvaluationCreatedAt\"                                         xs:type=\"datetime\"                                                                      desc=\"Provides information about the risk associated with the payment, as determined by Square. \"                                                                        other:xpath=\"risk_evaluation/created_at\"   />");
    sb.append("    <attr name=\"RiskEvaluationLevel\"                                             xs:type=\"string\"                                                                        desc=\"The risk level associated with the payment. \"                                                                                                                      other:xpath=\"risk_evaluation/risk_level\"                                              values=\"PENDING,NORMAL,MODERATE,HIGH\" />");
    sb.append("    <attr name=\"ShippingAddressLine1\"                                            xs:type=\"string\"                                                                        desc=\"The first line of the address.\"                                                                                                                                    other:xpath=\"shipping_address/address_line_1\" />");
    sb.append("    <attr name=\"ShippingAddressLine2\"                                            xs:type=\"string\"                                                                        desc=\"The second line of the address, if any.\"                                                                                                                           other:xpath=\"shipping_address/address_line_2\" />");
    sb.append("    <attr name=\"ShippingAddressLine3\"                                            xs:type=\"string\"                                                                        desc=\"The third line of the address, if any.\"                                                                                                                            other:xpath=\"shipping_address/address_line_3\" />");
    sb.append("    <attr name=\"ShippingAddressAdministrativeDistrictLevel1\"                     xs:type=\"string\"                                                                        desc=\"A civil entity within the address's country. In the US, this is the state.\"                                                                                        other:xpath=\"shipping_address/administrative_district_level_1\" />");
    sb.append("    <attr name=\"ShippingAddressAdministrativeDistrictLevel2\"                     xs:type=\"string\"                                                                        desc=\"A civil entity within the address's administrative_district_level_1. In the US, this is the county.\"                                                               other:xpath=\"shipping_address/administrative_district_level_2\" />");
    sb.append("    <attr name=\"ShippingAddressAdministrativeDistrictLevel3\"                     xs:type=\"string\"                                                                        desc=\"A civil entity within the address's administrative_district_level_2, if any.\"                                                                                      other:xpath=\"shipping_address/administrative_district_level_3\" />");
    sb.append("    <attr name=\"ShippingAddressCountry\"                                          xs:type=\"string\"                                                                        desc=\"The address's country, in ISO 3166-1-alpha-2 format.\"                                                                                                              other:xpath=\"shipping_address/country\" />");
    sb.append("    <attr name=\"ShippingAddressFirstName\"                                        xs:type=\"string\"                                                                        desc=\"Optional first name when it's representing recipient.\"                                                                                                             other:xpath=\"shipping_address/first_name\" />");
    sb.append("    <attr name=\"ShippingAddressLastName\"                                         xs:type=\"string\"                                                                        desc=\"Optional last name when it's representing recipient.\"                                                                                                              other:xpath=\"shipping_address/last_name\" />");
    sb.append("    <attr name=\"ShippingAddressLocality\"                                         xs:type=\"string\"                                                                        desc=\"The city or town of the address.\"                                                                                                                                  other:xpath=\"shipping_address/locality\" />");
    sb.append("    <attr name=\"ShippingAddressOrganization\"                                     xs:type=\"string\"                                                                        desc=\"Optional organization name when it's representing recipient.\"                                                                                                      other:xpath=\"shipping_address/organization\" />");
    sb.append("    <attr name=\"ShippingAddressPostalCode\"                                       xs:type=\"string\"                                                                        desc=\"The address's postal code.\"                                                                                                                                        other:xpath=\"shipping_address/postal_code\" />");
    sb.append("    <attr name=\"ShippingAddressSubLocality\"                                      xs:type=\"string\"                                                                        desc=\"A civil region within the address's locality, if any.\"                                                                                                             other:xpath=\"shipping_address/sublocality\" />");
    sb.append("    <attr name=\"ShippingAddressSubLocality2\"                                     xs:type=\"string\"                                                                        desc=\"A civil region within the address's sublocality, if any.\"                                                                                                          other:xpath=\"shipping_address/sublocality_2\" />");
    sb.append("    <attr name=\"ShippingAddressSubLocality3\"                                     xs:type=\"string\"                                                                        desc=\"A civil region within the address's sublocality_2, if any.\"                                                                                                        other:xpath=\"shipping_address/sublocality_3\" />");
    // SourceType lists CARD, BANK_ACCOUNT, CASH and EXTERNAL.
    sb.append("    <attr name=\"SourceType\"                                                      xs:type=\"string\"                                                                        desc=\"The source type for this payment.\"                                                                                                                                 other:OutputName=\"source_type\"                                                        values=\"CARD,BANK_ACCOUNT,CASH,EXTERNAL\" />");
    sb.append("    <attr name=\"StatementDescriptionIdentifier\"                                  xs:type=\"string\"                                                                        desc=\"Additional payment information that gets added to the customer's card statement as part of the statement description.\"                                             other:OutputName=\"statement_description_identifier\"   />");
    sb.append("    <attr name=\"Status\"                                                          xs:type=\"string\"                                                                        desc=\"Indicates whether the payment is APPROVED, PENDING, COMPLETED, CANCELED, or FAILED.\"                                                                               other:OutputName=\"status\"             />");
    sb.append("    <attr name=\"TipMoneyAmount\"                                                  xs:type=\"Int64\"                                                                         desc=\"The amount designated as a tip.\"                                                                                                                                   other:xpath=\"tip_money/amount\"        />");
    sb.append("    <attr name=\"TipMoneyCurrency\"                                                xs:type=\"string\"                                                                        desc=\"The type of currency, in ISO 4217 format. For example, the currency code for US dollars is USD.\"                                                                   other:xpath=\"tip_money/currency\"      />");
    // Described as amount_money plus tip_money: 1000 with a 150 tip gives a total of 1150.
    sb.append("    <attr name=\"TotalMoneyAmount\"                                                xs:type=\"Int64\"                                                                         desc=\"The total amount for the payment, including amount_money and tip_money.\"                                                                                           other:xpath=\"total_money/amount\"        />");
    sb.append("    <attr name=\"TotalMoneyCurrency\"                                              xs:type=\"string\"                                                                        desc=\"The type of currency, in ISO 4217 format. For example, the currency code for US dollars is USD.\"                                                                   other:xpath=\"total_money/currency\"      />");
    sb.append("    <attr name=\"UpdatedAt\"                                                       xs:type=\"datetime\"                                                                      desc=\"The timestamp of when the payment was last updated, in RFC 3339 format.\"                                                                                           other:OutputName=\"updated_at\" />");
    // VersionToken is an opaque string described as identifying one version of the payment.
    sb.append("    <attr name=\"VersionToken\"                                                    xs:type=\"string\"                                                                        desc=\"Used for optimistic concurrency. This opaque token identifies a specific version of the Payment object.\"                                                           other:OutputName=\"version_token\" />");
    sb.append("    <attr name=\"TeamMemberId\"                                                    xs:type=\"string\"                                                                        desc=\"An optional ID of the TeamMember associated with taking the payment.\"                                                                                               other:OutputName=\"team_member_id\"     />");
    sb.append("  </rsb:info>");
    // XPath /json/payments/ and XPathSingle /json/payment form the plural/singular pair.
    sb.append("  <rsb:set attr=\"XPath\" value=\"/json/payments/\" />");
    sb.append("  <rsb:set attr=\"XPathSingle\" value=\"/json/payment\" />");
    sb.append("  <rsb:script method=\"GET\">");
    sb.append("    <rsb:call op=\"squareadoSelect\" output=\"out\">");
    sb.append("      <rsb:push item=\"out\"/>");
    sb.append("    </rsb:call>");
    sb.append("  </rsb:script>");

    sb.append("</rsb:script>");
    // Key PAYMENTS.RSD.
    set.put("PAYMENTS.RSD", sb.toString());
    sb.setLength(0);

    // Payout entry table, GET only, with every column readonly="true". PayoutId and Id both
    // declare EQUAL; Id is the key and PayoutId is marked key="false".
    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    sb.append("  <rsb:info title=\"PayoutEntries\" description=\"Retrieves a list of all payout entries for a specific payout.\">");
    // PayoutId reads payout_id and places supportedOperators after desc, which XML treats the same
    // as any other order.
    sb.append("    <attr name=\"PayoutId\"                       key=\"false\"    xs:type=\"string\"   readonly=\"true\"              other:OutputName=\"payout_id\"                        desc=\"The ID of the payout to retrieve the information for.\" other:supportedOperators=\"EQUAL\"/>");
    sb.append("    <attr name=\"Id\"                             key=\"true\"     xs:type=\"string\"   readonly=\"true\"              other:OutputName=\"id\"                               desc=\"A unique ID for the payout entry.\"  other:supportedOperators=\"EQUAL\"/>");
    sb.append("    <attr name=\"Type\"                           key=\"false\"    xs:type=\"string\"   readonly=\"true\"              other:OutputName=\"type\"                             desc=\"The type of activity associated with this payout entry.\"/>");
    // Money fields here read currency_code, not currency, under each *_money node.
    sb.append("    <attr name=\"FeeAmountMoneyAmount\"           key=\"false\"    xs:type=\"integer\"  readonly=\"true\"              other:OutputName=\"fee_amount_money/amount\"          desc=\"The amount of money, in the smallest denomination of the currency indicated by currency.\"/>");
    sb.append("    <attr name=\"FeeAmountMoneyCurrencyCode\"     key=\"false\"    xs:type=\"string\"   readonly=\"true\"              other:OutputName=\"fee_amount_money/currency_code\"   desc=\"The type of currency, in ISO 4217 format. For example, the currency code for US dollars is USD.\"/>");
    sb.append("    <attr name=\"GrossAmountMoneyAmount\"         key=\"false\"    xs:type=\"integer\"  readonly=\"true\"              other:OutputName=\"gross_amount_money/amount\"        desc=\"The amount of money, in the smallest denomination of the currency indicated by currency.\"/>");
    sb.append("    <attr name=\"GrossAmountMoneyCurrencyCode\"   key=\"false\"    xs:type=\"string\"   readonly=\"true\"              other:OutputName=\"gross_amount_money/currency_code\" desc=\"The type of currency, in ISO 4217 format. For example, the currency code for US dollars is USD.\"/>");
    sb.append("    <attr name=\"NetAmountMoneyAmount\"           key=\"false\"    xs:type=\"integer\"  readonly=\"true\"              other:OutputName=\"net_amount_money/amount\"          desc=\"The amount of money, in the smallest denomination of the currency indicated by currency.\"/>");
    sb.append("    <attr name=\"NetAmountMoneyCurrencyCode\"     key=\"false\"    xs:type=\"string\"   readonly=\"true\"              other:OutputName=\"net_amount_money/currency_code\"   desc=\"The type of currency, in ISO 4217 format. For example, the currency code for US dollars is USD.\"/>");
    // Charge and refund details read type_charge_details/ and type_refund_details/ paths.
    sb.append("    <attr name=\"TypeChargeDetailsPaymentId\"     key=\"false\"    xs:type=\"string\"   readonly=\"true\"              other:OutputName=\"type_charge_details/payment_id\"   desc=\"The ID of the payment associated with this activity.\"/>");
    sb.append("    <attr name=\"TypeRefundDetailsPaymentId\"     key=\"false\"    xs:type=\"string\"   readonly=\"true\"              other:OutputName=\"type_refund_details/payment_id\"   desc=\"The ID of the payment associated with this activity.\"/>");
    sb.append("    <attr name=\"TypeRefundDetailsRefundId\"      key=\"false\"    xs:type=\"string\"   readonly=\"true\"              other:OutputName=\"type_refund_details/refund_id\"    desc=\"The ID of the refund associated with this activity.\"/>");
    sb.append("  </rsb:info>");
    // Only XPath /json/payout_entries/ is set; there is no XPathSingle.
    sb.append("  <rsb:set attr=\"XPath\" value=\"/json/payout_entries/\" />");
    sb.append("  <rsb:script method=\"GET\">");
    sb.append("    <rsb:call op=\"squareadoSelect\" output=\"out\">");
    sb.append("      <rsb:push item=\"out\"/>");
    sb.append("    </rsb:call>");
    sb.append("  </rsb:script>");
    sb.append("</rsb:script>");
    // Key PAYOUTENTRIES.RSD.
    set.put("PAYOUTENTRIES.RSD", sb.toString());
    sb.setLength(0);

    // Payout table, GET only, with every column read-only, XPath /json/payouts/ and XPathSingle
    // /json/payout. No column declares a supported operator.
    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    sb.append("  <rsb:info title=\"Payouts\" description=\"Retrieves a list of all payouts for the default location.\">");
    // Id is the key; the other columns say key="false" explicitly.
    sb.append("    <attr name=\"Id\"                      key=\"true\"     xs:type=\"string\"   readonly=\"true\"              other:OutputName=\"id\"                                        desc=\"A unique ID for the payout.\" />");
    sb.append("    <attr name=\"Status\"                  key=\"false\"    xs:type=\"string\"   readonly=\"true\"              other:OutputName=\"status\"                                    desc=\"The status for the payout.\" />");
    sb.append("    <attr name=\"LocationId\"              key=\"false\"    xs:type=\"string\"   readonly=\"true\"              other:OutputName=\"location_id\"                               desc=\"The ID of the location associated with the payout.\" />");
    sb.append("    <attr name=\"CreatedAt\"               key=\"false\"    xs:type=\"datetime\" readonly=\"true\"              other:OutputName=\"created_at\"                                desc=\"The timestamp of when the payout was created and submitted for deposit to the seller's banking destination, in RFC 3339 format.\" />");
    sb.append("    <attr name=\"UpdatedAt\"               key=\"false\"    xs:type=\"datetime\" readonly=\"true\"              other:OutputName=\"updated_at\"                                desc=\"The timestamp of when the payout was last updated, in RFC 3339 format.\" />");
    sb.append("    <attr name=\"AmountMoneyAmount\"       key=\"false\"    xs:type=\"string\"   readonly=\"true\"              other:OutputName=\"amount_money/amount\"                       desc=\"The amount of money, in the smallest denomination of the currency indicated by currency.\" />");
    sb.append("    <attr name=\"AmountMoneyCurrencyCode\" key=\"false\"    xs:type=\"string\"   readonly=\"true\"              other:OutputName=\"amount_money/currency_code\"                desc=\"The type of currency, in ISO 4217 format. For example, the currency code for US dollars is USD.\" />");
    sb.append("    <attr name=\"DestinationId\"           key=\"false\"    xs:type=\"string\"   readonly=\"true\"              other:OutputName=\"destination/id\"                            desc=\"Square issued unique ID (also known as the instrument ID) associated with this destination.\" />");
    sb.append("    <attr name=\"DestinationType\"         key=\"false\"    xs:type=\"string\"   readonly=\"true\"              other:OutputName=\"destination/type\"                          desc=\"Type of the destination such as a bank account or debit card.\" />");
    // Version is an integer described as increasing with each update to the payout record.
    sb.append("    <attr name=\"Version\"                 key=\"false\"    xs:type=\"integer\"  readonly=\"true\"              other:OutputName=\"version\"                                   desc=\"The version number, which is incremented each time an update is made to this payout record. The version number helps developers receive event notifications or feeds out of order.\" />");
    sb.append("    <attr name=\"Type\"                    key=\"false\"    xs:type=\"string\"   readonly=\"true\"              other:OutputName=\"type\"                                      desc=\"Indicates the payout type.\" />");
    // Payout fee fields read two levels down, under payout_fee/amount_money/.
    sb.append("    <attr name=\"PayoutFeeAmount\"         key=\"false\"    xs:type=\"string\"   readonly=\"true\"              other:OutputName=\"payout_fee/amount_money/amount\"           desc=\"The money amount of the payout fee.\" />");
    sb.append("    <attr name=\"PayoutFeeCurrencyCode\"   key=\"false\"    xs:type=\"string\"   readonly=\"true\"              other:OutputName=\"payout_fee/amount_money/currency_code\"     desc=\"The type of currency, in ISO 4217 format. For example, the currency code for US dollars is USD.\" />");
    sb.append("    <attr name=\"PayoutFeeEffectiveAt\"    key=\"false\"    xs:type=\"datetime\" readonly=\"true\"              other:OutputName=\"payout_fee/effective_at\"                   desc=\"The timestamp of when the fee takes effect, in RFC 3339 format.\" />");
    sb.append("    <attr name=\"PayoutFeeType\"           key=\"false\"    xs:type=\"string\"   readonly=\"true\"              other:OutputName=\"payout_fee/type\"                           desc=\"The timestamp of when the fee takes effect, in RFC 3339 format.\" />");
    sb.append("    <attr name=\"ArrivalDate\"             key=\"false\"    xs:type=\"date\"     readonly=\"true\"              other:OutputName=\"arrival_date\"                              desc=\"The calendar date, in ISO 8601 format (YYYY-MM-DD), when the payout is due to arrive in the seller\u2019s banking destination.\" />");
    sb.append("    <attr name=\"EndToEndId\"              key=\"false\"    xs:type=\"string\"   readonly=\"true\"              other:OutputName=\"end_to_end_id\"                             desc=\"A unique ID for each Payout object that might also appear on the seller\u2019s bank statement. \" />");
    sb.append("  </rsb:info>");
    sb.append("  <rsb:set attr=\"XPath\" value=\"/json/payouts/\" />");
    sb.append("  <rsb:set attr=\"XPathSingle\" value=\"/json/payout\" />");
    sb.append("  <rsb:script method=\"GET\">");
    sb.append("    <rsb:call op=\"squareadoSelect\" output=\"out\">");
    sb.append("      <rsb:push item=\"out\"/>");
    sb.append("    </rsb:call>");
    sb.append("  </rsb:script>");
    sb.append("</rsb:script>");
    // Key PAYOUTS.RSD.
    set.put("PAYOUTS.RSD", sb.toString());
    sb.setLength(0);

    // Refund table with GET and POST only. CreatedAt declares EQUAL, BIGGER, SMALLER, BIGGER_EQUAL
    // and SMALLER_EQUAL, the longest operator list in this file; Id, LocationId and Status declare
    // EQUAL.
    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    sb.append("  <rsb:info title=\"Refunds\" description=\"Create and query the details for all Refunds initiated by a merchant or any of the mobile staff of the merchant during a date range.\">");
    // Id is the key, reads id and accepts EQUAL.
    sb.append("  <attr name=\"Id\"                             xs:type=\"string\"         key=\"true\"         other:OutputName=\"id\"                       other:supportedOperators=\"EQUAL\"                                                    desc=\"The unique ID for this refund, generated by Square.\" />");

    // TenderId and PaymentId both read payment_id; TenderId references TransactionTenders.ID and
    // PaymentId references Payments.ID.
    sb.append("  <attr name=\"TenderId\"                       xs:type=\"string\"                            other:OutputName=\"payment_id\"                                                                                                   desc=\"The Square-issued Id of the transaction tender the refund is applied to.\"                                                                                             references=\"TransactionTenders.ID\"/>");

    // RefundedMoneyAmount reads amount_money/amount as Int64, in the currency's smallest unit.
    sb.append("  <attr name=\"RefundedMoneyAmount\"            xs:type=\"Int64\"                                                                                                                                                             desc=\"The amount of money, in the smallest denomination of the currency indicated by currency. For example, when currency is USD, amount is in cents.\"                                                                                                                        other:xpath=\"amount_money/amount\"/>");

    // A leading tab instead of spaces only changes whitespace in the stored XML.
    sb.append("\t<attr name=\"RefundedMoneyCurrency\"          xs:type=\"string\"                                                                                                                                                            desc=\"The type of currency, in ISO 4217 format. For example, the currency code for US dollars is USD.\"                                                                                                                                                                        other:xpath=\"amount_money/currency\"/>");

    sb.append("\t<attr name=\"RefundedAppFeeMoneyAmount\"      xs:type=\"Int64\"                                                                                                                                                             desc=\"The amount of money, in the smallest denomination of the currency indicated by currency. For example, when currency is USD, amount is in cents.\"                                                                                                                        other:xpath=\"app_fee_money/amount\"/>");

    sb.append("\t<attr name=\"RefundedAppFeeMoneyCurrency\"    xs:type=\"string\"                                                                                                                                                            desc=\"The type of currency, in ISO 4217 format. For example, the currency code for US dollars is USD.\"                                                                                                                                                                        other:xpath=\"app_fee_money/currency\"/>");

    // CreatedAt supports both strict and inclusive comparisons, so it can bound a date range at
    // either end.
    sb.append("\t<attr name=\"CreatedAt\"                      xs:type=\"datetime\"                          other:OutputName=\"created_at\"               other:supportedOperators=\"EQUAL,BIGGER,SMALLER,BIGGER_EQUAL,SMALLER_EQUAL\"          desc=\"The time when the merchant initiated the refund for Square to process.\"/>");

    // LocationId accepts EQUAL, maps to url parameter location_id and references Locations.ID.
    sb.append("  <attr name=\"LocationId\"                     xs:type=\"string\"                            other:OutputName=\"location_id\"              other:supportedOperators=\"EQUAL\"     other:urlParameterName=\"location_id\"     desc=\"The Id of the location.\"                                                                                                                                              references=\"Locations.ID\"/>");

    sb.append("\t<attr name=\"OrderId\"                        xs:type=\"string\"                            other:OutputName=\"order_id\"                                                                                                     desc=\"The ID of the order associated with the refund.\"                                                                                                                      references=\"Orders.ID\"/>");

    sb.append("\t<attr name=\"PaymentId\"                      xs:type=\"string\"                            other:OutputName=\"payment_id\"                                                                                                   desc=\"The ID of the payment associated with this refund.\"                                                                                                                   references=\"Payments.ID\"/>");

    // Processing fee fields here are flattened under processing_fee/ rather than kept as one
    // aggregate as in Payments.
    sb.append("\t<attr name=\"ProcessingFeeMoneyAmount\"       xs:type=\"Int64\"                                                                                                                                                             desc=\"Processing fees and fee adjustments assessed by Square for this refund. The amount of money, in the smallest denomination of the currency indicated by currency. For example, when currency is USD, amount is in cents.\"                                                other:xpath=\"processing_fee/amount_money/amount\"/>");

    sb.append("\t<attr name=\"ProcessingFeeMoneyCurrency\"     xs:type=\"string\"                                                                                                                                                            desc=\"Processing fees and fee adjustments assessed by Square for this refund. The type of currency, in ISO 4217 format. For example, the currency code for US dollars is USD.\"                                                                                                other:xpath=\"processing_fee/amount_money/currency\"/>");

    sb.append("\t<attr name=\"ProcessingFeeEffectiveAt\"       xs:type=\"datetime\"                                                                                                                                                          desc=\"Processing fees and fee adjustments assessed by Square for this refund. The timestamp of when the fee takes effect, in RFC 3339 format.\"                                                                                                                                other:xpath=\"processing_fee/effective_at\"/>");

    sb.append("\t<attr name=\"ProcessingFeeType\"              xs:type=\"string\"                                                                                                                                                            desc=\"Processing fees and fee adjustments assessed by Square for this refund. The type of fee assessed or adjusted. The fee type can be INITIAL or ADJUSTMENT.\"                                                                                                               other:xpath=\"processing_fee/type\"/>");

    // Reason declares neither OutputName nor xpath.
    sb.append("\t<attr name=\"Reason\"                         xs:type=\"string\"                                                                                                                                                            desc=\"The merchant-specified reason for the refund.\"/>");

    // Status accepts EQUAL and lists four values.
    sb.append("\t<attr name=\"Status\"                         xs:type=\"string\"                                                                        other:supportedOperators=\"EQUAL\"                                                    desc=\"The refund's status\"                                                                                                                                                                                     values=\"COMPLETED, FAILED, PENDING, REJECTED\"/>");

    sb.append("\t<attr name=\"UpdatedAt\"                      xs:type=\"datetime\"                          other:OutputName=\"updated_at\"                                                                                                   desc=\"The timestamp of when the refund was last updated, in RFC 3339 format.\"/>");

    sb.append("  </rsb:info>");
    sb.append("  <rsb:set attr=\"XPath\" value=\"/json/refunds/\" />");
    sb.append("  <rsb:set attr=\"XPathSingle\" value=\"/json/refund\" />");
    // XPathForInsert equals XPathSingle, /json/refund, for the POST block below.
    sb.append("  <rsb:set attr=\"XPathForInsert\" value=\"/json/refund\" />");
    sb.append("  <rsb:script method=\"GET\">");
    sb.append("    <rsb:call op=\"squareadoSelect\" output=\"out\">");
    sb.append("      <rsb:push item=\"out\"/>");
    sb.append("    </rsb:call>");
    sb.append("  </rsb:script>");

    // POST calls squareadoInsert; there is no DELETE or MERGE block.
    sb.append("  <rsb:script method=\"POST\">");
    sb.append("    <rsb:call op=\"squareadoInsert\" output=\"out\">");
    sb.append("      <rsb:push item=\"out\" />");
    sb.append("    </rsb:call>");
    sb.append("  </rsb:script>");

    sb.append("</rsb:script>");
    // Key REFUNDS.RSD.
    set.put("REFUNDS.RSD", sb.toString());
    sb.setLength(0);

    // V2's connection test: the same text as V1's Sys_Connect, rebuilt with the builder.
    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    sb.append("  <rsb:info title=\"Sys_Connect\" description=\"This is a system table that you can use to test a connection.\">");
    sb.append("  </rsb:info>  ");
    // The only call in the script; the info element above declares nothing.
    sb.append("  <rsb:call op=\"squareadoTestConnection\"/>");
    sb.append("  </rsb:script>");
    // Stored as SYS_CONNECT.RSD in V2's own table.
    set.put("SYS_CONNECT.RSD", sb.toString());
    sb.setLength(0);

    // V2's index-listing table, matching the V1 script apart from whitespace.
    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    sb.append("  <rsb:info title=\"Sys_Indexes\" description=\"This is a system table that lists the indexes of the table.\">");
    sb.append("    <attr name=\"IndexName\"                    desc=\"The name of the index.\" />");
    sb.append("    <attr name=\"ColumnName\"                   desc=\"The name of the column.\" />");

    sb.append("    <attr name=\"CatalogName\"                  desc=\"The name of the catalog.\" />");
    sb.append("    <attr name=\"SchemaName\"                   desc=\"The name of the schema.\" />");

    sb.append("    <attr name=\"TableName\"                    desc=\"The name of the table.\" />");

    sb.append("    <attr name=\"IsUnique\"   xs:type=\"boolean\" desc=\"Indicates whether the index value is unique.\"/>");

    sb.append("    <attr name=\"IsPrimary\"  xs:type=\"boolean\" desc=\"Indicates whether the column is primary key.\"  />");

    sb.append("    <attr name=\"Type\"                         desc=\"The type of the column.\" />");

    sb.append("    <attr name=\"SortOrder\"                    desc=\"The order used in the collation of the index.\" />");
    sb.append("    ");

    // TableName is also an input, an optional filter for the listing.
    sb.append("    <input name=\"TableName\" desc=\"The name of the table to list indexes for.\" />");

    sb.append("  </rsb:info>");
    sb.append("  <rsb:push op=\"coreListIndexes\" />");
    sb.append("</rsb:script>");
    // Key SYS_INDEXES.RSD in V2.
    set.put("SYS_INDEXES.RSD", sb.toString());
    sb.setLength(0);

    // Team member table, GET only. Id and Status accept EQUAL, and Status allows ACTIVE and
    // INACTIVE. LocationId is an aggregate of assigned_locations/location_ids that accepts EQUAL
    // and IN and maps to url parameter location_ids.
    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    sb.append("  <rsb:info title=\"Teams\" description=\"Query the available list of TeamMember for a business in Square.\">");
    sb.append("    <attr name=\"Id\"                               xs:type=\"string\"          key=\"true\"                                             other:supportedOperators=\"EQUAL\"                                                                                                                                                                                      desc=\"The Id of the team member.\"/>");
    sb.append("    <attr name=\"FirstName\"                        xs:type=\"string\"                          other:OutputName=\"given_name\"                                                                                                                                                                                                                                desc=\"The first name of the team member.\"/>");
    sb.append("    <attr name=\"LastName\"                         xs:type=\"string\"                          other:OutputName=\"family_name\"                                                                                                                                                                                                                               desc=\"The last name of the team member.\"/>");
    sb.append("    <attr name=\"Email\"                            xs:type=\"string\"                          other:OutputName=\"email_address\"                                                                                                                                                                                                                             desc=\"The email address of the team member.\"/>");
    // Status declares EQUAL and lists ACTIVE and INACTIVE as its values.
    sb.append("    <attr name=\"Status\"                           xs:type=\"string\"                                                                 other:supportedOperators=\"EQUAL\"                                                              values=\"ACTIVE,INACTIVE\"                                                                                                desc=\"Whether the team member is ACTIVE or INACTIVE.\"/>");
    sb.append("    <attr name=\"CreatedAt\"                        xs:type=\"datetime\"                        other:OutputName=\"created_at\"                                                                                                                                                                                                                                desc=\"The time when the team member entity was created.\"/>");
    sb.append("    <attr name=\"UpdatedAt\"                        xs:type=\"datetime\"                        other:OutputName=\"updated_at\"                                                                                                                                                                                                                                desc=\"The time when the team member entity was last updated.\"/>");
    sb.append("    <attr name=\"PhoneNumber\"                      xs:type=\"string\"                          other:OutputName=\"phone_number\"                                                                                                                                                                                                                              desc=\"The phone number of the team member.\"/>");
    sb.append("    <attr name=\"ReferenceId\"                      xs:type=\"string\"                          other:OutputName=\"reference_id\"                                                                                                                                                                                                                              desc=\"A second ID used to associate the team member with an entity in another system.\"/>");
    sb.append("    <attr name=\"IsOwner\"                          xs:type=\"boolean\"                         other:OutputName=\"is_owner\"                                                                                                                                                                                                                                  desc=\"Whether the team member is the owner of the Square account.\"/>");
    // AssignmentType is an aggregate read from assigned_locations/assignment_type.
    sb.append("    <attr name=\"AssignmentType\"                   xs:type=\"string\"                                                                                                      other:aggregate=\"assigned_locations/assignment_type\"                                                                                                                             desc=\"The current assignment type of the team member.\"/>");
    // LocationId combines an aggregate path, a url parameter and EQUAL and IN on one column.
    sb.append("    <attr name=\"LocationId\"                       xs:type=\"string\"                                                                                                      other:aggregate=\"assigned_locations/location_ids\"                                          other:urlParameterName=\"location_ids\"       other:supportedOperators=\"EQUAL,IN\"       desc=\"The locations that the team member is assigned to.\"/>");
    sb.append("  </rsb:info> ");

    sb.append("  <rsb:set attr=\"XPath\" value=\"/json/team_members/\" />");
    // XPathSingle /json/team_member/ pairs with the plural XPath above.
    sb.append("  <rsb:set attr=\"XPathSingle\" value=\"/json/team_member/\" /> ");

    sb.append("  <rsb:script method=\"GET\">");
    sb.append("    <rsb:call op=\"squareadoSelect\" output=\"out\">");
    sb.append("      <rsb:push item=\"out\"/>");
    sb.append("    </rsb:call>");
    sb.append("  </rsb:script>");

    sb.append("</rsb:script>");
    // Key TEAMS.RSD, the last table script before the V2 procedures.
    set.put("TEAMS.RSD", sb.toString());
    sb.setLength(0);

    // Procedure that attaches an image to a catalog object. Inputs map through other:internalName
    // paths under object/; ObjectId and ImageId are required; list inputs are flagged
    // other:isarray or other:aggregate. The outputs are Success, ImageId and ObjectId.
    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    sb.append("  <rsb:info title=\"AddItemImage\" description=\"Uploads an image file to be represented by a CatalogImage object linked to an existing CatalogObject instance.\">");
    // ObjectId is required and maps to object/id.
    sb.append("    <input  name=\"ObjectId\"                           xs:type=\"string\"      required=\"true\"       other:internalName=\"object/id\"                                                                 desc=\"Unique ID of the CatalogObject to attach to this CatalogImage. Leave this field empty to create unattached images\"/>");
    // isarray inputs are described as comma-separated lists, so two locations are passed as one
    // string such as "L1,L2".
    sb.append("    <input  name=\"AbsentAtLocationIds\"                xs:type=\"string\"                            other:internalName=\"object/absent_at_location_ids\"                   other:isarray=\"true\"      desc=\"A comma separated list of locations where the object is not present, even if present_at_all_locations is true. This can include locations that are deactivated.\"/>");

    // Here other:aggregate holds the flag true rather than a path, unlike the table scripts.
    sb.append("    <input  name=\"CatalogV1Ids\"                       xs:type=\"string\"                            other:internalName=\"object/catalog_v1_ids\"                           other:aggregate=\"true\"    desc=\"The Connect v1 IDs for this object at each location where it is present, where they differ from the object's Connect V2 ID. The field will only be present for objects that have been created or modified by legacy APIs.\"/>");

    // ImageId is required and maps to object/image_id.
    sb.append("    <input  name=\"ImageId\"                            xs:type=\"string\"      required=\"true\"       other:internalName=\"object/image_id\"                                                           desc=\"Identifies the CatalogImage attached to this CatalogObject.\" />");

    // An XML comment inside the appended text; it is kept in the stored string.
    sb.append("    <!-- Item Data -->");
    sb.append("    <input  name=\"ItemDataAbbreviation\"               xs:type=\"string\"                            other:internalName=\"object/item_data/abbreviation\"                                             desc=\"The text of the item's display label in the Square Point of Sale app. Only up to the first five characters of the string are used.\" />");
    sb.append("    <input  name=\"ItemDataAvailableElectronically\"    xs:type=\"boolean\"                           other:internalName=\"object/item_data/available_electronically\"                                 desc=\"If true, the item can be added to electronically fulfilled orders from the merchant's online store.\" />");
    sb.append("    <input  name=\"ItemDataAvailableForPickUp\"         xs:type=\"boolean\"                           other:internalName=\"object/item_data/available_for_pickup\"                                     desc=\"If true, the item can be added to pickup orders from the merchant's online store.\" />");
    sb.append("    <input  name=\"ItemDataAvailableOnline\"            xs:type=\"boolean\"                           other:internalName=\"object/item_data/available_online\"                                         desc=\"If true, the item can be added to shipping orders from the merchant's online store.\" />");
    sb.append("    <input  name=\"ItemDataCategoryId\"                 xs:type=\"string\"                            other:internalName=\"object/item_data/category_id\"                                              desc=\"The ID of the item's category, if any.\" />");
    sb.append("    <input  name=\"ItemDataDescription\"                xs:type=\"string\"                            other:internalName=\"object/item_data/description\"                                              desc=\"The item's description.\" />");
    sb.append("    <input  name=\"ItemDataLabelColor\"                 xs:type=\"string\"                            other:internalName=\"object/item_data/label_color\"                                              desc=\"The color of the item's display label in the Square Point of Sale app. This must be a valid hex color code.\" />");
    sb.append("    <input  name=\"ItemDataModifierListInfo\"           xs:type=\"string\"                            other:internalName=\"object/item_data/modifier_list_info\"             other:aggregate=\"true\"    desc=\"A set of CatalogItemModifierListInfo objects representing the modifier lists that apply to this item, along with the overrides and min and max limits that are specific to this item\" />");
    sb.append("    <input  name=\"ItemDataName\"                       xs:type=\"string\"                            other:internalName=\"object/item_data/name\"                                                     desc=\"The item's name.\" />");
    sb.append("    <input  name=\"ItemDataProductType\"                xs:type=\"string\"                            other:internalName=\"object/item_data/product_type\"                                             desc=\"The product type of the item. May not be changed once an item has been created. Only items of product type REGULAR or APPOINTMENTS_SERVICE may be created by this API;\" />");
    sb.append("    <input  name=\"ItemDataSkipModifierScreen\"         xs:type=\"boolean\"                           other:internalName=\"object/item_data/skip_modifier_screen\"                                     desc=\"If false, the Square Point of Sale app will present the CatalogItem's details screen immediately, allowing the merchant to choose CatalogModifiers before adding the item to the cart. This is the default behavior. If true, the Square Point of Sale app will immediately add the item to the cart with the pre-selected modifiers, and merchants can edit modifiers by drilling down onto the item's details.\" />");
    sb.append("    <input  name=\"ItemDataTaxIds\"                     xs:type=\"string\"                            other:internalName=\"object/item_data/tax_ids\"                                                  desc=\"A set of IDs indicating the taxes enabled for this item. When updating an item, any taxes listed here will be added to the item.\" />");
    // ItemDataVariations is an aggregate input; its description requires at least one variation
    // per item.
    sb.append("    <input  name=\"ItemDataVariations\"                 xs:type=\"string\"                            other:internalName=\"object/item_data/variations\"                     other:aggregate=\"true\"    desc=\"A list of CatalogItemVariation objects for this item. An item must have at least one variation.\" />");

    sb.append("    <input  name=\"PresentAtAllLocations\"              xs:type=\"boolean\"                           other:internalName=\"object/present_at_all_locations\"                                           desc=\"If true, this object is present at all locations (including future locations), except where specified in the absent_at_location_ids field. If false, this object is not present at any locations (including future locations), except where specified in the present_at_location_ids field. If not specified, defaults to true.\"/>");
    // PresentAtAllLocationIds maps to object/present_at_location_ids and is flagged isarray.
    sb.append("    <input  name=\"PresentAtAllLocationIds\"            xs:type=\"string\"                            other:internalName=\"object/present_at_location_ids\"                  other:isarray=\"true\"      desc=\"A comma separated list of locations where the object is present, even if present_at_all_locations is false. This can include locations that are deactivated.\"/>");
    sb.append("    <input  name=\"ObjectVersion\"                      xs:type=\"integer\"                           other:internalName=\"object/version\"                                                            desc=\"The version of the object. When updating an object, the version supplied must match the version in the database, otherwise the write will be rejected as conflicting.\"/>");

    // Success, ImageId and ObjectId are the three declared outputs.
    sb.append("    <output  name=\"Success\"                           xs:type=\"boolean\"            desc=\"Whether or not the image was attached to the item.\" />");
    sb.append("    <output  name=\"ImageId\"                           xs:type=\"string\"             desc=\"Id of the Image.\" />");
    sb.append("    <output  name=\"ObjectId\"                          xs:type=\"string\"             desc=\"Id of the Catalog Object to which the image is attached.\"  />");

    sb.append("  </rsb:info>");
    // operationName AddItemImage equals the title, following the procedure pattern.
    sb.append("  <rsb:set attr=\"operationName\" value=\"AddItemImage\" />");
    sb.append("  <rsb:call op=\"squareadoExecuteOperation\" out=\"toout\">");
    sb.append("    <rsb:push item=\"toout\" />");
    sb.append("  </rsb:call>");
    sb.append("</rsb:script>");
    // Key ADDITEMIMAGE.RSB.
    set.put("ADDITEMIMAGE.RSB", sb.toString());
    sb.setLength(0);

    // Procedure that completes a delayed Charge: TransactionId is the one required input, and
    // Success reports the capture. VoidTransaction takes the same input to cancel instead.
    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    sb.append("  <rsb:info title=\"CaptureTransaction\" description=\"Captures a transaction that was created with the Charge stored procedure with a DelayCapture value of true.\">");
    // TransactionId is required.
    sb.append("    <input  name=\"TransactionId\"             xs:type=\"string\"            required=\"true\"                   desc=\"The transaction's unique ID, issued by Square payments servers.\"/>");
    sb.append("    <output  name=\"Success\"                  xs:type=\"boolean\"                                             desc=\"Whether the transaction was captured.\" />");
    sb.append("  </rsb:info>");
    sb.append("  <rsb:set attr=\"operationName\" value=\"CaptureTransaction\" />");
    sb.append("  <rsb:call op=\"squareadoExecuteOperation\" out=\"toout\">");
    sb.append("    <rsb:push item=\"toout\" />");
    sb.append("  </rsb:call>");
    sb.append("</rsb:script>");
    // Key CAPTURETRANSACTION.RSB.
    set.put("CAPTURETRANSACTION.RSB", sb.toString());
    sb.setLength(0);

    // Charge procedure. AmountMoney and AmountMoneyCurrency are the only required inputs; the card
    // comes from CardNonce or CustomerCardId per their descriptions, and DelayCapture true leaves
    // the transaction for CaptureTransaction or VoidTransaction. The outputs are Success and
    // TransactionId.
    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    sb.append("  <rsb:info title=\"Charge\" description=\"Charges a card represented by a card nonce or a customer's card on file.\">");
    // IdempotencyKey is optional here.
    sb.append("    <input name=\"IdempotencyKey\"                                        xs:type=\"string\"                                           desc=\"A value you specify that uniquely identifies this transaction among transactions you've created.\" />");
    sb.append("    <input name=\"AmountMoney\"                                           xs:type=\"string\"              required=\"true\"              desc=\"The amount of money to charge.\" />");
    sb.append("    <input name=\"AmountMoneyCurrency\"                                   xs:type=\"string\"              required=\"true\"              desc=\"The value of currency must match the currency associated with the business that is charging the card.\" />");
    sb.append("    <input name=\"CardNonce\"                                             xs:type=\"string\"                                           desc=\"A nonce generated from the SqPaymentForm that represents the card to charge.\"   />");
    sb.append("    <input name=\"CustomerCardId\"                                        xs:type=\"string\"                                           desc=\"The ID of the customer card on file to charge.\"   />");
    // DelayCapture is a boolean; per its description, true performs only an authorization.
    sb.append("    <input name=\"DelayCapture\"                                          xs:type=\"boolean\"                                           desc=\"If true, the request will only perform an Auth on the provided card. You can then later perform either a Capture or a Void.\"   />");
    sb.append("    <input name=\"ReferenceId\"                                           xs:type=\"string\"                                           desc=\"An optional ID you can associate with the transaction for your own purposes.\"   />");
    sb.append("    <input name=\"Note\"                                                  xs:type=\"string\"                                           desc=\"An optional note to associate with the transaction.\"   />");
    sb.append("    <input name=\"CustomerId\"                                            xs:type=\"string\"                                           desc=\"The ID of the customer to associate this transaction with.\"   />");
    // BuyerEmailAddress is optional; its description ties chargeback protection to providing it.
    sb.append("    <input name=\"BuyerEmailAddress\"                                     xs:type=\"string\"                                           desc=\"The buyer's email address, if available. This value is optional, but this transaction is ineligible for chargeback protection if it is not provided.\"   />");
    sb.append("    <input name=\"OrderId\"                                               xs:type=\"string\"                                           desc=\"The ID of the order to associate with this transaction.\"   />");

    // Billing and shipping addresses are flattened into one input per field, fifteen each, with
    // matching field names.
    sb.append("    <input name=\"BillingAddressLine1\"                                   xs:type=\"string\"                                           desc=\"The first line of the address.\"   />");
    sb.append("    <input name=\"BillingAddressLine2\"                                   xs:type=\"string\"                                           desc=\"The second line of the address.\"   />");
    sb.append("    <input name=\"BillingAddressLine3\"                                   xs:type=\"string\"                                           desc=\"The third line of the address.\"   />");

    sb.append("    <input name=\"BillingAddressLocality\"                                xs:type=\"string\"                                           desc=\"The city or town of the address.\"   />");
    sb.append("    <input name=\"BillingAddressSubLocality\"                             xs:type=\"string\"                                           desc=\"A civil region within the address's locality.\"   />");
    sb.append("    <input name=\"BillingAddressSubLocality2\"                            xs:type=\"string\"                                           desc=\"A civil region within the address's sublocality.\"   />");
    sb.append("    <input name=\"BillingAddressSubLocality3\"                            xs:type=\"string\"                                           desc=\"A civil region within the address's sublocality_2.\"   />");
    sb.append("    <input name=\"BillingAddressAdministrativeDistrictLevel1\"            xs:type=\"string\"                                           desc=\"A civil entity within the address's country. In the US, this is the state.\"   />");
    sb.append("    <input name=\"BillingAddressAdministrativeDistrictLevel2\"            xs:type=\"string\"                                           desc=\"A civil entity within the address's administrative_district_level_1. In the US, this is the county.\"   />");
    sb.append("    <input name=\"BillingAddressAdministrativeDistrictLevel3\"            xs:type=\"string\"                                           desc=\"A civil entity within the address's administrative_district_level_2.\"   />");
    sb.append("    <input name=\"BillingAddressPostalCode\"                              xs:type=\"string\"                                           desc=\"The address's postal code.\"   />");
    sb.append("    <input name=\"BillingAddressCountry\"                                 xs:type=\"string\"                                           desc=\"The address's country, in ISO 3166-1-alpha-2 format.\"   />");
    sb.append("    <input name=\"BillingAddressFirstName\"                               xs:type=\"string\"                                           desc=\"Optional first name when it's representing recipient.\"   />");
    sb.append("    <input name=\"BillingAddressLastName\"                                xs:type=\"string\"                                           desc=\"Optional last name when it's representing recipient.\"   />");
    sb.append("    <input name=\"BillingAddressOrganization\"                            xs:type=\"string\"                                           desc=\"Optional organization name when it's representing recipient.\"   />");

    sb.append("    <input name=\"ShippingAddressLine1\"                                  xs:type=\"string\"                                           desc=\"The first line of the address.\"   />");
    sb.append("    <input name=\"ShippingAddressLine2\"                                  xs:type=\"string\"                                           desc=\"The second line of the address.\"   />");
    sb.append("    <input name=\"ShippingAddressLine3\"                                  xs:type=\"string\"                                           desc=\"The third line of the address.\"   />");

    sb.append("    <input name=\"ShippingAddressLocality\"                               xs:type=\"string\"                                           desc=\"The city or town of the address.\"   />");
    sb.append("    <input name=\"ShippingAddressSubLocality\"                            xs:type=\"string\"                                           desc=\"A civil region within the address's locality.\"   />");
    sb.append("    <input name=\"ShippingAddressSubLocality2\"                           xs:type=\"string\"                                           desc=\"A civil region within the address's sublocality.\"   />");
    sb.append("    <input name=\"ShippingAddressSubLocality3\"                           xs:type=\"string\"                                           desc=\"A civil region within the address's sublocality_2.\"   />");
    sb.append("    <input name=\"ShippingAddressAdministrativeDistrictLevel1\"           xs:type=\"string\"                                           desc=\"A civil entity within the address's country. In the US, this is the state.\"   />");
    sb.append("    <input name=\"ShippingAddressAdministrativeDistrictLevel2\"           xs:type=\"string\"                                           desc=\"A civil entity within the address's administrative_district_level_1. In the US, this is the county.\"   />");
    sb.append("    <input name=\"ShippingAddressAdministrativeDistrictLevel3\"           xs:type=\"string\"                                           desc=\"A civil entity within the address's administrative_district_level_2.\"   />");
    sb.append("    <input name=\"ShippingAddressPostalCode\"                             xs:type=\"string\"                                           desc=\"The address's postal code.\"   />");
    sb.append("    <input name=\"ShippingAddressCountry\"                                xs:type=\"string\"                                           desc=\"The address's country, in ISO 3166-1-alpha-2 format.\"   />");
    sb.append("    <input name=\"ShippingAddressFirstName\"                              xs:type=\"string\"                                           desc=\"Optional first name when it's representing recipient.\"   />");
    sb.append("    <input name=\"ShippingAddressLastName\"                               xs:type=\"string\"                                           desc=\"Optional last name when it's representing recipient.\"   />");
    sb.append("    <input name=\"ShippingAddressOrganization\"                           xs:type=\"string\"                                           desc=\"Optional organization name when it's representing recipient.\"   />");

    // Success and TransactionId are the declared outputs.
    sb.append("    <output name=\"Success\"                                              xs:type=\"boolean\"                                           desc=\"Whether the transaction was successful.\" />");
    sb.append("    <output name=\"TransactionId\"                                        xs:type=\"string\"                                            desc=\"The transaction's unique ID, issued by Square payments servers.\" />");
    sb.append("  </rsb:info>");
    sb.append("  <rsb:set attr=\"operationName\" value=\"Charge\" />");
    sb.append("  <rsb:call op=\"squareadoExecuteOperation\" out=\"toout\">");
    sb.append("    <rsb:push item=\"toout\" />");
    sb.append("  </rsb:call>");
    sb.append("</rsb:script>");
    // Key CHARGE.RSB.
    set.put("CHARGE.RSB", sb.toString());
    sb.setLength(0);

    // Image upload procedure. Per the descriptions, the image comes from the ImageFile path or,
    // when that is absent, from the Content stream; both are optional. ImageDataCaption is the
    // only required input, and the outputs are Success, ImageId and ImageUrl.
    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    sb.append("  <rsb:info title=\"CreateCatalogImage\" description=\"Uploads an image file to be represented by a CatalogImage object linked to an existing CatalogObject instance.\">");

    // ImageFile is optional and has no internalName.
    sb.append("    <input  name=\"ImageFile\"                     xs:type=\"string\"     required=\"false\"                                                                                    desc=\"An image file in JPEG, PJPEG, PNG, or GIF format.\" />");
    // ObjectId's internalName is the top-level object_id, while the image's own fields sit under
    // image/.
    sb.append("    <input  name=\"ObjectId\"                      xs:type=\"string\"                          other:internalName=\"object_id\"                                                 desc=\"Unique ID of the CatalogObject to attach to this CatalogImage. Leave this field empty to create unattached images\"/>");

    sb.append("    <input  name=\"ImageAbsentAtLocationIds\"      xs:type=\"string\"                          other:internalName=\"image/absent_at_location_ids\"      other:isarray=\"true\"    desc=\"A comma separated list of locations where the object is not present, even if present_at_all_locations is true. This can include locations that are deactivated. \"/>");

    sb.append("    <input  name=\"ImageCatalogV1Ids\"             xs:type=\"string\"                          other:internalName=\"image/catalog_v1_ids\"              other:aggregate=\"true\"  desc=\"The Connect v1 IDs for this object at each location where it is present, where they differ from the object's Connect V2 ID. The field will only be present for objects that have been created or modified by legacy APIs.\"/>");

    // ImageDataCaption is the only required input and maps to image/image_data/caption.
    sb.append("    <input  name=\"ImageDataCaption\"              xs:type=\"string\"     required=\"true\"      other:internalName=\"image/image_data/caption\"                                  desc=\"A caption that describes what is shown in the image.\"/>");

    sb.append("    <input  name=\"ImageDataName\"                 xs:type=\"string\"                          other:internalName=\"image/image_data/name\"                                     desc=\"The internal name to identify this image in calls to the Square API.\"/>");
    // ImageDataUrl's description says the URL is generated after upload.
    sb.append("    <input  name=\"ImageDataUrl\"                  xs:type=\"string\"                          other:internalName=\"image/image_data/url\"                                      desc=\"The URL of this image, generated by Square after an image is uploaded using the CreateCatalogImage endpoint.\"/>");

    sb.append("    <input  name=\"PresentAtAllLocations\"         xs:type=\"boolean\"                         other:internalName=\"image/present_at_all_locations\"                            desc=\"If true, this object is present at all locations (including future locations), except where specified in the absent_at_location_ids field. If false, this object is not present at any locations (including future locations), except where specified in the present_at_location_ids field. If not specified, defaults to true.\"/>");

    sb.append("    <input  name=\"PresentAtAllLocationIds\"       xs:type=\"string\"                          other:internalName=\"image/present_at_location_ids\"     other:isarray=\"true\"    desc=\"A comma separated list of locations where the object is present, even if present_at_all_locations is false. This can include locations that are deactivated.\"/>");

    sb.append("    <input  name=\"ObjectVersion\"                 xs:type=\"integer\"                         other:internalName=\"image/version\"                                             desc=\"The version of the object. When updating an object, the version supplied must match the version in the database, otherwise the write will be rejected as conflicting.\"/>");

    // Content declares no xs:type and is flagged streaminput="true".
    sb.append("    <input  name=\"Content\"                                           required=\"false\"                                                                                     desc=\"The content as InputStream to be uploaded when ImageFile is not specified.\"                 streaminput=\"true\"   />");

    sb.append(" ");
    sb.append("    <output  name=\"Success\"                      xs:type=\"boolean\"                         desc=\"Whether or not the image was attached to the item.\" />");
    sb.append("    <output  name=\"ImageId\"                      xs:type=\"string\"                          desc=\"Id of the Image.\" />");
    sb.append("    <output  name=\"ImageUrl\"                     xs:type=\"string\"                          desc=\"The url of the uploaded image.\" />");
    sb.append("  </rsb:info>");
    sb.append("  <rsb:set attr=\"operationName\" value=\"CreateCatalogImage\" />");
    sb.append("  <rsb:call op=\"squareadoExecuteOperation\" out=\"toout\">");
    sb.append("    <rsb:push item=\"toout\" />");
    sb.append("  </rsb:call>");
    sb.append("</rsb:script>");
    // Key CREATECATALOGIMAGE.RSB.
    set.put("CREATECATALOGIMAGE.RSB", sb.toString());
    sb.setLength(0);

    // Order creation procedure. Taxes and discounts come either as flattened single inputs whose
    // internalname paths index the first element, such as order/taxes[0]/name, or as the
    // OrderTaxes and OrderDiscounts aggregates; the descriptions say the flattened inputs are
    // refused when the matching aggregate is supplied. AutoCharge asks for an immediate charge,
    // and Charged and TransactionId report its result.
    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    sb.append("  <rsb:info title=\"Createorder\" description=\"Creates an Order that can then be referenced as OrderId in a request to the Charge endpoint.\">");

    // The runs of \t escapes only pad the stored XML with tabs between attributes.
    sb.append("    <input name=\"AutoCharge\"                                    xs:type=\"boolean\"       \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"Charge the order automatically\"/>");
    sb.append("    <input name=\"CardNonce\"                                     xs:type=\"string\"        \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"A nonce generated from the SqPaymentForm that represents the card to charge.\"   />");
    sb.append("    <input name=\"CustomerCardId\"                                xs:type=\"string\"        \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"The ID of the customer card on file to charge.\"   />");
    sb.append("    <input name=\"CustomerId\"                                    xs:type=\"string\"        \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"The ID of the customer to associate this transaction with.\"   />");

    // IdempotencyKey maps to the top-level idempotency_key, and ReferenceId to order/reference_id.
    sb.append("    <input name=\"IdempotencyKey\"                                xs:type=\"string\"        other:internalname=\"idempotency_key\"\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"A value you specify that uniquely identifies this order among orders you've created.\"  />");
    sb.append("    <input name=\"ReferenceId\"                                   xs:type=\"string\"        other:internalname=\"order/reference_id\"\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"An optional ID you can associate with the transaction for your own purposes.\" />");

    // OrderLineItems is the aggregate for order/line_items; unlike taxes and discounts, it has no
    // flattened alternative.
    sb.append("    <input name=\"OrderLineItems\"\t\t\t\t\t\t\t\txs:type=\"string\"\t\tother:internalname=\"order/line_items\"\t\t\t\t\t\tother:aggregate=\"true\"\t\tdesc=\"The aggregate for the order line items.\" />");

    // The [0] index addresses the first entry of order/taxes, so the flattened inputs describe a
    // single tax.
    sb.append("    <input name=\"OrderTaxAmountMoneyAmount\"                \t\txs:type=\"integer\"       other:internalname=\"order/taxes[0]/amount_money/amount\"\t\t\t\t\t\t\t\t\tdesc=\"Only used for ad hoc taxes. The monetary amount of the tax. This column input will not be accepted if OrderTaxes column is added.\"/>");
    sb.append("    <input name=\"OrderTaxAmountMoneyCurrency\"              \t\txs:type=\"string\"        other:internalname=\"order/taxes[0]/amount_money/currency\"\t\t\t\t\t\t\t\tdesc=\"Only used for ad hoc taxes. The currency of the tax monetary amount. This column input will not be accepted if OrderTaxes column is added.\"/>");
    sb.append("    <input name=\"OrderTaxAppliedMoneyAmount\"               \t\txs:type=\"integer\"       other:internalname=\"order/taxes[0]/applied_money/amount\"\t\t\t\t\t\t\t\tdesc=\"Only used for ad hoc taxes. The applied amount by the tax. This column input will not be accepted if OrderTaxes column is added.\"/>");
    sb.append("    <input name=\"OrderTaxAppliedMoneyCurrency\"             \t\txs:type=\"string\"        other:internalname=\"order/taxes[0]/applied_money/currency\"\t\t\t\t\t\t\t\tdesc=\"Only used for ad hoc taxes. The currency of the tax applied amount. This column input will not be accepted if OrderTaxes column is added.\"/>");
    sb.append("    <input name=\"OrderTaxCatalogObjectId\"                       xs:type=\"string\"        other:internalname=\"order/taxes[0]/catalog_object_id\"\t\t\t\t\t\t\t\t\tdesc=\"Only used for catalog taxes. The catalog object ID of an existing CatalogTax. This column input will not be accepted if OrderTaxes column is added.\"/>");
    sb.append("    <input name=\"OrderTaxName\"                                  xs:type=\"string\"        other:internalname=\"order/taxes[0]/name\"\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"Only used for ad hoc taxes. The tax's name. Do not provide a value for this field if you set catalogobjectid. This column input will not be accepted if OrderTaxes column is added.\"/>");
    sb.append("    <input name=\"OrderTaxPercentage\"                            xs:type=\"string\"        other:internalname=\"order/taxes[0]/percentage\"\t\t\t\t\t\t\t\t\t\t\tdesc=\"Only used for ad hoc taxes. The percentage of the tax, as a string representation of a decimal number. This column input will not be accepted if OrderTaxes column is added.\"/>");
    sb.append("    <input name=\"OrderTaxScope\"                    \t\t\t\txs:type=\"string\"        other:internalname=\"order/taxes[0]/scope\"\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"Only used for ad hoc taxes. Indicates the level at which the tax applies. Possible values are OTHER_TAX_SCOPE, LINE_ITEM, ORDER. This column input will not be accepted if OrderTaxes column is added.\"/>");
    sb.append("    <input name=\"OrderTaxType\"                       \t\t\txs:type=\"string\"        other:internalname=\"order/taxes[0]/type\"\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"Only used for ad hoc taxes. The type of the tax. This column input will not be accepted if OrderTaxes column is added.\"/>");
    sb.append("    <input name=\"OrderTaxUID\"                       \t\t\txs:type=\"string\"        other:internalname=\"order/taxes[0]/uid\"\t\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"Only used for ad hoc taxes. Unique ID that identifies the tax only within this order. This column input will not be accepted if OrderTaxes column is added.\"/>");

    // OrderTaxes is the aggregate form of order/taxes.
    sb.append("\t<input name=\"OrderTaxes\"\t\t\t\t\t\t\t\t\txs:type=\"string\"\t\tother:internalname=\"order/taxes\"\t\t\t\t\t\t\tother:aggregate=\"true\"\t\tdesc=\"The aggregate for the order taxes.\" />");

    // Discount inputs repeat the tax layout at order/discounts[0].
    sb.append("    <input name=\"OrderDiscountAmountMoneyAmount\"                xs:type=\"integer\"       other:internalname=\"order/discounts[0]/amount_money/amount\"\t\t\t\t\t\t\t\tdesc=\"Only used for ad hoc discounts. The monetary amount of the discount. This column input will not be accepted if OrderDiscounts column is added.\"/>");
    sb.append("    <input name=\"OrderDiscountAmountMoneyCurrency\"              xs:type=\"string\"        other:internalname=\"order/discounts[0]/amount_money/currency\"\t\t\t\t\t\t\tdesc=\"Only used for ad hoc discounts. The currency of the discount monetary amount. This column input will not be accepted if OrderDiscounts column is added.\"/>");
    sb.append("    <input name=\"OrderDiscountAppliedMoneyAmount\"               xs:type=\"integer\"       other:internalname=\"order/discounts[0]/applied_money/amount\"\t\t\t\t\t\t\tdesc=\"Only used for ad hoc discounts. The applied amount of the discount. This column input will not be accepted if OrderDiscounts column is added.\"/>");
    sb.append("    <input name=\"OrderDiscountAppliedMoneyCurrency\"             xs:type=\"string\"        other:internalname=\"order/discounts[0]/applied_money/currency\"\t\t\t\t\t\t\tdesc=\"Only used for ad hoc discounts. The currency of the discount applied amount. This column input will not be accepted if OrderDiscounts column is added.\"/>");
    sb.append("    <input name=\"OrderDiscountCatalogObjectId\"                  xs:type=\"string\"        other:internalname=\"order/discounts[0]/catalog_object_id\"\t\t\t\t\t\t\t\tdesc=\"Only used for catalog discounts. The catalog object ID from exsiting CatalogDiscount. This column input will not be accepted if OrderDiscounts column is added.\"/>");
    sb.append("    <input name=\"OrderDiscountName\"                             xs:type=\"string\"        other:internalname=\"order/discounts[0]/name\"\t\t\t\t\t\t\t\t\t\t\tdesc=\"Only used for ad hoc discounts. The discount's name. This column input will not be accepted if OrderDiscounts column is added.\"/>");
    sb.append("    <input name=\"OrderDiscountPercentage\"                       xs:type=\"string\"        other:internalname=\"order/discounts[0]/percentage\"\t\t\t\t\t\t\t\t\t\tdesc=\"Only used for ad hoc discounts. The percentage of the discount, as a string representation of a decimal number. This column input will not be accepted if OrderDiscounts column is added.\"/>");
    sb.append("    <input name=\"OrderDiscountScope\"                    \t\txs:type=\"string\"        other:internalname=\"order/discounts[0]/scope\"\t\t\t\t\t\t\t\t\t\t\tdesc=\"Only used for ad hoc discounts. Indicates the level at which the discount applies. Possible values are OTHER_DISCOUNT_SCOPE, LINE_ITEM, ORDER. This column input will not be accepted if OrderDiscounts column is added.\"/>");
    sb.append("    <input name=\"OrderDiscountType\"                       \t\txs:type=\"string\"        other:internalname=\"order/discounts[0]/type\"\t\t\t\t\t\t\t\t\t\t\tdesc=\"Only used for ad hoc discounts. The type of the discount. This column input will not be accepted if OrderDiscounts column is added.\"/>");
    sb.append("    <input name=\"OrderDiscountUID\"                       \t\txs:type=\"string\"        other:internalname=\"order/discounts[0]/uid\"\t\t\t\t\t\t\t\t\t\t\t\tdesc=\"Only used for ad hoc discounts. Unique ID that identifies the discount only within this order. This column input will not be accepted if OrderDiscounts column is added.\"/>");

    // OrderDiscounts is the aggregate form of order/discounts.
    sb.append("\t<input name=\"OrderDiscounts\"\t\t\t\t\t\t\t\txs:type=\"string\"\t\tother:internalname=\"order/discounts\"\t\t\t\t\t\tother:aggregate=\"true\"\t\tdesc=\"The aggregate for the order discounts.\" />");

    // Success, OrderId, Charged and TransactionId are the declared outputs.
    sb.append("    <output  name=\"Success\"                                     xs:type=\"boolean\"       desc=\"Whether the transaction was successful.\" />");
    sb.append("    <output  name=\"OrderId\"                                     xs:type=\"string\"        desc=\"The transaction's unique ID, issued by Square payments servers.\" />");
    sb.append("    <output  name=\"Charged\"                                     xs:type=\"boolean\"       desc=\"Whether the order is charged or not.\" />");
    sb.append("    <output name=\"TransactionId\"                                xs:type=\"string\"        desc=\"The transaction ID created after charging the order.\"   />");
    sb.append("  </rsb:info>");
    // operationName Createorder matches the title as written.
    sb.append("  <rsb:set attr=\"operationName\" value=\"Createorder\" />");
    sb.append("  <rsb:call op=\"squareadoExecuteOperation\" out=\"toout\">");
    sb.append("    <rsb:push item=\"toout\" />");
    sb.append("  </rsb:call>");
    sb.append("</rsb:script>");
    // Key CREATEORDER.RSB.
    set.put("CREATEORDER.RSB", sb.toString());
    sb.setLength(0);

    // V2's copy of the OAuth token procedure, so V2 lookups find it; V2 has no ApplyFeeToItem or
    // RemoveFeeFromItem.
    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    sb.append("  <rsb:info title=\"GetOAuthAccessToken\" description=\"Gets an authentication token from Square.\">");
    sb.append("    <input  name=\"AuthMode\"           description=\"The type of authentication mode to use. Select App for getting authentication tokens via a desktop app. Select Web for getting authentication tokens via a Web app.\"       values=\"APP,WEB\"       default=\"APP\"/>");
    sb.append("    <input  name=\"Permissions\"        description=\"A comma-separated list of permissions to request from the user. Please check the Square API for a list of available permissions.\"    default=\"ITEMS_READ ITEMS_WRITE PAYMENTS_READ PAYMENTS_WRITE MERCHANT_PROFILE_READ BANK_ACCOUNTS_READ EMPLOYEES_READ CUSTOMERS_READ CUSTOMERS_WRITE SETTLEMENTS_READ INVENTORY_READ INVENTORY_WRITE ORDERS_READ\"/>");
    sb.append("    <input  name=\"CallbackUrl\"        description=\"The URL the user will be redirected to after authorizing your application. This value must match the Redirect URL you have specified in the Square app settings. Only needed when the Authmode parameter is Web.\"/>");
    sb.append("    <input  name=\"Verifier\"           description=\"The verifier returned from Square after the user has authorized your app to have access to their data. This value will be returned as a parameter to the callback URL.\"/>");
    sb.append("    <input  name=\"State\"              description=\"Indicates any state which may be useful to your application upon receipt of the response. Your application receives the same value it sent, as this parameter makes a round-trip to the Square authorization server and back. Uses include redirecting the user to the correct resource in your site, nonces, and cross-site-request-forgery mitigations.\" />");
    sb.append("    <output name=\"OAuthAccessToken\"  \tdescription=\"The access token used for communication with Square.\"/>");
    sb.append("\t<output name=\"OAuthRefreshToken\"    desc=\"The OAuth refresh token.\"                                                                                                                                                                                                                    />");
    sb.append("    <output name=\"ExpiresIn\"         \tdescription='The remaining lifetime on the access token. A -1 denotes that it will not expire.'/>");
    sb.append("    <output name=\"MerchantID\"           desc='The merchant account this access token is associated with.'/>");
    sb.append("  </rsb:info>");
    sb.append("  <rsb:set attr=\"operationName\"           value=\"GetOAuthAccessToken\" />");
    sb.append("  <rsb:call op=\"squareadoExecuteOperation\" out=\"toout\">");
    sb.append("    <rsb:push item=\"toout\" />");
    sb.append("  </rsb:call>");
    sb.append("</rsb:script>");
    // Key GETOAUTHACCESSTOKEN.RSB in V2.
    set.put("GETOAUTHACCESSTOKEN.RSB", sb.toString());
    sb.setLength(0);

    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    sb.append("  <rsb:info title=\"GetOAuthAuthorizationURL\" description=\"Gets the authorization URL that must be opened separately by the user to grant access to your application. Only needed when developing Web apps. You will request the OAuthAccessToken from this URL.\">");
    sb.append("\t<input name=\"CallbackUrl\" \t\tdescription=\"The URL the user will be redirected to after authorizing your application. This value must match the Redirect URL in the Square app settings.\"/>");
    sb.append("\t<input name=\"Permissions\" \t\tdescription=\"A comma-separated list of permissions to request from the user. Please check the Square API for a list of available permissions.\"  default=\"ITEMS_READ ITEMS_WRITE PAYMENTS_READ PAYMENTS_WRITE MERCHANT_PROFILE_READ BANK_ACCOUNTS_READ EMPLOYEES_READ CUSTOMERS_READ CUSTOMERS_WRITE SETTLEMENTS_READ INVENTORY_READ INVENTORY_WRITE ORDERS_READ\"/>");
    sb.append("    <input name=\"State\"           description=\"Indicates any state which may be useful to your application upon receipt of the response. Your application receives the same value it sent, as this parameter makes a round-trip to the Square authorization server and back. Uses include redirecting the user to the correct resource in your site, nonces, and cross-site-request-forgery mitigations.\" />");
    sb.append("\t<output name=\"URL\"            description=\"The authorization URL, entered into a Web browser to obtain the verifier token and authorize your app.\"/>");
    sb.append("  </rsb:info>");
    sb.append("  <rsb:set attr=\"operationName\"           value=\"GetOAuthAuthorizationURL\" />");
    sb.append("  <rsb:call op=\"squareadoExecuteOperation\" out=\"toout\">");
    sb.append("    <rsb:push item=\"toout\" />");
    sb.append("  </rsb:call>");
    sb.append("</rsb:script>");
    // Key GETOAUTHAUTHORIZATIONURL.RSB in V2.
    set.put("GETOAUTHAUTHORIZATIONURL.RSB", sb.toString());
    sb.setLength(0);

    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    sb.append("  <rsb:info title=\"RefreshOAuthAccessToken\" description=\"Refreshes the OAuth access token used for authentication with Square.\">");
    // OAuthRefreshToken is required.
    sb.append("    <input  name=\"OAuthRefreshToken\"    desc=\"Set this to the token value that expired.\" required=\"true\" />");
    sb.append("    <output name=\"OAuthAccessToken\"     desc='The authentication token returned from Square. This can be used in subsequent calls to other operations for this particular service.'/>");
    sb.append("    <output name=\"OAuthRefreshToken\"    desc='This is the same as the access token.'/>");
    sb.append("    <output name=\"ExpiresIn\"            desc='The remaining lifetime on the access token.'/>");
    sb.append("    <output name=\"MerchantID\"           desc='The merchant account this access token is associated with.'/>");
    sb.append("  </rsb:info>");
    sb.append("  <rsb:set attr=\"operationName\"           value=\"RefreshOAuthAccessToken\" />");
    sb.append("  <rsb:call op=\"squareadoExecuteOperation\" out=\"toout\">");
    sb.append("    <rsb:push item=\"toout\" />");
    sb.append("  </rsb:call>");
    sb.append("</rsb:script>");
    // Key REFRESHOAUTHACCESSTOKEN.RSB in V2.
    set.put("REFRESHOAUTHACCESSTOKEN.RSB", sb.toString());
    sb.setLength(0);

    // Procedure that cancels a delayed Charge: it takes the required TransactionId and returns
    // Success.
    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    sb.append("  <rsb:info title=\"VoidTransaction\" description=\"Cancels a transaction that was created with the Charge stored procedure with a DelayCapture value of true.\">");
    // TransactionId is required.
    sb.append("    <input  name=\"TransactionId\"         xs:type=\"string\"       desc=\"The transaction's unique ID, issued by Square payments servers.\"  required=\"true\" />");
    sb.append("    <output  name=\"Success\"              xs:type=\"boolean\"      desc=\"Whether the transaction was canceled.\" />");
    sb.append("  </rsb:info>");
    sb.append("  <rsb:set attr=\"operationName\" value=\"VoidTransaction\" />");
    sb.append("  <rsb:call op=\"squareadoExecuteOperation\" out=\"toout\">");
    sb.append("    <rsb:push item=\"toout\" />");
    sb.append("  </rsb:call>");
    sb.append("</rsb:script>");
    // Key VOIDTRANSACTION.RSB.
    set.put("VOIDTRANSACTION.RSB", sb.toString());
    sb.setLength(0);

    // V2's copies of the hidden system scripts, stored in its own table.
    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    sb.append("  <rsb:info title=\"SYS_ACTIVATELICENSE\" description=\"\" other:ishidden=\"true\">");
    sb.append("    <input name=\"ProductKey\"   required =\"true\"     desc=\"The product key to be activated.\"/>");
    sb.append("    <input name=\"FileLocation\" required =\"true\"     desc=\"The location to store the license file.\"/>");
    sb.append("  </rsb:info>");
    // Pushes coreInstallLicense.
    sb.append("  <rsb:push op=\"coreInstallLicense\"/>");
    sb.append("</rsb:script>");
    // Key SYS_ACTIVATELICENSE.RSB in V2.
    set.put("SYS_ACTIVATELICENSE.RSB", sb.toString());
    sb.setLength(0);

    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    sb.append("  <rsb:info title=\"SYS_CLEARMETADATACACHE\" description=\"\" other:ishidden=\"true\">");

    // CacheType lists its values inline.
    sb.append("    <input name=\"CacheType\" desc=\"The cache type.\" values=\"All,Tables,Views,TableColumns,Procedures,ProcedureParameters\" />");
    sb.append("    <input name=\"Name\" desc=\"The table or procedure name.\"/>");

    sb.append("  </rsb:info>");

    sb.append("  <rsb:push op=\"coreClearMetadataCache\"/>");

    sb.append("</rsb:script>");
    // Key SYS_CLEARMETADATACACHE.RSB in V2.
    set.put("SYS_CLEARMETADATACACHE.RSB", sb.toString());
    sb.setLength(0);

    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    // Trial license script for V2.
    sb.append("  <rsb:info title=\"SYS_INSTALLTRIALLICENSE\" description=\"\" other:ishidden=\"true\">");
    sb.append("    <input name=\"Name\"         required =\"true\"     desc=\"The user name.\"/>");
    sb.append("    <input name=\"Email\"        required =\"true\"     desc=\"The user email address.\"/>");
    sb.append("    <input name=\"FileLocation\" required =\"true\"     desc=\"The location to store the license file.\"/>");
    sb.append("  </rsb:info>");
    sb.append("  <rsb:push op=\"coreInstallLicense\"/>");
    sb.append("</rsb:script>");
    // Key SYS_INSTALLTRIALLICENSE.RSB in V2.
    set.put("SYS_INSTALLTRIALLICENSE.RSB", sb.toString());
    sb.setLength(0);

    // Last entry. When the static block ends, every group is complete, and Java finishes class
    // initialization before forProvider, forSquare or hasProvider run, so no caller can see a
    // partly filled table.
    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    sb.append("  <rsb:info title=\"sys_extensionColumns\" description=\"A list of extension columns\" other:isinternal=\"true\">");
    // NextPageToken is a string column of size 255.
    sb.append("    <attr name=\"NextPageToken\" xs:type=\"string\" columnsize=\"255\" description=\"The token of the next page data.\" other:extension=\"api_call\" />");
    sb.append("  </rsb:info>");
    sb.append("</rsb:script>");
    // Key SYS_EXTENSIONCOLUMNS.RSD in V2.
    set.put("SYS_EXTENSIONCOLUMNS.RSD", sb.toString());
    sb.setLength(0);

  }
}
