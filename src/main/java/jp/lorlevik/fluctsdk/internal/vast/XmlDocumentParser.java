/*
 * Turns XML into a W3C DOM Document from a string, a stream or a URL fetched in the background.
 * Every path ends in buildDocument, which walks pull-parser events and mirrors them as DOM nodes.
 * parseUrl runs a ParseTask that opens the connection, parses the response with parseStream and
 * reports through ParseCallback: parsedSuccessfully with the document, or failedToParse with an
 * error code and the caught throwable.
 */
package jp.lorlevik.fluctsdk.internal.vast;

import android.annotation.SuppressLint;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import jp.lorlevik.fluctsdk.shared.logevent.LorlevikAsyncTask;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * This class is for parsing xml document from input source
 */

@Instrumented
public class XmlDocumentParser {

    /**
     * Parses an in-memory XML string; namespace awareness is on, so element and attribute names
     * reach the DOM as local names without prefixes.
     */
    public Document parse(@NonNull String vastXml)
            throws
            XmlPullParserException,
            ParserConfigurationException,
            IOException {

        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser xmlParser = factory.newPullParser();
        xmlParser.setInput(new StringReader(vastXml));

        return buildDocument(xmlParser);
    }

    @SuppressLint("StaticFieldLeak")
    public interface ParseCallback {
        void parsedSuccessfully(Document document);

        void failedToParse(int errCode, Throwable throwable);
    }

    @SuppressLint("StaticFieldLeak")
    @Instrumented
    public static class ParseTask extends LorlevikAsyncTask<String, Void, Document> {
        public final XmlDocumentParser parser;
        public final ParseCallback callback;
        public Throwable e;

        public ParseTask(XmlDocumentParser parser, ParseCallback callback) {
            super(Feature.XML_PARSE_URL);
            this.parser = parser;
            this.callback = callback;
        }

        @MainThread
        @Override
        public void onPreExecute() {
        }

        @WorkerThread
        @Override
        public Document doInBackground(String... params) {
            HttpURLConnection httpUrlConnection = null;
            try {
                // The connection is wrapped by the instrumentation helper before use; connect and
                // read each time out after 2000 ms, and redirects are followed.
                httpUrlConnection = (HttpURLConnection) URLConnectionInstrumentation.openConnection(new URL(params[0]).openConnection());
                httpUrlConnection.setConnectTimeout(2000);
                httpUrlConnection.setReadTimeout(2000);
                httpUrlConnection.setInstanceFollowRedirects(true);
                httpUrlConnection.connect();
                Document document = parser.parseStream(httpUrlConnection.getInputStream());

                return document;
            } catch (Throwable e2) {
                this.e = e2;
                cancel(true);
            } finally {
                // Runs on both success and failure, so the connection is always disconnected once
                // opened.
                if (httpUrlConnection != null) {
                    httpUrlConnection.disconnect();
                }
            }
            return null;
        }

        @WorkerThread
        @Override
        public void onPostExecute(Document result) {
            callback.parsedSuccessfully(result);
        }

        @MainThread
        @Override
        public void onCancelled() {
            // Error codes are 1 for a socket timeout, 2 for an XML pull-parser error and 3 for
            // anything else, such as an I/O or URL error; a server slower than 2000 ms gives 1.
            int errCode;
            if (e instanceof SocketTimeoutException) {
                errCode = 1;
            } else if (e instanceof XmlPullParserException) {
                errCode = 2;
            } else {
                errCode = 3;
            }
            callback.failedToParse(errCode, e);
        }
    }

    /**
     * Returns at once; the outcome arrives later through the callback.
     */
    public void parseUrl(String url, ParseCallback callback) {
        ParseTask task = new ParseTask(this, callback);
        AsyncTaskInstrumentation.execute(task, url);
    }

    public Document parseStream(@NonNull InputStream inputStream) throws XmlPullParserException, ParserConfigurationException, IOException {
        // Assumes UTF-8 for the stream's bytes.
        return parseStream(inputStream, "UTF-8");
    }

    public Document parseStream(@NonNull InputStream inputStream, String charSet) throws XmlPullParserException, ParserConfigurationException, IOException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser xmlParser = factory.newPullParser();
        xmlParser.setInput(inputStream, charSet);
        return buildDocument(xmlParser);
    }

    /**
     * Builds the DOM by tracking currentNode. A start tag appends a new element, with its
     * attributes, under currentNode and descends into it; an end tag climbs back to the parent;
     * text is set on currentNode. Other event types are ignored, and the loop only returns at
     * END_DOCUMENT.
     */
    public Document buildDocument(@NonNull XmlPullParser xmlParser) throws ParserConfigurationException, IOException, XmlPullParserException {
        Document document = DocumentBuilderFactory.newInstance()
                .newDocumentBuilder()
                .newDocument();

        Node currentNode = document;

        while (true) {
            switch (xmlParser.next()) {
                case XmlPullParser.START_TAG: {
                    Element element = document.createElement(xmlParser.getName());
                    for (int i = 0; i < xmlParser.getAttributeCount(); i++) {
                        element.setAttribute(
                                xmlParser.getAttributeName(i),
                                xmlParser.getAttributeValue(i));
                    }
                    currentNode.appendChild(element);
                    currentNode = element;
                    break;
                }
                case XmlPullParser.END_TAG: {
                    currentNode = currentNode.getParentNode();
                    break;
                }
                case XmlPullParser.TEXT: {
                    // Text is trimmed and whitespace-only runs are skipped, so the indentation
                    // between tags never becomes text content.
                    String text = xmlParser.getText().trim();
                    if (text.length() > 0) {
                        currentNode.setTextContent(text);
                    }
                    break;
                }
                case XmlPullParser.END_DOCUMENT: {
                    document.normalizeDocument();
                    return document;
                }
            }
        }
    }
}
