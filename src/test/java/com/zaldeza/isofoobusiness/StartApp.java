/*
 * Walks the app from its launcher screen under Robolectric against a local BackendServer,
 * following each started activity for at most four hops and printing every screen's class name and
 * texts. Each hop advances the main looper past the splash delay, then polls in real time so
 * replies from the server can reach the main thread.
 */
package com.zaldeza.isofoobusiness;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zaldeza.isofoobusiness.activity.NewcomerActivity;
import com.zaldeza.isofoobusiness.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.BackendServer;

/**
 * The start: the backend stand-in on a free port, then the launcher activity under Robolectric,
 * through the splash delay and the requests; prints the screens it reaches and their texts.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer server = Backend.start();
        System.out.println("backend stand-in at " + server.base());
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Four hops cover splash, guide, splash again and the screen after it; a longer chain is
        // cut off.
        for (int run = 0; run < 4; run++) {
            show(screen);
            if (screen instanceof NewcomerActivity) {
                // The guide moves on only after its button is tapped, so without this click the
                // loop would stop here.
                screen.findViewById(R.id.btnewcome).performClick();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent next = null;
            // Up to 100 rounds of 20 ms give replies about two seconds of real time; each round
            // runs what they posted before the intent is checked.
            for (int wait = 0; wait < 100 && next == null; wait++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(screen).getNextStartedActivity();
            }
            if (next == null) {
                break;
            }
            screen = Backend.launch(next);
        }
        Thread.sleep(500);
        Backend.until(() -> true);
        show(screen);
        server.stop();
    }

    private static void show(Activity screen) {
        System.out.println("screen: " + screen.getClass().getSimpleName());
        System.out.println("  texts: " + Backend.texts(screen.getWindow().getDecorView()));
    }
}
