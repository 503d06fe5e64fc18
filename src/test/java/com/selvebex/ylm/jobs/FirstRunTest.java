/*
 * Walks the first-run screens in order under Robolectric: each screen is built from the intent the
 * previous one started, one choice on it is tapped, and then the test checks the next started
 * screen and the value the tap stored. The sex picker leads to the age picker, the age picker
 * leads to the guide dialog, and the guide leads to MainActivity.
 */
package com.selvebex.ylm.jobs;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.selvebex.ylm.R;
import com.selvebex.ylm.Ui;
import com.selvebex.ylm.activity.ChildAgeActivity;
import com.selvebex.ylm.activity.ChildSexActivity;
import com.selvebex.ylm.activity.MessageDialogActivity;
import com.selvebex.ylm.utils.SPUtils;
import com.selvebex.ylm.xwactivity.MainActivity;
import com.selvebex.ylm.xwutils.Pref_Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** First run: the launcher asks the child's sex, then the age, shows the guide and opens the home screen. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    @Test
    public void sexThenAgeThenGuideLeadToHome() throws Exception {
        // The app's own launcher intent is used to build the first screen, as a launch from the
        // home screen would.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.selvebex.ylm");
        Activity sex = Robolectric.buildActivity(ChildSexActivity.class, launch).setup().get();
        sex.findViewById(R.id.img_gril).performClick();
        // getNextStartedActivity removes the recorded intent from the shadow's queue. The intent
        // is then handed to the next buildActivity, so any extras it carries reach the next
        // screen.
        Intent next = shadowOf(sex).getNextStartedActivity();
        assertEquals(ChildAgeActivity.class.getName(), next.getComponent().getClassName());
        // The sex is read back through Pref_Utils, but the age below is read through SPUtils, so
        // the test depends on both stores holding what the screens wrote.
        assertEquals("00W", Pref_Utils.getString(sex, "sex"));

        Activity age = Robolectric.buildActivity(ChildAgeActivity.class, next).setup().get();
        age.findViewById(R.id.btn_large_age).performClick();
        next = shadowOf(age).getNextStartedActivity();
        assertEquals(MessageDialogActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("002", SPUtils.getString(age, "age", ""));

        Activity guide = Robolectric.buildActivity(MessageDialogActivity.class, next).setup().get();
        // The guide's start button lives in the dialog returned by Ui.dialog(), not in the
        // activity's own view tree, so it is looked up there.
        AlertDialog dialog = Ui.dialog();
        ((TextView) dialog.findViewById(R.id.btn_start)).performClick();
        next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Ui.settle();
    }
}
