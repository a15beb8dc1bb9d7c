// Stand-in for AndBase's AbSoapClient (not served by any registry): an asynchronous SOAP 1.1 call
// over java.net.HttpURLConnection (the JVM's / platform's proxy and trust-store settings apply).
// It POSTs an envelope built from the params with a SOAPAction header, parses the reply's body
// element into a SoapObject (or a SoapFault) and calls the listener on the main thread.
package com.ab.soap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class AbSoapClient {

    private static final String ENV_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String XSI_NS = "http://www.w3.org/2001/XMLSchema-instance";
    private static final int TIMEOUT = 10000;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "AbSoapClient");
            t.setDaemon(true);
            return t;
        }
    });

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public AbSoapClient(Context context) {
    }

    public void call(final String url, final String namespace, final String method,
                     final AbSoapParams params, final AbSoapListener listener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int status = 0;
                try {
                    byte[] envelope = buildEnvelope(namespace, method, params).getBytes("UTF-8");
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    byte[] reply;
                    try {
                        conn.setConnectTimeout(TIMEOUT);
                        conn.setReadTimeout(TIMEOUT);
                        conn.setRequestMethod("POST");
                        conn.setUseCaches(false);
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
                        conn.setRequestProperty("SOAPAction", "\"" + soapAction(namespace, method) + "\"");
                        conn.setFixedLengthStreamingMode(envelope.length);
                        OutputStream out = conn.getOutputStream();
                        try {
                            out.write(envelope);
                        } finally {
                            out.close();
                        }
                        status = conn.getResponseCode();
                        reply = readAll(status >= 400 ? conn.getErrorStream() : conn.getInputStream());
                    } finally {
                        conn.disconnect();
                    }
                    final int code = status;
                    final Object result;
                    try {
                        result = parseBody(reply);
                    } catch (Exception e) {
                        if (status >= 200 && status < 300) {
                            throw e;
                        }
                        throw new IOException("HTTP " + status);
                    }
                    if (result instanceof SoapFault) {
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFailure(code, (SoapFault) result);
                            }
                        });
                    } else if (status >= 200 && status < 300) {
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(code, (SoapObject) result);
                            }
                        });
                    } else {
                        throw new IOException("HTTP " + status);
                    }
                } catch (final Exception e) {
                    final int code = status;
                    final String text = e.getMessage() != null ? e.getMessage() : e.toString();
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(code, text, e);
                        }
                    });
                }
            }
        });
    }

    /** The namespace and the method name, joined by one '/'. */
    private static String soapAction(String namespace, String method) {
        if (namespace == null || namespace.length() == 0) {
            return method;
        }
        return namespace.endsWith("/") ? namespace + method : namespace + "/" + method;
    }

    private static String buildEnvelope(String namespace, String method, AbSoapParams params) {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:xsi=\"").append(XSI_NS)
                .append("\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"")
                .append(ENV_NS).append("\"><soap:Body>")
                .append('<').append(method).append(" xmlns=\"").append(escape(namespace)).append("\">");
        if (params != null) {
            for (Map.Entry<String, String> e : params.values.entrySet()) {
                if (e.getValue() == null) {
                    sb.append('<').append(e.getKey()).append(" xsi:nil=\"true\"/>");
                } else {
                    sb.append('<').append(e.getKey()).append('>')
                            .append(escape(e.getValue()))
                            .append("</").append(e.getKey()).append('>');
                }
            }
        }
        sb.append("</").append(method).append("></soap:Body></soap:Envelope>");
        return sb.toString();
    }

    private static String escape(String s) {
        if (s == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in == null) {
            return bytes.toByteArray();
        }
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                bytes.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return bytes.toByteArray();
    }

    /** The first element inside soap:Body, as a SoapObject, or a SoapFault if it is a Fault. */
    private static Object parseBody(byte[] reply) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new ByteArrayInputStream(reply), null);
        int ev;
        while ((ev = parser.next()) != XmlPullParser.END_DOCUMENT) {
            if (ev == XmlPullParser.START_TAG && "Body".equals(parser.getName())
                    && ENV_NS.equals(parser.getNamespace())) {
                while ((ev = parser.next()) != XmlPullParser.END_TAG) {
                    if (ev == XmlPullParser.START_TAG) {
                        if ("Fault".equals(parser.getName()) && ENV_NS.equals(parser.getNamespace())) {
                            return parseFault(parser);
                        }
                        SoapObject object = new SoapObject(parser.getNamespace(), parser.getName());
                        readChildren(parser, object);
                        return object;
                    }
                    if (ev == XmlPullParser.END_DOCUMENT) {
                        break;
                    }
                }
                throw new IOException("empty SOAP body");
            }
        }
        throw new IOException("no SOAP body in the reply");
    }

    /**
     * Reads the current element up to its end tag: a SoapObject when it has child elements,
     * otherwise its text (null for xsi:nil="true").
     */
    private static Object readElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        SoapObject object = new SoapObject(parser.getNamespace(), parser.getName());
        boolean nil = "true".equals(parser.getAttributeValue(XSI_NS, "nil"));
        String text = readChildren(parser, object);
        if (object.getPropertyCount() > 0) {
            return object;
        }
        // A leaf element comes back here as a plain String, or null for xsi:nil, while ksoap2's
        // own SoapSerializationEnvelope reads such leaf values into SoapPrimitive objects;
        // toString() gives the element's text in both cases.
        return nil ? null : text;
    }

    /** Reads up to the end tag of the current element, adding its child elements to object. */
    private static String readChildren(XmlPullParser parser, SoapObject object)
            throws XmlPullParserException, IOException {
        StringBuilder text = new StringBuilder();
        int ev;
        while ((ev = parser.next()) != XmlPullParser.END_TAG) {
            if (ev == XmlPullParser.START_TAG) {
                String name = parser.getName();
                object.addProperty(name, readElement(parser));
            } else if (ev == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (ev == XmlPullParser.END_DOCUMENT) {
                throw new IOException("unexpected end of the SOAP reply");
            }
        }
        return text.toString();
    }

    private static SoapFault parseFault(XmlPullParser parser) throws XmlPullParserException, IOException {
        SoapFault fault = new SoapFault();
        int ev;
        while ((ev = parser.next()) != XmlPullParser.END_TAG) {
            if (ev == XmlPullParser.START_TAG) {
                String name = parser.getName();
                Object value = readElement(parser);
                String text = value == null ? null : value.toString().trim();
                if ("faultcode".equals(name)) {
                    fault.faultcode = text;
                } else if ("faultstring".equals(name)) {
                    fault.faultstring = text;
                } else if ("faultactor".equals(name)) {
                    fault.faultactor = text;
                } else if ("detail".equals(name)) {
                    fault.detail = text;
                }
            } else if (ev == XmlPullParser.END_DOCUMENT) {
                throw new IOException("unexpected end of the SOAP reply");
            }
        }
        return fault;
    }
}
