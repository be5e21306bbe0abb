/*
 * Parses and formats HTTP-style header blocks kept as CRLF-separated text. An instance keeps raw
 * text from setRawText, and parse() turns it into HeaderField entries in its own Vector, which
 * size, getName and getValue then index; the String constructor runs both steps in that order. The
 * static helpers work on any Vector of HeaderField: parseLinesWithError joins folded lines and
 * splits each at its first unquoted colon, toHeaderString writes entries back out, and the find
 * and contains helpers match names through HeaderField.nameEquals. getHeaderName, getHeaderValue
 * and unfoldLines work on single strings.
 */
package PelsaBex;

import java.util.Vector;

class HttpHeaders {

        public void setRawText(String hStr) {
                rawText = hStr;
        }

        public int size() {
                return headers.size();
        }

        public String getName(int i) {
                // i must lie in 0..size()-1; elementAt throws ArrayIndexOutOfBoundsException
                // otherwise.
                return ((HeaderField)headers.elementAt(i)).getName();
        }

        public String getValue(int i) {
                return ((HeaderField)headers.elementAt(i)).getValue();
        }

        public void parse() {
                // Replaces earlier results, because parseLines clears the vector before filling
                // it.
                parseLines(headers, rawText);
        }

        private static boolean isWhitespace(char c) {
                // Only space (32) and tab (9) count, the characters that start a folded
                // continuation line.
                return (c == 32) || (c == 9);
        }

        static String getHeaderName(String lineStr) {
                // A line that starts with whitespace is a continuation and has no name, so "" is
                // returned.
                if ((lineStr == null) || (lineStr.length() == 0) || (isWhitespace(lineStr.charAt(0)) == true)) {
                        return "";
                }
                int index = lineStr.indexOf(':');
                // Without a colon the whole line counts as the name, so "Host" gives "Host".
                if (index == -1) {
                        index = lineStr.length();
                }
                return lineStr.substring(0, index);
        }

        static String getHeaderValue(String lineStr) {
                if ((lineStr == null) || (lineStr.length() == 0) || (isWhitespace(lineStr.charAt(0)) == true)) {
                        // Empty and continuation lines are returned whole as the value; null gives
                        // "".
                        return lineStr == null ? "" : lineStr.substring(0);
                }
                // ": " is tried first so one separating space is dropped: "A: b" and "A:b" both
                // give "b", while "A:  b" gives " b".
                int index = lineStr.indexOf(": ");
                if (index != -1) {
                        return lineStr.substring(index + 2);
                }
                index = lineStr.indexOf(':');
                if (index == -1) {
                        return "";
                }
                return lineStr.substring(index + 1);
        }

        public static void parseLines(Vector vHeaders, String sHeaders) {
                parseLinesWithError(vHeaders, sHeaders, null);
        }

