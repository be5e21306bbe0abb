/*
 * Holds OAuth client configuration: endpoint URLs, client credentials, tokens, signing and JWT
 * options, callback and state handling, local web server, logging, firewall and proxy settings,
 * plus name/value parameter tables. fromConfig builds an instance by reading keys from a ConfigMap
 * through the setters. Many of those setters turn null into a default, so their getters return
 * non-null strings. Some members derive values: the verifier parameter name follows from the
 * version, and sign-method names map to numeric codes. The finished instance keeps a reference to
 * the ConfigMap it was built from.
 */
package PelsaBex;

import java.util.Hashtable;

public class OAuthSettings {
    /**
     * String fields start as empty strings. The setters that map null to an empty string keep them
     * that way, so equals can be called on them without a null check.
     */
    private String accessTokenUrl = "";
    private String requestTokenUrl = "";
    private String authorizeUrl = "";
    private String verifier = "";
    private String verifierParamName = "";
    /**
     * Defaults to "1.0", and setVersion restores this value on null. While it holds,
     * getVerifierParameterName picks oauth_verifier.
     */
    private String version = "1.0";
    private String user = "";
    private String password = "";
    private String scope = "";
    private String clientId = "";
    private String clientSecret = "";
    private String callbackUrl = "";
    private String token = "";
    private String tokenSecret = "";
    private boolean useJwt = false;
    private boolean useJwtCertStore = false;
    private boolean useSsl = true;
    private boolean builtInApp = false;
    private String jwtIssuer = "";
    private String jwtSubject = "";
    private String jwtAudience = "";
    private String jwtScope = "";
    private int jwtCertType = 0;
    private String jwtCertStore = "";
    private String jwtCertStorePassword = "";
    private String jwtCertSubject = "";
    private String jwtSignatureAlgorithm = "";
    /**
     * Same default as fromConfig's fallback for jwt_validity_time.
     */
    private int jwtValidityTime = 3600;
    private long tokenExpiry = 0L;
    /**
     * Numeric signature-method code, 0 by default. setSignMethod maps method names onto the codes
     * 0 to 3.
     */
    private int signMethod = 0;
    private String codeVerifier = "";
    private int challengeMethod = 1;
    private boolean debugEnabled = false;
    private String grantType = "";
    private String postData = "";
    /**
     * Name/value parameter tables. stateParams also gets the state entry written by applyCallback.
     * The getters return these live tables, so a caller's changes show up here.
     */
    private Hashtable stateParams = new Hashtable();
    private Hashtable customHeaders = new Hashtable();
    private Hashtable bodyParams = new Hashtable();
    private Hashtable urlParams = new Hashtable();
    private Hashtable postDataParams = new Hashtable();
    private Hashtable otherOptions = new Hashtable();
    private String pendingOption = "";
    private String successMessage = "OAuth Authorization Successful!";
    private String failureMessage = "OAuth Authorization Failed!";
    private String successPage = "";
    private String failurePage = "";
    private String logFile = "";
    private String verbosity = "";
    private int port = -1;
    /**
     * Assigned only by setConfig, which fromConfig calls last. An instance made with the plain
     * constructor holds null here until then.
     */
    private ConfigMap config;
    private String clientCertPath;
    private String clientCertPassword;
    private String jwtKeyId;
    private String jwtType;
    private String launchBrowserCmd = "";
    private boolean hideRequestFromLog = false;
    private String scopeDelimiter = "";
    private String extraParam1 = "";
    private String extraParam2 = "";
    /**
     * Same default as fromConfig's fallback for webservertimeout.
     */
    private int webServerTimeout = 120;
    private boolean useCache = true;
    private String sslCert = "";
    private String firewallServer = "";
    private String firewallType = "";
    private String firewallUser = "";
    private String firewallPassword = "";
    private String firewallPort = "";
    private String proxyAuto = "";
    private String proxyAuthScheme = "";
    private String proxySslType = "";
    private String proxyServer = "";
    private String proxyUser = "";
    private String proxyPassword = "";
    private String proxyPort = "";
    private String recordToFile = "";
    private boolean autoRefresh = false;
    /**
     * True by default, matching the fallback fromConfig gives include_callback_url.
     */
    private boolean includeCallbackUrl = true;
    private String assertionType = "assertion";
    private TokenResponse tokenResult;
    private HttpClient httpClient;
    private String codeChallenge = "";
    private String nonce = "";
    private String state = "";

