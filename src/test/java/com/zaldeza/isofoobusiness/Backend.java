package com.zaldeza.isofoobusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zaldeza.isofoobusiness.utils.ClickUtil;
import com.zaldeza.isofoobusiness.utils.SharedPreferencesUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.BackendServer;

/** The tests' way to the backend stand-in: starts it, points the app at it and waits for replies. */
public final class Backend {
    public static final String PHONE = "13800138000";
    public static final String PASSWORD = "123456";

    private Backend() {
    }

    /** Starts a fresh server stand-in and sends the app's requests to it. */
    public static BackendServer start() {
        BackendServer server = BackendServer.start(0);
        // Set before any screen is built, so their requests go to this server.
        System.setProperty("api.server", server.base());
        return server;
    }

    /** Logs the seed account in on the server and stores it as the login screen does. */
    public static void signIn(BackendServer server) {
        Context c = RuntimeEnvironment.getApplication();
        // Account 1 is the one the store logs in below; the token stored is the one the server
        // issued.
        SharedPreferencesUtil.putSharePreInt(c, "UserInfo", "account_id", 1);
        SharedPreferencesUtil.putSharePreString(c, "UserInfo", "phone", PHONE);
        SharedPreferencesUtil.putSharePreString(c, "UserInfo", "user_token", server.store().login(1));
    }

    /** Runs the main looper, with the requests' replies, until the condition holds. */
    public static void until(BooleanSupplier condition) {
        // Gives up after 30 s of wall-clock time and fails the test.
        long end = System.currentTimeMillis() + 30000;
        while (!holds(condition)) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            // Runs what has been posted to the main looper, such as handled replies.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // A short sleep lets the reply threads make progress between idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle after the condition holds, to flush any work it queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the next tap through ClickUtil's guard against taps within five seconds of the real clock. */
    public static void pastFastClick() throws ReflectiveOperationException {
        java.lang.reflect.Field last = ClickUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // A static field, hence the null target; 0 puts the last tap far in the past.
        last.setLong(null, 0);
    }

    /** Drags the list down past its header and lets go, as a finger does to refresh it, and waits out the refresh's delay. */
    public static void pull(View list) {
        // Eight 50 px moves; with XListView's 1.8 damping and int truncation they add 27 px each,
        // opening the header about 216 px, which has to exceed its height.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 0, 0));
        for (int y = 50; y <= 400; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 400, 0));
        // 2000 ms covers the screen's delay between the release and its request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    }

    /** A condition that throws while a screen is still filling its lists does not hold yet. */
    private static boolean holds(BooleanSupplier condition) {
        try {
            return condition.getAsBoolean();
        } catch (RuntimeException e) {
            // For example an index or cast error while the adapter is still empty or missing.
            return false;
        }
    }

    /** Takes the step with no network, then gives the network back. */
    public static void offline(Runnable step) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the app sees no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        step.run();
        shadowOf(cm).setActiveNetworkInfo(online);
    }

    /** Waits for the next toast and gives its text. */
    public static String toast() {
        until(() -> ShadowToast.getLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        // Reset so the next call waits for a new toast instead of returning this one.
        ShadowToast.reset();
        return text;
    }

    /** Waits for the activity to start another one and gives that intent. */
    public static Intent started(Activity activity) {
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // peek leaves the intent queued during the wait; get removes it, so the next call sees the
        // following start.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits for the activity to start the expected one and creates, starts and resumes it. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        Intent intent = started(from);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return launch(intent);
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static void text(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** The list's own adapter, unwrapped from the headers and footers when it has them. */
    @SuppressWarnings("unchecked")
    public static ListAdapter inner(View list) {
        ListAdapter a = ((AdapterView<ListAdapter>) list).getAdapter();
        // XListView wraps its adapter with its header and footer; counting on the inner one makes
        // position 0 the first real row.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** The number of rows in the list, or -1 while it has no adapter. */
    public static int rows(View list) {
        return ((AdapterView<?>) list).getAdapter() == null ? -1 : inner(list).getCount();
    }

    /** A fresh view of the list's row at this position. */
    public static View row(View list, int position) {
        // A new view each time, separate from the one on screen.
        return inner(list).getView(position, null, (ViewGroup) list);
    }

    /** A fresh row view of the list showing this text, or null. */
    public static View row(View list, String text) {
        for (int i = 0; i < rows(list); i++) {
            View v = row(list, i);
            if (texts(v).contains(text)) return v;
        }
        return null;
    }

    /** Creates, starts and resumes the activity the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        return c.setup().get();
    }

    /** The texts shown in a view tree, for the start class and for checks on a screen. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        // Hidden subtrees, INVISIBLE or GONE, contribute nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
