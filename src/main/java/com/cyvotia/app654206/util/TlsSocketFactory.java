/*
 * Apache HttpClient SSL socket factory whose sockets come from its own TLS SSLContext, which
 * trusts certificates only through SystemTrustManager. The two createSocket overrides use this
 * context rather than the one the superclass builds from the truststore argument.
 */
package com.cyvotia.app654206.util;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class TlsSocketFactory extends SSLSocketFactory {
    
	SSLContext sslContext = null;
	
	public TlsSocketFactory( KeyStore truststore ) throws NoSuchAlgorithmException,
            KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);
        TrustManager tm = new SystemTrustManager(this);
        this.sslContext = SSLContext.getInstance("TLS");
        // No key managers are given, so no client certificate is offered; a null SecureRandom lets
        // the provider use its default.
        this.sslContext.init(null, new TrustManager[] { tm }, null);
    }

    /**
     * Layers TLS over a connected socket (a tunnel through a proxy) and checks that the
     * certificate names the host, as the superclass does.
     */
    @Override
    public final Socket createSocket( Socket socket, String host, int port,
            boolean autoClose) throws IOException {
        SSLSocket sslSocket = (SSLSocket) this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // verify throws on a name mismatch, so a socket for the wrong host is never returned.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

    @Override
    public final Socket createSocket() throws IOException {
        // Returns an unconnected socket; no host name is checked in this method.
        return this.sslContext.getSocketFactory().createSocket();
    }
	
}
