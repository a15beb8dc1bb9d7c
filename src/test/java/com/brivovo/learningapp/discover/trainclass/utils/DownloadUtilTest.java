/*
 * Tests DownloadUtil.download against a local HttpServer that is registered as the HTTP proxy, so
 * a request for the example host reaches this process on a free local port. The listener turns the
 * final callback into a "success:" or "failed:" string in the outcome queue, and it collects each
 * progress value in a list. Each test polls that queue with a timeout, so it works whether the
 * callbacks come on another thread or before download returns. setUp fills the payload and starts
 * the server, and tearDown undoes both. bytesSent lets a test cut the response body short.
 */
package com.brivovo.learningapp.discover.trainclass.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadUtilTest {

    /**
     * This host is never resolved: the request goes to the proxy, which receives the absolute URI,
     * and the test checks that URI's host and path.
     */
    private static final String FILE_URL = "http://media.example:10100/upload/trainclass/guide.pdf";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    /**
     * Filled on the server's handler thread and polled by the test thread with a timeout.
     */
    private final BlockingQueue<URI> requests = new LinkedBlockingQueue<>();
    private final byte[] content = new byte[4096];
    /**
     * Volatile because a test writes it on its own thread and the handler reads it on the server
     * thread. It defaults to the whole payload.
     */
    private volatile int bytesSent = content.length;

    /** Records the listener's calls; the final one (success or failure) is put in {@link #outcome}. */
    private final List<Integer> progress = new CopyOnWriteArrayList<>();
    private final BlockingQueue<String> outcome = new LinkedBlockingQueue<>();
    private final DownloadUtil.OnDownloadListener listener = new DownloadUtil.OnDownloadListener() {
        @Override
        public void onDownloadSuccess(String path) {
            outcome.add("success:" + path);
        }

        @Override
        public void onDownloading(int p) {
            progress.add(p);
        }

        @Override
        public void onDownloadFailed(String m) {
            outcome.add("failed:" + m);
        }
    };

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < content.length; i++) {
            // The value i*7 is truncated to a byte, so i=37 gives 259, which is stored as 3. The
            // varying pattern makes a shifted or missing byte fail assertArrayEquals.
            content[i] = (byte) (i * 7);
        }
        // Port 0 lets the system pick a free port, and getAddress() reads it back for the proxy
        // setting.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI());
            // The full length is always announced, even when bytesSent is smaller, so a short body
            // is a broken response rather than a complete smaller file.
            exchange.sendResponseHeaders(200, content.length);
            OutputStream out = exchange.getResponseBody();
            out.write(content, 0, bytesSent);
            // with fewer bytes than announced, close() throws and the server drops the connection
            out.close();
        });
        server.start();
        // Clients that follow the standard http.proxyHost and http.proxyPort properties send their
        // requests to this server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void tearDown() {
        // Cleared so that later tests in the same JVM do not route through a server that has been
        // stopped.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    @Test
    public void downloadsTheFileToTheGivenPathReportingProgressUpTo100() throws Exception {
        File target = new File(folder.getRoot(), "guide.pdf");

        DownloadUtil.download(FILE_URL, target.getPath(), listener);

        // The success path is compared with the absolute path, even though the relative form
        // target.getPath() was passed in.
        assertEquals("success:" + target.getAbsolutePath(), outcome.poll(10, TimeUnit.SECONDS));
        URI uri = requests.poll(1, TimeUnit.SECONDS);
        assertNotNull(uri);
        assertEquals("media.example", uri.getHost());
        assertEquals("/upload/trainclass/guide.pdf", uri.getPath());
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
        // Only the last progress value must be 100. Earlier values and how many there are are not
        // checked.
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
    }

    @Test
    public void connectionEndingBeforeTheWholeFileReportsFailureNotSuccess() throws Exception {
        // The server sends 1024 of the 4096 announced bytes and then drops the connection.
        bytesSent = 1024;
        File target = new File(folder.getRoot(), "guide.pdf");

        DownloadUtil.download(FILE_URL, target.getPath(), listener);

        String result = outcome.poll(10, TimeUnit.SECONDS);
        assertNotNull(result);
        assertTrue(result, result.startsWith("failed:"));
        // A second outcome within 500 ms would mean success was also reported after the failure,
        // so exactly one outcome must arrive.
        assertEquals(null, outcome.poll(500, TimeUnit.MILLISECONDS));
    }
}
