package PelsaBex;

import java.io.StringReader;
import java.util.Vector;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.helpers.DefaultHandler;

/**
 * One element of a script: its kind (the tag as written, e.g. "rsb:call"), its attributes, the line and
 * column it starts at, and the elements inside it.
 */
public class StatementElement
{
    private String kind;
    /**
     * Public and mutable, held in the order the attributes were written.
     */
    public Vector<QualifiedAttribute> attributes = new Vector<QualifiedAttribute>();
    public int line;
    public int position;
    private Vector<StatementElement> children = new Vector<StatementElement>();

    StatementElement(String kind, int line, int position) {
        this.kind = kind;
        this.line = line;
        this.position = position;
    }

    public String getKind() {
        return kind;
    }

    public Vector<StatementElement> getChildren() {
        return children;
    }

    // The value of the attribute written as name (with its prefix, if any), or null.
    public String getAttribute(String name) {
        for (QualifiedAttribute a : attributes) {
            // Names compare without case but with their prefix, so "name" does not match an
            // attribute written "rsb:name".
            if (name.equalsIgnoreCase(fullName(a))) {
                return a.getValue();
            }
        }
        return null;
    }

    static String fullName(QualifiedAttribute a) {
        // An empty prefix gives the bare name.
        return a.getPrefix().length() > 0 ? a.getPrefix() + ":" + a.getName() : a.getName();
    }

    // Parses script text. The scripts use the rsb:, xs: and other: prefixes without declaring all of
    // them, so the parser does not resolve namespaces.
    public static StatementElement parse(String text) throws DataException {
        final Vector<StatementElement> open = new Vector<StatementElement>();
        // An array, so the anonymous handler can set the root from inside.
        final StatementElement[] root = new StatementElement[1];
        try {
            // The default SAXParserFactory is not namespace-aware, so qName keeps its prefix as
            // written and undeclared prefixes do not fail.
            SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(text)), new DefaultHandler() {
                private Locator locator;

                @Override
                public void setDocumentLocator(Locator locator) {
                    this.locator = locator;
                }

                @Override
                public void startElement(String uri, String localName, String qName, Attributes attrs) {
                    StatementElement e = new StatementElement(qName, locator.getLineNumber(), locator.getColumnNumber());
                    for (int i = 0; i < attrs.getLength(); i++) {
                        String name = attrs.getQName(i);
                        int colon = name.indexOf(':');
                        // The prefix is split off by hand, and the namespace URI is left empty.
                        // With no colon, colon is -1, so the whole name is kept and the prefix is
                        // "".
                        e.attributes.add(new QualifiedAttribute(name.substring(colon + 1), "",
                            colon < 0 ? "" : name.substring(0, colon), attrs.getValue(i)));
                    }
                    // open is the stack of unclosed elements. The first element opened becomes the
                    // root, and each later one is a child of the innermost open element.
                    if (open.isEmpty()) {
                        root[0] = e;
                    } else {
                        open.lastElement().children.add(e);
                    }
                    open.add(e);
                }

                @Override
                public void endElement(String uri, String localName, String qName) {
                    // Closing an element pops the innermost one off the stack.
                    open.remove(open.size() - 1);
                }
            });
        } catch (Exception ex) {
            // Any failure, malformed XML included, becomes one "rsb:script" error.
            throw new DataException("rsb:script", "The script could not be parsed: " + ex.getMessage());
        }
        return root[0];
    }
}