    public String getScopeDelimiter() {
        return this.scopeDelimiter;
    }

    public String getAccessTokenUrl() {
        return this.accessTokenUrl;
    }

    /**
     * Null becomes an empty string so getAccessTokenUrl never returns null. Most string setters
     * below follow this rule.
     */
    public void setAccessTokenUrl(String str) {
        if (str == null) {
            str = "";
        }
        this.accessTokenUrl = str;
    }

    public String getRequestTokenUrl() {
        return this.requestTokenUrl;
    }

    public void setRequestTokenUrl(String str) {
        if (str == null) {
            str = "";
        }
        this.requestTokenUrl = str;
    }

    public String getAuthorizeUrl() {
        return this.authorizeUrl;
    }

    public void setAuthorizeUrl(String str) {
        if (str == null) {
            str = "";
        }
        this.authorizeUrl = str;
    }

    public String getVerifier() {
        return this.verifier;
    }

    public void setVerifier(String str) {
        if (str == null) {
            str = "";
        }
        this.verifier = str;
    }

    /**
     * A non-empty verifierParamName wins. Otherwise the version is compared exactly: "1.0" gives
     * oauth_verifier, and any other value, such as "2.0", gives code.
     */
    public String getVerifierParameterName() {
        if (!this.verifierParamName.equals("")) {
            return this.verifierParamName;
        }
        if (this.version.equals("1.0")) {
            return "oauth_verifier";
        }
        return "code";
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String str) {
        if (str == null) {
            str = "1.0";
        }
        this.version = str;
    }

    public void setUser(String str) {
        if (str == null) {
            str = "";
        }
        this.user = str;
    }

    public String getUser() {
        return this.user;
    }

    public void setPassword(String str) {
        if (str == null) {
            str = "";
        }
        this.password = str;
    }

    public String getPassword() {
        return this.password;
    }

    public void setScope(String str) {
        if (str == null) {
            str = "";
        }
        this.scope = str;
    }

    public String getScope() {
        return this.scope;
    }

    public void setClientId(String str) {
        if (str == null) {
            str = "";
        }
        this.clientId = str;
    }

    public String getClientId() {
        return this.clientId;
    }

    public void setClientSecret(String str) {
        if (str == null) {
            str = "";
        }
        this.clientSecret = str;
    }

    public String getClientSecret() {
        return this.clientSecret;
    }

    public void setLaunchBrowserCmd(String str) {
        if (str == null) {
            str = "";
        }
        this.launchBrowserCmd = str;
    }

    public String getLaunchBrowserCmd() {
        return this.launchBrowserCmd;
    }

    public String getCallbackUrl() {
        return this.callbackUrl;
    }

    public void setCallbackUrl(String str) {
        if (str == null) {
            str = "";
        }
        this.callbackUrl = str;
    }

    /**
     * Applies callback parameters: the callback URL and the state value, each defaulting to an
     * empty string when missing.
     */
    public void applyCallback(CallbackParams callbackParams) throws ConfigException {
        String givenCallbackUrl = OAuthUtils.defaultIfEmpty(callbackParams.get("callback_url"), "");
        String givenState = OAuthUtils.defaultIfEmpty(callbackParams.get("state"), "");
        // CloudHub apps use the shared callback endpoint and pass the original callback URL as the state
        if (OAuthUtils.equalsIgnoreCase(callbackParams.get("CDataApp"), "CloudHub") && !OAuthUtils.equalsIgnoreCase(givenCallbackUrl, "https://callback.service.example/oauth/")) {
            this.stateParams.put("state", givenCallbackUrl);
            // Assigned directly rather than through setCallbackUrl. The constant is never null, so
            // normalizing is not needed.
            this.callbackUrl = "https://callback.service.example/oauth/";
            return;
        }
        // Reached for other apps, or when the given URL already equals the shared endpoint,
        // compared case-insensitively. An empty given state leaves any existing state entry in
        // place.
        setCallbackUrl(givenCallbackUrl);
        if (!OAuthUtils.isNullOrEmpty(givenState)) {
            this.stateParams.put("state", givenState);
        }
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String str) {
        if (str == null) {
            str = "";
        }
        this.token = str;
    }

    public String getTokenSecret() {
        return this.tokenSecret;
    }

