/*
 * Drives the update check against a local JDK HTTP server, which the JVM reaches as its HTTP proxy
 * through the http.proxyHost and http.proxyPort properties, so requests to the version host arrive
 * here whatever host they name. Each test sets the reply status and XML body, runs checkUpdate on
 * a worker thread, then drains the main looper so dialogs or toasts posted back to it exist before
 * the assertions. Because the server acts as a proxy, each recorded request URI is absolute and
 * keeps the host, port and path the app asked for.
 */
package com.velrovik.ldzp.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.velrovik.ldzp.R;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CheckUpdateManagerTest {

    // android:versionCode of the manifest the tests run with
    private static final int INSTALLED_VERSION = 23;

    /**
     * Created anew for each test in setUp and stopped in tearDown.
     */
    private HttpServer server;
    /**
     * Filled on the server's handler thread and polled on the test thread, hence a thread-safe
     * queue.
     */
    private final BlockingQueue<URI> requests = new LinkedBlockingQueue<>();
    /**
     * status and body are set by the test thread and read by the handler thread; volatile makes
     * those writes visible there.
     */
    private volatile int status = 200;
    private volatile String body = "";
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is then read back for the proxy setting;
        // a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI());
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            // A length of -1 tells HttpServer there is no body; otherwise the exact UTF-8 byte
            // count is sent, which differs from the character count for the Chinese message.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // Set only after start, so the port the system chose is known.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Cleared so later tests in the same JVM do not send requests through a stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    /**
     * The download URL carries spaces on both sides, and the browser test expects it without them,
     * so the manager has to trim it.
     */
    private static String versionXml(int versionCode) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><info>"
                + "<versionCode>" + versionCode + "</versionCode>"
                + "<displayMessage>修复了若干问题</displayMessage>"
                + "<is_update>0</is_update>"
                + "<downloadURL> http://www.app-service.example:10050/app/ldzp.apk </downloadURL>"
                + "<islogout>0</islogout></info>";
    }

    private void checkUpdateInBackground() throws InterruptedException {
        final CheckUpdateManager manager = new CheckUpdateManager(activity);
        // Runs off the main thread; the 10 second join and the isAlive check fail the test instead
        // of letting a blocked check hang it.
        Thread thread = new Thread(manager::checkUpdate);
        thread.start();
        thread.join(10000);
        assertTrue("checkUpdate did not finish", !thread.isAlive());
        // Runs the messages checkUpdate posted to the main looper, which is where the dialog or
        // toast is created.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dialogText(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void newerVersionOnServerOffersItsDownloadInTheBrowser() throws Exception {
        // 23 + 1 = 24 on the server against 23 installed, so the app must treat it as newer.
        body = versionXml(INSTALLED_VERSION + 1);

        checkUpdateInBackground();

        URI uri = requests.poll(1, TimeUnit.SECONDS);
        assertNotNull(uri);
        assertEquals("www.app-service.example", uri.getHost());
        assertEquals(10050, uri.getPort());
        assertEquals("/version.xml", uri.getPath());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("修复了若干问题", dialogText(dialog, R.id.custom_dialog_message));
        // Confirming must open a browser view intent for the trimmed download URL and also dismiss
        // the dialog.
        dialog.findViewById(R.id.custom_dialog_positive).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.app-service.example:10050/app/ldzp.apk", browser.getDataString());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void sameVersionOnServerSaysTheAppIsUpToDate() throws Exception {
        // Server code 23 equals the installed 23, so the dialog must say the app is current
        // instead of offering a download.
        body = versionXml(INSTALLED_VERSION);

        checkUpdateInBackground();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.qiuzhi_update_lastest),
                dialogText(dialog, R.id.custom_dialog_message));
    }

    @Test
    public void failedVersionRequestOnlyToastsTheError() throws Exception {
        // A 500 reply with a non-XML body must end with just an error toast and no dialog.
        status = 500;
        body = "busy";

        checkUpdateInBackground();

        assertEquals("获取服务器更新信息失败", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
