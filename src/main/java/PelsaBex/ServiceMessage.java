package PelsaBex;

import java.util.Vector;

public class ServiceMessage extends zi
{
    private int minVersion = 0;
    private int maxVersion = 1;
    private int statusCode = 200;
    private zz body = null;
    private byte[] digestBytes = br;
    private ska listener = null;
    private uu header = null;
    private boolean normalizeCrlf = false;
    private int expectedVersion = 0;
    private String responseFile = "";
    private boolean allowUnused = false;

    public ServiceMessage(Object syncObject, Object sharedLock)
    {
        super(sharedLock);
        body = new zz();
        header = new uu(sharedLock);
        if (syncObject instanceof ska)
        {
            listener = (ska)syncObject;
        }
    }

    public String getSignatureAlgorithm()
    {
       return te.b(header.f());
    }

    public void setFromRole(String value) throws uaa
    {
       header.a(value);
    }

    public void setToRole(String value) throws uaa
    {
       header.b(value);
    }

    public void setFromService(String value) throws uaa
    {
       header.d(value);
    }

    public void setToService(String value) throws uaa
    {
       header.e(value);
    }

    public void setSenderId(String value) throws uaa
    {
       header.f(value);
    }

    public void setReceiverId(String value) throws uaa
    {
       header.g(value);
    }

    public void setSenderLocation(String value) throws uaa
    {
       header.h(value);
    }

    public void setReceiverLocation(String value) throws uaa
    {
       header.i(value);
    }

    public void setProcessCode(String value) throws uaa
    {
       header.m(value);
    }

    public void setProcessVersion(String value) throws uaa
    {
       header.n(value);
    }

    public void setProcessInstanceId(String value) throws uaa
    {
       header.p(value);
    }

    public void setActionCode(String value) throws uaa
    {
       header.q(value);
    }

    public void setSecureTransport(boolean value) throws uaa
    {
       header.h(value);
    }

    public void setSignalCode(String value) throws uaa
    {
       header.r(value);
    }

    public void setMessageVersion(String value) throws uaa
    {
       header.v(value);
    }

    public void setSynchronous(boolean value) throws uaa
    {
       header.i(value);
    }

    public void setActionInstanceId(String value) throws uaa
    {
       header.s(value);
    }

    public void setReplyToActionCode(String value) throws uaa
    {
       header.t(value);
    }

    public void setReplyToInstanceId(String value) throws uaa
    {
       header.u(value);
    }

    public void setNonRepudiation(boolean value) throws uaa
    {
       header.j(value);
    }

    public void setActivityId(String value) throws uaa
    {
       header.w(value);
    }

    public void setTimeToPerform(String value) throws uaa
    {
       header.x(value);
    }

    public void setUsageCode(String value) throws uaa
    {
       header.y(value);
    }

    public void setTrackingId(String value) throws uaa
    {
       header.z(value);
    }

    public void setAcknowledgmentRequired(boolean value) throws uaa
    {
       header.k(value);
    }

    public void setAttachmentContentType(String value) throws uaa
    {
       header.A(value);
    }

    public void setServiceContent(String value) throws uaa
    {
       header.B(value);
    }

    public void setPreamble(String value) throws uaa
    {
       header.C(value);
    }

    public void setDeliveryHeader(String value) throws uaa
    {
       header.D(value);
    }

    public void setServiceHeader(String value) throws uaa
    {
       header.E(value);
    }

    public void setSenderDomain(String value) throws uaa
    {
       header.F(value);
    }

    public void setTimeout(int value) throws uaa
    {
       header.b(value);
    }

    public void setReceiverDomain(String value) throws uaa
    {
       header.G(value);
    }

    public void setSenderUserId(String value) throws uaa
    {
       header.H(value);
    }

    public void setReceiverUserId(String value) throws uaa
    {
       header.I(value);
    }

    public void setPartnerDescription(String value) throws uaa
    {
       header.J(value);
    }

    public void setPersistentEncryption(boolean value) throws uaa
    {
       header.l(value);
    }