    public void setTokenSecret(String str) {
        if (str == null) {
            str = "";
        }
        this.tokenSecret = str;
    }

    public int getSignMethod() {
        return this.signMethod;
    }

    /**
     * Names match case-insensitively: HMAC-SHA1 gives 0, RSA-SHA1 1, PLAINTEXT 2 and HMAC-SHA256
     * 3, so "hmac-sha256" stores 3. Null, empty or unknown names leave the current code unchanged,
     * which is 0 unless set earlier.
     */
    public void setSignMethod(String str) {
        if (str == null) {
            str = "";
        }
        if (!OAuthUtils.isNullOrEmpty(str)) {
            String upperCase = str.toUpperCase();
            if (upperCase.equals("HMAC-SHA1")) {
                this.signMethod = 0;
            } else if (upperCase.equals("HMAC-SHA256")) {
                this.signMethod = 3;
            } else if (upperCase.equals("RSA-SHA1")) {
                this.signMethod = 1;
            } else if (upperCase.equals("PLAINTEXT")) {
                this.signMethod = 2;
            }
        }
    }

    public boolean isDebugEnabled() {
        return this.debugEnabled;
    }

    public String getCodeVerifier() {
        return this.codeVerifier;
    }

    /**
     * Unlike most setters here, null is stored as given, so getCodeVerifier may return null.
     */
    public void setCodeVerifier(String str) {
        this.codeVerifier = str;
    }

    public int getChallengeMethod() {
        return this.challengeMethod;
    }

    public String getGrantType() {
        return this.grantType;
    }

    public void setGrantType(String str) {
        if (str == null) {
            str = "";
        }
        this.grantType = str;
    }

    public String getPostData() {
        return this.postData;
    }

    public void setPostData(String str) {
        if (str == null) {
            str = "";
        }
        this.postData = str;
    }

    public void setExtraParam1(String str) {
        if (str == null) {
            str = "";
        }
        this.extraParam1 = str;
    }

    public void setExtraParam2(String str) {
        if (str == null) {
            str = "";
        }
        this.extraParam2 = str;
    }

    public Hashtable getStateParams() {
        return this.stateParams;
    }

    /**
     * Replaces the whole table rather than merging into it. Null installs a new empty table, so
     * getStateParams never returns null.
     */
    public void setStateParams(Hashtable hashtable) {
        if (hashtable == null) {
            hashtable = new Hashtable();
        }
        this.stateParams = hashtable;
    }

    public Hashtable getCustomHeaders() {
        return this.customHeaders;
    }

    public Hashtable getBodyParams() {
        return this.bodyParams;
    }

    /**
     * Follows the same replace-or-empty rule as setStateParams.
     */
    public void setBodyParams(Hashtable hashtable) {
        if (hashtable == null) {
            hashtable = new Hashtable();
        }
        this.bodyParams = hashtable;
    }

    public String getAssertionType() {
        return this.assertionType;
    }

    public boolean isAutoRefresh() {
        return this.autoRefresh;
    }

    public void setIncludeCallbackUrl(boolean z) {
        this.includeCallbackUrl = z;
    }

    public boolean isIncludeCallbackUrl() {
        return this.includeCallbackUrl;
    }

    public Hashtable getOtherOptions() {
        return this.otherOptions;
    }

    /**
     * Follows the same replace-or-empty rule. fromConfig fills this table from the
     * urlparam-prefixed entries.
     */
    public void setOtherOptions(Hashtable hashtable) {
        if (hashtable == null) {
            hashtable = new Hashtable();
        }
        this.otherOptions = hashtable;
    }

    public boolean isUseJwt() {
        return this.useJwt;
    }

    public void setUseJwt(boolean z) {
        this.useJwt = z;
    }

    public String getJwtIssuer() {
        return this.jwtIssuer;
    }

    public void setJwtIssuer(String str) {
        if (str == null) {
            str = "";
        }
        this.jwtIssuer = str;
    }

    public String getJwtSubject() {
        return this.jwtSubject;
    }

    public void setJwtSubject(String str) {
        if (str == null) {
            str = "";
        }
        this.jwtSubject = str;
    }

    public Hashtable getUrlParams() {
        return this.urlParams;
    }

    public Hashtable getPostDataParams() {
        return this.postDataParams;
    }

    public boolean isUseJwtCertStore() {
        return this.useJwtCertStore;
    }

