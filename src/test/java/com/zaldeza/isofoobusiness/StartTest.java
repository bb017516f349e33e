/*
 * Tests the start-up path against a BackendServer: the first-run guide, the update download and
 * the no-network screen. Each test builds the splash screen, runs the main looper through its
 * delay and checks which activity it starts next.
 */
package com.zaldeza.isofoobusiness;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.zaldeza.isofoobusiness.activity.MainActivity;
import com.zaldeza.isofoobusiness.activity.NetLostActivity;
import com.zaldeza.isofoobusiness.activity.NewcomerActivity;
import com.zaldeza.isofoobusiness.activity.NotificationUpdateActivity;
import com.zaldeza.isofoobusiness.activity.SplashActivity;
import com.zaldeza.isofoobusiness.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Each test gets its own server from Backend.start in setUp, and tearDown stops it.
     */
    private BackendServer server;
    /**
     * Shared preferences written through this context are read by the activities the tests build.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Two seconds of looper time pass the splash delay; the returned intent is the one the splash
     * screen started.
     */
    private Intent splash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return Backend.started(splash);
    }

    @Test
    public void firstRunShowsTheGuideThenLaterRunsOpenTheMainScreen() throws Exception {
        // On a fresh app the first-run flag is still set, so the splash screen goes to the guide.
        Intent next = splash();
        assertEquals(NewcomerActivity.class.getName(), next.getComponent().getClassName());
        NewcomerActivity guide = Backend.launch(next);
        guide.findViewById(R.id.btnewcome).performClick();
        Intent again = shadowOf(guide).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), again.getComponent().getClassName());
        // A second splash run after the guide goes to MainActivity, which shows that the first-run
        // state was stored.
        assertEquals(MainActivity.class.getName(), splash().getComponent().getClassName());
    }

    @Test
    public void anUpdateDownloadsTheNewVersion() throws Exception {
        // Clears the first-run flag so the splash screen goes on to the update check instead of
        // the guide.
        new SharedPreferencesUtil(app, "sp_user").setFirst(false);
        server.store().setUpdate("9.0", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The update dialog appears only once the server's reply has been handled on the main
        // thread.
        Backend.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent next = Backend.started(splash);
        assertEquals(NotificationUpdateActivity.class.getName(), next.getComponent().getClassName());
        NotificationUpdateActivity update = Backend.launch(next);
        TextView progress = update.findViewById(R.id.tv_progress);
        Backend.until(() -> progress.getText().toString().contains("100%"));
        // The file saved as isofoo.apk must match, byte for byte, what the server sends for the
        // download path.
        byte[] served = new URL(server.base() + "/download/app.apk").openStream().readAllBytes();
        assertArrayEquals(served, Files.readAllBytes(new File(app.getFilesDir(), "isofoo.apk").toPath()));
    }

    @Test
    public void withoutNetworkTheAppWaitsForItAndStartsOver() throws Exception {
        new SharedPreferencesUtil(app, "sp_user").setFirst(false);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so the connection can be restored later in the test.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // With a null active network, the app sees no connection and the splash screen opens
        // NetLostActivity.
        shadowOf(cm).setActiveNetworkInfo(null);
        Intent next = splash();
        assertEquals(NetLostActivity.class.getName(), next.getComponent().getClassName());
        NetLostActivity lost = Backend.launch(next);
        Backend.toast();
        lost.findViewById(R.id.reconnect).performClick();
        assertEquals("网络不给力哦", Backend.toast());
        // While offline, reconnect only shows a toast and starts nothing.
        assertTrue(shadowOf(lost).getNextStartedActivity() == null);
        shadowOf(cm).setActiveNetworkInfo(online);
        // Once the network is back, the same button starts the splash screen over.
        lost.findViewById(R.id.reconnect).performClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(lost).getNextStartedActivity().getComponent().getClassName());
    }
}
