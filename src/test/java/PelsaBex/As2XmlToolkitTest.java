/*
 * Exercises an AS2 client, a connector registry, a service message, XML path queries and an event
 * delegate, mostly against one shared recorder listener. The recorder turns each callback into a
 * short string, so one list comparison checks both which events fired and their order. Several
 * tests check both results and errors: an unknown setting, a bad version or a missing path must
 * throw, and some checks read the failure's error code.
 */
package PelsaBex;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.junit.jupiter.api.Test;

class As2XmlToolkitTest {

    // A listener that writes down each event it is told.
    static class Recorder implements As2Listener, ParserListener, EventSink {
        /**
         * One string per callback, in call order; tests compare the whole list, so an extra,
         * missing or reordered event fails them.
         */
        final List<String> events = new ArrayList<String>();

        public void onTextEvent(String schema, int id, String text) { events.add("text " + text); }
        public void onMessageReceived(String local, String remote, boolean ok, long size, String file) { events.add("received " + file + " " + size); }
        public void onProgress(int percent) { events.add("progress " + percent); }
        public void onStatus(int code, String status) { events.add("status " + code + " " + status); }
        public void onPayload(String handle, byte[] buffer) { events.add("payload " + new String(buffer)); }
        public void onError(int code, String description) { events.add("error " + code); }
        public void onSignedData(byte[] data, String handle, String version, String type, boolean[] flags) { events.add("signed " + type); }
        public void onNotice(String status) { events.add("notice " + status); }
        public void onCode(int code) { events.add("code " + code); }
        public void onBlock(int count, long size, int flags, byte[] data) { events.add("block " + count); }
        /**
         * Reads only the first flag: the delegate test expects true after well-formed input and
         * false after a failed parse.
         */
        public void onEndDocument(String name, String count, boolean[] b) { events.add("end " + count + " " + b[0]); }
        public void onEndElement(int depth, String name) { events.add("close " + name + " " + depth); }
        /**
         * The kind is written as given, so the delegate test's expected "comment c" shows the kind
         * that reaches this callback.
         */
        public void onComment(String kind, byte[] s) { events.add(kind + " " + new String(s)); }
        public void onStartElement(String qname, String uri, String local, String prefix) { events.add("open " + qname + " " + uri); }
        public void onAttribute(String qname, String uri, String local, byte[] value) { events.add("attr " + qname + "=" + new String(value)); }
        public void onProcessingInstruction(byte[] data, String target, String a, String b, boolean[] f) { events.add("pi " + target); }
        public void onText(String s) { events.add("chars " + s); }
        public void onEvent(int type, String text) { events.add("event " + type + " " + text); }
    }

    @Test
    void as2ClientsReportSettingsAndHandOnEvents() {
        Recorder listener = new Recorder();
        As2Client client = new As2Client(listener);
        assertEquals("sha-256", client.getSetting("DigestAlgorithm"));
        assertEquals("3", client.getSetting("retrycount"));
        assertThrows(ConfigException.class, () -> client.getSetting("NoSuchSetting"));
        // Reading settings and failing on an unknown one fires nothing, so the recorder must still
        // be empty.
        assertEquals(List.of(), listener.events);
        // Calling the client's callbacks directly must reach the listener, in the same order as
        // the calls.
        client.onStatus(200, "OK");
        client.onPayload("h", "EDI".getBytes());
        client.onMessageReceived("me", "you", true, 3, "po.edi");
        assertEquals(List.of("status 200 OK", "payload EDI", "received po.edi 3"), listener.events);
        // A client built without a listener must take a callback without throwing.
        new As2Client().onError(1, "nobody listens");
    }

    @Test
    void theConnectorRegistryKnowsEachEdition() {
        for (String name : ConnectorRegistry.CONNECTOR_NAMES) {
            assertNotNull(ConnectorRegistry.getConnector(name), name);
        }
        // The lookup takes the upper-case key, while the factory reports its name in mixed case.
        assertEquals("Tableau", ConnectorRegistry.getConnector("TABLEAU").getFactory().getName());
        // assertSame: the jdbc entry hands out one shared profile instance, not a copy.
        assertSame(JdbcProfile.INSTANCE, ConnectorRegistry.getConnector("jdbc").getFactory());
        // An unknown name yields null rather than an exception.
        assertNull(ConnectorRegistry.getConnector("excel"));
    }

    @Test
    void serviceMessagesWriteAndReadTheirHeaders() {
        Recorder listener = new Recorder();
        ServiceMessage message = new ServiceMessage(listener, new Object());
        message.setFromRole("Buyer");
        message.setToRole("Seller");
        message.setFromService("Buyer Service");
        message.setToService("Seller Service");
        message.setSenderId("123456789");
        message.setReceiverId("987654321");
        message.setMessageVersion("2.0");
        // configure sets with "Name=value" and reads with a bare name, as the later
        // GlobalProcessCode check shows.
        message.configure("GlobalProcessCode=Manage Purchase Order");
        message.configure("SignatureAlgorithm=md5");
        XmlDocument header = new XmlDocument();
        // The header comes back as XML text; parsing it with XmlDocument lets the test check
        // single fields by path.
        header.input(message.configure("ParsedServiceHeader"));
        header.setPath("/ServiceHeader/ToService");
        assertEquals("Seller Service", header.getText());
        header.setPath("/ServiceHeader/SenderId");
        assertEquals("123456789", header.getText());
        assertEquals("Manage Purchase Order", message.configure("GlobalProcessCode"));
        // Set as "md5", read back as "MD5".
        assertEquals("MD5", message.getSignatureAlgorithm());
        assertThrows(ConfigException.class, () -> message.setMessageVersion("3.0"));
        assertThrows(ConfigException.class, () -> message.setTimeout(-1));
        assertThrows(ConfigException.class, () -> message.configure("NoSuchSetting=1"));
        // Headers are split on CRLF; the X-RN-Version line must survive into TransferredHeaders.
        message.parseTransferHeaders("Content-Type: application/xml\r\nX-RN-Version: 2.0");
        assertTrue(message.configure("TransferredHeaders").contains("X-RN-Version"));
        message.setAttachmentList("/tmp/po.xml;/tmp/terms.pdf");
        // The list is split on semicolons and each entry is found again by its file name in the
        // subscript.
        assertEquals("/tmp/terms.pdf", message.configure("AttachmentFilename[terms.pdf]"));
        message.fireEvent(1, "sent");
        // None of the setters fired an event, so the only entry is the one from fireEvent.
        assertEquals(List.of("event 1 sent"), listener.events);
    }

