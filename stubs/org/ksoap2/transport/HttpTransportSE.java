// Stand-in for ksoap2-android's HttpTransportSE: posts a SOAP 1.1 request over HttpURLConnection and
// parses the answer into envelope.bodyIn. Written for this project, not the library's code.
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpTransportSE {
    private static final int TIMEOUT_MS = 20000;
    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        // Only a SoapSerializationEnvelope is accepted in this stub, so any other SoapEnvelope
        // fails this cast with a ClassCastException, unlike ksoap2-android, whose transport also
        // sends a plain SoapEnvelope.
        SoapSerializationEnvelope env = (SoapSerializationEnvelope) envelope;
        byte[] request = env.writeRequest().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            connection.setFixedLengthStreamingMode(request.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request);
            }
            int status = connection.getResponseCode();
            InputStream stream = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] response = readAll(stream);
            if (status != HttpURLConnection.HTTP_OK) {
                String detail = new String(response, StandardCharsets.UTF_8);
                try {
                    env.parseResponse(new ByteArrayInputStream(response)); // a SOAP fault throws with its text
                } catch (IOException fault) {
                    detail = fault.getMessage();
                } catch (XmlPullParserException notXml) {
                    // not a SOAP answer: report the body as it came
                }
                env.bodyIn = null;
                throw new IOException("HTTP " + status + " from " + url + ": " + detail);
            }
            env.parseResponse(new ByteArrayInputStream(response));
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        if (in == null) return buffer.toByteArray();
        try (InputStream stream = in) {
            byte[] chunk = new byte[8192];
            for (int n; (n = stream.read(chunk)) != -1; ) buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }
}
