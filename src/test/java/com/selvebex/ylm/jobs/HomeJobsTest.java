/*
 * Checks the application start and the home screen. At start the test checks display scaling and
 * the location fix copied into Contast. On the home screen it checks the carousel as a ring of
 * items moved by doResult, the buttons' targets and the version-update offer. Expected carousel
 * items are fetched straight from the server with the same sex and age the test stores, so the
 * test can compare positions. homeOfSeven trims the server's home list through an interceptor to
 * test a shorter ring. Changes to shared server state are undone in finally blocks.
 */
package com.selvebex.ylm.jobs;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selvebex.ylm.R;
import com.selvebex.ylm.Ui;
import com.selvebex.ylm.activity.BringUpHelpActivity;
import com.selvebex.ylm.activity.SearchActivity;
import com.selvebex.ylm.utils.SPUtils;
import com.selvebex.ylm.xwactivity.ActivitiesActivity;
import com.selvebex.ylm.xwactivity.LeMengAnchorActivity;
import com.selvebex.ylm.xwactivity.MainActivity;
import com.selvebex.ylm.xwactivity.PersonActivity;
import com.selvebex.ylm.xwapplication.MyApplication;
import com.selvebex.ylm.xwbean.MainActivityImageInfo;
import com.selvebex.ylm.xwutils.Contast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** App start and the home screen: location, carousel, buttons and the version check. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Test
    public void appStartPutsTheLocationFixInContastAndScalesTheScreen() throws Exception {
        // The test runner must create MyApplication as the application object, because later steps
        // reach its location client.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        // The density is expected to equal the screen width divided by 750. For example, a
        // 1080-pixel-wide screen gives a density of 1.44.
        assertEquals(app.getResources().getDisplayMetrics().widthPixels / 750f,
                app.getResources().getDisplayMetrics().density, 0.001);
        try {
            // The location fix is taken from these system properties. They are cleared in finally
            // so that no later test sees a fix.
            System.setProperty("ylm.location.lat", "32.04");
            System.setProperty("ylm.location.lng", "118.78");
            // settle lets the fix be delivered before Contast is read.
            Ui.settle();
            assertEquals(32.04, Contast.lat, 1e-9);
            assertEquals(118.78, Contast.lng, 1e-9);
        } finally {
            System.clearProperty("ylm.location.lat");
            System.clearProperty("ylm.location.lng");
        }
        // A failed fix keeps the last good position.
        ((MyApplication) app).mLocationClient.startLocation();
        Ui.settle();
        assertEquals(32.04, Contast.lat, 1e-9);
    }

    @Test
    public void carouselCentreCardBadgeAndTapAreOneItemAndSwipesRotate() throws Exception {
        // The stored sex and age choose which home list the screen asks for. The direct call below
        // uses the same regiSex and regiAge values, so both see the same items in the same order.
        SPUtils.putString(RuntimeEnvironment.getApplication(), "sex", "00W");
        SPUtils.putString(RuntimeEnvironment.getApplication(), "age", "001");
        List<MainActivityImageInfo.DataListBean> items = new Gson().fromJson(
                Ui.call("sys/home-page-list-info!listHomePageInfo.do?regiSex=00W&regiAge=001"),
                MainActivityImageInfo.class).getDataList();
        assertEquals(10, items.size());
        MainActivity main = Ui.open(MainActivity.class);

        // The centre card starts at item 2. doResult(1) moves it one item forward and doResult(0)
        // moves it one item back.
        assertCentre(main, items.get(2));
        main.doResult(1);
        Ui.settle();
        assertCentre(main, items.get(3));
        main.doResult(0);
        Ui.settle();
        assertCentre(main, items.get(2));

        // The loop makes eleven checks, for i from 0 to 10, so the centre passes item 9 and wraps:
        // i=7 shows item 9, i=8 shows item 0, and i=10 shows item 2 again.
        for (int i = 0; i <= 10; i++) {
            assertCentre(main, items.get((2 + i) % 10));
            main.doResult(1);
            Ui.settle();
        }
    }

    @Test
    public void homeButtonsOpenTheirScreens() throws Exception {
        MainActivity main = Ui.open(MainActivity.class);
        // The home screen's content must sit below the action bar.
        assertTrue(Ui.belowActionBar(main));
        assertOpens(main, main.findViewById(R.id.ulearnm), BringUpHelpActivity.class);
        assertOpens(main, main.findViewById(R.id.activie), ActivitiesActivity.class);
        assertOpens(main, main.findViewById(R.id.anchor), LeMengAnchorActivity.class);
        // The search and personal buttons are found by their label text rather than by id.
        assertOpens(main, Ui.byText(main.getWindow().getDecorView(), "搜索"), SearchActivity.class);
        assertOpens(main, Ui.byText(main.getWindow().getDecorView(), "我的"), PersonActivity.class);
    }

    @Test
    public void newVersionIsOfferedAndDownloadedAndTheSameVersionIsNot() throws Exception {
        Ui.open(MainActivity.class);
        // While the server reports the same version, no update dialog may appear.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("亲,请检查你的网络......", Ui.offlineToast(() -> Ui.open(MainActivity.class)));

        // A higher server version triggers the offer. The finally block sets the server back to
        // 1.0 so that other tests open the home screen without a dialog.
        Ui.server().setVersion("2.0");
        try {
            MainActivity main = Ui.open(MainActivity.class);
            android.app.AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("亲又有新版本更新了...", shadowOf(offer).getTitle().toString());
            offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Intent install = shadowOf(main).getNextStartedActivity();
            // The download finishes asynchronously. The loop settles up to 50 times and throws
            // away other started intents until an ACTION_VIEW intent appears. If none appears, the
            // assertions below fail.
            for (int i = 0; i < 50 && (install == null || !Intent.ACTION_VIEW.equals(install.getAction())); i++) {
                Ui.settle();
                install = shadowOf(main).getNextStartedActivity();
            }
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
        } finally {
            Ui.server().setVersion("1.0");
        }
    }

    private static void assertOpens(Activity from, View button, Class<?> screen) {
        // Each call pops only the intent its own click started, so consecutive calls do not see
        // each other's screens.
        button.performClick();
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    /** The centre card shows the item, its badge is the item's, and a tap opens it. */
    private static void assertCentre(MainActivity main, MainActivityImageInfo.DataListBean item) {
        RelativeLayout centre = centre(main);
        // Child 0 of the centre card is the tappable image and child 1 is the badge.
        ImageView badge = (ImageView) centre.getChildAt(1);
        // The badge is visible only for items whose infoType is "200". Every other item must hide
        // it with GONE, not INVISIBLE.
        assertEquals("200".equals(item.getInfoType()) ? View.VISIBLE : View.GONE, badge.getVisibility());
        assertEquals(item.getKey(), centreKey(main));
    }

    private static String centreKey(MainActivity main) {
        // The tap opens a different screen depending on the item's type, so the key is read from
        // the first of these four extras that the intent carries, tried in this order.
        centre(main).getChildAt(0).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        for (String extra : new String[]{"activityKey", "pclassKey", "key", "CourseIntrducekey"}) {
            if (opened.hasExtra(extra)) {
                return opened.getStringExtra(extra);
            }
        }
        throw new AssertionError("no key in " + opened);
    }

    private static RelativeLayout centre(MainActivity main) {
        // The centre card is taken to be the first RelativeLayout among the frame's children. The
        // test fails if the frame holds none.
        ViewGroup frame = main.findViewById(R.id.main_framelayout);
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof RelativeLayout) {
                return (RelativeLayout) frame.getChildAt(i);
            }
        }
        throw new AssertionError("no centre card");
    }

    @Test
    public void carouselOfFewerThanTenItemsTurnsBothWays() throws Exception {
        SPUtils.putString(RuntimeEnvironment.getApplication(), "sex", "00W");
        SPUtils.putString(RuntimeEnvironment.getApplication(), "age", "001");
        List<MainActivityImageInfo.DataListBean> items = new Gson().fromJson(
                Ui.call("sys/home-page-list-info!listHomePageInfo.do?regiSex=00W&regiAge=001"),
                MainActivityImageInfo.class).getDataList().subList(0, 7);
        // A one-element array lets the lambda hand back the screen it opens.
        MainActivity[] main = new MainActivity[1];
        homeOfSeven(() -> main[0] = Ui.open(MainActivity.class));

        for (int i = 0; i < 3; i++) {
            main[0].doResult(0);
            Ui.settle();
            // From item 2, three backward steps show item (8-0)%7=1, then (8-1)%7=0, then
            // (8-2)%7=6, wrapping below zero. One forward step from 6 then wraps to item 0.
            assertCentre(main[0], items.get((8 - i) % 7));
        }
        main[0].doResult(1);
        Ui.settle();
        assertCentre(main[0], items.get(0));
    }

    /** Runs the step with the server listing only the first seven home items. */
    private static void homeOfSeven(Ui.Step step) throws Exception {
        Ui.intercept(chain -> {
            // Every request still reaches the server. Only the home-list answer is rewritten, and
            // all other paths pass through unchanged.
            Response response = chain.proceed(chain.request());
            if (!chain.request().url().encodedPath().endsWith("listHomePageInfo.do")) {
                return response;
            }
            // A response body can be read only once, so the edited JSON is placed in a new body
            // with the original content type. The server must list at least seven items, or get(i)
            // throws.
            JsonObject home = JsonParser.parseString(response.body().string()).getAsJsonObject();
            JsonArray seven = new JsonArray();
            for (int i = 0; i < 7; i++) {
                seven.add(home.getAsJsonArray("dataList").get(i));
            }
            home.add("dataList", seven);
            return response.newBuilder().body(ResponseBody.create(response.body().contentType(), home.toString())).build();
        }, step);
    }
}
