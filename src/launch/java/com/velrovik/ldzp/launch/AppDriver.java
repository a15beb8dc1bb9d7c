// The README's start command (scripts/start.sh) and the job tests drive the app through this: the screens it
// starts, one step at a time, as a user does (clicks, typed text), and each screen printed as text. It does
// the host's part too: it runs the services the app starts, hands an activity's result back to the screen
// that asked for it, hands a file to the screen that asked the system for one (album, camera, file picker),
// calls a web page's script bridge as the page would and shows the URL each WebView loaded. As the device's
// user and system it also allows the permissions a screen asks for, stands in a camera app (a picture, a
// video, or a picture of a QR code for a scanning screen) and the device's own camera (a shown preview's surface,
// a recording profile; its recorder: ShadowFileMediaRecorder), shows popup windows and taps views that only
// listen to touches.
package com.velrovik.ldzp.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.brivovo.push.ShareMessageReceiver;
import com.velrovik.ldzp.view.CountdownView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;



import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

public final class AppDriver {

    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /** started activity -> the screen that asked for its result and the request. */
    private final Map<Activity, Request> requests = new HashMap<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /** the latest request for a result that went outside the app (album, camera, file picker, scanner). */
    private Request outside;
    private Toast toastShown;
    /** the latest permission request that the user answered. */
    private ShadowActivity.PermissionsRequest answered;
    /** How long each media file plays (app time): longer than a run's waits, so a player keeps to its lesson. */
    private static final int MEDIA_LENGTH_MS = 10 * 60 * 1000;
    /** The download folder DownloadTask writes to (a device path the run provides). */
    private static final File DOWNLOADS = new File("/mnt/sdcard/Download");
    /** 4 KB blocks of the storage the device reports (about 4 GB, half of it free). */
    private static final int STORAGE_BLOCKS = 1000000;
    /** the device's media store: the files picked so far */
    private MediaFiles mediaFiles;

    private static final class Request {
        final Activity from;
        final ShadowActivity.IntentForResult intent;

        Request(Activity from, ShadowActivity.IntentForResult intent) {
            this.from = from;
            this.intent = intent;
        }
    }

