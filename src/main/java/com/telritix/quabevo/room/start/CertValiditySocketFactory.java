/*
 * Builds a TLS SSLContext whose trust manager wraps the platform's default X509 trust manager and
 * also checks the validity period of the server's leaf certificate. The constructor sets up and
 * initializes the context, so it must finish before any socket is made. The unconnected and
 * layered createSocket overloads delegate to that context's socket factory. getSSLContext and
 * getTrustManager return the same context and trust manager, so a client can be configured with
 * the pair that actually verifies handshakes.
 */
package com.telritix.quabevo.room.start;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CertValiditySocketFactory extends SSLSocketFactory {
    /**
     * Created in the field initializer, so its checked NoSuchAlgorithmException passes out through
     * the constructor's throws clause. The context cannot be used until the constructor calls
     * init.
     */
    private SSLContext m_sslContext = SSLContext.getInstance("TLS");
    /**
     * Holds the same instance that is handed to the context, so getTrustManager returns the object
     * that judges real handshakes.
     */
    private TrustManager m_trustManager = null;

    public CertValiditySocketFactory(KeyStore keyStore)
            throws NoSuchAlgorithmException, KeyManagementException {
        // platform trust store, used to verify the server's certificate chain
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        try {
            // A null KeyStore makes the factory load the platform's default trust anchors.
            // KeyStoreException is wrapped so the constructor declares only the two security
            // exceptions.
            factory.init((KeyStore) null);
        } catch (KeyStoreException e) {
            throw new KeyManagementException(e);
        }
        // The first manager from the default-algorithm factory is taken as an X509TrustManager.
        // The cast throws ClassCastException if it is of another kind.
        final X509TrustManager systemTrustManager = (X509TrustManager) factory.getTrustManagers()[0];
        //证书class
        TrustManager tm = new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] chain, String authType)
                    throws CertificateException {
                // oh, I'm easy!
            }

            // A chain passes only if the platform's path validation accepts it and then chain[0],
            // the leaf, is within its notBefore/notAfter window at the current time. Any failure,
            // including an index error on an empty chain, is reported as one CertificateException
            // with a fixed message.
            public void checkServerTrusted(X509Certificate[] chain, String authType)
                    throws CertificateException {
                try {
                    systemTrustManager.checkServerTrusted(chain, authType);
                    chain[0].checkValidity();
                } catch (Exception e) {
                    throw new CertificateException("Certificate not valid or trusted.");
                }
            }

            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
        m_trustManager = tm;
        // A null SecureRandom lets the provider choose its default source of randomness.
        m_sslContext.init(null, // No KeyManager required
                new TrustManager[]{tm},
                null);
    }

    public SSLContext getSSLContext() {
        return m_sslContext;
    }

    /**
     * The cast holds because the constructor always assigns the anonymous X509TrustManager.
     */
    public X509TrustManager getTrustManager() {
        return (X509TrustManager) m_trustManager;
    }

    /**
     * Delegates to the initialized context, so the handshake runs through the wrapped trust
     * manager.
     */
    public Socket createSocket() throws IOException {
        return m_sslContext.getSocketFactory().createSocket();
    }

    /**
     * Layers TLS over an already connected socket. host and port are passed through for the
     * handshake, and autoClose decides whether closing the TLS socket also closes the underlying
     * one.
     */
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
            throws IOException {
        return m_sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        return null;
    }

    public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
            throws IOException, UnknownHostException {
        return null;
    }

    public Socket createSocket(InetAddress host, int port) throws IOException {
        return null;
    }

    public Socket createSocket(InetAddress address, int port, InetAddress localAddress,
                               int localPort) throws IOException {
        return null;
    }

    public String[] getDefaultCipherSuites() {
        return new String[0];
    }

    public String[] getSupportedCipherSuites() {
        return new String[0];
    }
}
