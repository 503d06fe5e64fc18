package com.selvebex.ylm;

import android.os.Looper;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: lets the app's calls to the server stand-in answer on the main thread. */
public final class Ui {

    private Ui() {
    }

    /** Runs the main looper until nothing new has arrived for a while. */
    public static void settle() throws InterruptedException {
        for (int quiet = 0; quiet < 6; ) {
            Thread.sleep(40);
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
