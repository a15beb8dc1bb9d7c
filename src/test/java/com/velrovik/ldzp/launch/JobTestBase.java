package com.velrovik.ldzp.launch;

import static org.junit.Assert.assertTrue;

import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;

import stubbackend.StubBackend;

/** A job test: the stand-in backend of stubs/backend started inside the test, the app driven from its
 *  launcher as scripts/start.sh drives it (each step returns the screen as start.sh prints it). */
public abstract class JobTestBase {

    protected StubBackend backend;
    protected AppDriver app;

    @Before
    public void startBackend() throws Exception {
        backend = StubBackend.start(Paths.get("stubs/backend/data.json"));
        backend.installAsProxy();
        app = new AppDriver();
    }

    @After
    public void stopBackend() {
        backend.close();
        for (String p : new String[] {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort", "http.nonProxyHosts"}) {
            System.clearProperty(p);
        }
    }

    /** From the launcher: consent, guide, the password login, and on a first login the first interest. */
    protected String signIn(String user, String password) throws InterruptedException {
        app.launch();
        String shown = app.steps("click 同意", "click 立即体验", "type login_username " + user,
                "type login_password " + password, "click check", "click 登录", "wait");
        if (shown.contains("SelectInterestKownlegeActivity")) {
            shown = app.steps("click insterest_knowledge_item_checkbox", "click 开始学习", "wait");
        }
        return shown;
    }

    protected static void assertShows(String screen, String... texts) {
        for (String text : texts) {
            assertTrue("not shown: " + text + "\n" + screen, screen.contains(text));
        }
    }
}
