/*
 * Robolectric helpers. next advances the main looper until the app records an activity start. run
 * builds and fully sets up the activity that an intent names. assertExits turns System.exit into a
 * caught exception and checks its code. find collects views of one type from a tree.
 */
package com.lanmevik.ovsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Runs the app's screens as Android would: each started activity is built and run in turn. */
public class Flow {

    /** The next activity the app starts, waiting for its worker threads and timers. */
    public static Intent next() throws InterruptedException {
        // Each of up to 200 rounds moves the fake clock 100 ms and then sleeps 20 ms of real time.
        // The sleep lets real worker threads, such as ConfigApi's, post their results. In all the
        // loop covers 20 s of looper time and about 4 s of real waiting.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // getNextStartedActivity consumes the recorded intent, so each started activity is
            // returned only once.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no activity was started");
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T run(Intent intent) throws ClassNotFoundException {
        // The unchecked cast trusts the caller's T to match the class named in the intent.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, postCreate, resume and visible, so
        // dialogs shown while it starts already exist when run returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs an action that must end the app with System.exit(0), stopping the exit itself. */
    public static void assertExits(Runnable action) {
        int[] status = {-1};
        // This manager allows everything except exit. checkExit records the code and throws, so
        // System.exit gives control back by exception instead of ending the JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            action.run();
        } catch (SecurityException expected) {
        } finally {
            // Restoring null in finally keeps later tests free of the trap, even when the action
            // threw something else.
            System.setSecurityManager(null);
        }
        // -1 means exit was never reached. Any code other than 0 also fails.
        if (status[0] != 0) {
            throw new AssertionError("the app did not exit");
        }
    }

    /** Every view of the given type under root. */
    public static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Depth-first: the root comes before its children, in child order.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
