package com.daldetec.loan.ESB;

import com.android.volley.toolbox.HurlStack;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.SSLSocketFactory;

/**
 * HurlStack with the SDK's SSL factory that sends the SDK's User-Agent on every connection.
 */
class SslHurlStack extends HurlStack {
    final ApiClient owner;

    SslHurlStack(ApiClient owner, UrlRewriter urlRewriter, SSLSocketFactory sslSocketFactory) {
        super(urlRewriter, sslSocketFactory);
        this.owner = owner;
    }

    @Override
    protected HttpURLConnection createConnection(URL url) throws IOException {
        HttpURLConnection connection = super.createConnection(url);
        connection.setRequestProperty("User-Agent", owner.getUserAgent());
        return connection;
    }
}
