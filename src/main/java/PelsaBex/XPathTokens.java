package PelsaBex;

import java.util.ArrayList;
import java.util.List;

/**
 * The steps of an XPath such as /a/b[2]/@c: an attribute step is the node it belongs to ("@").
 */
public class XPathTokens
{
    private List<String> tokens = new ArrayList<String>();
    private int next;

    public XPathTokens(String path) {
        for (String step : path.split("/")) {
            if (!step.isEmpty()) {
                tokens.add(step.startsWith("@") ? "@" : step);
            }
        }
    }

    public boolean hasMoreTokens() {
        return next < tokens.size();
    }

    public String nextToken() {
        return tokens.get(next++);
    }
}