    /**
     * Two items, the second with a name and a note, and a total padded with two spaces on each
     * side for the whitespace check.
     */
    static final String ORDER = "<order id=\"7\"><item><name>Tea</name></item><item><name>Cake</name><note>fresh</note></item>"
            + "<total>  12  </total></order>";

    @Test
    void xpathNodesSelectNestedElementsAndSiblings() {
        // Null constructor arguments; the test enables the parser, parses and flushes before any
        // path query.
        XmlParser parser = new XmlParser(null, null);
        parser.setEnabled(true);
        parser.parse(ORDER);
        parser.flush();
        // Indexes are one-based: item[2] is the second item, whose name is Cake.
        assertTrue(parser.tryXPath("/order/item[2]/name"));
        assertEquals("Cake", parser.getText());
        assertEquals("item", parser.getParent());
        // There are only two items, so item[3] and anything below it is not found.
        assertFalse(parser.hasXPath("/order/item[3]"));
        assertFalse(parser.hasXPath("/order/item[9]/name"));
        // A hand-built tree: each child's text is its name plus the child count before it is
        // appended, so the children of a read b0, c1 and b2.
        XPathNode root = new XPathNode();
        XPathNode a = new XPathNode(root, "a", 1);
        root.appendChild(a);
        for (String name : new String[] { "b", "c", "b" }) {
            XPathNode child = new XPathNode(a, name, 2);
            child.setText(name + a.getChildCount());
            a.appendChild(child);
        }
        // b[2] counts only the b siblings, so it picks the third child, whose text is b2.
        assertEquals("b2", root.selectByPath(new StringTokenizer("a/b[2]", "/"), false, false).getText());
        // The trailing @id step still yields the c element, text c1.
        assertEquals("c1", root.selectByToken(new XPathTokens("/a/c/@id")).getText());
        assertNull(root.selectByPath(new StringTokenizer("a/d", "/"), false, false));
        // No child of that name, or fewer than the index asks for: no node.
        assertNull(root.selectByPath(new StringTokenizer("a/d[last()]", "/"), false, false));
        assertNull(root.selectByToken(new XPathTokens("/a/d[last()]")));
        assertNull(root.selectByToken(new XPathTokens("/a/c[1]")));
    }

    @Test
    void xmlDocumentsReportWhereTheirPathIs() {
        XmlDocument document = new XmlDocument();
        document.input(ORDER);
        document.setPath("/order/item[2]");
        // After setPath the document reports the element, its parent, the path as given and the
        // element's whole subtree as XML.
        assertEquals("item", document.getElement());
        assertEquals("order", document.getParent());
        assertEquals("/order/item[2]", document.getPath());
        assertEquals("<item><name>Cake</name><note>fresh</note></item>", document.getSubTree());
        // Child subscripts here start at zero: XChildName[1] is the second child, note, not name.
        assertEquals("2", document.config("XChildCount"));
        assertEquals("note", document.config("XChildName[1]"));
        assertEquals("fresh", document.config("XChildXText[1]"));
        // Setting XPath moves the position; XText without the whitespace setting trims "  12  " to
        // "12".
        document.config("XPath=/order/total");
        assertEquals("12", document.config("XText"));
        document.config("XMLPreserveWhitespace=true");
        // The document is read again after the setting, and the text then keeps both pairs of
        // spaces.
        document.input(ORDER);
        document.setPath("/order/total");
        assertEquals("  12  ", document.getText());
        // A path that matches nothing throws with code 102 instead of returning empty text.
        ProtocolException missing = assertThrows(ProtocolException.class, () -> document.setPath("/order/payment"));
        assertEquals(102, missing.getCode());
    }

    @Test
    void listenerDelegatesHandOnTheDocumentsEventsInOrder() {
        Recorder listener = new Recorder();
        ListenerDelegate delegate = new ListenerDelegate(listener);
        // convert returns the character data, hi; the events show that b inherits the default
        // namespace and that close depths count from 0 at the root.
        assertEquals("hi", delegate.convert("<?keep x?><a xmlns=\"urn:x\" k=\"v\"><!--c--><b>hi</b></a>"));
        assertEquals(List.of("pi keep", "open a urn:x", "attr k=v", "comment c", "open b urn:x", "chars hi", "close b 1", "close a 0", "end 2 true"),
                listener.events);
        // A mismatched closing tag throws, but the end event still fires, now with its flag false.
        assertThrows(ProtocolException.class, () -> delegate.convert("<a><b></a>"));
        assertEquals("end 2 false", listener.events.get(listener.events.size() - 1));
    }
}