        public static void parseLinesWithError(Vector vHeaders, String sHeaders, String[] sErrReason) {
                // Cleared first, so null or empty input leaves the vector empty.
                vHeaders.clear();
                if ((sHeaders == null) || (sHeaders.length() == 0)) {
                        return;
                }
                int start = 0;
                while (start < sHeaders.length()) {
                        int index = 0;
                        String curLine = "";
                        // join folded continuation lines into one header line
                        while (start < sHeaders.length()) {
                                // Collects physical lines until the next one does not start with
                                // whitespace.
                                index = sHeaders.indexOf("\r\n", start);
                                if (index == -1) {
                                        curLine += sHeaders.substring(start);
                                        start = sHeaders.length();
                                        break;
                                }
                                curLine += sHeaders.substring(start, index);
                                start = index + 2;
                                // Stops at the end of the text or when the next line is not a
                                // continuation; otherwise the CRLF stays inside curLine, so a
                                // folded value keeps its line break.
                                if ((start == sHeaders.length()) || (isWhitespace(sHeaders.charAt(start)) == false)) {
                                        break;
                                }
                                curLine += "\r\n";
                        }
                        if (curLine.length() != 0) {
                                index = 0;
                                boolean inQuotes = false;
                                while (index < curLine.length()) {
                                        char aByte = curLine.charAt(index);
                                        // A double quote (34) toggles quoted state, so a colon
                                        // (58) inside quotes does not end the name.
                                        if (aByte == 34) {
                                                inQuotes = inQuotes == false;
                                        }
                                        if ((aByte == 58) && (inQuotes == false)) {
                                                break;
                                        }
                                        index++;
                                }
                                // No unquoted colon: the line is skipped and, if asked for, its
                                // reason is written to sErrReason[0], so only the last bad line is
                                // reported.
                                if (index >= curLine.length()) {
                                        if (sErrReason != null) {
                                                sErrReason[0] = "Invalid header line '" + curLine + "'.";
                                        }
                                        continue;
                                }
                                // index++ steps past the colon; the name is trimmed on both ends.
                                String lineKey = curLine.substring(0, index++).trim();
                                while ((index < curLine.length()) && (isWhitespace(curLine.charAt(index)) == true)) {
                                        index++;
                                }
                                String lineVal = curLine.substring(index).trim();
                                // A line such as ": more" that follows "X-A: one" has its value
                                // appended to X-A; if no header precedes it, it is stored as a
                                // header with an empty name.
                                if (lineKey.length() == 0 && !vHeaders.isEmpty()) {
                                        HeaderField lastElem = (HeaderField)vHeaders.lastElement();
                                        lastElem.appendValue(lineVal);
                                        continue;
                                }
                                vHeaders.addElement(new HeaderField(lineKey, lineVal));
                        }
                }
        }

        public static String toHeaderString(Vector vHeaders) {
                String s = "";
                for (int i = 0; i < vHeaders.size(); i++) {
                        HeaderField h = (HeaderField)vHeaders.elementAt(i);
                        // Writes "Name: value\r\n"; an entry with an empty name comes out as "
                        // value\r\n".
                        if (h.getName().length() > 0) {
                                s = s + h.getName() + ":";
                        }
                        s = s + " " + h.getValue() + "\r\n";
                }
                return s;
        }

        public static boolean containsHeader(Vector vHeaders, String name) {
                for (int i = 0; i < vHeaders.size(); i++) {
                        // Stops at the first match, so later headers with the same name are never
                        // seen here or in findHeader.
                        if (((HeaderField)vHeaders.elementAt(i)).nameEquals(name) == true) {
                                return true;
                        }
                }
                return false;
        }

        public static HeaderField findHeader(Vector vHeaders, String name) {
                // A null vector gives null instead of throwing.
                if (vHeaders == null) {
                        return null;
                }
                for (int i = 0; i < vHeaders.size(); i++) {
                        HeaderField h = (HeaderField)vHeaders.elementAt(i);
                        if (h.nameEquals(name) == true) {
                                return h;
                        }
                }
                return null;
        }

        public static String findHeaderValue(Vector vHeaders, String name) {
                HeaderField h = findHeader(vHeaders, name);
                if (h != null) {
                        return h.getValue();
                } else {
                        // A missing header and an empty value both give "".
                        return "";
                }
        }

        /**
         * Removes each CRLF that is followed by whitespace and keeps the others; "A: x\r\n y\r\nB:
         * z" gives "A: x y\r\nB: z". A CRLF at the very end is dropped, and null input throws.
         */
        public static String unfoldLines(String s) {
                String unfolded = "";
                int i = 0;
                while (i < s.length()) {
                        int j = s.indexOf("\r\n", i);
                        if (j < 0) {
                                unfolded += s.substring(i);
                                i = s.length();
                        } else {
                                unfolded += s.substring(i, j);
                                i = j + 2;
                                if ((i < s.length()) && (isWhitespace(s.charAt(i)) == false)) {
                                        unfolded += "\r\n";
                                }
                        }
                }
                return unfolded;
        }

        // Data variables.
        private String rawText = "";
        /**
         * Filled only by parse(); holds HeaderField entries in input order.
         */
        private Vector headers = new Vector();

        // Constructors.
        HttpHeaders() {
        }

        /**
         * Parses at once, so the accessors work straight after construction.
         */
        HttpHeaders(String str) {
                setRawText(str);
                parse();
        }
};
