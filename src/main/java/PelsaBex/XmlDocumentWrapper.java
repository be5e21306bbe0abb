/*
 * Wraps one parser object, document, that holds the parsed XML and the current path; the accessors
 * and the X* properties read or move that path. A second parser, parserOptions, collects options
 * through addOption and is reset by initialize. applyOptions resets document and sets its string
 * processing, whitespace and XPath-on-set settings, and appendNodes calls it before each parse.
 * The select helpers move the path to test it and restore the saved path only after a successful
 * move.
 */
package PelsaBex;

import java.util.Vector;

public abstract class XmlDocumentWrapper extends ComponentBase {
    protected XmlParser parserOptions, document;
    protected boolean preserveWhitespace;
    private ValueBuffer buffer;

    public XmlDocumentWrapper(Object client, Object object) {
        super(client, object);
        // The buffer and both parsers have to exist before initialize runs, because it uses all
        // three.
        buffer = new ValueBuffer();
        parserOptions = new XmlParser(client, object);
        document = new XmlParser(client, object);
        initialize();
        preserveWhitespace = false;
    }

    protected void initialize() {
        resetParserOptions();
        applyOptions();
        buffer.clear();
    }

    public Vector getChildren() {
        return document.getChildren();
    }

    public int getChildCount() {
        return document.getChildCount();
    }

    public String getElement() {
        return document.getElement();
    }

    public String getParent() {
        return document.getParent();
    }

    public String getPath() {
        return document.getPath();
    }

    public void setPath(String path) {
        document.setPath(path);
    }

    public String getSubTree() {
        return document.getSubTree();
    }

    public String getText() {
        return document.getText();
    }

    @Override
    public void reset() {
        super.reset();
        initialize();
    }

    @Override
    protected String resolveProperty(HeaderParameter propertyName) throws ProtocolException {
        // A name-only property is a read; with a value, only XPath and XMLPreserveWhitespace take
        // it, and other properties ignore it.
        if (propertyName.matchesName("XChildCount")) {
            if (propertyName.isNameOnly())
                return "" + getChildCount();
        } else if (propertyName.matchesName("XChildName")) {
            if (propertyName.isNameOnly()) {
                int index = propertyName.getIndex();
                // An index outside 0 to childCount-1 falls through to the empty-string result.
                if (index >= 0 && index < getChildCount())
                    return ((XPathNode) getChildren().get(index)).getName();
            }
        } else if (propertyName.matchesName("XChildXText")) {
            if (propertyName.isNameOnly()) {
                int index = propertyName.getIndex();
                if (index >= 0 && index < getChildCount())
                    return ((XPathNode) getChildren().get(index)).getText();
            }
        } else if (propertyName.matchesName("XElement")) {
            if (propertyName.isNameOnly())
                return getElement();
        } else if (propertyName.matchesName("XParent")) {
            if (propertyName.isNameOnly())
                return getParent();
        } else if (propertyName.matchesName("XPath")) {
            if (propertyName.isNameOnly())
                return getPath();
            else
                setPath(propertyName.getValue());
        } else if (propertyName.matchesName("XSubTree")) {
            if (propertyName.isNameOnly())
                return getSubTree();
        } else if (propertyName.matchesName("XText")) {
            if (propertyName.isNameOnly())
                return getText();
        } else if (propertyName.matchesName("XMLPreserveWhitespace")) {
            if (propertyName.isNameOnly())
                return (preserveWhitespace) ? "True" : "False";
            else
                preserveWhitespace = propertyName.getBoolean();
        } else
            return super.resolveProperty(propertyName);

        // Writes, out-of-range indexes and values given to read-only properties all end here with
        // an empty string.
        return "";
    }

    @Override
    protected void appendNodes(ValueBuffer nodeList) {
        // applyOptions runs before the empty check, so the document is reset even when there is
        // nothing to parse.
        applyOptions();

        if (nodeList.length() == 0) return;

        document.parse(nodeList.getData());
        document.flush();
    }

    void resetParserOptions() {
        parserOptions.reset();
        parserOptions.setEnabled(true);
    }

    void addOption(String option, String value) {
        parserOptions.addOption(option, "", value);
    }

    void applyOptions() {
        document.reset();
        document.setEnabled(true);
        document.config("StringProcessingOptions=1");
        if (preserveWhitespace)
            document.config("PreserveWhitespace=true");
        else
            document.config("PreserveWhitespace=false");
        document.config("ResolveXPathOnSet=False");
    }

    /**
     * The current element's text counts as true when compareText against "true" returns 0.
     */
    boolean isTrue() {
        return compareText("true", getText()) == 0;
    }

    /**
     * Parses the current element's text as an int through the shared buffer, which is overwritten
     * on each call.
     */
    int countMatches() {
        buffer.set(getText());
        return buffer.toInt();
    }

    long countMatchesLong() {
        buffer.set(getText());
        return buffer.toLong();
    }

    void addIndexed(String name, int index) {
        setIndexedPath(name, index, "");
    }

    /**
     * For example, name "items", index 2 and suffix "/a" set the path items/[2]/a.
     */
    void setIndexedPath(String name, int index, String suffix) {
        setPath(name + "/[" + index + "]" + suffix);
    }

    boolean hasPath(String path) {
        return document.hasXPath(path);
    }

    boolean hasPathWith(String path, String suffix) {
        return hasPath(path + suffix);
    }

    /**
     * Returns true only when the move succeeds and the requested attribute is non-empty; on
     * failure it returns before restoring the saved path.
     */
    boolean selectInto(String path, String query, ValueBuffer result) {
        String saved = document.getPath();
        if (!existsPath(path))
            return false;
        result.set(document.getAttribute(query));
        document.setPath(saved);
        return result.length() > 0;
    }

    /**
     * Unlike selectInto, this returns true after a successful move even when the text is empty.
     */
    boolean selectAll(String path, ValueBuffer result) {
        String saved = document.getPath();
        if (!existsPath(path)) return false;
        result.set(document.getText());
        document.setPath(saved);
        return true;
    }

    boolean existsPath(String path) {
        return document.tryXPath(path);
    }

    boolean existsPathWith(String path, String suffix) {
        return existsPath(path + suffix);
    }
}
