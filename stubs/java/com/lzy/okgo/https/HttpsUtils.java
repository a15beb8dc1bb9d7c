/*
 * Stand-in for OkGo 3's HttpsUtils (not served by any registry).
 * Builds an SSLSocketFactory and its X509TrustManager for OkHttp from a PKCS12 client key store
 * and the trusted certificates; with no certificate given, the platform's trusted CAs are used.
 */
package com.lzy.okgo.https;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpsUtils {

    public static class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
        public X509TrustManager trustManager;
    }

    /**
     * @param bksFile      the client key store (PKCS12, e.g. a .pfx), or null for no client
     *                     certificate
     * @param password     the key store's password
     * @param certificates the certificates to trust (DER or PEM); none means the platform's CAs
     * @throws IllegalStateException if a store or certificate cannot be read
     */
    public static SSLParams getSslSocketFactory(InputStream bksFile, String password, InputStream... certificates) {
        try {
            KeyManager[] keyManagers = prepareKeyManager(bksFile, password);
            X509TrustManager trustManager = prepareTrustManager(certificates);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(keyManagers, new TrustManager[]{trustManager}, null);
            SSLParams params = new SSLParams();
            params.sSLSocketFactory = sslContext.getSocketFactory();
            params.trustManager = trustManager;
            return params;
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException("Cannot set up HTTPS: " + e.getMessage(), e);
        }
    }

    private static KeyManager[] prepareKeyManager(InputStream bksFile, String password)
            throws GeneralSecurityException, IOException {
        if (bksFile == null) {
            return null;
        }
        char[] pass = password == null ? new char[0] : password.toCharArray();
        KeyStore clientKeyStore = KeyStore.getInstance("PKCS12");
        try {
            clientKeyStore.load(bksFile, pass);
        } finally {
            bksFile.close();
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(clientKeyStore, pass);
        return factory.getKeyManagers();
    }

    private static X509TrustManager prepareTrustManager(InputStream... certificates)
            throws GeneralSecurityException, IOException {
        KeyStore keyStore = null;
        if (certificates != null) {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            int index = 0;
            for (InputStream certificate : certificates) {
                if (certificate == null) {
                    continue;
                }
                try {
                    for (Certificate cert : certificateFactory.generateCertificates(certificate)) {
                        if (keyStore == null) {
                            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                            keyStore.load(null, null);
                        }
                        keyStore.setCertificateEntry("certificate" + index++, cert);
                    }
                } finally {
                    certificate.close();
                }
            }
        }
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null key store makes the factory use the platform's trusted CAs.
        factory.init(keyStore);
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        throw new GeneralSecurityException("No X509TrustManager available");
    }
}
