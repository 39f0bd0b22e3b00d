// Stand-in for the liveness SDK's HTTP stack (vendor SDK, not served): sends one request over HttpURLConnection
// and returns the answer's status line, headers and body stream.
package com.megvii.detect;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Sends one request over HttpURLConnection. The extra headers override the request's own, and the
 * retry policy's current timeout is used for both connect and read. The optional socket factory
 * applies only to https. Method 1 goes as POST and any other as GET. The answer's body stream is
 * opened only when open() is called, and reset() closes it.
 */
public class HttpStack {
    public final SSLSocketFactory sslSocketFactory;

    /**
     * A null factory keeps the platform's default for https.
     */
    public HttpStack(SSLSocketFactory sslSocketFactory) {
        this.sslSocketFactory = sslSocketFactory;
    }

    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException {
        Map<String, String> headers = new HashMap<>(request.getHeaders());
        headers.putAll(additionalHeaders);
        final HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        int timeoutMs = request.retryPolicy.getCurrentTimeout();
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        if (sslSocketFactory != null && connection instanceof HttpsURLConnection) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
        }
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.addRequestProperty(header.getKey(), header.getValue());
        }
        byte[] body = request.getBody();
        connection.setRequestMethod(request.method == 1 ? "POST" : "GET");
        if (body != null) {
            connection.setDoOutput(true);
            connection.addRequestProperty("Content-Type", request.getBodyContentType());
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
        }
        final int code = connection.getResponseCode();
        if (code == -1) {
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        }
        HttpResponse response = new HttpResponse(new BasicStatusLine(HttpVersion.HTTP_1_1, code,
                connection.getResponseMessage()));
        response.content = new ContentSource() {
            InputStream stream;

            @Override
            public long length() {
                return connection.getContentLength();
            }

            /**
             * Error answers (400 and up) are read from the error stream.
             */
            @Override
            public InputStream open() throws IOException {
                stream = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                return stream;
            }

            @Override
            public void reset() throws IOException {
                if (stream != null) {
                    stream.close();
                }
            }
        };
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            if (header.getKey() != null) {
                response.headergroup.items.add(new BasicHeader(header.getKey(), header.getValue().get(0)));
            }
        }
        return response;
    }
}
