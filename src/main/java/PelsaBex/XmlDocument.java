package PelsaBex;

/**
 * An XML document component: the text given to it is parsed, and its settings (XPath, XText, XSubTree...)
 * walk the document.
 */
public class XmlDocument extends XmlDocumentWrapper
{
    public XmlDocument() {
        super(null, new Object());
    }
}
