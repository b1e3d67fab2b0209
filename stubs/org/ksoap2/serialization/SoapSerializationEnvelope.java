// Stand-in for ksoap2-android's SoapSerializationEnvelope: writes the request of a SoapObject as a
// SOAP 1.1 envelope and turns a response envelope into SoapObjects. Written for this project, not the library's code.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Base64;

public class SoapSerializationEnvelope extends SoapEnvelope {
    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String XSD = "http://www.w3.org/2001/XMLSchema";

    /** .NET style (the only style written here): request properties in the method's namespace. */
    public boolean dotNet;
    /** Set by MarshalBase64.register: byte[] values are written as base64 text. */
    boolean base64;

    /**
     * The version argument is ignored in this stub, unlike ksoap2, whose SoapEnvelope constructor
     * stores the version and picks the envelope, encoding and schema namespaces from it.
     */
    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The request document for bodyOut. */
    public String writeRequest() {
        SoapObject body = (SoapObject) bodyOut;
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<soap:Envelope xmlns:soap=\"")
                .append(ENV).append("\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"")
                .append(XSD).append("\"><soap:Body><").append(body.getName())
                .append(" xmlns=\"").append(escape(body.getNamespace())).append("\">");
        writeProperties(sb, body);
        return sb.append("</").append(body.getName()).append("></soap:Body></soap:Envelope>").toString();
    }

    private void writeProperties(StringBuilder sb, SoapObject object) {
        for (int i = 0; i < object.getPropertyCount(); i++) {
            String name = object.getPropertyName(i);
            Object value = object.getProperty(i);
            sb.append('<').append(name).append('>');
            if (value instanceof byte[]) {
                if (!base64) throw new RuntimeException("Cannot serialize: byte[] (register MarshalBase64)");
                sb.append(Base64.getEncoder().encodeToString((byte[]) value));
            } else {
                sb.append(escape(String.valueOf(value)));
            }
            sb.append("</").append(name).append('>');
        }
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Reads a response envelope into bodyIn; a soap:Fault becomes an IOException. */
    public void parseResponse(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(in, null);
        int event;
        do {
            event = parser.next();
        } while (event != XmlPullParser.END_DOCUMENT
                && !(event == XmlPullParser.START_TAG && "Body".equals(parser.getName()) && ENV.equals(parser.getNamespace())));
        if (event != XmlPullParser.START_TAG || parser.nextTag() != XmlPullParser.START_TAG) {
            throw new IOException("SOAP response without a body element");
        }
        boolean fault = "Fault".equals(parser.getName()) && ENV.equals(parser.getNamespace());
        SoapObject first = (SoapObject) read(parser, true);
        // A fault becomes a plain IOException here with only the faultstring text (or the whole
        // fault object) in its message, unlike ksoap2, which throws SoapFault, an IOException
        // subclass that keeps faultcode and faultstring as fields.
        if (fault) {
            int i = first.getPropertyCount() - 1;
            while (i >= 0 && !"faultstring".equals(first.getPropertyName(i))) i--;
            throw new IOException("SOAP fault: " + (i >= 0 ? first.getProperty(i) : first));
        }
        bodyIn = first;
    }

    /** Element with children: SoapObject; text only: SoapPrimitive; empty: "anyType{}" (the body's own child stays a SoapObject). */
    private static Object read(XmlPullParser parser, boolean top) throws IOException, XmlPullParserException {
        String namespace = parser.getNamespace();
        String name = parser.getName();
        SoapObject object = null;
        StringBuilder text = new StringBuilder();
        for (int event = parser.next(); event != XmlPullParser.END_TAG; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                if (object == null) object = new SoapObject(namespace, name);
                object.addProperty(parser.getName(), read(parser, false));
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new IOException("SOAP response ends inside <" + name + ">");
            }
        }
        if (object != null) return object;
        if (top) return new SoapObject(namespace, name);
        if (text.length() == 0) return new SoapObject(XSD, "anyType");
        return new SoapPrimitive(text.toString());
    }
}
