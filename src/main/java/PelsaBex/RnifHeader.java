/*
 * Holds the settings of an RNIF message: string fields go into one insertion-ordered map through a
 * private set that locks on the object given at construction, while timeout, signature algorithm,
 * flags, attachments and output path are plain fields. get returns an empty string for a field
 * never set. getParsedServiceHeader writes every field in that map, in the order it was first set,
 * as an XML element with &, < and > escaped. The setters with fixed choices, for version, timeout
 * and signature algorithm, throw ConfigException on other values and keep the old value.
 */
package PelsaBex;

import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The headers and settings of a RosettaNet (RNIF) message: the fields of its preamble, delivery and
 * service headers, kept in the order they were set, and written as its service header.
 */
class RnifHeader
{
    // The signature algorithms by their codes.
    static final String[] SIGNATURE_ALGORITHMS = { "SHA1", "MD5", "SHA256" };

    /**
     * The monitor set holds while storing a field; it comes from the constructor, so other code
     * synchronizing on the same object is serialized with these writes.
     */
    private Object lock;
    /**
     * Field name to value; a field set again keeps its first position, so the header order is that
     * of first setting.
     */
    private LinkedHashMap<String, String> fields = new LinkedHashMap<String, String>();
    /**
     * Seconds, 60 by default; setTimeout allows no negative value.
     */
    private int timeout = 60;
    /**
     * Index into SIGNATURE_ALGORITHMS, so the default 0 is SHA1.
     */
    private int signatureAlgorithm = 0;
    private boolean contentIdWithBrackets = true;
    private boolean includePrologueAndDtd = true;
    private boolean allowDifferentContentType = false;
    private boolean requireEncryption = false;
    private boolean requireSignature = false;
    private String attachmentOutputPath = "";
    /**
     * Keyed by the file name without its directory, which serves as the content id.
     */
    private Hashtable<String, RnifAttachment> attachments = new Hashtable<String, RnifAttachment>();

    RnifHeader(Object lock) {
        this.lock = lock;
    }

    private void set(String name, String value) throws ConfigException {
        synchronized (lock) {
            // null is stored as an empty string, so get and the header writer never see null.
            fields.put(name, value == null ? "" : value);
        }
    }

    public String get(String name) {
        // A field never set and one set to null both read as an empty string.
        return fields.getOrDefault(name, "");
    }

    public void setFromRole(String value) { set("FromRole", value); }
    public void setToRole(String value) { set("ToRole", value); }
    public void setFromService(String value) { set("FromService", value); }
    public void setToService(String value) { set("ToService", value); }
    public void setSenderId(String value) { set("SenderId", value); }
    public void setReceiverId(String value) { set("ReceiverId", value); }
    public void setSenderLocation(String value) { set("SenderLocation", value); }
    public void setReceiverLocation(String value) { set("ReceiverLocation", value); }
    public void setProcessCode(String value) { set("ProcessCode", value); }
    public void setProcessVersion(String value) { set("ProcessVersion", value); }
    public void setProcessInstanceId(String value) { set("ProcessInstanceId", value); }
    public void setActionCode(String value) { set("ActionCode", value); }
    public void setSignalCode(String value) { set("SignalCode", value); }
    public void setActionInstanceId(String value) { set("ActionInstanceId", value); }
    public void setReplyToActionCode(String value) { set("ReplyToActionCode", value); }
    public void setReplyToInstanceId(String value) { set("ReplyToInstanceId", value); }
    public void setActivityId(String value) { set("ActivityId", value); }
    public void setTimeToPerform(String value) { set("TimeToPerform", value); }
    public void setUsageCode(String value) { set("UsageCode", value); }
    public void setTrackingId(String value) { set("TrackingId", value); }
    public void setAttachmentContentType(String value) { set("AttachmentContentType", value); }
    public void setServiceContent(String value) { set("ServiceContent", value); }
    public void setPreamble(String value) { set("Preamble", value); }
    public void setDeliveryHeader(String value) { set("DeliveryHeader", value); }
    public void setServiceHeader(String value) { set("ServiceHeader", value); }
    public void setSenderDomain(String value) { set("SenderDomain", value); }
    public void setReceiverDomain(String value) { set("ReceiverDomain", value); }
    public void setSenderUserId(String value) { set("SenderUserId", value); }
    public void setReceiverUserId(String value) { set("ReceiverUserId", value); }
    public void setPartnerDescription(String value) { set("PartnerDescription", value); }
    public void setProcessDescription(String value) { set("ProcessDescription", value); }
    public void setContentEncoding(String value) { set("ContentEncoding", value); }
    /**
     * Boolean settings are stored as the text true or false and so appear in the service header
     * like any other field.
     */
    public void setSecureTransport(boolean value) { set("SecureTransport", "" + value); }
    public void setSynchronous(boolean value) { set("Synchronous", "" + value); }
    public void setNonRepudiation(boolean value) { set("NonRepudiation", "" + value); }
    public void setAcknowledgmentRequired(boolean value) { set("AcknowledgmentRequired", "" + value); }
    public void setPersistentEncryption(boolean value) { set("PersistentEncryption", "" + value); }
    public void setGlobalProcessCode(String value) { set("GlobalProcessCode", value); }
    public String getGlobalProcessCode() { return get("GlobalProcessCode"); }
    public void setFromPartnerClassificationCode(String value) { set("FromPartnerClassificationCode", value); }
    public String getFromPartnerClassificationCode() { return get("FromPartnerClassificationCode"); }
    public void setToPartnerClassificationCode(String value) { set("ToPartnerClassificationCode", value); }
    public String getToPartnerClassificationCode() { return get("ToPartnerClassificationCode"); }
    public void setTransactionCode(String value) { set("TransactionCode", value); }
    public String getTransactionCode() { return get("TransactionCode"); }
    public void setTransactionId(String value) { set("TransactionId", value); }
    public String getTransactionId() { return get("TransactionId"); }

