// The README's start command (scripts/start.sh): runs the app under Robolectric against the project's
// stand-in backend (stubs/backend) and prints each screen as text. Steps come from the arguments or, if
// none, from standard input, one per line: click <id-name or visible text> | type <id-name> <text> | back | wait
package com.velrovik.ldzp.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public final class AppLauncher {

    /** Steps given as arguments, handed into the Robolectric sandbox (which loads its own copy of this class). */
    private static final String STEPS = "launcher.steps";

    public static void main(String[] args) throws Exception {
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
    public static class Session {

        private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
        private Toast toastShown;

        @Test
        public void run() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            start(launch);
            settle(true);
            show();

            Iterator<String> steps = steps();
            while (!screens.isEmpty() && steps.hasNext()) {
                String step = steps.next().trim();
                if (step.isEmpty() || step.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + step);
                String[] words = step.split("\\s+", 3);
                try {
                    switch (words[0]) {
                        case "click": click(step.substring(5).trim()); break;
                        case "type": type(words[1], words.length > 2 ? words[2] : ""); break;
                        case "back": back(); break;
                        case "wait": break;
                        default: System.out.println("  ? steps: click <id|text>, type <id> <text>, back, wait"); continue;
                    }
                } catch (RuntimeException e) {
                    System.out.println("  ! " + e);
                }
                settle(words[0].equals("wait"));
                show();
            }
        }

        private static Iterator<String> steps() {
            String given = System.getProperty(STEPS);
            if (given != null) {
                return Arrays.asList(given.split("\n")).iterator();
            }
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            return in.lines().iterator();
        }

        private Activity current() {
            return screens.peek().get();
        }

        private void start(Intent intent) {
            try {
                Class<? extends Activity> type =
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                ActivityController<? extends Activity> next = Robolectric.buildActivity(type, intent).create();
                if (next.get().isFinishing()) {
                    // as on a device: an activity that finishes in onCreate is destroyed without being shown
                    System.out.println("  (" + type.getSimpleName() + " opened and closed at once)");
                    next.destroy();
                    return;
                }
                next.start().postCreate(null).resume().visible();
                if (!screens.isEmpty()) {
                    ActivityController<? extends Activity> previous = screens.peek();
                    if (previous.get().isFinishing()) {
                        screens.pop().pause().stop().destroy();
                    } else {
                        previous.pause().stop();
                    }
                }
                screens.push(next);
            } catch (Throwable e) {
                System.out.println("  ! " + intent.getComponent().getShortClassName() + " did not start: " + e);
            }
        }

        /** What a drawing pass does for scrolling views (Robolectric draws nothing): moves on their scroll, e.g. a
         *  ViewPager's to the page a tab selected. */
        private static void scroll(View view) {
            view.computeScroll();
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    scroll(((ViewGroup) view).getChildAt(i));
                }
            }
        }

        /** Lets about a second of app time pass on the main looper (animations, delays) and follows started
         *  activities; with wait, also lets background HTTP finish: until the screen stops changing (a few
         *  seconds at most). */
        private void settle(boolean wait) throws InterruptedException {
            String before = null;
            int same = 0;
            for (int i = 0; i < (wait ? 60 : 5); i++) {
                ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
                follow();
                if (!screens.isEmpty()) {
                    scroll(current().getWindow().getDecorView());
                }
                Thread.sleep(wait ? 100 : 30);
                String now = screens.isEmpty() ? "" : screen();
                same = now.equals(before) ? same + 1 : 0;
                before = now;
                if (wait && same >= 5) {
                    break;
                }
            }
        }

        private void follow() {
            Application app = RuntimeEnvironment.getApplication();
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null
                        && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                    start(intent);
                } else {
                    System.out.println("  (started outside the app: " + intent + ")");
                }
                ShadowLooper.idleMainLooper();
            }
            while (!screens.isEmpty() && current().isFinishing()) {
                screens.pop().pause().stop().destroy();
                if (!screens.isEmpty()) {
                    screens.peek().restart().resume();
                }
            }
        }

        private Dialog dialog() {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() ? dialog : null;
        }

        private void click(String what) {
            View view = find(what, false);
            if (view.performClick() || view instanceof CompoundButton) {
                return;
            }
            for (View child = view; child.getParent() instanceof View; child = (View) child.getParent()) {
                ViewParent parent = child.getParent();
                if (parent instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) parent;
                    int position = list.getPositionForView(child);
                    list.performItemClick(child, position, list.getItemIdAtPosition(position));
                    return;
                }
                if (((View) parent).performClick()) {
                    return;
                }
            }
        }

        private void type(String id, String text) {
            View view = find(id, true);
            if (!(view instanceof EditText)) {
                throw new IllegalArgumentException("not a text field: " + id);
            }
            ((EditText) view).setText(text);
        }

        private void back() {
            Dialog dialog = dialog();
            if (dialog != null) {
                dialog.onBackPressed();
            } else {
                current().onBackPressed();
            }
        }

        /** The shown view with this id name or (unless byIdOnly) visible text: the dialog's first, then the screen's. */
        private View find(String what, boolean byIdOnly) {
            List<View> roots = new ArrayList<>();
            if (dialog() != null) {
                roots.add(dialog().getWindow().getDecorView());
            }
            roots.add(current().getWindow().getDecorView());
            for (int pass = 0; pass < (byIdOnly ? 1 : 3); pass++) {
                for (View root : roots) {
                    View found = find(root, what, pass);
                    if (found != null) {
                        return found;
                    }
                }
            }
            throw new IllegalArgumentException("nothing shown is called " + what);
        }

        /** pass 0: id name, 1: whole text, 2: part of the text */
        private View find(View view, String what, int pass) {
            if (!shown(view)) {
                return null;
            }
            if (pass == 0 && what.equals(idName(view))
                    || view instanceof TextView && pass == 1 && what.equals(text((TextView) view))
                    || view instanceof TextView && pass == 2 && text((TextView) view).contains(what)) {
                return view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    View found = find(group.getChildAt(i), what, pass);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }

        private String screen() {
            Activity activity = current();
            StringBuilder out = new StringBuilder("== " + activity.getClass().getName() + "\n");
            dump(activity.getWindow().getDecorView(), "  ", out);
            Dialog dialog = dialog();
            if (dialog != null) {
                out.append("  dialog (").append(dialog.getClass().getSimpleName()).append("):\n");
                dump(dialog.getWindow().getDecorView(), "    ", out);
            }
            Toast toast = ShadowToast.getLatestToast();
            if (toast != null && toast != toastShown) {
                out.append("  toast: ").append(ShadowToast.getTextOfLatestToast()).append("\n");
            }
            return out.toString();
        }

        /** Prints the screen; a toast is printed once. */
        private void show() {
            System.out.print(screens.isEmpty() ? "(the app closed)\n" : screen());
            toastShown = ShadowToast.getLatestToast();
        }

        private void dump(View view, String indent, StringBuilder out) {
            if (!shown(view)) {
                return;
            }
            String id = idName(view);
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                String text = text(textView);
                String line;
                if (view instanceof EditText) {
                    line = "[" + text + "]" + (text.isEmpty() && textView.getHint() != null
                            ? " (" + oneLine(textView.getHint().toString()) + ")" : "");
                } else if (view instanceof CompoundButton) {
                    line = ((((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") + text).trim();
                } else {
                    line = text;
                }
                if (!line.isEmpty()) {
                    out.append(indent).append(id == null ? "" : id + ": ").append(line).append("\n");
                }
                return;
            }
            if (!(view instanceof ViewGroup)) {
                if (id != null && view.isClickable()) {
                    out.append(indent).append(id).append(": (").append(view.getClass().getSimpleName()).append(")\n");
                }
                return;
            }
            ViewGroup group = (ViewGroup) view;
            StringBuilder children = new StringBuilder();
            boolean titled = id != null;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), titled ? indent + "  " : indent, children);
            }
            if (children.length() == 0) {
                return;
            }
            if (titled && children.toString().split("\n").length > 1) {
                out.append(indent).append(id).append(":\n").append(children);
            } else if (titled) {
                out.append(indent).append(children.toString().trim()).append("\n");
            } else {
                out.append(children);
            }
        }

        /** Shown on screen: visible with its parents, and not on a page scrolled off to the side. */
        private static boolean shown(View view) {
            if (!view.isShown()) {
                return false;
            }
            int[] at = new int[2];
            view.getLocationInWindow(at);
            int width = view.getRootView().getWidth();
            return width == 0 || at[0] < width && at[0] + view.getWidth() > 0;
        }

        private static String idName(View view) {
            if (view.getId() == View.NO_ID || (view.getId() >>> 24) == 0) {
                return null;
            }
            try {
                Resources resources = view.getResources();
                return resources.getResourcePackageName(view.getId()).equals("android")
                        ? null : resources.getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                return null;
            }
        }

        private static String text(TextView view) {
            return view.getText() == null ? "" : oneLine(view.getText().toString());
        }

        private static String oneLine(String text) {
            return text.trim().replaceAll("\\s*\n\\s*", " / ");
        }
    }
}
