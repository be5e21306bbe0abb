/*
 * An SSLSocketFactory wrapper that creates sockets through a delegate factory, the JVM default
 * when none is given, and then narrows each SSLSocket's enabled cipher suites and protocol
 * versions. Suites come from a semicolon-separated string, where null, empty or "*" keeps the
 * socket's defaults. Versions come from a bit mask matched against TlsVersions and limited to what
 * the socket supports. Every createSocket overload creates through the delegate and passes the
 * socket to configureSocket before returning it.
 */
package PelsaBex;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Vector;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

class TlsProtocolSocketFactory extends SSLSocketFactory
{
	private SSLSocketFactory delegate = null;
	private String[] cipherSuites = null;
	private int protocolFlags = 0;
	
	/*
	 * constructors
	 */
	
	public TlsProtocolSocketFactory(String cipherSuites, int protocolFlags, SSLSocketFactory delegate)
	{
		if (delegate != null) {
			this.delegate = delegate;
		}
		else {
			this.delegate = (SSLSocketFactory) SSLSocketFactory.getDefault();
		}
		
		if (cipherSuites != null && cipherSuites.length() > 0 &&
			!cipherSuites.equalsIgnoreCase("*")) {
			// "A;B" gives the two suites A and B; the parts are used exactly as split, with no
			// trimming.
			this.cipherSuites = cipherSuites.split(";");
		}
		
		// 0 leaves protocol versions at the socket's defaults.
		this.protocolFlags = protocolFlags;
	}

	public TlsProtocolSocketFactory()
	{
		this(null, 0, null);
	}

    /*
     * Returns the protocol names selected by the flags that the
     * runtime supports.
     */
    public static String[] filterProtocols(int protocolFlags, String[] definedProtocols)
    {
        int i, j;
        Vector enabledProtocols = new Vector();
        StringBuilder sb = new StringBuilder();
        
        // PROTOCOL_NAMES is read with the same index as PROTOCOL_FLAGS, so the two arrays must
        // line up entry for entry. The result follows their order, not the order of
        // definedProtocols.
        for (i = 0; i < TlsVersions.PROTOCOL_FLAGS.length; i++) {
            if ((protocolFlags & TlsVersions.PROTOCOL_FLAGS[i]) != 0) {
                	j = sb.length();
                // A flagged version is kept only if the runtime lists it, so flags for two
                // versions where the socket supports one give a one-element result.
                for (int k = 0; k < definedProtocols.length; k++) {
                    if (TlsVersions.PROTOCOL_NAMES[i].equals(definedProtocols[k])) {
                        enabledProtocols.addElement(TlsVersions.PROTOCOL_NAMES[i]);
                        sb.append(sb.length() > 0 ? "; " + TlsVersions.PROTOCOL_NAMES[i] : TlsVersions.PROTOCOL_NAMES[i]);
                        break;
                    }
                }
                if (j == sb.length()) {
                }
            }
        }

        // sb only records whether anything matched; when no flagged version is available, a
        // ProtocolException is thrown instead of returning an empty array.
        if (sb.length() == 0) {
        	Exception e = new Exception("The specified TLS versions are not supported in this runtime environment.");
            throw new ProtocolException(e);
        } 
        
        return (String[]) enabledProtocols.toArray(new String[enabledProtocols.size()]);
    }

    //delegate's implementation
    
	@Override
	public String[] getDefaultCipherSuites()
	{
		// These lists come straight from the delegate, ignoring the configured suites.
		return this.delegate.getDefaultCipherSuites();
	}
	
	@Override
	public String[] getSupportedCipherSuites()
	{
		return this.delegate.getSupportedCipherSuites();
	}
	
	private void configureSocket(SSLSocket sslSocket)
	{
		// Specify cipher suites that are enabled.
		if (this.cipherSuites != null && this.cipherSuites.length > 0) {
			// An unsupported name makes SSLSocket reject the whole list with
			// IllegalArgumentException, which then escapes createSocket.
			sslSocket.setEnabledCipherSuites(this.cipherSuites);
		}
		
		// Specify protocol versions that are enabled.
		if (this.protocolFlags != 0) {
			// A ProtocolException from filterProtocols propagates out of the createSocket call
			// that asked for the socket.
			String[] supportedProtocols = filterProtocols(this.protocolFlags, sslSocket.getSupportedProtocols());
			if(supportedProtocols != null && supportedProtocols.length > 0) {
				sslSocket.setEnabledProtocols(supportedProtocols);
			}
		}
	}
	
	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
		throws IOException
	{
		// The cast relies on the delegate returning an SSLSocket.
		SSLSocket sslSocket = 
			(SSLSocket) this.delegate.createSocket(socket, host, port, autoClose);
		this.configureSocket(sslSocket);
		return sslSocket;
	}
	
	@Override
	public Socket createSocket(String host, int port)
		throws IOException, UnknownHostException
	{
		SSLSocket sslSocket = 
			(SSLSocket) this.delegate.createSocket(host, port);
		this.configureSocket(sslSocket);
		return sslSocket;
	}
	
	@Override
	public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
		throws IOException, UnknownHostException
	{
		SSLSocket sslSocket = 
			(SSLSocket) this.delegate.createSocket(host, port, localHost, localPort);
		this.configureSocket(sslSocket);
		return sslSocket;
	}
	
	@Override
	public Socket createSocket(InetAddress host, int port) throws IOException
	{
		SSLSocket sslSocket = 
			(SSLSocket) this.delegate.createSocket(host, port);
		this.configureSocket(sslSocket);
		return sslSocket;
	}
	
	@Override
	public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
		throws IOException
	{
		SSLSocket sslSocket = 
			(SSLSocket) this.delegate.createSocket(address, port, localAddress, localPort);
		this.configureSocket(sslSocket);
		return sslSocket;
	}
}
