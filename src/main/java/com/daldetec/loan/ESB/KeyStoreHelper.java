package com.daldetec.loan.ESB;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Builds the SDK's SSL socket factory, trusting only the certificates of the shipped keystore
 * (res/raw/a, PKCS12).
 */
class KeyStoreHelper {

    private static final String STORE_TYPE = "PKCS12";
    private static final char[] STORE_PASSWORD = "daldetec".toCharArray();

    KeyStoreHelper() {
    }

    SSLSocketFactory createSocketFactory(InputStream in) throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance(STORE_TYPE);
        try {
            keyStore.load(in, STORE_PASSWORD);
        } finally {
            in.close();
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, tmf.getTrustManagers(), null);
        return context.getSocketFactory();
    }
}
