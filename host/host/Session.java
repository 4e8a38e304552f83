// The host's part of the start: runs the app under Robolectric from its launcher activity and
// takes a person's taps and typing as commands on standard input. Not part of the app.
package host;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land") // held sideways, as the app's screens ask; its layouts fit
public class Session {
    private static final String COMMANDS = "tap ID|TEXT|ID#N, touch X Y, hold ID|TEXT, swipe ID left|right|up|down, scroll ID [back], type ID TEXT, back [N], "
            + "link URL, push JSON, restart, picture FILE, wait MS, shot FILE.png, quit";
    /** Main-looper tasks run in one 50 ms step at most: a task that posts itself again can't hold the start. */
    private static final int TASKS_PER_STEP = 2000;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Set<Activity> stopped = new HashSet<>();
    private final List<UMessage> notifications = new ArrayList<>();
    private int toastsPrinted;

    @Test
    public void run() throws Exception {
        Device.setUp();
        // Frames come only as the clock moves on, so an animation that restarts itself can't spin one step.
        ShadowChoreographer.setPaused(true);
        // The graphics library sets up its java.nio classes once, here on the main thread: left to
        // the app's image threads, that set-up aborted the whole start now and then.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        new Instrumentation().setInTouchMode(true); // a phone is used by touch: no focus moves on its own
        launch();
        pump(Long.getLong("host.settle", 500));
        print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            String[] words = line.trim().split(" ", 3);
            if (words[0].isEmpty()) continue;
            try {
                if (!command(words)) break;
            } catch (Exception e) {
                System.out.println("! " + e);
            }
            pump(300);
            print();
        }
        while (!stack.isEmpty()) close(stack.remove(stack.size() - 1));
    }

    private boolean command(String[] w) throws Exception {
        switch (w[0]) {
            case "tap":
                try {
                    press(find(join(w, 1)), false);
                } catch (IllegalArgumentException e) { // not in a window: a notification's title or text?
                    UMessage message = notification(join(w, 1));
                    if (message == null) throw e;
                    notifications.remove(message);
                    PushAgent.getInstance(RuntimeEnvironment.getApplication()).deliver(message);
                }
                break;
            case "hold":
                press(find(join(w, 1)), true);
                break;
            case "touch":
                touch(top(), Float.parseFloat(w[1]), Float.parseFloat(w[2]), 0);
                break;
            case "swipe":
                swipe(find(w[1]), w.length > 2 ? w[2] : "");
                break;
            case "scroll":
                scroll(find(w[1]), w.length > 2 && w[2].equals("back") ? -1 : 1);
                break;
            case "type":
                ((EditText) find(w[1])).setText(w.length > 2 ? w[2] : "");
                break;
            case "back": // back N: N presses in a row, as a quick double press
                for (int n = w.length > 1 ? Integer.parseInt(w[1]) : 1; n > 0; n--) {
                    View top = top();
                    for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                        long now = SystemClock.uptimeMillis();
                        top.dispatchKeyEvent(new KeyEvent(now, now, action, KeyEvent.KEYCODE_BACK, 0));
                    }
                    if (n > 1) pump(100);
                }
                break;
            case "link":
                WebView web = webView();
                WebViewClient client = web.getWebViewClient();
                if (client == null || !client.shouldOverrideUrlLoading(web, w[1])) web.loadUrl(w[1]);
                break;
            case "push":
                UMessage pushed = new UMessage(new JSONObject(join(w, 1)));
                if (UMessage.DISPLAY_TYPE_CUSTOM.equals(pushed.display_type)) {
                    PushAgent.getInstance(RuntimeEnvironment.getApplication()).deliver(pushed);
                } else {
                    notifications.add(pushed);
                }
                break;
            case "restart":
                while (!stack.isEmpty()) close(stack.remove(stack.size() - 1));
                launch();
                break;
            case "wait":
                pump(Long.parseLong(w[1]));
                break;
            case "shot":
                View root = top();
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
                draw(root, new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(w[1])) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("saved " + w[1]);
                break;
            case "picture":
                Device.picture(join(w, 1));
                break;
            case "quit":
                return false;
            default:
                System.out.println("! commands: " + COMMANDS);
        }
        return true;
    }

    private static String join(String[] w, int from) {
        StringBuilder b = new StringBuilder();
        for (int i = from; i < w.length; i++) b.append(i > from ? " " : "").append(w[i]);
        return b.toString();
    }

    private Activity current() {
        if (stack.isEmpty()) throw new IllegalStateException("no screen open (restart opens the app)");
        return stack.get(stack.size() - 1).get();
    }

    private void launch() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        open(new Intent(launch).setClassName(info.activityInfo.packageName, info.activityInfo.name));
    }

    /** Opens a screen over the current one, which is paused, then stopped once the new one shows. */
    private void open(Intent intent) {
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("! outside the app: " + intent);
            return;
        }
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null && below.get().isResumed()) below.pause();
        stack.add(Robolectric.buildActivity(type, intent).setup());
        if (below != null && stopped.add(below.get())) below.stop();
    }

    /** Ends a screen as the system does: its windows (and dialogs left open) go with it. */
    private void close(ActivityController<? extends Activity> screen) {
        if (screen.get().isResumed()) screen.pause();
        if (!stopped.remove(screen.get())) screen.stop();
        screen.destroy();
        for (View root : allWindows()) {
            if (owner(root.getContext()) == screen.get()) WindowManagerGlobal.getInstance().removeView(root, true);
        }
    }

    /** Lets real time and the main looper's clock pass together, then follows started and finished screens. */
    private void pump(long ms) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (long done = 0; done < ms; done += 50) {
            Thread.sleep(50);
            long end = SystemClock.uptimeMillis() + 50;
            for (int n = 0; n < TASKS_PER_STEP; n++) {
                if (looper.isIdle()) { // nothing due now: the clock moves on to the next task of this step
                    Duration next = looper.getNextScheduledTaskTime();
                    if (next.isZero() || next.toMillis() > end) break;
                    SystemClock.setCurrentTimeMillis(next.toMillis());
                }
                try {
                    looper.runOneTask();
                } catch (RuntimeException e) { // the app's own fault: shown, and the start goes on
                    System.out.println("! " + e);
                }
            }
            SystemClock.setCurrentTimeMillis(end);
            Device.step();
            // A frame drawn: scrolls and animations that move on as they are drawn (a pager's page turn) go on.
            for (View root : stack.isEmpty() ? new ArrayList<View>() : windows()) {
                if (root.isDirty() || root.isLayoutRequested()) {
                    Picture frame = new Picture();
                    draw(root, frame.beginRecording(Math.max(1, root.getWidth()), Math.max(1, root.getHeight())));
                    frame.endRecording();
                }
            }
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null) open(next);
                else System.out.println("! outside the app: " + next);
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) close(stack.remove(i));
            }
            if (!stack.isEmpty() && !current().isResumed()) {
                ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
                if (stopped.remove(top.get())) top.restart();
                top.resume();
            }
        }
    }

    /** Draws a window as a frame does, at this moment's drawing time, so the views' animations move on. */
    private static void draw(View root, Canvas canvas) {
        Object info = ReflectionHelpers.getField(root, "mAttachInfo");
        if (info != null) ReflectionHelpers.setField(info, "mDrawingTime", SystemClock.uptimeMillis());
        root.draw(canvas);
    }

    /** The current screen's window, then the dialog and popup windows over it, bottom to top. */
    private List<View> windows() {
        List<View> all = allWindows();
        Activity activity = current();
        View decor = activity.getWindow().getDecorView();
        List<View> windows = new ArrayList<>();
        windows.add(decor);
        for (View v : all) {
            Activity owner = owner(v.getContext());
            if (v != decor && v.getVisibility() == View.VISIBLE
                    && (owner == activity || owner == null && all.indexOf(v) > all.indexOf(decor))) windows.add(v);
        }
        return windows;
    }

    @SuppressWarnings("unchecked")
    private static List<View> allWindows() {
        return new ArrayList<>((List<View>) ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews"));
    }

    private View top() {
        List<View> windows = windows();
        return windows.get(windows.size() - 1);
    }

    private static Activity owner(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) context = ((ContextWrapper) context).getBaseContext();
        return context instanceof Activity ? (Activity) context : null;
    }

    /** What made a window: the dialog or popup behind a window's root view. */
    private static String maker(View root) {
        Object maker = root;
        for (String field : new String[] {"mWindow", "this$0"}) {
            try {
                maker = ReflectionHelpers.getField(root, field);
                break;
            } catch (RuntimeException ignored) {
            }
        }
        if (maker instanceof Window && ((Window) maker).getCallback() != null) maker = ((Window) maker).getCallback();
        return maker.getClass().getName();
    }

    /** Finds ID, TEXT or their Nth view in print order (KEY#N), on screen, in the topmost window first. */
    private View find(String key) {
        int n = 1;
        int hash = key.lastIndexOf('#');
        if (hash > 0 && key.substring(hash + 1).matches("\\d+")) {
            n = Integer.parseInt(key.substring(hash + 1));
            key = key.substring(0, hash);
        }
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            List<View> found = new ArrayList<>();
            collect(windows.get(i), key, found);
            if (found.size() >= n) return found.get(n - 1);
        }
        throw new IllegalArgumentException("no view " + key + (n > 1 ? "#" + n : ""));
    }

    private static void collect(View v, String key, List<View> found) {
        if (!shown(v)) return;
        if (key.equals(idName(v)) || v instanceof TextView && key.equals(String.valueOf(((TextView) v).getText()))) found.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), key, found);
        }
    }

    /**
     * Visible and inside its window's visible area (not on a page scrolled away). A web view counts
     * as its holder does: the web library's holder leaves the system web view inside it unsized.
     */
    private static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE && (!v.isAttachedToWindow() || v.getGlobalVisibleRect(new Rect())
                || v instanceof WebView && v.getParent() instanceof View && shown((View) v.getParent()));
    }

    private static String idName(View v) {
        try {
            return v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Taps (or long-presses) as a finger does: the view's own click listener, else the nearest
     * holder's, before the list's item click; a view that handles neither gets a touch at its middle.
     * Within that holder, a clickable view drawn over the middle of the one named (a row's overlay) is
     * what the finger meets.
     */
    private void press(View v, boolean hold) throws Exception {
        Rect middle = new Rect();
        v.getGlobalVisibleRect(middle);
        for (View child = v; child.getParent() instanceof View; child = (View) child.getParent()) {
            boolean holds = hold ? child.isLongClickable() : child.isClickable();
            if (holds || child.getParent() instanceof AdapterView) {
                View over = under(child, middle.centerX(), middle.centerY(), hold);
                View up = over;
                while (up != null && up != v) up = up.getParent() instanceof View ? (View) up.getParent() : null;
                if (over != null && over != child && up == null) {
                    child = over;
                    holds = true;
                }
            }
            if (holds) {
                if (child.isEnabled() && hold) child.performLongClick();
                else if (child.isEnabled()) child.performClick();
                return;
            }
            if (child.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) child.getParent();
                int position = list.getPositionForView(child);
                if (!hold) list.performItemClick(child, position, list.getItemIdAtPosition(position));
                else if (list.getOnItemLongClickListener() != null) {
                    list.getOnItemLongClickListener().onItemLongClick(list, child, position, list.getItemIdAtPosition(position));
                }
                return;
            }
        }
        touch(v.getRootView(), middle.exactCenterX(), middle.exactCenterY(), hold ? ViewConfiguration.getLongPressTimeout() + 100 : 0);
    }

    /** The topmost view in v that takes a tap (or long press) at the window's point x, y. */
    private static View under(View v, int x, int y, boolean hold) {
        Rect r = new Rect();
        if (!shown(v) || !v.getGlobalVisibleRect(r) || !r.contains(x, y)) return null;
        for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) {
            View hit = under(((ViewGroup) v).getChildAt(i), x, y, hold);
            if (hit != null) return hit;
        }
        return (hold ? v.isLongClickable() : v.isClickable()) ? v : null;
    }

    private void touch(View root, float x, float y, long holdMs) throws Exception {
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(motion(down, MotionEvent.ACTION_DOWN, x, y));
        if (holdMs > 0) pump(holdMs);
        root.dispatchTouchEvent(motion(down, MotionEvent.ACTION_UP, x, y));
    }

    /** A finger drawn across three quarters of the view that way, in moves a 50 ms step apart, lifted at rest. */
    private void swipe(View v, String way) throws Exception {
        int i = Arrays.asList("left", "right", "up", "down").indexOf(way);
        if (i < 0) throw new IllegalArgumentException("swipe ID left|right|up|down");
        Rect r = new Rect();
        v.getGlobalVisibleRect(r);
        int sign = i % 2 * 2 - 1; // left and up -1, right and down 1
        float dx = i < 2 ? sign * r.width() * 3 / 4f : 0, dy = i < 2 ? 0 : sign * r.height() * 3 / 4f;
        float x = r.exactCenterX() - dx / 2, y = r.exactCenterY() - dy / 2;
        View root = v.getRootView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(motion(down, MotionEvent.ACTION_DOWN, x, y));
        for (int n = 1; n <= 6; n++) {
            pump(50);
            root.dispatchTouchEvent(motion(down, MotionEvent.ACTION_MOVE, x + dx * n / 6, y + dy * n / 6));
        }
        pump(250); // the finger comes to rest before it is lifted: a drag, not a fling
        root.dispatchTouchEvent(motion(down, MotionEvent.ACTION_UP, x + dx, y + dy));
    }

    private static MotionEvent motion(long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        return event;
    }

    /** Scrolls the view, or the list or scroll view holding it, on (or back) by its own size. */
    private static void scroll(View v, int way) {
        // Up and down first, by the nearest holder that still can (an inner list at its end hands on to
        // the page around it), then sideways.
        View s = v;
        while (!s.canScrollVertically(way) && s.getParent() instanceof View) s = (View) s.getParent();
        if (s instanceof AbsListView && s.canScrollVertically(way)) ((AbsListView) s).scrollListBy(way * s.getHeight());
        else if (s.canScrollVertically(way)) s.scrollBy(0, way * s.getHeight());
        else {
            while (!v.canScrollHorizontally(way)) {
                if (!(v.getParent() instanceof View)) throw new IllegalArgumentException("nothing there scrolls " + (way > 0 ? "on" : "back"));
                v = (View) v.getParent();
            }
            v.scrollBy(way * v.getWidth(), 0);
        }
    }

    private WebView webView() {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            WebView web = webView(windows.get(i));
            if (web != null) return web;
        }
        throw new IllegalStateException("no web view on screen");
    }

    private static WebView webView(View v) {
        if (!shown(v)) return null;
        if (v instanceof WebView) return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView web = webView(((ViewGroup) v).getChildAt(i));
            if (web != null) return web;
        }
        return null;
    }

    private UMessage notification(String text) {
        for (UMessage m : notifications) if (text.equals(m.title) || text.equals(m.text)) return m;
        return null;
    }

    private void print() {
        if (stack.isEmpty()) {
            System.out.println("== no screen: the app is closed (restart opens it)");
        } else {
            List<View> windows = windows();
            System.out.println("== " + current().getClass().getName());
            describe(windows.get(0), "  ", new HashMap<>());
            for (View window : windows.subList(1, windows.size())) {
                System.out.println("-- over it: " + maker(window));
                describe(window, "  ", new HashMap<>());
            }
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (Toast toast : toasts.subList(Math.min(toastsPrinted, toasts.size()), toasts.size())) {
            Object text = ReflectionHelpers.getField(shadowOf(toast), "text");
            if (text != null) System.out.println("-- toast \"" + text + "\"");
            else if (toast.getView() != null) {
                System.out.println("-- toast");
                describe(toast.getView(), "  ", new HashMap<>());
            }
        }
        toastsPrinted = toasts.size();
        if (!notifications.isEmpty()) System.out.println("-- notifications");
        for (UMessage m : notifications) System.out.println("  Notification \"" + m.title + "\" \"" + m.text + "\"");
        System.out.flush();
    }

    /** Prints what is on screen; a second view of one id is shown as #id#2, as tap finds it. */
    private void describe(View v, String indent, Map<String, Integer> ids) {
        if (!shown(v)) return;
        String name = idName(v);
        String id = "";
        if (name != null) {
            int n = ids.merge(name, 1, Integer::sum);
            id = "#" + name + (n > 1 ? "#" + n : "") + " ";
        }
        if (v instanceof WebView) {
            System.out.println(indent + id + "WebView " + ((WebView) v).getUrl());
        } else if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = String.valueOf(t.getText()).replace('\n', ' ');
            if (text.isEmpty() && t.getHint() != null) text = "(" + t.getHint() + ")";
            if (!text.isEmpty() || !id.isEmpty()) System.out.println(indent + id + v.getClass().getSimpleName() + " \"" + text + "\"");
        } else if (!id.isEmpty() && (v.isClickable() || v.canScrollVertically(1) || v.canScrollVertically(-1)
                || v.canScrollHorizontally(1) || v.canScrollHorizontally(-1))) {
            System.out.println(indent + id + v.getClass().getSimpleName());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) describe(((ViewGroup) v).getChildAt(i), indent, ids);
        }
    }
}
