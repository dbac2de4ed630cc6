/*
 * Runs the app under Robolectric as an interactive host rather than as a set of assertions. run
 * applies TV or phone qualifiers and features, stops animations and starts the StandIn server. It
 * then launches one activity and plays a script from system properties, reporting after each step.
 * stack and started form a hand-kept back stack at matching indexes: launch pushes, and follow
 * pushes what the top activity started and pops finished activities, passing results down. idle
 * interleaves real sleeps with main-looper time. report prints the visible texts and draws every
 * window over the top activity into a numbered PNG.
 */
package tordetra.tv.host;

import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.text.Editable;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import tordetra.tv.StandIn;

/**
 * The start command's host (README "Start"), not a test: starts the stand-in server, launches an activity
 * (host.activity, default the launcher SplashActivity) as a TV or a phone (host.device=tv|phone), plays the
 * script host.script (steps, or a file of steps, split by ';' or lines: key:DPAD_DOWN[*N], text:abc,
 * click:view_id_name, tap:TEXT, wait:MS) and after each step prints the visible texts and saves target/host/NN.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Host {
    /**
     * Controllers of open activities, bottom first, with the last one on top; its indexes match
     * started, so an entry is always removed from both lists together.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * The intent each stacked activity was launched with, handed back through receiveResult when
     * that activity finishes.
     */
    private final List<Intent> started = new ArrayList<>();
    private File out;
    /**
     * Number of the next report; report increments it even when no window is left, so the step
     * labels and PNG names stay equal.
     */
    private int step;
    /**
     * Toasts already printed; when the count grows only the latest text is printed, so of two
     * toasts in one step just the second shows.
     */
    private int toasts;

    @Test
    public void run() throws Exception {
        // Any host.device value other than "phone", and no value at all, means TV.
        boolean tv = !"phone".equals(System.getProperty("host.device", "tv"));
        RuntimeEnvironment.setQualifiers(tv ? "w960dp-h540dp-land-television-xhdpi" : "w360dp-h640dp-port-xhdpi");
        Application app = RuntimeEnvironment.getApplication();
        // The leanback and television features follow the device choice for app code that checks
        // them.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LEANBACK, tv);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEVISION, tv);
        // animations off (the device setting): Robolectric ends an animator by moving the clock, which would run the
        // app's timers (a player's controls hiding after 5 s) ahead of the real time the network keeps
        ReflectionHelpers.callStaticMethod(ValueAnimator.class, "setDurationScale", ReflectionHelpers.ClassParameter.from(float.class, 0f));
        System.out.println("stand-in server: " + StandIn.start());
        out = new File(System.getProperty("host.out", "target/host"));
        out.mkdirs();
        String script = System.getProperty("host.script", "");
        // A script naming an existing file is replaced by that file's text; otherwise the
        // property's text is itself the script.
        if (!script.isEmpty() && new File(script).isFile()) {
            script = new String(Files.readAllBytes(new File(script).toPath()), StandardCharsets.UTF_8);
        }
        if (tv) {
            InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        }
        // Launching a chosen activity skips SplashActivity, so the app info it would store is
        // fetched and stored first.
        if (System.getProperty("host.activity") != null) {
            tordetra.tv.Panel.appInfo(); // a start behind the licence: the app info stored as SplashActivity leaves it
        }
        System.out.println("== 00 start");
        launch(new Intent(app, Class.forName(System.getProperty("host.activity", "tordetra.tv.pages.SplashActivity"))));
        // 1.5 s lets the first screen load before report 00.
        idle(1500);
        report();
        // Steps are split on ';' or newline, blank and '#' lines are skipped, and the loop stops
        // once every activity has finished, for example after the app closes itself.
        for (String s : script.split("[;\n]")) {
            s = s.trim();
            if (s.isEmpty() || s.startsWith("#")) {
                continue;
            }
            if (stack.isEmpty()) {
                break;
            }
            System.out.println(String.format("== %02d ", step) + s);
            play(s);
            report();
        }
    }

    private void launch(Intent intent) {
        if (!stack.isEmpty()) {
            // The previous top is paused and stopped before the new activity covers it.
            stack.get(stack.size() - 1).pause().stop();
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c = (Class<? extends Activity>) ReflectionHelpers.loadClass(getClass().getClassLoader(),
                intent.getComponent().getClassName());
        started.add(intent);
        // The new window is given focus, which key dispatch through it needs.
        stack.add(Robolectric.buildActivity(c, intent).setup().windowFocusChanged(true));
    }

    private void play(String s) throws Exception {
        // The argument is everything after the first colon, so "text:a:b" types "a:b".
        String arg = s.contains(":") ? s.substring(s.indexOf(':') + 1) : "";
        View root = inputRoot();
        if (s.startsWith("key:")) {
            // For "key:DPAD_DOWN*3" k is ["DPAD_DOWN", "3"], the code is that of KEYCODE_DPAD_DOWN
            // and the key is pressed three times; without '*' it is pressed once.
            String[] k = arg.split("\\*");
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + k[0].trim().toUpperCase());
            // A key leaves touch mode, as after a real key press following a tap step.
            InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
            // Stops early when no window takes keys; root is looked up again after each press
            // because a press can open or close a dialog.
            for (int i = k.length > 1 ? Integer.parseInt(k[1].trim()) : 1; i > 0 && root != null; i--) {
                ((ShadowViewRootImpl) Shadow.extract(root.getViewRootImpl())).callWindowFocusChanged(true);
                Activity top = stack.get(stack.size() - 1).get(); // Robolectric's getCurrentFocus() is null unless set
                // Set from the view that really holds focus in the decor, so the activity's key
                // handling sees it.
                shadowOf(top).setCurrentFocus(top.getWindow().getDecorView().findFocus());
                // Down then up go through the window's view root, so the focused view, dialog or
                // activity handles them as on a device.
                root.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                root.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                idle(150);
                root = inputRoot();
            }
        } else if (s.startsWith("text:")) {
            // Replaces the selection with the text; a caret is an empty selection, so the text is
            // inserted there, and a negative selection is clamped to the start.
            View focus = root == null ? null : root.findFocus();
            if (focus instanceof EditText) {
                Editable e = ((EditText) focus).getText();
                e.replace(Math.max(0, ((EditText) focus).getSelectionStart()), Math.max(0, ((EditText) focus).getSelectionEnd()), arg);
            } else {
                System.out.println("(no text field has focus)");
            }
        } else if (s.startsWith("click:")) {
            Activity top = stack.get(stack.size() - 1).get();
            int id = top.getResources().getIdentifier(arg.trim(), "id", top.getPackageName());
            // The id name is looked up in the app's package first, then among the platform's ids;
            // 0 means neither has it.
            id = id != 0 ? id : top.getResources().getIdentifier(arg.trim(), "id", "android");
            View v = null;
            // Windows run bottom to top and the last shown match wins, so a view in a dialog beats
            // one with the same id beneath it.
            for (View r : roots()) {
                View found = id == 0 ? null : r.findViewById(id);
                v = found != null && found.isShown() ? found : v;
            }
            if (v == null) {
                System.out.println("(no visible view with id " + arg + ")");
            } else {
                // performClick sends no touch event, so unlike tap it leaves touch mode as it was.
                v.performClick();
            }
        } else if (s.startsWith("tap:")) {
            View v = null;
            for (View r : roots()) {
                // The first window, bottom up, with a shown matching text wins.
                v = v != null ? v : showing(r, arg.trim());
            }
            if (v == null) {
                System.out.println("(no visible view shows " + arg + ")");
            } else {
                // a finger: down and up at the view's centre, through its window, which enters touch mode
                int[] at = new int[2];
                v.getLocationInWindow(at);
                long down = SystemClock.uptimeMillis();
                for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                    // Both events share the down time and hit the view's centre in window
                    // coordinates; a 200×50 px view at (100, 300) is touched at (200, 325).
                    MotionEvent touch = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at[0] + v.getWidth() / 2f,
                            at[1] + v.getHeight() / 2f, 0);
                    touch.setSource(InputDevice.SOURCE_TOUCHSCREEN);
                    v.getViewRootImpl().dispatchInputEvent(touch);
                    idle(50);
                }
            }
        } else if (s.startsWith("wait:")) {
            idle(Long.parseLong(arg.trim()));
            // wait returns here and so skips the 300 ms every other step gets.
            return;
        } else {
            System.out.println("(unknown step; use key:NAME[*N], text:..., click:id_name, tap:TEXT, wait:MS)");
        }
        // Every other step, unknown ones included, is followed by 300 ms.
        idle(300);
    }

    /** Lets background work (network) run in real time while the main looper's clock moves along. */
    private void idle(long ms) throws InterruptedException {
        // For 120 ms this runs slices at t = 0, 50 and 100, 150 ms in all, then drains the looper.
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            // Checked after every slice, so an activity started midway gets its own share of time.
            follow();
        }
        shadowOf(Looper.getMainLooper()).idle();
        follow();
    }

    /** Starts the activities the app asked for and closes the ones it finished, as Android would. */
    private void follow() {
        // Each pass makes at most one change, a start asked by the top activity before any finish,
        // and passes repeat until one changes nothing.
        for (boolean changed = true; changed && !stack.isEmpty(); ) {
            changed = false;
            Activity top = stack.get(stack.size() - 1).get();
            ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
            if (next != null) {
                changed = true;
                // Only explicit intents for the app's own package are launched; any other is
                // printed and dropped.
                if (next.intent.getComponent() != null && next.intent.getComponent().getPackageName().equals(top.getPackageName())) {
                    System.out.println("-> start " + next.intent.getComponent().getShortClassName());
                    launch(next.intent);
                } else {
                    System.out.println("-> outside intent: " + next.intent);
                }
                continue;
            }
            // Searches from the top down and stops at the first finishing activity, since a
            // removal shifts the indexes.
            for (int i = stack.size() - 1; i >= 0 && !changed; i--) {
                Activity a = stack.get(i).get();
                if (a.isFinishing()) {
                    changed = true;
                    boolean wasTop = i == stack.size() - 1;
                    ActivityController<? extends Activity> done = stack.remove(i);
                    // A finished top is still resumed, so it is paused and stopped before destroy;
                    // lower activities were stopped when covered.
                    Intent startedBy = started.remove(i);
                    (wasTop ? done.pause().stop() : done).destroy();
                    System.out.println("-> finished " + a.getLocalClassName() + (stack.isEmpty() ? ": the app has closed" : ""));
                    if (wasTop && !stack.isEmpty()) {
                        // The finished activity's result code and data go to the new top with the
                        // intent that started it; the new top then restarts and resumes as after a
                        // return.
                        shadowOf(stack.get(stack.size() - 1).get()).receiveResult(startedBy, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                        stack.get(stack.size() - 1).restart().resume();
                    }
                }
            }
        }
    }

    /** Root views of the top activity's window and of the windows (dialogs) opened over it. */
    /** The top window that takes keys (a tip such as an EditText's error popup does not). */
    private View inputRoot() {
        View top = null;
        for (View r : roots()) {
            // Keeps the last root in window order whose window is focusable, that is the topmost
            // one; null when none is.
            top = (((WindowManager.LayoutParams) r.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0 ? r : top;
        }
        return top;
    }

    private List<View> roots() {
        // Platform windows in the order they were added, read from WindowManagerGlobal's private
        // mViews list.
        List<View> all = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        if (stack.isEmpty()) {
            return new ArrayList<>();
        }
        View decor = stack.get(stack.size() - 1).get().getWindow().getDecorView();
        // Windows from the top activity's decor to the end of the list were added after it and so
        // lie over it.
        int from = all.indexOf(decor);
        List<View> over = new ArrayList<>(all.subList(Math.max(0, from), all.size()));
        // a dialog shown while the activity started was added before the activity's own window, yet it is over it
        for (View v : all.subList(0, Math.max(0, from))) {
            Object token = ((WindowManager.LayoutParams) decor.getLayoutParams()).token;
            // Earlier windows are kept only when they share the decor's window token, and none
            // when that token is null.
            if (token != null && ((WindowManager.LayoutParams) v.getLayoutParams()).token == token) {
                over.add(v);
            }
        }
        return over;
    }

    private void report() throws Exception {
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
        List<View> roots = roots();
        // With no window left the step number still advances, so later numbers stay in line.
        if (roots.isEmpty()) {
            step++;
            return;
        }
        // The first root is the top activity's window and sizes the picture, at least 1×1 px.
        View base = roots.get(0);
        Bitmap b = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        for (View r : roots) {
            // Only the focused view of the topmost window is marked with an asterisk.
            texts(r, r == roots.get(roots.size() - 1) ? r.findFocus() : null);
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) r.getLayoutParams();
            if (r != base && (lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                // The dim covers everything drawn so far; a dimAmount of 0.6 paints black at alpha
                // 153.
                canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            }
            int save = canvas.save();
            // Each window is centred on the base; an 800×400 px dialog over a 1920×1080 px base is
            // moved by (560, 340).
            canvas.translate((base.getWidth() - r.getWidth()) / 2f, (base.getHeight() - r.getHeight()) / 2f);
            r.draw(canvas);
            canvas.restoreToCount(save);
        }
        File f = new File(out, String.format("%02d.png", step++));
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("   screen: " + f);
    }

    /** The first shown TextView under v whose text is text. */
    private static View showing(View v, String text) {
        // Depth-first and in child order: a hidden view hides its whole subtree, and the first
        // match found is returned.
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = showing(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void texts(View v, View focus) {
        if (!v.isShown()) {
            return;
        }
        String mark = v == focus ? "  * " : "    ";
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence hint = ((TextView) v).getHint();
            // Non-empty text is printed; an empty EditText with a hint prints the hint in
            // parentheses; any other empty view is printed by name only when it holds focus.
            if (t.length() > 0 || hint != null && v instanceof EditText) {
                System.out.println(mark + (t.length() > 0 ? t : "(" + hint + ")"));
            } else if (v == focus) {
                System.out.println(mark + "[" + name(v) + "]");
            }
        } else if (v == focus) {
            System.out.println(mark + "[" + name(v) + "]");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), focus);
            }
        }
    }

    private static String name(View v) {
        try {
            // Falls back to the class's simple name when the view has no id or its id has no
            // resource entry.
            return v.getId() == View.NO_ID ? v.getClass().getSimpleName() : v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return v.getClass().getSimpleName();
        }
    }
}
