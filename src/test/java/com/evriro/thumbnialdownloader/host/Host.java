package com.evriro.thumbnialdownloader.host;

import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** What the host does for the start and the tests: the launcher intent and idling. */
public final class Host {
    private Host() {
    }

    /** The launcher intent, resolved from the manifest. */
    public static Intent launchIntent() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Idles the main looper until the condition holds (work from other threads lands there), 10 s at most. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
        }
    }
}
