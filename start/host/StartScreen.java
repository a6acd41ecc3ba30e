package host;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowWebView;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Boots the app from its manifest, starts MainActivity (or the activity and string extras given),
 * plays the user's steps (taps, menu choices, Back, scrolls, push messages and new tokens), follows
 * the screens they open, then prints the visible text of the window, writes a PNG of it and prints
 * what the analytics, ads and FCM stand-ins logged.
 * Run by Start, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartScreen {

    static final String ARGS = "start.args";
    static final String PNG = "start.png";

    /** Activities of the app, the one on top last. */
    private final Deque<Activity> stack = new ArrayDeque<>();
    /** The last screen opened outside the app (Custom Tab, YouTube, share chooser), until Back leaves it. */
    private ShadowActivity.IntentForResult outside;

    @Test
    public void run() throws Exception {
        Application app = AppHost.boot();
        String joined = System.getProperty(ARGS, "");
        String[] args = joined.isEmpty() ? new String[0] : joined.split("\u0001");

        int i = 0;
        Intent intent = new Intent().setClassName("com.mivinia.africafoot", "com.mivinia.africafoot.MainActivity");
        if (i < args.length && !args[i].startsWith("--") && !args[i].contains("=")) {
            intent.setClassName("com.mivinia.africafoot", args[i++]);
        }
        i = putExtras(args, i, intent);
        start(intent);

        while (i < args.length) {
            String option = args[i++];
            if (option.equals("--tap")) {
                String text = args[i++];
                clickableAncestor(findText(window(), text), text).performClick();
            } else if (option.equals("--menu")) {
                int id = top().getResources().getIdentifier(args[i++], "id", top().getPackageName());
                find(window(), Toolbar.class).getMenu().performIdentifierAction(id, 0);
            } else if (option.equals("--scroll")) {
                find(window(), RecyclerView.class).scrollToPosition(Integer.parseInt(args[i++]));
            } else if (option.equals("--back")) {
                back();
            } else if (option.equals("--push")) {
                Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
                i = putExtras(args, i, message);
                push(app, message);
            } else if (option.equals("--token")) {
                deliver(app, new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", args[i++]));
            } else {
                throw new IllegalArgumentException("Unknown option " + option);
            }
            settle();
        }

        if (stack.isEmpty()) {
            System.out.println("== no screen of the app is left open");
        } else {
            printScreen(top());
            View root = window();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream(System.getProperty(PNG))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== PNG: " + System.getProperty(PNG));
        }
        // What the analytics, ads and FCM stand-ins and the app's FCM service logged meanwhile.
        for (String tag : new String[] {"Fabric", "Answers", "Ads", "MyFirebaseMessagingService"}) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
                System.out.println("== " + tag + ": " + item.msg);
            }
        }
    }

    /** Puts the KEY=VALUE arguments from i on as string extras of the intent; returns the index after them. */
    private static int putExtras(String[] args, int i, Intent intent) {
        for (; i < args.length && !args[i].startsWith("--"); i++) {
            String[] pair = args[i].split("=", 2);
            if (pair.length < 2) throw new IllegalArgumentException("Not KEY=VALUE: " + args[i]);
            intent.putExtra(pair[0], pair[1]);
        }
        return i;
    }

    private void start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // A screen that finished as it opened this one is gone.
        stack.removeIf(Activity::isFinishing);
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            stack.clear();
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            // The screen of that class and those above it close; a new one takes their place.
            while (stack.stream().anyMatch(type::isInstance)) {
                stack.removeLast();
            }
        }
        stack.add(Robolectric.buildActivity(type, intent).setup().get());
        settle();
    }

    /**
     * Back as a user presses it: from a screen outside the app, the app's screen receives the
     * result of that request (cancelled); else the top screen's own Back handling runs, after its
     * text is printed.
     */
    private void back() {
        if (outside != null) {
            System.out.println("== Back from outside the app: " + outside.intent);
            if (outside.requestCode >= 0) {
                System.out.println("== result RESULT_CANCELED for request " + outside.requestCode);
                Shadows.shadowOf(top()).receiveResult(outside.intent, Activity.RESULT_CANCELED, null);
            }
            outside = null;
            return;
        }
        printScreen(top());
        System.out.println("== Back");
        top().onBackPressed();
    }

    /** Delivers a data message, prints the notifications it posted and opens the first one as a tap on it does. */
    private void push(Application app, Intent message) throws Exception {
        ShadowNotificationManager manager = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        List<Notification> before = new ArrayList<>(manager.getAllNotifications());
        deliver(app, message);
        List<Notification> posted = new ArrayList<>(manager.getAllNotifications());
        posted.removeAll(before);
        if (posted.isEmpty()) {
            System.out.println("== no notification posted");
            return;
        }
        for (Notification notification : posted) {
            Intent target = Shadows.shadowOf(notification.contentIntent).getSavedIntent();
            System.out.println("== notification opening "
                    + (leavesApp(target, app) ? target : target.getComponent().getClassName() + extras(target)));
            for (String key : new String[] {Notification.EXTRA_TITLE, Notification.EXTRA_TEXT}) {
                if (notification.extras.getCharSequence(key) != null) System.out.println(notification.extras.getCharSequence(key));
            }
            // Its custom layout, as the notification shade shows it.
            if (notification.contentView != null) printText(notification.contentView.apply(app, new FrameLayout(app)));
        }
        Intent first = Shadows.shadowOf(posted.get(0).contentIntent).getSavedIntent();
        if (leavesApp(first, app)) {
            System.out.println("== opened outside the app: " + first);
            outside = new ShadowActivity.IntentForResult(first, -1, null);
        } else {
            start(first);
        }
    }

    /** Whether the intent opens a screen outside the app (no component of the app's package). */
    private static boolean leavesApp(Intent intent, Context app) {
        return intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName());
    }

    /**
     * Hands the intent to the manifest's FCM service as FCM does: off the main thread (the service
     * may block on the network), while the main looper runs.
     */
    private static void deliver(Application app, Intent intent) throws Exception {
        ResolveInfo fcm = app.getPackageManager().resolveService(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        FirebaseMessagingService service = Robolectric.buildService(
                Class.forName(fcm.serviceInfo.name).asSubclass(FirebaseMessagingService.class), intent).create().get();
        Thread thread = new Thread(() -> service.handleIntent(intent));
        thread.start();
        while (thread.isAlive()) {
            thread.join(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String extras(Intent intent) {
        StringBuilder text = new StringBuilder();
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                text.append(' ').append(key).append('=').append(intent.getExtras().get(key));
            }
        }
        return text.toString();
    }

    /**
     * Runs the main looper while the network answers, then follows what the app did meanwhile: a
     * screen it opened, or a screen that finished and hands its result back.
     */
    private void settle() throws Exception {
        for (int round = 0; round < 15; round++) {
            Thread.sleep(200);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        Activity top = stack.peekLast();
        if (top == null) return;
        ShadowActivity shadow = Shadows.shadowOf(top);
        ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
        if (next != null) {
            if (!leavesApp(next.intent, top)) {
                start(next.intent);
                return;
            }
            System.out.println("== opened outside the app: " + next.intent);
            outside = next;
        }
        if (top.isFinishing()) {
            stack.removeLast();
            Activity previous = stack.peekLast();
            if (previous != null) {
                Shadows.shadowOf(previous).receiveResult(top.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
                settle();
            }
        }
    }

    private Activity top() {
        if (stack.isEmpty()) throw new IllegalStateException("No screen of the app is open");
        return stack.peekLast();
    }

    /** The window of the top screen. */
    private View window() {
        return top().getWindow().getDecorView();
    }

    /** The first shown view whose text, or content description, is the text. */
    private static View findText(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())
                || view.getContentDescription() != null && text.equals(view.getContentDescription().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View clickableAncestor(View view, String text) {
        if (view == null) throw new IllegalArgumentException("No visible text \"" + text + "\"");
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The first shown view of the type. */
    private static <T extends View> T find(View view, Class<T> type) {
        if (!view.isShown()) return null;
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void printScreen(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        printText(activity.getWindow().getDecorView());
    }

    /** Prints the text of the view and its visible children; a web view, the page it loaded. */
    private static void printText(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof WebView) {
            ShadowWebView web = Shadows.shadowOf((WebView) view);
            if (web.getLastLoadedUrl() != null) {
                System.out.println("[web page " + web.getLastLoadedUrl() + "]");
            } else if (web.getLastLoadData() != null || web.getLastLoadDataWithBaseURL() != null) {
                System.out.println("[web page loaded from data]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printText(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
