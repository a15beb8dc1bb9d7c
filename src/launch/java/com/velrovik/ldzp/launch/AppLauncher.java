// The README's start command (scripts/start.sh): runs the app under Robolectric against the project's
// stand-in backend (stubs/backend) and prints each screen as text. Steps come from the arguments or, if
// none, from standard input, one per line: click <id-name or visible text> | type <id-name> <text> | back | wait |
// pick <file> | bridge <object.method> <argument>. With --again first, it starts on the app data of the run before.
package com.velrovik.ldzp.launch;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import com.velrovik.ldzp.global.GlobalApplication;

public final class AppLauncher {

    /** Steps given as arguments, handed into the Robolectric sandbox (which loads its own copy of this class). */
    private static final String STEPS = "launcher.steps";
    /** Set by --again: start on the app data that the run before left (target/launch-data). */
    private static final String AGAIN = "launcher.again";
    private static final Path KEPT = Paths.get("target/launch-data");

    public static void main(String[] args) throws Exception {
        if (args.length > 0 && args[0].equals("--again")) {
            System.setProperty(AGAIN, "true");
            args = Arrays.copyOfRange(args, 1, args.length);
        }
        if (args.length > 0) {
            System.setProperty(STEPS, String.join("\n", args));
        }
        int rc;
        try (stubbackend.StubBackend backend = stubbackend.StubBackend.start(Paths.get("stubs/backend/data.json"))) {
            backend.installAsProxy();
            Result result = new JUnitCore().run(Session.class);
            for (Failure failure : result.getFailures()) {
                System.out.println("launcher failed: " + failure.getTrace());
            }
            rc = result.wasSuccessful() ? 0 : 1;
        }
        System.exit(rc);
    }

    /** One run of the app: the launcher activity of the manifest, then the user's steps. Without Conscrypt:
     *  once Robolectric installs it as the first provider, the JDK's TLS (the backend's) fails to start. */
    @RunWith(RobolectricTestRunner.class)
    @ConscryptMode(ConscryptMode.Mode.OFF)
    @Config(application = AppLauncher.AgainApplication.class)
    public static class Session {

        @Test
        public void run() throws Exception {
            File dataDir = RuntimeEnvironment.getApplication().getDataDir();
            AppDriver app = new AppDriver();
            System.out.print(app.launch());
            Iterator<String> steps = steps();
            while (!app.closed() && steps.hasNext()) {
                String step = steps.next().trim();
                if (step.isEmpty() || step.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + step);
                System.out.print(app.step(step));
            }
            // kept for a later run with --again, as a device keeps an app's data between starts
            if (Files.isDirectory(KEPT)) {
                try (Stream<Path> old = Files.walk(KEPT)) {
                    old.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
                }
            }
            AppDriver.copyData(dataDir.toPath(), KEPT);
        }

        private static Iterator<String> steps() {
            String given = System.getProperty(STEPS);
            if (given != null) {
                return Arrays.asList(given.split("\n")).iterator();
            }
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            return in.lines().iterator();
        }
    }

    /** The app's own application, handed the data of the run before (--again) before its onCreate reads the
     *  preferences (stored sign-in, consent, guide): as a device keeps an app's data between starts. */
    public static class AgainApplication extends GlobalApplication {
        @Override
        public void onCreate() {
            if (Boolean.getBoolean(AGAIN)) {
                try {
                    AppDriver.copyData(KEPT, getDataDir().toPath());
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
            super.onCreate();
        }
    }
}
