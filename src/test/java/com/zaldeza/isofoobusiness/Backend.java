package com.zaldeza.isofoobusiness;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldeza.isofoobusiness.utils.ClickUtil;
import com.zaldeza.isofoobusiness.utils.SharedPreferencesUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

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
        System.setProperty("api.server", server.base());
        return server;
    }

    /** Logs the seed account in on the server and stores it as the login screen does. */
    public static void signIn(BackendServer server) {
        Context c = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil.putSharePreInt(c, "UserInfo", "account_id", 1);
        SharedPreferencesUtil.putSharePreString(c, "UserInfo", "phone", PHONE);
        SharedPreferencesUtil.putSharePreString(c, "UserInfo", "user_token", server.store().login(1));
    }

    /** Runs the main looper, with the requests' replies, until the condition holds. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!holds(condition)) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the next tap through ClickUtil's guard against taps within five seconds of the real clock. */
    public static void pastFastClick() throws ReflectiveOperationException {
        java.lang.reflect.Field last = ClickUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    /** A condition that throws while a screen is still filling its lists does not hold yet. */
    private static boolean holds(BooleanSupplier condition) {
        try {
            return condition.getAsBoolean();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Waits for the next toast and gives its text. */
    public static String toast() {
        until(() -> ShadowToast.getLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    /** Waits for the activity to start another one and gives that intent. */
    public static Intent started(Activity activity) {
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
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
