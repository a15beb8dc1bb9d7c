package com.velrovik.ldzp.launch;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Paths;
import java.util.Map;

import org.junit.After;
import org.junit.Before;

import androidx.core.content.FileProvider;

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

    /** The tests share the app's classes (one Robolectric sandbox), so each starts without the static state that a
     *  process of its own would not have: the app's singletons that keep the first screen or context they were
     *  given, the event bus with the previous test's subscribers, the home tab shown last, the pictures picked
     *  for a post, and the file provider's roots under the previous test's storage folders. */
    @Before
    public void forgetTheAppsStaticState() throws ReflectiveOperationException {
        for (String name : new String[] {"com.velrovik.ldzp.common.datahelper.KnowledgeDataUtils",
                "com.brivovo.learningapp.activity.share.ShareHttpUtils", "com.velrovik.tools.rxbus.RxBus",
                "com.ab.http.AbHttpUtil", "com.brivovo.learningapp.index.utils.LearnIntentUtils",
                "com.brivovo.learningapp.index.utils.LearnPayResultIntentUtils"}) {
            Class<?> type = Class.forName(name);
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        com.brivovo.learningapp.view.MainContentFragment.curFragment = 0;
        com.brivovo.learningapp.view.Bimp.drr.clear();
        com.brivovo.learningapp.view.Bimp.max = 0;
        com.brivovo.learningapp.view.Bimp.imagePathNum = 0;
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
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
        return signInAs(user, password, "");
    }

    /** As signIn, waiting on for the slower replies (login, interest list) when the machine is busy, until the
     *  screen shows endsOn; endsOn insterest_knowledge_item_checkbox stops on the interest screen. */
    protected String signInAs(String user, String password, String endsOn) throws InterruptedException {
        app.launch();
        String shown = app.steps("click 同意", "click 立即体验", "type login_username " + user,
                "type login_password " + password, "click check", "click 登录", "wait");
        for (int i = 0; i < 5 && shown.contains("LoginActivity1"); i++) {
            shown = app.step("wait");
        }
        if (shown.contains("SelectInterestKownlegeActivity")) {
            for (int i = 0; i < 5 && !shown.contains("insterest_knowledge_item_checkbox"); i++) {
                shown = app.step("wait");
            }
            if (endsOn.equals("insterest_knowledge_item_checkbox")) {
                return shown;
            }
            shown = app.steps("click insterest_knowledge_item_checkbox", "click 开始学习", "wait");
        }
        for (int i = 0; i < 5 && !shown.contains(endsOn); i++) {
            shown = app.step("wait");
        }
        return shown;
    }

    protected static void assertShows(String screen, String... texts) {
        for (String text : texts) {
            assertTrue("not shown: " + text + "\n" + screen, screen.contains(text));
        }
    }
}
