/*
 * Drives UpdateActivity with a VersionInfo extra against a local HttpServer that acts as the HTTP
 * proxy. On a 200 the test expects the 64 KiB payload saved as updata.apk in external storage,
 * full progress text, an install intent for a content URI, and the activity finishing. On a 404 it
 * expects a failure toast, the activity still open, and no install intent. The volatile status
 * field switches between the two replies, and setUp and tearDown set up and undo the proxy, the
 * server and the mounted storage state.
 */
package com.velrovik.ldzp.common.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.global.VersionInfo;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {

    /**
     * This host is never resolved. The proxy properties send the request to the local server,
     * which sees the absolute URI.
     */
    private static final String APK_URL = "http://www.app-service.example:10050/app/ldzp.apk";

    private HttpServer server;
    private final BlockingQueue<URI> requests = new LinkedBlockingQueue<>();
    /**
     * Volatile because a test sets it and the server's handler thread reads it.
     */
    private volatile int status = 200;
    /**
     * 64 × 1024 = 65536 bytes, which is 0.0625 MiB, the size both progress fields are expected to
     * show.
     */
    private final byte[] apk = new byte[64 * 1024];

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < apk.length; i++) {
            // The value i*31 is truncated to a byte, so a misplaced byte in the saved file fails
            // the array comparison.
            apk[i] = (byte) (i * 31);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI());
            // Any non-200 status is sent with a short text body instead of the payload.
            byte[] bytes = status == 200 ? apk : "not found".getBytes("UTF-8");
            exchange.sendResponseHeaders(status, bytes.length);
            // Closing the body stream completes the exchange. The announced length matches the
            // bytes written.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // Makes external storage report as mounted, so code that checks the state before writing
        // sees it as available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    /**
     * setup() takes the activity through create, start and resume with the version info in the
     * intent, and the download is expected to begin from there.
     */
    private UpdateActivity launch() {
        VersionInfo info = new VersionInfo();
        info.setVersionCode(24);
        info.setDisplayMessage("新版本说明");
        info.setDownloadURL(APK_URL);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateActivity.class)
                .putExtra("info", info);
        return Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
    }

    private static String text(UpdateActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void downloadsTheNewApkShowingProgressThenHandsItOnAndCloses() throws Exception {
        UpdateActivity activity = launch();
        assertEquals("新版本说明", text(activity, R.id.update_version_message));

        // Waits up to 10 s for the activity's request to reach the server.
        URI uri = requests.poll(10, TimeUnit.SECONDS);
        assertNotNull(uri);
        assertEquals("www.app-service.example", uri.getHost());
        assertEquals("/app/ldzp.apk", uri.getPath());
        long deadline = SystemClock.uptimeMillis() + 10000;
        // Checks every 50 ms until the activity is finishing or the deadline passes. The assertion
        // below tells these two cases apart.
        while (!activity.isFinishing() && SystemClock.uptimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertTrue(activity.isFinishing());
        // Runs the tasks posted to the main looper, so the progress text and the started intent
        // are in place before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        File saved = new File(Environment.getExternalStorageDirectory(), "updata.apk");
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        assertEquals("100%", text(activity, R.id.update_percent));
        // Both fields format 0.0625 with "%.2f", which gives 0.06 in the current locale; the test
        // uses the same String.format so it matches that locale.
        assertEquals(String.format("%.2fM/%.2fM", 0.0625f, 0.0625f), text(activity, R.id.update_per_progress));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed on through the provider's content URI, not a file path.
        assertEquals("content://com.velrovik.ldzp.provider/external/updata.apk", install.getData().toString());
    }

    @Test
    public void failedDownloadToastsAndStaysOpen() throws Exception {
        // The server now answers 404 with the text body, so no APK is sent.
        status = 404;
        UpdateActivity activity = launch();

        assertNotNull(requests.poll(10, TimeUnit.SECONDS));
        long deadline = SystemClock.uptimeMillis() + 10000;
        // The looper is idled inside the loop, because the toast is shown only once main-thread
        // tasks run.
        while (ShadowToast.getTextOfLatestToast() == null && SystemClock.uptimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("下载新版本失败", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The failed download must not start an install.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
