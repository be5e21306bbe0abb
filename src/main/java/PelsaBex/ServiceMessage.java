/*
 * Holds an RNIF message's settings. The many setters pass straight to a RnifHeader built on the
 * same lock object, while TransferData keeps the transferred bytes and header lines. processConfig
 * is the name/value entry point: a bare name returns the current value as a string, a name with a
 * value stores it and returns an empty string, and unhandled names go to the base class. fireEvent
 * reaches the owner only when the constructor's owner is an EventSink.
 */
package PelsaBex;

import java.util.Vector;

/**
 * A RosettaNet (RNIF) service message: its headers, the data it transferred and its settings.
 */
public class ServiceMessage extends ConfigBase
{
    private int minVersion = 0;
    private int maxVersion = 1;
    /**
     * Starts at 200 and is read and written only through the HTTPStatusCode setting.
     */
    private int statusCode = 200;
    private TransferData body = null;
    /**
     * Starts as EMPTY_BYTES. The MessageDigest setting returns these bytes converted by
     * ByteConversions.latin1String.
     */
    private byte[] digestBytes = EMPTY_BYTES;
    private EventSink listener = null;
    private RnifHeader header = null;
    /**
     * Kept on this object rather than in the header, and reached only through the NormalizeCRLF
     * setting.
     */
    private boolean normalizeCrlf = false;
    /**
     * ExpectedVersion and responseToFile also live here, not in the header.
     */
    private int expectedVersion = 0;
    private String responseFile = "";
    private boolean allowUnused = false;

    /**
     * The header receives the same lock passed to the base constructor. An owner that is not an
     * EventSink leaves listener null, so fireEvent then does nothing.
     */
    public ServiceMessage(Object owner, Object sharedLock)
    {
        super(sharedLock);
        body = new TransferData();
        header = new RnifHeader(sharedLock);
        if (owner instanceof EventSink)
        {
            listener = (EventSink)owner;
        }
    }

    public String getSignatureAlgorithm()
    {
       // The header keeps the algorithm as an int that indexes RnifHeader.SIGNATURE_ALGORITHMS. An
       // index outside that array throws ArrayIndexOutOfBoundsException.
       return RnifHeader.SIGNATURE_ALGORITHMS[header.getSignatureAlgorithm()];
    }

    /**
     * Each setter in this run only forwards to the header, so any ConfigException it throws comes
     * from the header's own setter.
     */
    public void setFromRole(String value) throws ConfigException
    {
       header.setFromRole(value);
    }

    public void setToRole(String value) throws ConfigException
    {
       header.setToRole(value);
    }

    public void setFromService(String value) throws ConfigException
    {
       header.setFromService(value);
    }

    public void setToService(String value) throws ConfigException
    {
       header.setToService(value);
    }

    public void setSenderId(String value) throws ConfigException
    {
       header.setSenderId(value);
    }

    public void setReceiverId(String value) throws ConfigException
    {
       header.setReceiverId(value);
    }

    public void setSenderLocation(String value) throws ConfigException
    {
       header.setSenderLocation(value);
    }

    public void setReceiverLocation(String value) throws ConfigException
    {
       header.setReceiverLocation(value);
    }

    public void setProcessCode(String value) throws ConfigException
    {
       header.setProcessCode(value);
    }

    public void setProcessVersion(String value) throws ConfigException
    {
       header.setProcessVersion(value);
    }

    public void setProcessInstanceId(String value) throws ConfigException
    {
       header.setProcessInstanceId(value);
    }

    public void setActionCode(String value) throws ConfigException
    {
       header.setActionCode(value);
    }

    public void setSecureTransport(boolean value) throws ConfigException
    {
       header.setSecureTransport(value);
    }

    public void setSignalCode(String value) throws ConfigException
    {
       header.setSignalCode(value);
    }

    public void setMessageVersion(String value) throws ConfigException
    {
       header.setMessageVersion(value);
    }

    public void setSynchronous(boolean value) throws ConfigException
    {
       header.setSynchronous(value);
    }

    public void setActionInstanceId(String value) throws ConfigException
    {
       header.setActionInstanceId(value);
    }

    public void setReplyToActionCode(String value) throws ConfigException
    {
       header.setReplyToActionCode(value);
    }