    // RNIF 1.1 or 2.0.
    public void setMessageVersion(String value) throws ConfigException {
        // Only the exact strings pass: 2 or 2.0 with a trailing space is refused.
        if (!"1.1".equals(value) && !"2.0".equals(value)) {
            throw new ConfigException(203, "The RNIF version \"" + value + "\" is not 1.1 or 2.0.");
        }
        set("MessageVersion", value);
    }

    public void setTimeout(int seconds) throws ConfigException {
        // Zero is accepted.
        if (seconds < 0) {
            throw new ConfigException(203, "The timeout cannot be negative.");
        }
        timeout = seconds;
    }

    public int getTimeout() {
        return timeout;
    }

    // "name;name;..." of the attachment files; each content id is the file's name.
    public void setAttachmentList(String value) {
        // Clearing first makes the new list replace earlier attachments rather than add to them.
        attachments.clear();
        // Example: a/x.pdf; b/y.xml; gives keys x.pdf and y.xml, each holding its trimmed full
        // path, and the empty last piece is skipped; two paths ending in the same file name keep
        // only the later one.
        for (String file : value.split(";")) {
            if (!file.trim().isEmpty()) {
                attachments.put(new java.io.File(file.trim()).getName(), new RnifAttachment(file.trim()));
            }
        }
        set("AttachmentList", value);
    }

    public Hashtable<String, RnifAttachment> getAttachments() {
        return attachments;
    }

    public void setAttachmentOutputPath(String value) { attachmentOutputPath = value; }
    public String getAttachmentOutputPath() { return attachmentOutputPath; }

    public void setSignatureAlgorithm(String name) throws ConfigException {
        // Case and hyphens are ignored: sha-256 becomes SHA256, code 2, and SHA-1 becomes SHA1,
        // code 0.
        int code = java.util.Arrays.asList(SIGNATURE_ALGORITHMS).indexOf(name.toUpperCase().replace("-", ""));
        if (code < 0) {
            throw new ConfigException(203, "Unknown signature algorithm \"" + name + "\".");
        }
        signatureAlgorithm = code;
    }

    public int getSignatureAlgorithm() { return signatureAlgorithm; }

    public void setContentIdWithBrackets(boolean value) { contentIdWithBrackets = value; }
    public boolean isContentIdWithBrackets() { return contentIdWithBrackets; }
    public void setIncludePrologueAndDtd(boolean value) { includePrologueAndDtd = value; }
    public boolean isIncludePrologueAndDtd() { return includePrologueAndDtd; }
    public void setAllowDifferentContentType(boolean value) { allowDifferentContentType = value; }
    public boolean isAllowDifferentContentType() { return allowDifferentContentType; }
    public void setRequireEncryption(boolean value) { requireEncryption = value; }
    public boolean isRequireEncryption() { return requireEncryption; }
    public void setRequireSignature(boolean value) { requireSignature = value; }
    public boolean isRequireSignature() { return requireSignature; }

    // The service header the fields make: an element for each field set, in order.
    public String getParsedServiceHeader() {
        StringBuilder xml = new StringBuilder("<ServiceHeader>");
        for (Map.Entry<String, String> e : fields.entrySet()) {
            // & is escaped first, so the &lt; and &gt; added after it are not escaped again.
            String value = e.getValue().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
            // The field name is the element name: FromRole with value R gives
            // <FromRole>R</FromRole>, and an empty field gives an empty element.
            xml.append('<').append(e.getKey()).append('>').append(value).append("</").append(e.getKey()).append('>');
        }
        return xml.append("</ServiceHeader>").toString();
    }
}
