package host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Boots the app from its manifest, starts MainActivity (or the activity and string extras given),
 * plays the user's taps and menu choices, follows the screens they open, then prints the visible
 * text of the window, writes a PNG of it and prints what the analytics and ads stand-ins logged.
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

    @Test
    public void run() throws Exception {
        AppHost.boot();
        String joined = System.getProperty(ARGS, "");
        String[] args = joined.isEmpty() ? new String[0] : joined.split("\u0001");

        int i = 0;
        Intent intent = new Intent().setClassName("com.mivinia.africafoot", "com.mivinia.africafoot.MainActivity");
        while (i < args.length && !args[i].startsWith("--")) {
            if (args[i].contains("=")) {
                String[] pair = args[i].split("=", 2);
                intent.putExtra(pair[0], pair[1]);
            } else {
                intent.setClassName("com.mivinia.africafoot", args[i]);
            }
            i++;
        }
        start(intent);

        for (; i + 1 < args.length; i += 2) {
            Activity top = stack.peekLast();
            if (args[i].equals("--tap")) {
                clickableAncestor(findText(top.getWindow().getDecorView(), args[i + 1]), args[i + 1]).performClick();
            } else if (args[i].equals("--menu")) {
                int id = top.getResources().getIdentifier(args[i + 1], "id", top.getPackageName());
                findToolbar(top.getWindow().getDecorView()).getMenu().performIdentifierAction(id, 0);
            } else {
                throw new IllegalArgumentException("Unknown option " + args[i]);
            }
            settle();
        }

        Activity top = stack.peekLast();
        System.out.println("== " + top.getClass().getName());
        printText(top.getWindow().getDecorView());
        View root = top.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(System.getProperty(PNG))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== PNG: " + System.getProperty(PNG));
        // What the analytics and ads stand-ins logged meanwhile.
        for (String tag : new String[] {"Fabric", "Answers", "Ads"}) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
                System.out.println("== " + tag + ": " + item.msg);
            }
        }
    }

    private void start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            stack.clear();
        }
        stack.add(Robolectric.buildActivity(type, intent).setup().get());
        settle();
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
        ShadowActivity shadow = Shadows.shadowOf(top);
        ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
        if (next != null) {
            if (next.intent.getComponent() != null && next.intent.getComponent().getPackageName().equals(top.getPackageName())) {
                start(next.intent);
                return;
            }
            System.out.println("== opened outside the app: " + next.intent);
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

    private static View findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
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

    private static Toolbar findToolbar(View view) {
        if (view instanceof Toolbar) return (Toolbar) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Toolbar found = findToolbar(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void printText(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printText(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