    public void setReplyToInstanceId(String value) throws ConfigException
    {
       header.setReplyToInstanceId(value);
    }

    public void setNonRepudiation(boolean value) throws ConfigException
    {
       header.setNonRepudiation(value);
    }

    public void setActivityId(String value) throws ConfigException
    {
       header.setActivityId(value);
    }

    public void setTimeToPerform(String value) throws ConfigException
    {
       header.setTimeToPerform(value);
    }

    public void setUsageCode(String value) throws ConfigException
    {
       header.setUsageCode(value);
    }

    public void setTrackingId(String value) throws ConfigException
    {
       header.setTrackingId(value);
    }

    public void setAcknowledgmentRequired(boolean value) throws ConfigException
    {
       header.setAcknowledgmentRequired(value);
    }

    public void setAttachmentContentType(String value) throws ConfigException
    {
       header.setAttachmentContentType(value);
    }

    public void setServiceContent(String value) throws ConfigException
    {
       header.setServiceContent(value);
    }

    public void setPreamble(String value) throws ConfigException
    {
       header.setPreamble(value);
    }

    public void setDeliveryHeader(String value) throws ConfigException
    {
       header.setDeliveryHeader(value);
    }

    public void setServiceHeader(String value) throws ConfigException
    {
       header.setServiceHeader(value);
    }

    public void setSenderDomain(String value) throws ConfigException
    {
       header.setSenderDomain(value);
    }

    public void setTimeout(int value) throws ConfigException
    {
       header.setTimeout(value);
    }

    public void setReceiverDomain(String value) throws ConfigException
    {
       header.setReceiverDomain(value);
    }

    public void setSenderUserId(String value) throws ConfigException
    {
       header.setSenderUserId(value);
    }

    public void setReceiverUserId(String value) throws ConfigException
    {
       header.setReceiverUserId(value);
    }

    public void setPartnerDescription(String value) throws ConfigException
    {
       header.setPartnerDescription(value);
    }

    public void setPersistentEncryption(boolean value) throws ConfigException
    {
       header.setPersistentEncryption(value);
    }

    public void setProcessDescription(String value) throws ConfigException
    {
       header.setProcessDescription(value);
    }

    public void setAttachmentList(String value) throws ConfigException
    {
       header.setAttachmentList(value);
    }

    public void setContentEncoding(String value)throws ConfigException
    {
       header.setContentEncoding(value);
    }

    /**
     * Transferred bytes and header lines go to body, not to header.
     */
    public void setTransferData(byte[] data)
    {
       body.setData(data);
    }

    public void setTransferHeaderList(Vector data)
    {
       body.setHeaders(data);
    }

    public void parseTransferHeaders(String value)
    {
       // Parses value into a fresh Vector with HttpHeaders.parseLines and replaces the body's
       // whole header list with it.
       Vector data = new Vector();
       HttpHeaders.parseLines(data, value);
       setTransferHeaderList(data);
    }

