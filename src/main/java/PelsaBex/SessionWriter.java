/*
 * Sends one HTTP request built from an HttpClient's URL, headers and options, and reads the whole
 * answer into memory. send attaches the client's traffic log, if there is one, for the length of
 * exchange. exchange logs the request to the listeners as kind 0 data, then reports the status,
 * each header and, for answers below 300, each chunk read as kind 1 data. The status, the
 * lowercased headers and the answer bytes stay on the instance for the getters after send returns,
 * and an answer of 300 or more is thrown as the DataException that error builds.
 */
package PelsaBex;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Sends an HttpClient's request and reads the answer, telling its listeners the status, each header and
 * the data. An answer that is not a success becomes an error with the service's own text, read at the
 * error paths of the request's settings ("errorfieldpath", "errorcodepath").
 */
public class SessionWriter
{
    private HttpClient client;
    private byte[] body;
    /**
     * Starts empty, so getResponseText gives an empty string before any send; if exchange fails
     * before it is replaced, it keeps the previous answer.
     */
    private byte[] answer = new byte[0];
    private List<LogListener> listeners = new ArrayList<LogListener>();
    /**
     * Keys are stored lowercased, and the table is never cleared, so a second send keeps any
     * header of the first that the second answer does not replace.
     */
    private Hashtable<String, String> responseHeaders = new Hashtable<String, String>();
    private int statusCode;
    private HttpURLConnection connection;

    public SessionWriter(HttpClient client) {
        this.client = client;
    }

    public void setBody(String body) {
        this.body = body == null ? null : body.getBytes(StandardCharsets.UTF_8);
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    // The text of the last answer.
    public String getResponseText() {
        return new String(answer, StandardCharsets.UTF_8);
    }

    // Adds a listener; null removes them all.
    public void setLogListener(LogListener listener) {
        // Clearing is the only way to remove a listener, and it removes every one of them.
        if (listener == null) {
            listeners.clear();
        } else {
            listeners.add(listener);
        }
    }

    public Hashtable getResponseHeaders() {
        return responseHeaders;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void send(String method) throws DataException {
        // The finally block detaches the log even when exchange throws, so the log never keeps
        // this writer after send.
        BaseSession trafficLog = client.getOptions() == null ? null : client.getOptions().getTrafficLog();
        if (trafficLog != null) {
            trafficLog.attach(this);
        }
        try {
            exchange(method);
        } finally {
            if (trafficLog != null) {
                trafficLog.detach(this);
            }
        }
    }

    private void exchange(String method) throws DataException {
        try {
            connection = (HttpURLConnection) new URL(client.getUrl()).openConnection();
            connection.setRequestMethod(method);
            // Options hold seconds, so 30 becomes 30000 ms; with no options the timeout is 0,
            // which HttpURLConnection treats as no limit.
            int timeout = client.getOptions() == null ? 0 : client.getOptions().getTimeout() * 1000;
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            StringBuilder request = new StringBuilder(method + " " + client.getUrl() + "\n");
            for (Map.Entry<String, String> h : client.getHeaders().entrySet()) {
                connection.setRequestProperty(h.getKey(), h.getValue());
                // Only the logged copy hides an Authorization value, matched without case; the
                // real value still goes out as the request property.
                request.append(h.getKey()).append(": ").append(h.getKey().equalsIgnoreCase("Authorization") ? "(hidden)" : h.getValue()).append("\n");
            }
            if (body != null) {
                request.append("\n").append(new String(body, StandardCharsets.UTF_8));
            }
            // The whole request, including the body decoded as UTF-8, reaches the listeners before
            // any byte is written to the connection.
            fireData(0, request.toString().getBytes(StandardCharsets.UTF_8));
            if (body != null) {
                // setDoOutput must come before getOutputStream, and it is set only when there is a
                // body, so a request with no body is sent without output; the try block closes the
                // stream before the status is read.
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            statusCode = connection.getResponseCode();
            for (LogListener l : listeners) {
                l.onStatus(statusCode, connection.getResponseMessage());
            }
            for (Map.Entry<String, List<String>> h : connection.getHeaderFields().entrySet()) {
                // getHeaderFields keeps the status line under a null key, which is skipped;
                // repeated headers are joined, for example two Set-Cookie values become "a, b".
                if (h.getKey() != null) {
                    String value = String.join(", ", h.getValue());
                    responseHeaders.put(h.getKey().toLowerCase(), value);
                    for (LogListener l : listeners) {
                        l.onHeader(h.getKey().toLowerCase(), value);
                    }
                }
            }
            // For 400 and above getInputStream throws, so the error stream is read instead; it can
            // be null when the server sent no body.
            InputStream in = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] chunk = new byte[8192];
                    // The chunk buffer is reused, so listeners get a copy of only the n bytes
                    // read; error bodies are kept in answer but never streamed.
                    for (int n; (n = stream.read(chunk)) > 0; ) {
                        all.write(chunk, 0, n);
                        if (statusCode < 300) {
                            fireData(1, java.util.Arrays.copyOf(chunk, n));
                        }
                    }
                }
            }
            answer = all.toByteArray();
        } catch (Exception ex) {
            throw new DataException("HTTP", "The request to " + client.getUrl() + " failed: " + OAuthUtils.getErrorMessage(ex));
        }
        // Redirect codes (300 to 399) count as errors here too.
        if (statusCode >= 300) {
            throw error(new String(answer, StandardCharsets.UTF_8));
        }
    }

    /**
     * Both offset arguments are always 0 here.
     */
    private void fireData(int kind, byte[] data) {
        for (LogListener l : listeners) {
            l.onData(kind, 0, 0, data);
        }
    }

    // The service's error text at the error paths, or the answer itself when it has none there.
    private DataException error(String answer) {
        // For example, a 404 whose JSON yields "Not found" at the field paths and "E1" at the code
        // paths gives "HTTP 404 E1: Not found" with code "404".
        List<String> texts = new ArrayList<String>();
        List<String> codes = new ArrayList<String>();
        try {
            // A DataException from parsing or selecting ends the collection, keeping the texts and
            // codes found so far.
            Object json = ResponseReader.parseJson(answer);
            CallbackParams settings = client.getSettings();
            // Missing settings or a missing setting means no paths are read.
            for (String path : settings == null || settings.getValues("errorfieldpath") == null ? new ArrayList<String>() : settings.getValues("errorfieldpath")) {
                for (Object v : ResponseReader.select(json, path)) {
                    texts.add(String.valueOf(v));
                }
            }
            for (String path : settings == null || settings.getValues("errorcodepath") == null ? new ArrayList<String>() : settings.getValues("errorcodepath")) {
                for (Object v : ResponseReader.select(json, path)) {
                    codes.add(String.valueOf(v));
                }
            }
        } catch (DataException ex) {
            // The answer is no JSON: its text is the error.
        }
        // Several texts are joined with ": "; with none, the trimmed raw answer is used.
        String text = texts.isEmpty() ? answer.trim() : String.join(": ", texts);
        return new DataException(String.valueOf(statusCode), "HTTP " + statusCode + (codes.isEmpty() ? "" : " " + String.join(", ", codes)) + ": " + text);
    }

    public void close() {
        // connection stays null until the first send, so close before any send does nothing.
        if (connection != null) {
            connection.disconnect();
        }
    }
}
