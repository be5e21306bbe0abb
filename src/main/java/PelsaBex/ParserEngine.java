package PelsaBex;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.ext.DefaultHandler2;

/**
 * Parses an XML document with the JDK's SAX parser and tells its callback each event in document order
 * (see ParserCallback); it gives back the document's text content.
 */
public class ParserEngine
{
    public boolean initializing;

    private ParserCallback callback;
    private Object context;
    private boolean validating;
    private String prefix = "";
    private String namespace = "";
    private String encoding = "";
    private String baseUri = "";
    private boolean logging;

    public ParserEngine(ParserCallback callback, Object context) {
        this.callback = callback;
        this.context = context;
    }

    public void setValidating(boolean validating) { this.validating = validating; }

    // The prefix and namespace URI that a name without a namespace is reported under.
    public void setPrefix(String prefix) { this.prefix = prefix; }

    public void setNamespace(String namespace) { this.namespace = namespace; }

    public void setEncoding(String encoding) { this.encoding = encoding; }

    public void setBaseUri(String baseUri) { this.baseUri = baseUri; }

    // With logging on, each event is also told as text.
    public void setLogging(boolean logging) { this.logging = logging; }

    public String process(String document) throws ProtocolException {
        StringBuilder text = new StringBuilder();
        // elements[0] counts start tags for the end report; elements[1] is the current depth.
        int[] elements = { 0, 0 };
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.setValidating(validating);
            // External entities and, when not validating, an external DTD are not read.
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // setFeature throws for a feature the factory lacks, and the catch below then reports
            // a failed document.
            factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            InputSource source = new InputSource(new StringReader(document));
            source.setSystemId(baseUri.isEmpty() ? null : baseUri);
            if (!encoding.isEmpty()) {
                source.setEncoding(encoding);
            }
            DefaultHandler2 handler = new DefaultHandler2() {
                @Override
                public void startElement(String uri, String local, String qName, Attributes attributes) {
                    elements[0]++;
                    elements[1]++;
                    // A namespace-less element gets the configured namespace; the prefix is the
                    // text before the first colon, else the configured one, so "x:item" gives "x".
                    callback.onStartElement(qName, uri.isEmpty() ? namespace : uri, local, qName.contains(":") ? qName.substring(0, qName.indexOf(':')) : prefix);
                    for (int i = 0; i < attributes.getLength(); i++) {
                        // Attribute URIs pass as the parser gives them, empty included; values go
                        // as UTF-8 bytes.
                        callback.onAttribute(attributes.getQName(i), attributes.getURI(i), attributes.getLocalName(i),
                            attributes.getValue(i).getBytes(StandardCharsets.UTF_8));
                    }
                    log("start " + qName);
                }

                @Override
                public void endElement(String uri, String local, String qName) {
                    // Decremented first, so the root's end reports depth 0.
                    callback.onEndElement(--elements[1], qName);
                    log("end " + qName);
                }

                @Override
                public void characters(char[] ch, int start, int length) {
                    // One run of text may come in several calls; the returned text joins all runs
                    // with no separator.
                    String s = new String(ch, start, length);
                    text.append(s);
                    callback.onText(s);
                }

                @Override
                public void comment(char[] ch, int start, int length) {
                    callback.onComment("comment", new String(ch, start, length).getBytes(StandardCharsets.UTF_8));
                }

                @Override
                public void processingInstruction(String target, String data) {
                    callback.onProcessingInstruction(data.getBytes(StandardCharsets.UTF_8), target, "", "", new boolean[] { true });
                }
            };
            org.xml.sax.XMLReader reader = factory.newSAXParser().getXMLReader();
            reader.setContentHandler(handler);
            // DefaultHandler ignores errors and warnings and throws only on fatal errors, so
            // validity errors do not stop the parse.
            reader.setErrorHandler(handler);
            reader.setProperty("http://xml.org/sax/properties/lexical-handler", handler);
            reader.parse(source);
        } catch (Exception ex) {
            // A failure, a callback's own exception included, still ends the document with the
            // count so far and wellFormed false.
            callback.onEndDocument("document", "" + elements[0], new boolean[] { false });
            throw new ProtocolException(ex);
        }
        callback.onEndDocument("document", "" + elements[0], new boolean[] { true });
        return text.toString();
    }

    private void log(String line) {
        if (logging) {
            // Log lines reach onText but not the returned text.
            callback.onText("[" + context + "] " + line);
        }
    }
}