    public void setUseJwtCertStore(boolean z) {
        this.useJwtCertStore = z;
    }

    public String getJwtAudience() {
        return this.jwtAudience;
    }

    public void setJwtAudience(String str) {
        if (str == null) {
            str = "";
        }
        this.jwtAudience = str;
    }

    public String getJwtScope() {
        return this.jwtScope;
    }

    public void setJwtScope(String str) {
        if (str == null) {
            str = "";
        }
        this.jwtScope = str;
    }

    public String getJwtSignatureAlgorithm() {
        return this.jwtSignatureAlgorithm;
    }

    /**
     * Upper-cases the name and renames only RSA-SHA256, to RS256. For example, "rsa-sha256"
     * becomes "RS256", "es256" becomes "ES256", and null becomes an empty string.
     */
    public void setJwtSignatureAlgorithm(String str) {
        if (str == null) {
            str = "";
        }
        String upperCase = str.toUpperCase();
        if (upperCase.equals("RSA-SHA256")) {
            this.jwtSignatureAlgorithm = "RS256";
        } else {
            this.jwtSignatureAlgorithm = upperCase;
        }
    }

    public int getJwtValidityTime() {
        return this.jwtValidityTime;
    }

    /**
     * Stores any int as given, with no range check. The same holds for setPort and
     * setWebServerTimeout.
     */
    public void setJwtValidityTime(int i) {
        this.jwtValidityTime = i;
    }

    public long getTokenExpiry() {
        return this.tokenExpiry;
    }

    public String getJwtCertStore() {
        return this.jwtCertStore;
    }

    public void setJwtCertStore(String str) {
        if (str == null) {
            str = "";
        }
        this.jwtCertStore = str;
    }

    public int getJwtCertType() {
        return this.jwtCertType;
    }

    public void setJwtCertType(int i) {
        this.jwtCertType = i;
    }

    /**
     * The name is parsed before the null check, so parseJwtCertType also receives null. A null
     * name then returns and keeps the current type. A parse result of -1 marks an unknown name and
     * throws ConfigException quoting the value.
     */
    public void setJwtCertTypeName(String str) throws ConfigException {
        int parseJwtCertType = OAuthUtils.parseJwtCertType(str);
        if (str == null) {
            return;
        }
        if (parseJwtCertType == -1) {
            throw new ConfigException("The OAuthJWTCertType value '" + str + "' is invalid.");
        }
        setJwtCertType(parseJwtCertType);
    }

    public String getJwtCertStorePassword() {
        return this.jwtCertStorePassword;
    }

    public void setJwtCertStorePassword(String jwtCertStorePassword) {
        if (jwtCertStorePassword == null) {
            jwtCertStorePassword = "";
        }
        this.jwtCertStorePassword = jwtCertStorePassword;
    }

    public String getJwtCertSubject() {
        return this.jwtCertSubject;
    }

    public void setJwtCertSubject(String jwtCertSubject) {
        if (jwtCertSubject == null) {
            jwtCertSubject = "";
        }
        this.jwtCertSubject = jwtCertSubject;
    }

    public String getSuccessMessage() {
        return this.successMessage;
    }

    public String getFailureMessage() {
        return this.failureMessage;
    }

    public String getSuccessPage() {
        return this.successPage;
    }

    /**
     * This setter and the page, logging, SSL, firewall, proxy and record setters below store
     * values as given, null included, so their getters can return null.
     */
    public void setSuccessPage(String str) {
        this.successPage = str;
    }

    public String getFailurePage() {
        return this.failurePage;
    }

    public void setFailurePage(String str) {
        this.failurePage = str;
    }

    public int getPort() {
        return this.port;
    }

    public void setPort(int i) {
        this.port = i;
    }

    public String getLogFile() {
        return this.logFile;
    }

    public void setLogFile(String str) {
        this.logFile = str;
    }

    public String getVerbosity() {
        return this.verbosity;
    }

    public void setVerbosity(String str) {
        this.verbosity = str;
    }

    /**
     * Boxes the primitive flag, so the result is never null.
     */
    public Boolean getHideRequestFromLog() {
        return Boolean.valueOf(this.hideRequestFromLog);
    }

    /**
     * Unboxes its argument, so a null Boolean throws NullPointerException. fromConfig always
     * passes a non-null value.
     */
    public void setHideRequestFromLog(Boolean bool) {
        this.hideRequestFromLog = bool.booleanValue();
    }

