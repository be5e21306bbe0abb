package PelsaBex;

import java.util.LinkedHashMap;

/**
 * An HTTP request to the Square API: its URL and headers, the operation's settings (which name the
 * paths of the service's error texts) and the connection options.
 */
public class HttpClient
{
    private CallbackParams settings;
    private ConnectionOptions options;
    private String url;
    /**
     * Keeps the order in which names were first set; names are case-sensitive, so "accept" and
     * "Accept" are two entries.
     */
    private LinkedHashMap<String, String> headers = new LinkedHashMap<String, String>();

    public HttpClient(CallbackParams settings, ConnectionOptions options) {
        this.settings = settings;
        this.options = options;
    }

    public CallbackParams getSettings() {
        return settings;
    }

    public ConnectionOptions getOptions() {
        return options;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setHeader(String name, String value) {
        // Setting a name again replaces its value in place, keeping its position.
        headers.put(name, value);
    }

    /**
     * The live map: changes made to it change this request's headers.
     */
    public LinkedHashMap<String, String> getHeaders() {
        return headers;
    }

    public void setAccept(String accept) {
        setHeader("Accept", accept);
    }

    public void setContentType(String contentType) {
        setHeader("Content-Type", contentType);
    }

    public void setAuthorization(String authorization) {
        setHeader("Authorization", authorization);
    }
}
