package PelsaBex;

import java.util.Vector;

/**
 * A MIME part as its header block describes it: its headers and what the Content-* headers say.
 */
class ParsedPart
{
    private Vector headers = new Vector();

    // The header block's fields.
    ParsedPart(Vector headers) {
        this.headers = headers;
    }

    public Vector getHeaders() {
        return headers;
    }

    // The part of a header value before its parameters, and the parameters.
    private String value(String header) {
        String v = HttpHeaders.findHeaderValue(headers, header);
        // The value before any ';', trimmed: "text/plain; charset=utf-8" gives "text/plain".
        return v.indexOf(';') < 0 ? v.trim() : v.substring(0, v.indexOf(';')).trim();
    }

    private String parameter(String header, String name) {
        // The name needs a ';' before it, so "name" never matches inside "filename"; names match
        // in any case, and a missing parameter gives "".
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i);\\s*" + name + "\\s*=\\s*(\"([^\"]*)\"|[^;\\s]*)").matcher(HttpHeaders.findHeaderValue(headers, header));
        // A quoted value loses its quotes: filename="a b.txt" gives a b.txt.
        return !m.find() ? "" : m.group(2) != null ? m.group(2) : m.group(1);
    }

    public String getContentType() {
        return value("Content-Type");
    }

    public String getContentParams() {
        String v = HttpHeaders.findHeaderValue(headers, "Content-Type");
        // All the text after the first ';', trimmed: "text/plain; charset=utf-8" gives
        // "charset=utf-8".
        return v.indexOf(';') < 0 ? "" : v.substring(v.indexOf(';') + 1).trim();
    }

    public String getContentId() {
        return value("Content-ID");
    }

    public String getContentDisposition() {
        return HttpHeaders.findHeaderValue(headers, "Content-Disposition");
    }

    // 2 for base64, 0 for the others.
    public int getTransferEncoding() {
        // Every other encoding, quoted-printable included, gives 0.
        return value("Content-Transfer-Encoding").equalsIgnoreCase("base64") ? 2 : 0;
    }

    public String getName() {
        String name = parameter("Content-Type", "name");
        // The Content-Type name wins; Content-Disposition's is used only when it is empty.
        return name.isEmpty() ? parameter("Content-Disposition", "name") : name;
    }

    public String getFileName() {
        return parameter("Content-Disposition", "filename");
    }
}