    public int getWebServerTimeout() {
        return this.webServerTimeout;
    }

    public void setWebServerTimeout(int i) {
        this.webServerTimeout = i;
    }

    public String getSslCert() {
        return this.sslCert;
    }

    public void setSslCert(String str) {
        this.sslCert = str;
    }

    public String getFirewallServer() {
        return this.firewallServer;
    }

    public void setFirewallServer(String str) {
        this.firewallServer = str;
    }

    public String getFirewallType() {
        return this.firewallType;
    }

    public void setFirewallType(String str) {
        this.firewallType = str;
    }

    public String getFirewallUser() {
        return this.firewallUser;
    }

    public void setFirewallUser(String str) {
        this.firewallUser = str;
    }

    public String getFirewallPassword() {
        return this.firewallPassword;
    }

    public void setFirewallPassword(String str) {
        this.firewallPassword = str;
    }

    public String getFirewallPort() {
        return this.firewallPort;
    }

    public void setFirewallPort(String str) {
        this.firewallPort = str;
    }

    public String getProxyAuto() {
        return this.proxyAuto;
    }

    public void setProxyAuto(String str) {
        this.proxyAuto = str;
    }

    public String getProxyAuthScheme() {
        return this.proxyAuthScheme;
    }

    public void setProxyAuthScheme(String str) {
        this.proxyAuthScheme = str;
    }

    public String getProxySslType() {
        return this.proxySslType;
    }

    public void setProxySslType(String str) {
        this.proxySslType = str;
    }

    public String getProxyServer() {
        return this.proxyServer;
    }

    public void setProxyServer(String str) {
        this.proxyServer = str;
    }

    public String getProxyUser() {
        return this.proxyUser;
    }

    public void setProxyUser(String str) {
        this.proxyUser = str;
    }

    public String getProxyPassword() {
        return this.proxyPassword;
    }

    public void setProxyPassword(String str) {
        this.proxyPassword = str;
    }

    public String getProxyPort() {
        return this.proxyPort;
    }

    public void setProxyPort(String str) {
        this.proxyPort = str;
    }

    public String getRecordToFile() {
        return this.recordToFile;
    }

    public void setRecordToFile(String str) {
        this.recordToFile = str;
    }

    public TokenResponse getTokenResult() {
        return this.tokenResult;
    }

    public boolean isUseCache() {
        return this.useCache;
    }

