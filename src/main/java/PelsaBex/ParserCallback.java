package PelsaBex;

/**
 * The events of parsing an XML document: an element begins (onStrings: name, namespace URI, local name,
 * prefix), an attribute (onStringsAndBytes: name, namespace URI, local name, value), text (onText), an
 * element ends (onInteger: depth, name), a comment (onBytes), a processing instruction (onMixed: data,
 * target), and the document ends (onBooleans: document name, element count, whether it was well formed).
 */
public interface ParserCallback
{
    void onBooleans(String attrQname, String attrNumerical, boolean[] bstr);

    void onInteger(int i, String attrNumerical);

    void onBytes(String attrBytes, byte[] s);

    void onStrings(String attrQname, String wv1, String attrNumerical, String wv2);

    void onStringsAndBytes(String attrQname, String wv1, String attrNumerical, byte[] wv2);

    void onMixed(byte[] attrNumerical, String attrQname, String attrWv2, String attrWv1, boolean[] bstr);

    void onText(String s);
}
