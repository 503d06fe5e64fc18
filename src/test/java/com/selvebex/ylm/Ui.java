package com.selvebex.ylm;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.selvebex.ylm.utils.MD5Util;
import com.selvebex.ylm.xwutils.Pref_Utils;
import com.zhy.http.okhttp.OkHttpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.YlmServer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: opens screens as Android does and lets the app's calls to the server stand-in answer. */
public final class Ui {

    private Ui() {
    }

    /** The server stand-in, started once for all tests on the port the app's URLs name. */
    public static YlmServer server() {
        return YlmServer.start(8881);
    }

    /** Asks the server stand-in directly, as the app would: path after ylm-client/, with its query. */
    public static String call(String path) throws Exception {
        server();
        Request request = new Request.Builder().url("https://api.example:8881/ylm-client/" + path).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    /** Registers an account through the server's SMS code and register calls, and logs the app in as it. */
    public static void account(String phone, String password) throws Exception {
        call("sys/send-msg!sendMsg.do?phoneNumber=" + phone);
        call("appuser/a-user!saveAUser.do?regiMobile=" + phone + "&regiPassword=" + MD5Util.MD5(password)
                + "&regiSex=00M&authCode=" + server().smsCode(phone) + "&shareCode=");
        Pref_Utils.putString(RuntimeEnvironment.getApplication(), "phone", phone);
    }

    /** Runs the main looper until no call to the server is running and nothing new has arrived for a while. */
    public static void settle() throws InterruptedException {
        for (int quiet = 0; quiet < 6; ) {
            Thread.sleep(40);
            boolean calling = OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() > 0;
            quiet = shadowOf(Looper.getMainLooper()).isIdle() && !calling ? quiet + 1 : 0;
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A part of a test. */
    public interface Step {
        void run() throws Exception;
    }

    /** Runs the step with every call to the server going through the interceptor, which may answer in its place. */
    public static void intercept(Interceptor interceptor, Step step) throws Exception {
        OkHttpClient online = OkHttpUtils.getOkHttpClient();
        ReflectionHelpers.setStaticField(OkHttpUtils.class, "client", online.newBuilder().addInterceptor(interceptor).build());
        try {
            step.run();
        } finally {
            ReflectionHelpers.setStaticField(OkHttpUtils.class, "client", online);
        }
    }

    /** Runs the step with every call to the server failing as on a lost network, then brings the network back. */
    public static void offline(Step step) throws Exception {
        intercept(chain -> {
            throw new IOException("offline");
        }, step);
    }

    /** Runs the step with the network down and returns the text of the toast it showed (null if none). */
    public static String offlineToast(Step step) throws Exception {
        ShadowToast.reset();
        offline(step);
        return toast();
    }

    /** The URLs the app asks the server for while the step runs. */
    public static List<String> calls(Step step) throws Exception {
        List<String> urls = new CopyOnWriteArrayList<>();
        intercept(chain -> {
            urls.add(chain.request().url().toString());
            return chain.proceed(chain.request());
        }, step);
        return urls;
    }

    /** Lets the refresh layout's delayed finish (2000 ms) happen. */
    public static void finishDelays() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        settle();
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    public static <T extends Activity> T open(Class<T> screen) throws InterruptedException {
        return open(screen, new Intent());
    }

    /** Opens the screen that {@code from} started last, with the intent it was started with. */
    public static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    public static void click(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        settle();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The number of rows in the adapter of the screen's RecyclerView {@code listId} (0 without an adapter). */
    public static int rows(Activity activity, int listId) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(listId)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Scrolls the list to the row, lets it lay out and returns the row's view. */
    public static View row(RecyclerView list, int pos) throws InterruptedException {
        list.scrollToPosition(pos);
        settle();
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** The text of the TextView {@code id} inside the row (or any view). */
    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Clicks the view {@code id} inside the row (or any view) and settles. */
    public static void tap(View row, int id) throws InterruptedException {
        row.findViewById(id).performClick();
        settle();
    }

    /** The first TextView (buttons included) under root whose text is exactly {@code text}, or null. */
    public static View byText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = byText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether the screen's content starts below its action bar. */
    public static boolean belowActionBar(Activity activity) {
        View bar = activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
        int[] barAt = new int[2];
        int[] contentAt = new int[2];
        bar.getLocationInWindow(barAt);
        activity.findViewById(android.R.id.content).getLocationInWindow(contentAt);
        return contentAt[1] >= barAt[1] + bar.getHeight();
    }

    /** The content of the popup window shown last. */
    public static View popup() {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        return windows.get(windows.size() - 1);
    }

    /** The alert dialog shown last. */
    public static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The message of the prompt dialog shown last. */
    public static String prompt() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Drags a finger down the refresh layout, as a user asking to reload a list at its top, and settles. */
    public static void pullDown(View refreshLayout) throws InterruptedException {
        float x = refreshLayout.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10f, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, 310f, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, 310f, 0));
        settle();
    }

    /** Drags a finger up the refresh layout, as a user asking for the next page at a list's end, and settles. */
    public static void pullUp(View refreshLayout) throws InterruptedException {
        float x = refreshLayout.getWidth() / 2f;
        float y = refreshLayout.getHeight() - 10f;
        long t = SystemClock.uptimeMillis();
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y - 300, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y - 300, 0));
        settle();
    }
}