    protected String processConfig(HeaderParameter attr) throws ConfigException
    {
        // Each branch matches one setting name. A bare name returns the current value; otherwise
        // the value is stored and control falls to the final return of "". Booleans and ints go
        // through getBoolean and getInt, so NormalizeCRLF set to "true" reads back as "true".
        if (attr.matchesName("AttachmentOutputPath"))
        {
            if (attr.isNameOnly())
            {
                return header.getAttachmentOutputPath();
            }

            header.setAttachmentOutputPath(attr.getValue());
        }
        else if (attr.matchesName("MessageDigest") && attr.isNameOnly())
        {
           // MessageDigest can only be read. Given a value, this condition fails, no later name
           // matches, and the request reaches super.processConfig.
           return ByteConversions.latin1String(digestBytes);
        }
        else if (attr.matchesName("SignatureAlgorithm"))
        {
            if (attr.isNameOnly())
            {
                return getSignatureAlgorithm();
            }

            header.setSignatureAlgorithm(attr.getValue());
        }
        else if (attr.matchesName("NormalizeCRLF"))
        {
          if (attr.isNameOnly())
          {
             // Concatenating with "" turns the boolean into "true" or "false".
             return "" + normalizeCrlf;

          }
          normalizeCrlf = attr.getBoolean();
        }
        else if (attr.matchesName("ContentIdWithBrackets"))
        {
           if (attr.isNameOnly())
           {
              return "" + header.isContentIdWithBrackets();
           }
           header.setContentIdWithBrackets(attr.getBoolean());
        }
        else if (attr.matchesName("IncludePrologueAndDTD"))
        {
           if (attr.isNameOnly())
           {
              return "" + header.isIncludePrologueAndDtd();
           }
           header.setIncludePrologueAndDtd(attr.getBoolean());
        }
        else if (attr.matchesName("TransferredHeaders"))
        {
           if (attr.isNameOnly())
           {
              // TransferredHeaders and TransferredData can only be read. Given a value, they store
              // nothing and return "".
              return body.getHeaders().toString();
           }
        }
        else if (attr.matchesName("TransferredData"))
        {
            if (attr.isNameOnly())
            {
                return ByteConversions.latin1String(body.getData());
            }
        }
        else if (attr.matchesName("HTTPStatusCode"))
        {
          if (attr.isNameOnly())
          {
             return "" + statusCode;
          }

          statusCode =  attr.getInt();
       }
       else if (attr.matchesName("GlobalProcessCode"))
       {
        if (attr.isNameOnly())
        {
           // The partner classification, transaction and process codes below follow the same
           // read/store pattern against the header.
           return header.getGlobalProcessCode();
        }
        header.setGlobalProcessCode(attr.getValue());
       }
       else if (attr.matchesName("FromPartnerClassificationCode"))
       {
        if (attr.isNameOnly())
        {
           return header.getFromPartnerClassificationCode();
        }
        header.setFromPartnerClassificationCode(attr.getValue());
       }
       else if (attr.matchesName("ToPartnerClassificationCode"))
       {
        if (attr.isNameOnly())
        {
           return header.getToPartnerClassificationCode();
        }
        header.setToPartnerClassificationCode(attr.getValue());
       }
       else if (attr.matchesName("TransactionCode"))
       {
        if (attr.isNameOnly())
        {
           return header.getTransactionCode();
        }

        header.setTransactionCode(attr.getValue());
       }
       else if (attr.matchesName("TransactionId"))
       {
        if (attr.isNameOnly())
        {
           return header.getTransactionId();
        }
        header.setTransactionId(attr.getValue());
       }
       else if (attr.matchesName("ExpectedVersion"))
       {
        if (attr.isNameOnly())
        {
           // Kept as an int and returned as decimal text, so 2 reads back as "2".
           return ""+expectedVersion;
        }
        expectedVersion = attr.getInt();
       }
       else if (attr.matchesName("AllowDifferentContentType"))
       {
          if (attr.isNameOnly())
          {
             return ""+header.isAllowDifferentContentType();
          }
          header.setAllowDifferentContentType(attr.getBoolean());
       }
       else if (attr.matchesName("RequireEncryption"))
       {
          if (attr.isNameOnly())
          {
             return ""+header.isRequireEncryption();
          }
          header.setRequireEncryption(attr.getBoolean());
       }
       else if (attr.matchesName("RequireSignature"))
       {
          if (attr.isNameOnly())
          {
             return ""+header.isRequireSignature();
          }
          header.setRequireSignature(attr.getBoolean());
       }
       else if (attr.matchesName("responseToFile"))
       {
          if (attr.isNameOnly())
          {
              return "" + responseFile;
          }
          // This setting alone stores getRawValue rather than getValue.
          responseFile = attr.getRawValue();
       }
       else if (attr.matchesName("ParsedServiceHeader"))
       {
          if (attr.isNameOnly())
          {
             return ""+header.getParsedServiceHeader();
          }
          // ParsedServiceHeader can only be read. A supplied value is ignored and "" is returned.
          return "";
       }
       else if (attr.matchesName("AttachmentFilename") && attr.isNameOnly())
       {
           // The subscript picks the attachment, and a null result gives an empty file name. Given
           // a value, the name instead reaches super.processConfig.
           RnifAttachment pa = header.getAttachments().get(attr.getSubscript());
           return pa == null ? "" : pa.getFileName();
       }
       else
       {
           return super.processConfig(attr);
       }

        // Reached after every store, so a write always answers with an empty string.
        return "";
    }

    public void fireEvent(int type, String text)
    {
        if (listener != null)
        {
            // type and text are passed to the listener unchanged.
            listener.onEvent(type, text);
        }
    }

}