    public void setProcessDescription(String value) throws uaa
    {
       header.L(value);
    }

    public void setAttachmentList(String value) throws uaa
    {
       header.M(value);
    }

    public void setContentEncoding(String value)throws uaa
    {
       header.N(value);
    }

    public void setTransferData(byte[] data)
    {
       body.a(data);
    }

    public void setTransferHeaderList(Vector data)
    {
       body.a(data);
    }

    public void parseTransferHeaders(String value)
    {
       Vector data = new Vector();
       gt.a(data, value);
       setTransferHeaderList(data);
    }

    protected String a(ica attr) throws uaa
    {
        if (attr.a("AttachmentOutputPath"))
        {
            if (attr.c())
            {
                return header.w();
            }

            header.W(attr.e());
        }
        else if (attr.a("MessageDigest") && attr.c())
        {
           return raa.m(digestBytes);
        }
        else if (attr.a("SignatureAlgorithm"))
        {
            if (attr.c())
            {
                return getSignatureAlgorithm();
            }

            header.c(attr.e());
        }
        else if (attr.a("NormalizeCRLF"))
        {
          if (attr.c())
          {
             return "" + normalizeCrlf;

          }
          normalizeCrlf = attr.g();
        }
        else if (attr.a("ContentIdWithBrackets"))
        {
           if (attr.c())
           {
              return "" + header.b();
           }
           header.a(attr.g());
        }
        else if (attr.a("IncludePrologueAndDTD"))
        {
           if (attr.c())
           {
              return "" + header.c();
           }
           header.b(attr.g());
        }
        else if (attr.a("TransferredHeaders"))
        {
           if (attr.c())
           {
              return body.c().toString();
           }
        }
        else if (attr.a("TransferredData"))
        {
            if (attr.c())
            {
                return raa.m(body.b());
            }
        }
        else if (attr.a("HTTPStatusCode"))
        {
          if (attr.c())
          {
             return "" + statusCode;
          }

          statusCode =  attr.h();
       }
       else if (attr.a("GlobalProcessCode"))
       {
        if (attr.c())
        {
           return header.q();
        }
        header.K(attr.e());
       }
       else if (attr.a("FromPartnerClassificationCode"))
       {
        if (attr.c())
        {
           return header.p();
        }
        header.o(attr.e());
       }
       else if (attr.a("ToPartnerClassificationCode"))
       {
        if (attr.c())
        {
           return header.j();
        }
        header.j(attr.e());
       }
       else if (attr.a("TransactionCode"))
       {
        if (attr.c())
        {
           return header.k();
        }

        header.k(attr.e());
       }
       else if (attr.a("TransactionId"))
       {
        if (attr.c())
        {
           return header.l();
        }
        header.l(attr.e());
       }
       else if (attr.a("ExpectedVersion"))
       {
        if (attr.c())
        {
           return ""+expectedVersion;
        }
        expectedVersion = attr.h();
       }
       else if (attr.a("AllowDifferentContentType"))
       {
          if (attr.c())
          {
             return ""+header.u();
          }
          header.m(attr.g());
       }
       else if (attr.a("RequireEncryption"))
       {
          if (attr.c())
          {
             return ""+header.d();
          }
          header.c(attr.g());
       }
       else if (attr.a("RequireSignature"))
       {
          if (attr.c())
          {
             return ""+header.e();
          }
          header.f(attr.g());
       }
       else if (attr.a("responseToFile"))
       {
          if (attr.c())
          {
              return "" + responseFile;
          }
          responseFile = attr.f();
       }
       else if (attr.a("ParsedServiceHeader"))
       {
          if (attr.c())
          {
             return ""+header.v();
          }
          return "";
       }
       else if (attr.a("AttachmentFilename") && attr.c())
       {
           ru pa = (ru)header.a().get(attr.a());
           return pa == null ? "" : pa.a();
       }
       else
       {
           return super.a(attr);
       }

        return "";
    }

    public void a(int type, String text)
    {
        if (listener != null)
        {
            listener.a(type, text);
        }
    }

}
