/*
 * Keeps an AS2 session's settings as text. Each entry is keyed by the lowercased name, so
 * getSetting finds it whatever the case. Each typed setter converts its value with String.valueOf
 * through the one put method, which also decides whether the handler hears of the change. Reading
 * a name that was never set fails with a ProtocolException instead of giving null.
 */
package PelsaBex;

import java.util.LinkedHashMap;

/**
 * The settings of an AS2 session, read back by name. A setting changed after initializing is told to the
 * session's handler as a text event ("Name=value").
 */
public class As2Session
{
    /**
     * Starts false, so settings are announced unless a caller sets this to true before assigning
     * them.
     */
    public boolean initializing;

    private As2EventHandler handler;
    private Object handle;
    /**
     * Insertion order is kept; setting a name again replaces its value and keeps its first
     * position.
     */
    private LinkedHashMap<String, String> settings = new LinkedHashMap<String, String>();

    public As2Session(As2EventHandler handler, Object handle) {
        this.handler = handler;
        this.handle = handle;
    }

    private void put(String name, Object value) {
        // A null value is stored as the text "null", and a boolean as "true" or "false". The value
        // is never stored as null, so getSetting cannot confuse a null value with an unset name.
        settings.put(name.toLowerCase(), String.valueOf(value));
        if (!initializing) {
            // The event text uses the name as the caller spelled it, not the lowercased key.
            handler.onTextEvent("AS2", 0, name + "=" + value);
        }
    }

    public String getSetting(String name) throws ProtocolException {
        String value = settings.get(name.toLowerCase());
        if (value == null) {
            // Error 201 means the name has no stored value; it is not a parse or range error.
            throw new ProtocolException(201, "Unknown setting \"" + name + "\".");
        }
        return value;
    }

    /**
     * Each setter fixes the name under which its value is stored and announced.
     */
    public void setSignData(boolean value) { put("SignData", value); }

    public void setServerUrl(String value) { put("ServerUrl", value); }

    public void setRemoteId(String value) { put("RemoteId", value); }

    public void setVersion(String value) { put("Version", value); }

    public void setMessageFormat(int value) { put("MessageFormat", value); }

    public void setEncryptionAlgorithm(String value) { put("EncryptionAlgorithm", value); }

    public void setEncryptionCert(String value) { put("EncryptionCert", value); }

    public void setMdnOptions(String value) { put("MdnOptions", value); }

    public void setRecipientEmail(String value) { put("RecipientEmail", value); }

    public void setRecipientUrl(String value) { put("RecipientUrl", value); }

    public void setRequestMdn(boolean value) { put("RequestMdn", value); }

    public void setCertPassword(String value) { put("CertPassword", value); }

    public void setCertUser(String value) { put("CertUser", value); }

    public void setContentType(String value) { put("ContentType", value); }

    public void setDigestAlgorithm(String value) { put("DigestAlgorithm", value); }

    public void setTimeout(int value) { put("Timeout", value); }

    public void setRetryCount(int value) { put("RetryCount", value); }

    public void setCertificateUrl(String value) { put("CertificateUrl", value); }

    public void setRetryInterval(int value) { put("RetryInterval", value); }

    public void setLocalId(String value) { put("LocalId", value); }
}
