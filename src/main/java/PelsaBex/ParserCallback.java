package PelsaBex;

/**
 * The events of parsing an XML document: an element begins (name, namespace URI, local name, prefix), an
 * attribute (name, namespace URI, local name, value), text, an element ends (depth, name), a comment, a
 * processing instruction (data, target), and the document ends (document name, element count, whether it
 * was well formed).
 */
public interface ParserCallback
{
    /**
     * The element count is decimal text; wellFormed holds one flag, false when parsing failed.
     */
    void onEndDocument(String name, String elementCount, boolean[] wellFormed);

    /**
     * Depth is the number of elements still open after this one ends, so the root reports 0.
     */
    void onEndElement(int depth, String name);

    void onComment(String kind, byte[] text);

    void onStartElement(String name, String namespaceUri, String localName, String prefix);

    void onAttribute(String name, String namespaceUri, String localName, byte[] value);

    void onProcessingInstruction(byte[] data, String target, String attrWv2, String attrWv1, boolean[] bstr);

    void onText(String s);
}