    /**
     * Builds settings by passing each config key through its setter. Boolean and integer keys go
     * through OAuthUtils parsers with the fallbacks shown, such as true for include_callback_url
     * and 3600 for jwt_validity_time. An invalid JWT cert store type aborts the build with
     * ConfigException.
     */
    public static OAuthSettings fromConfig(ConfigMap config) throws ConfigException, DataException {
        OAuthSettings settings = new OAuthSettings();
        settings.setAccessTokenUrl(config.get("access_token_url"));
        settings.setVerifier(config.get("verifier"));
        // A missing version becomes "1.0" through setVersion, which keeps getVerifierParameterName
        // on its version-1.0 branch.
        settings.setVersion(config.get("version"));
        settings.setUser(config.get("user"));
        settings.setPassword(config.get("password"));
        settings.setScope(config.get("scope"));
        settings.setClientId(config.get("client_id"));
        settings.setClientSecret(config.get("client_secret"));
        settings.setLaunchBrowserCmd(config.get("launch_browser_cmd"));
        settings.setIncludeCallbackUrl(OAuthUtils.parseBoolean(config.get("include_callback_url"), true));
        settings.setToken(config.get("token"));
        settings.setTokenSecret(config.get("token_secret"));
        // An absent or unknown sign method leaves the default code 0.
        settings.setSignMethod(config.get("sign_method"));
        settings.setGrantType(config.get("grant_type"));
        settings.setPostData(config.get("post_data"));
        // Each table is built from all config entries matching the given prefix pattern. The
        // urlparam entries go to the other-options table, not to urlParams.
        settings.setStateParams(OAuthUtils.filterByPrefix(config.getAll(), "param:*"));
        settings.setBodyParams(OAuthUtils.filterByPrefix(config.getAll(), "postdataparam:*"));
        settings.setOtherOptions(OAuthUtils.filterByPrefix(config.getAll(), "urlparam:*"));
        // Must come after setStateParams. That call replaces the table, so running it later would
        // drop the state entry put here. The whole config map is passed as the callback
        // parameters.
        settings.applyCallback(config.getAll());
        settings.setAuthorizeUrl(config.get("authorize_url"));
        settings.setRequestTokenUrl(config.get("request_token_url"));
        settings.setSuccessPage(config.get("success_page"));
        settings.setFailurePage(config.get("failure_page"));
        settings.setLogFile(config.get("logfile"));
        settings.setVerbosity(config.get("verbosity"));
        settings.setHideRequestFromLog(Boolean.valueOf(OAuthUtils.parseBoolean(config.get("hiderequestfromlogfile"), false)));
        settings.setUseJwt(OAuthUtils.parseBoolean(config.get("oauth_use_jwt"), false));
        settings.setJwtIssuer(config.get("jwt_issuer"));
        settings.setJwtSubject(config.get("jwt_subject"));
        settings.setJwtAudience(config.get("jwt_audience"));
        settings.setJwtScope(config.get("jwt_scope"));
        settings.setJwtSignatureAlgorithm(config.get("jwt_signature_algorithm"));
        // Throws ConfigException for an unrecognized type name, so no settings object is returned.
        settings.setJwtCertTypeName(config.get("jwt_cert_store_type"));
        settings.setJwtCertStore(config.get("jwt_cert_store"));
        settings.setUseJwtCertStore(OAuthUtils.parseBoolean(config.get("oauth_use_jwt_cert_store"), false));
        settings.setJwtCertStorePassword(config.get("jwt_cert_store_password"));
        settings.setJwtCertSubject(config.get("jwt_cert_subject"));
        settings.setJwtValidityTime(OAuthUtils.getInt(config.get("jwt_validity_time"), 3600));
        settings.setWebServerTimeout(OAuthUtils.getInt(config.get("webservertimeout"), 120));
        settings.setSslCert(config.get("SSLCert"));
        settings.setFirewallServer(config.get("firewall_server"));
        settings.setFirewallType(config.get("firewall_type"));
        settings.setFirewallUser(config.get("firewall_user"));
        settings.setFirewallPassword(config.get("firewall_password"));
        settings.setFirewallPort(config.get("firewall_port"));
        settings.setProxyAuto(config.get("proxy_auto"));
        settings.setProxyAuthScheme(config.get("proxy_authscheme"));
        settings.setProxySslType(config.get("proxy_ssltype"));
        settings.setProxyServer(config.get("proxy_server"));
        settings.setProxyUser(config.get("proxy_user"));
        settings.setProxyPassword(config.get("proxy_password"));
        settings.setProxyPort(config.get("proxy_port"));
        settings.setRecordToFile(config.get("recordtofile"));
        // The built-in app flag falls back to false through the parseBoolean default.
        settings.setBuiltInApp(OAuthUtils.parseBoolean(config.get("iscdataapp"), false));
        // Set last, so the stored map is the same one every setting above was read from.
        settings.setConfig(config);
        return settings;
    }

    public String getClientCertPath() {
        return this.clientCertPath;
    }

    public String getClientCertPassword() {
        return this.clientCertPassword;
    }

    public String getJwtKeyId() {
        return this.jwtKeyId;
    }

    public String getJwtType() {
        return this.jwtType;
    }

    public ConfigMap getConfig() {
        return this.config;
    }

    public void setConfig(ConfigMap configMap) {
        this.config = configMap;
    }

    public boolean isUseSsl() {
        return this.useSsl;
    }

    public HttpClient getHttpClient() {
        return this.httpClient;
    }

    public boolean isBuiltInApp() {
        return this.builtInApp;
    }

    public void setBuiltInApp(boolean z) {
        this.builtInApp = z;
    }

    /**
     * Null becomes empty like the other normalizing setters. fromConfig sets neither this, the
     * nonce nor the state, so they stay empty until assigned directly.
     */
    public void setCodeChallenge(String str) {
        if (str == null) {
            str = "";
        }
        this.codeChallenge = str;
    }

    public String getCodeChallenge() {
        return this.codeChallenge;
    }

    public void setNonce(String str) {
        if (str == null) {
            str = "";
        }
        this.nonce = str;
    }

    public String getNonce() {
        return this.nonce;
    }

    public void setState(String str) {
        if (str == null) {
            str = "";
        }
        this.state = str;
    }

    public String getState() {
        return this.state;
    }
}
