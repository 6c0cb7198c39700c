/*
 * X509TrustManager that passes every client and server chain check to the platform's default trust
 * manager, built from the system trust store. TlsSocketFactory installs it as the only trust
 * manager in its TLS context.
 */
package com.cyvotia.app654206.util;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class SystemTrustManager implements X509TrustManager {
    
	final TlsSocketFactory owner;
	private final X509TrustManager systemManager;
	
    SystemTrustManager(TlsSocketFactory owner) throws NoSuchAlgorithmException, KeyStoreException {
    	this.owner = owner;
    	// Validate certificates against the platform's default trust store
    	TrustManagerFactory factory =
    	        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    	// A null KeyStore makes the factory load the platform's default trust store.
    	factory.init((KeyStore) null);
    	X509TrustManager found = null;
    	// The first X509TrustManager found is used; if there is none, systemManager stays null.
    	for (TrustManager manager : factory.getTrustManagers()) {
    	    if (manager instanceof X509TrustManager) {
    	        found = (X509TrustManager) manager;
    	        break;
    	    }
    	}
    	this.systemManager = found;
    }
    
    @Override
    public final void checkClientTrusted(final X509Certificate[] chain, final String authType)
            throws CertificateException {
        // With no system manager every chain is rejected rather than accepted.
        if (systemManager == null) {
            throw new CertificateException("No system trust manager");
        }
        systemManager.checkClientTrusted(chain, authType);
    }

    @Override
    public final void checkServerTrusted(final X509Certificate[] chain, final String authType)
            throws CertificateException {
        if (systemManager == null) {
            throw new CertificateException("No system trust manager");
        }
        systemManager.checkServerTrusted(chain, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        // Gives an empty array when there is no system manager, matching the rejection of every
        // chain above.
        return systemManager == null ? new X509Certificate[0] : systemManager.getAcceptedIssuers();
    }
    
}
