/*
 * Robolectric test that starts YlmServer on port 8881 and looks up the package's launch intent. It
 * builds and sets up that activity, then lets pending work finish with Ui.settle. Finally it
 * prints the activity's class name, its title and a walk of its view tree. It asserts nothing; the
 * printed lines are its result.
 */
package com.selvebex.ylm;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.YlmServer;

/**
 * The README's start command: starts the server stand-in, lets Robolectric create MyApplication from the
 * manifest, opens the manifest's launcher activity and prints what its first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        YlmServer.start(8881);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Ui.settle();
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + ")");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not VISIBLE skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views with no positive id print with an empty name.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        // Non-empty texts print, marked [button] when clickable. Clickable views without text
        // print only when they have an id.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println((view.isClickable() ? "[button] " : "") + ((TextView) view).getText() + "  #" + id);
        } else if (view.isClickable() && !id.isEmpty()) {
            System.out.println("[button] #" + id);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