    /** Starts the manifest's launcher activity and lets it settle; returns the screen. */
    public String launch() throws InterruptedException {
        // every media file the app hands a MediaPlayer plays, for MEDIA_LENGTH_MS (the shadow refuses unknown sources)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(MEDIA_LENGTH_MS, 0));
        // a service the app binds is created and bound as the system would (its onBind's binder reaches the screen)
        System.setProperty("robolectric.bindRealServices", "true");
        // a device's storage: free space to report, and the fixed download folder (DownloadTask) on it
        for (File volume : new File[] {Environment.getExternalStorageDirectory(), Environment.getDataDirectory(), DOWNLOADS}) {
            ShadowStatFs.registerStats(volume, STORAGE_BLOCKS, STORAGE_BLOCKS / 2, STORAGE_BLOCKS / 2);
        }
        if (!DOWNLOADS.isDirectory() && !DOWNLOADS.mkdirs()) {
            throw new IllegalStateException("cannot make the download folder " + DOWNLOADS);
        }
        Application app = RuntimeEnvironment.getApplication();
        // the device's camera app: taking a picture or a video goes outside the app, a pick step answers it
        for (String action : new String[] {MediaStore.ACTION_IMAGE_CAPTURE, MediaStore.ACTION_VIDEO_CAPTURE}) {
            ResolveInfo camera = new ResolveInfo();
            camera.activityInfo = new ActivityInfo();
            camera.activityInfo.packageName = "com.android.camera";
            camera.activityInfo.name = "com.android.camera.Camera";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(action), camera);
        }
        // the device's own back camera records in its high quality (its recorder: ShadowFileMediaRecorder)
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH, ShadowCamcorderProfile.createProfile(30,
                CamcorderProfile.QUALITY_HIGH, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264,
                2000000, 30, 640, 360, MediaRecorder.AudioEncoder.AAC, 96000, 44100, 1));
        ShadowFileMediaRecorder.recording = false;
        mediaFiles = Robolectric.setupContentProvider(MediaFiles.class, MediaStore.AUTHORITY);
        ShadowFileMediaRetriever.files = mediaFiles;
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle(true, true);
        return shown();
    }

    /** The screen now; a toast shows in it once. */
    private String shown() {
        String shown = screens.isEmpty() ? "(the app closed)\n" : screen();
        toastShown = ShadowToast.getLatestToast();
        return shown;
    }

    /** Runs one step (click, type, back, wait, pick, bridge, scan, push) and returns the screen after it. */
    public String step(String step) throws InterruptedException {
        String[] words = step.trim().split("\\s+", 3);
        try {
            switch (words[0]) {
                case "click": click(step.trim().substring(5).trim()); break;
                case "type": type(words[1], words.length > 2 ? words[2] : ""); break;
                case "back": back(); break;
                case "wait": break;
                case "pick": pick(step.trim().substring(4).trim()); break;
                case "bridge": bridge(words[1], words.length > 2 ? words[2] : ""); break;
                case "scan": scan(step.trim().substring(4).trim()); break;
                case "push": push(step.trim().substring(4).trim()); break;
                default:
                    return "  ? steps: click <id|text>, type <id> <text>, back, wait, pick <file>, "
                            + "bridge <object.method> <argument>, scan <text>, push <json>\n";
            }
        } catch (RuntimeException e) {
            System.out.println("  ! " + e);
        }
        settle(words[0].equals("wait") || words[0].equals("pick") || words[0].equals("bridge") || words[0].equals("scan")
                || words[0].equals("push"));
        return shown();
    }

    /** Runs the steps in order; returns the screen after the last. */
    public String steps(String... steps) throws InterruptedException {
        String shown = "";
        for (String s : steps) {
            shown = step(s);
        }
        return shown;
    }

    public boolean closed() {
        return screens.isEmpty();
    }

    public Activity current() {
        return screens.peek().get();
    }

    /** Copies the app's data folder (databases, preferences, files) to or from a folder outside the run, so a
     *  later run starts again on this run's data. */
    public static void copyData(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) {
            return;
        }
        try (Stream<Path> files = Files.walk(from)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(f, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** Answers the latest request that went outside the app with this file: as the picked item (its content
     *  Uri in the media store, as a device's gallery hands it), or written where a camera was told to put its
     *  picture or video. With no request waiting, the file is only kept in the media store (the album lists it). */
    private void pick(String file) {
        File source = new File(file).getAbsoluteFile();
        Request r = outside;
        outside = null;
        Uri output = r == null ? null : r.intent.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Intent data = null;
        try {
            if (output != null) {
                try (InputStream in = Files.newInputStream(source.toPath());
                     OutputStream out = r.from.getContentResolver().openOutputStream(output)) {
                    in.transferTo(out);
                }
            } else {
                data = new Intent().setData(mediaFiles.add(source));
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot hand on " + file + ": " + e);
        }
        if (r == null) {
            System.out.println("  (kept in the device's album: " + source.getName() + ")");
            return;
        }
        shadowOf(r.from).receiveResult(r.intent.intent, Activity.RESULT_OK, data);
    }

    /** Answers the latest request that went to the camera with a picture of a QR code holding this text, as the
     *  camera hands back a small picture (the "data" extra); the screen decodes it itself. */
    private void scan(String text) {
        if (outside == null) {
            throw new IllegalStateException("no screen is waiting for a picture");
        }
        Request r = outside;
        outside = null;
        Bitmap picture;
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            picture = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    picture.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        } catch (WriterException e) {
            throw new IllegalStateException("cannot make a QR code of " + text + ": " + e);
        }
        shadowOf(r.from).receiveResult(r.intent.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
    }

    /** Delivers a pushed message (JSON) to the app's push receiver, as the push service does when one arrives. */
    private void push(String message) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent().setClass(app, ShareMessageReceiver.class).putExtra("message", message));
    }

    /** Calls a method of a script bridge that the current screen's WebView holds, as the page's script does. */
    private void bridge(String objectMethod, String argument) {
        int dot = objectMethod.lastIndexOf('.');
        WebView web = webView(current().getWindow().getDecorView());
        if (web == null || dot < 0) {
            throw new IllegalArgumentException("no WebView shown, or not object.method: " + objectMethod);
        }
        Object bridge = shadowOf(web).getJavascriptInterface(objectMethod.substring(0, dot));
        if (bridge == null) {
            throw new IllegalArgumentException("the page has no bridge " + objectMethod.substring(0, dot));
        }
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(objectMethod.substring(dot + 1)) && m.getParameterCount() <= 1) {
                try {
                    m.invoke(bridge, m.getParameterCount() == 0 ? new Object[0] : new Object[] {argument});
                    return;
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(objectMethod + " failed: " + e.getCause());
                }
            }
        }
        throw new IllegalArgumentException("the bridge has no method " + objectMethod);
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs a started service as the system would: created once, then each start handed to onStartCommand. */
    private void startService(Intent intent) {
        String name = intent.getComponent().getClassName();
        try {
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                services.put(name, service);
            }
            service.withIntent(intent).startCommand(0, services.size());
        } catch (Throwable e) {
            System.out.println("  ! service " + name + " did not start: " + e);
        }
    }

    private Activity start(Intent intent) {
        try {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // a video the app wrote before it opens the screen (a cropped copy, say) reads as a device reads it
            mediaFiles.describeWritten();
            ActivityController<? extends Activity> next = Robolectric.buildActivity(type, intent).create();
            if (next.get().isFinishing()) {
                // as on a device: an activity that finishes in onCreate is destroyed without being shown
                System.out.println("  (" + type.getSimpleName() + " opened and closed at once)");
                next.destroy();
                return null;
            }
            next.start().postCreate(null).resume().visible();
            createSurfaces(next.get().getWindow().getDecorView());
            if (!screens.isEmpty()) {
                ActivityController<? extends Activity> previous = screens.peek();
                if (previous.get().isFinishing()) {
                    screens.pop().pause().stop().destroy();
                } else {
                    previous.pause().stop();
                }
            }
            screens.push(next);
            return next.get();
        } catch (Throwable e) {
            System.out.println("  ! " + intent.getComponent().getShortClassName() + " did not start: " + e);
            return null;
        }
    }

    /** As the device's window does for a shown screen: creates the surfaces of its SurfaceViews (a camera's
     *  preview opens the camera when its surface is created). */
    private static void createSurfaces(View view) {
        if (view instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                createSurfaces(((ViewGroup) view).getChildAt(i));
            }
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
        settle(wait, false);
    }

    /** As settle(wait); toCountdown stops at a screen that shows a countdown (the start's advert page, which a user
     *  sees for its 5 s before it opens the home screen); a wait step after it lets the countdown run out. */
    private void settle(boolean wait, boolean toCountdown) throws InterruptedException {
        String before = null;
        int same = 0;
        for (int i = 0; i < (wait ? 60 : 5); i++) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            follow();
            if (!screens.isEmpty()) {
                grantPermissions();
                scroll(current().getWindow().getDecorView());
                if (toCountdown && countdownShown(current().getWindow().getDecorView())) {
                    break;
                }
            }
            // while the camera records, wall-clock time passes as the app's does (ShotActivity times its taps by both)
            Thread.sleep(ShadowFileMediaRecorder.recording ? 200 : wait ? 100 : 30);
            String now = screens.isEmpty() ? "" : screen();
            same = now.equals(before) ? same + 1 : 0;
            before = now;
            if (wait && same >= 5) {
                break;
            }
        }
    }

    private static boolean countdownShown(View view) {
        if (view instanceof CountdownView && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (countdownShown(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private void follow() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent() != null
                    && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                startService(intent);
            }
        }
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            // the same start, with its request code (the two lists of the instrumentation go in step)
            Activity from = screens.isEmpty() ? null : current();
            ShadowActivity.IntentForResult forResult = from == null ? null : shadowOf(from).getNextStartedActivityForResult();
            Request request = forResult != null && forResult.requestCode >= 0 ? new Request(from, forResult) : null;
            if (intent.getComponent() != null
                    && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                Activity started = start(intent);
                if (started != null && request != null) {
                    requests.put(started, request);
                }
            } else {
                System.out.println("  (started outside the app: " + intent + ")");
                // a permission request is the user's to allow (grantPermissions), not a file to pick
                if (request != null && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                    outside = request;
                }
            }
            ShadowLooper.idleMainLooper();
        }
        while (!screens.isEmpty() && current().isFinishing()) {
            Activity done = screens.pop().pause().stop().destroy().get();
            Request request = requests.remove(done);
            if (!screens.isEmpty()) {
                // as on a device, the result arrives after onStart and before onResume
                screens.peek().restart();
                if (request != null && request.from == current()) {
                    shadowOf(current()).receiveResult(request.intent.intent, shadowOf(done).getResultCode(),
                            shadowOf(done).getResultIntent());
                }
                screens.peek().resume();
            }
        }
    }

    /** The windows of the popup windows showing (a PopupWindow adds a window of its own), newest first. */
    @SuppressWarnings("unchecked")
    private static List<View> popups() {
        List<View> popups = new ArrayList<>();
        try {
            Class<?> type = Class.forName("android.view.WindowManagerGlobal");
            Object global = type.getMethod("getInstance").invoke(null);
            Field views = type.getDeclaredField("mViews");
            views.setAccessible(true);
            for (View root : new ArrayList<>((List<View>) views.get(global))) {
                if (root.getClass().getName().startsWith("android.widget.PopupWindow") && root.isShown()) {
                    popups.add(0, root);
                }
            }
        } catch (ReflectiveOperationException e) {
            System.out.println("  ! popup windows not readable: " + e);
        }
        return popups;
    }

    /** The user allows what the current screen asked for (the system's permission dialog), as a device's user does. */
    private void grantPermissions() {
        Activity activity = current();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        if (asked == null || asked == answered) {
            return;
        }
        answered = asked;
        shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] results = new int[asked.requestedPermissions.length];
        System.out.println("  (permissions allowed: " + String.join(", ", asked.requestedPermissions) + ")");
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
    }

    /** The popup window the current screen shows (a PopupWindow over it), or null. */
    private PopupWindow popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup == null || !popup.isShowing() || popup.getContentView() == null || !popup.getContentView().isShown()
                || screens.isEmpty()) {
            return null;
        }
        Context owner = popup.getContentView().getContext();
        while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        return owner == current() ? popup : null;
    }

    /** The dialog the current screen shows, or null (one left open by a screen below stays with that screen). */
    private Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing() || screens.isEmpty()) {
            return null;
        }
        Context owner = dialog.getContext();
        while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        return owner == current() || !(owner instanceof Activity) ? dialog : null;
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
        // no click listener on the way up: a tap as the finger gives it, to the first view that takes the touch
        for (View touched = view; touched != null;
                touched = touched.getParent() instanceof View ? (View) touched.getParent() : null) {
            MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, -1, -1, 0);
            if (touched.dispatchTouchEvent(down)) {
                touched.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, -1, -1, 0));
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
        if (popup() != null) {
            // a popup window over the screen takes the back key and closes
            popup().dismiss();
        } else if (dialog != null) {
            dialog.onBackPressed();
        } else {
            current().onBackPressed();
        }
    }

    /** The shown view with this id name or (unless byIdOnly) visible text: the popup's first, the dialog's, then the screen's. */
    private View find(String what, boolean byIdOnly) {
        List<View> roots = new ArrayList<>(popups());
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
        for (View popup : popups()) {
            out.append("  popup:\n");
            dump(popup, "    ", out);
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != toastShown) {
            out.append("  toast: ").append(ShadowToast.getTextOfLatestToast()).append("\n");
        }
        return out.toString();
    }

    private void dump(View view, String indent, StringBuilder out) {
        // a WebView is laid out at no size here (Robolectric draws no page), so visible is enough for it
        if (view instanceof WebView ? !view.isShown() : !shown(view)) {
            return;
        }
        String id = idName(view);
        if (view instanceof WebView) {
            String url = shadowOf((WebView) view).getLastLoadedUrl();
            out.append(indent).append(id == null ? "" : id + ": ").append("(web page ").append(url).append(")\n");
            return;
        }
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
            if (!line.isEmpty() || view.isClickable()) {
                return;
            }
        }
        if (!(view instanceof ViewGroup)) {
            if (id != null && view.isClickable()) {
                out.append(indent).append(id).append(": (").append(view.getClass().getSimpleName()).append(")\n");
            } else if (id != null && mark(view)) {
                out.append(indent).append(id).append(": (mark)\n");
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

    /** A small coloured mark with no text, such as the red dot of unread messages. */
    private static boolean mark(View view) {
        float most = 16 * view.getResources().getDisplayMetrics().density;
        return view.getBackground() != null && view.getWidth() > 0 && view.getWidth() <= most
                && view.getHeight() > 0 && view.getHeight() <= most;
    }

    /** Shown on screen: visible with its parents, and not on a page scrolled off to the side. */
    private static boolean shown(View view) {
        if (!view.isShown()) {
            return false;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int width = view.getRootView().getWidth();
        // a WebView is laid out with no size here (Robolectric draws no page), so its place alone tells
        return width == 0 || at[0] < width && at[0] + Math.max(view.getWidth(), view instanceof WebView ? 1 : 0) > 0;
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
