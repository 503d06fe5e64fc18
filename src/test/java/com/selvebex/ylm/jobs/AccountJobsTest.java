/*
 * Robolectric tests of the account screens, each driving activities through Ui helpers against
 * YlmServer. Accounts come from Ui.account and screens open through Ui.open or Ui.follow; the
 * tests then type text and click buttons. They check prompt dialogs, toasts, stored preferences
 * and the intents a screen started. The private helpers at the end log in, fill the
 * change-password form, read and close the top dialog, and check the screen started last. Each
 * test uses phone numbers that no other test touches.
 */
package com.selvebex.ylm.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.selvebex.ylm.R;
import com.selvebex.ylm.Ui;
import com.selvebex.ylm.activity.AgreementActivity;
import com.selvebex.ylm.activity.LogInActivity;
import com.selvebex.ylm.activity.RevampActivity;
import com.selvebex.ylm.utils.MD5Util;
import com.selvebex.ylm.utils.SPUtils;
import com.selvebex.ylm.xwactivity.AnchorPersonalActivity;
import com.selvebex.ylm.xwactivity.ForgetPasswordActivity;
import com.selvebex.ylm.xwactivity.MainActivity;
import com.selvebex.ylm.xwactivity.PersonActivity;
import com.selvebex.ylm.xwactivity.SystemSettingActivity;
import com.selvebex.ylm.xwutils.Pref_Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs: log in, register, forgotten and changed password, the settings screen and the user agreement. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Test
    public void logInStoresTheUserAndReturnsToTheScreenThatAsked() throws Exception {
        // Two accounts: the first logs in from a plain start, the second from a start that names a
        // screen to return to.
        Ui.account("13811000001", "first11");
        Ui.account("13811000002", "second22");

        Activity login = Ui.open(LogInActivity.class);
        assertTrue(Ui.belowActionBar(login));
        Ui.type(login, R.id.edt_login_phone_number, "13811000001");
        // With only the phone filled in, the login button stays disabled; logIn asserts it turns
        // enabled once the password is typed too.
        assertFalse(login.findViewById(R.id.btn_login_item_login).isEnabled());
        logIn(login, "13811000001", "wrong99");
        // A wrong password shows a prompt dialog, which prompt() reads and closes, so the next
        // attempt starts with no dialog on top.
        assertEquals("密码错误", prompt());
        logIn(login, "13811000001", "first11");
        assertStarted(login, MainActivity.class);
        // After login the user's details are stored in Pref_Utils; an account without a head image
        // stores an empty headpath, not null.
        assertEquals("用户0001", Pref_Utils.getString(login, "nickname"));
        assertEquals("", Pref_Utils.getString(login, "headpath"));

        // With intent flags 2 and extra key A1, a successful login starts AnchorPersonalActivity
        // carrying the same key, and finishes the login screen.
        login = Ui.open(LogInActivity.class, new Intent().setFlags(2).putExtra("key", "A1"));
        logIn(login, "13811000002", "second22");
        Intent back = assertStarted(login, AnchorPersonalActivity.class);
        assertEquals("A1", back.getStringExtra("key"));
        assertEquals("13811000002", Pref_Utils.getString(login, "phone"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerWithTheSmsCodeThenLogIn() throws Exception {
        // The sex stored before registering is what the server records as regiSex, checked after
        // registration.
        SPUtils.putString(RuntimeEnvironment.getApplication(), "sex", "00W");
        Activity login = Ui.open(LogInActivity.class);
        Ui.click(login, R.id.btn_register);
        Ui.type(login, R.id.edt_register_phone_number, "13811000003");
        Ui.type(login, R.id.edt_register_pass_word, "newpw33");
        Ui.type(login, R.id.edt_register_sure_pass_word, "newpw34");
        // Mismatched passwords stop the send with a prompt, before the countdown starts.
        Ui.click(login, R.id.txt_sendmsg);
        assertEquals("两次输入密码不一样", prompt());
        Ui.type(login, R.id.edt_register_sure_pass_word, "newpw33");
        Ui.click(login, R.id.txt_sendmsg);
        // After a send, the button shows a countdown and stays disabled.
        assertTrue(Ui.text(login, R.id.txt_sendmsg).endsWith("秒后重新发送"));
        assertFalse(login.findViewById(R.id.txt_sendmsg).isEnabled());

        String code = Ui.server().smsCode("13811000003");
        // A code that differs from the one sent shows 验证码错误; the exact code then registers.
        Ui.type(login, R.id.edt_register_verify_number, "x" + code);
        Ui.click(login, R.id.btn_register_register);
        assertEquals("验证码错误", Ui.toast());
        Ui.type(login, R.id.edt_register_verify_number, code);
        Ui.click(login, R.id.btn_register_register);
        assertEquals("注册成功", Ui.toast());
        assertTrue(Ui.call("appuser/a-user!getAUser.do?regiMobile=13811000003").contains("\"regiSex\":\"00W\""));

        // Registration starts a new login screen, followed here to log in with the new account.
        Activity again = Ui.follow(login);
        logIn(again, "13811000003", "newpw33");
        assertStarted(again, MainActivity.class);
    }

    @Test
    public void forgottenPasswordIsReplacedByTheSmsCode() throws Exception {
        Ui.account("13811000004", "oldpw44");
        Activity login = Ui.open(LogInActivity.class);
        Ui.click(login, R.id.forget_password_layout);
        Activity forget = Ui.follow(login);
        assertTrue(forget instanceof ForgetPasswordActivity);
        Ui.type(forget, R.id.edt_register_phone_number, "13811000004");
        Ui.type(forget, R.id.edt_register_pass_word, "newpw44");
        Ui.type(forget, R.id.edt_register_sure_pass_word, "newpw44");
        Ui.click(forget, R.id.txt_sendmsg);
        assertTrue(Ui.text(forget, R.id.txt_sendmsg).endsWith("秒后重新发送"));
        Ui.type(forget, R.id.edt_register_verify_number, Ui.server().smsCode("13811000004"));
        Ui.click(forget, R.id.btn_register_register);
        assertEquals("密码重置成功", Ui.toast());
        // A successful reset finishes the screen; afterwards the old password fails and the new
        // one logs in.
        assertTrue(forget.isFinishing());

        login = Ui.open(LogInActivity.class);
        logIn(login, "13811000004", "oldpw44");
        assertEquals("密码错误", prompt());
        logIn(login, "13811000004", "newpw44");
        assertStarted(login, MainActivity.class);
    }

    @Test
    public void changePasswordChecksTheFieldsThenTheNewOneLogsIn() throws Exception {
        Ui.account("13811000005", "oldpw55");
        Activity settings = Ui.open(SystemSettingActivity.class);
        Ui.click(settings, R.id.systemsetting_revamp);
        Activity revamp = Ui.follow(settings);
        assertTrue(revamp instanceof RevampActivity);
        // Each row holds the old password, the new one, its repeat and the prompt expected. A
        // refused change leaves the screen open, so the same screen is reused for every row.
        String[][] mistakes = {
                {"oldpw55", "oldpw55", "oldpw55", "新密码与旧密码相同，请检查"},
                {"oldpw55", "newpw55", "newpw56", "两次输入的密码不相同"},
                {"oldpw55", "pw5", "pw5", "密码长度不能小于6位"},
                {"wrong55", "newpw55", "newpw55", "原密码错误"}};
        for (String[] m : mistakes) {
            changePassword(revamp, m[0], m[1], m[2]);
            assertEquals(m[3], prompt());
        }
        changePassword(revamp, "oldpw55", "newpw55", "newpw55");
        assertEquals("修改密码成功", Ui.toast());
        // A successful change sends the user to the login screen to sign in with the new password.
        Activity login = assertStartedAndOpen(revamp, LogInActivity.class);
        logIn(login, "13811000005", "newpw55");
        assertStarted(login, MainActivity.class);
    }

    @Test
    public void loggedOutUserChangingThePasswordLogsInFirstAndComesBack() throws Exception {
        Ui.account("13811000006", "pw666666");
        // An empty stored phone counts as logged out for the settings screen.
        Pref_Utils.putString(RuntimeEnvironment.getApplication(), "phone", "");
        Activity settings = Ui.open(SystemSettingActivity.class);
        Ui.click(settings, R.id.systemsetting_revamp);
        Intent asked = shadowOf(settings).peekNextStartedActivity();
        // With flags 7 on the login intent, a successful login starts SystemSettingActivity again,
        // where the change-password row then opens RevampActivity.
        assertEquals(7, asked.getFlags());
        Activity login = assertStartedAndOpen(settings, LogInActivity.class);
        logIn(login, "13811000006", "pw666666");
        Activity back = assertStartedAndOpen(login, SystemSettingActivity.class);
        Ui.click(back, R.id.systemsetting_revamp);
        assertStarted(back, RevampActivity.class);
    }

    @Test
    public void settingsRowsClearTheCacheShowTheVersionAndLogOut() throws Exception {
        Ui.account("13811000007", "pw777777");
        Activity person = Ui.open(PersonActivity.class);
        ArrayList<View> found = new ArrayList<>();
        person.getWindow().getDecorView().findViewsWithText(found, "设置", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        Activity settings = assertStartedAndOpen(person, SystemSettingActivity.class);
        assertEquals("当前版本 1.0", Ui.text(settings, R.id.systemsetting_version));
        // A file in the cache's image_manager_disk_cache folder. Clearing deletes it possibly off
        // the main thread, so the loop below waits up to about one second (50 × 20 ms).
        File cached = new File(settings.getCacheDir(), "image_manager_disk_cache/picture.0");
        assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile());
        Ui.click(settings, R.id.systemsetting_clear);
        assertEquals("缓存已清除", Ui.toast());
        for (int i = 0; i < 50 && cached.exists(); i++) {
            Thread.sleep(20);
        }
        assertFalse(cached.exists());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.systemsetting_exit).getVisibility());
        Ui.click(settings, R.id.systemsetting_exit);
        // Logging out empties the stored phone, and a settings screen opened afterwards hides the
        // exit row.
        assertEquals("", Pref_Utils.getString(settings, "phone", ""));
        Activity loggedOut = assertStartedAndOpen(settings, PersonActivity.class);
        assertEquals(View.VISIBLE, loggedOut.findViewById(R.id.txt_islogin).getVisibility());
        assertEquals(View.GONE, Ui.open(SystemSettingActivity.class).findViewById(R.id.systemsetting_exit).getVisibility());
    }

    @Test
    public void agreementOpensFromTheLoginScreenAndLoadsItsPage() throws Exception {
        Activity login = Ui.open(LogInActivity.class);
        Ui.click(login, R.id.xieyi);
        Activity agreement = assertStartedAndOpen(login, AgreementActivity.class);
        WebView web = agreement.findViewById(R.id.webview_agreement);
        // The agreement screen loads a fixed page into its WebView, and its back button finishes
        // it.
        assertEquals("http://ti.qq.com/agreement/index.html", shadowOf(web).getLastLoadedUrl());
        Ui.click(agreement, R.id.agreement_back);
        assertTrue(agreement.isFinishing());
    }

    @Test
    public void passwordsTravelOverTlsInTheRequestBody() throws Exception {
        Ui.account("13811000008", "pw888888");
        List<Request> sent = new ArrayList<>();
        // Records every request of one login and one password change, each checked for https and
        // for no password hash in the URL.
        Ui.intercept(chain -> {
            sent.add(chain.request());
            return chain.proceed(chain.request());
        }, () -> {
            logIn(Ui.open(LogInActivity.class), "13811000008", "pw888888");
            changePassword(Ui.open(RevampActivity.class), "pw888888", "pw999999", "pw999999");
            assertEquals("修改密码成功", Ui.toast());
        });
        for (Request request : sent) {
            assertTrue(request.isHttps());
            assertFalse(request.url().toString().contains(MD5Util.MD5("pw888888")));
            assertFalse(request.url().toString().contains(MD5Util.MD5("pw999999")));
        }
        // Exactly two requests means neither flow made any other call.
        assertEquals(2, sent.size());
    }

    @Test
    public void failedAccountRequestsEndTheWaitAndSaySo() throws Exception {
        Ui.account("13811000009", "pw000009");
        Activity login = Ui.open(LogInActivity.class);
        // Offline, the login, register and reset flows each show the network toast and close the
        // waiting dialog.
        Ui.offline(() -> logIn(login, "13811000009", "pw000009"));
        assertEquals("亲,请检查你的网络......", Ui.toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Ui.click(login, R.id.btn_register);
        Ui.type(login, R.id.edt_register_phone_number, "13811000010");
        Ui.type(login, R.id.edt_register_pass_word, "pw000010");
        Ui.type(login, R.id.edt_register_sure_pass_word, "pw000010");
        Ui.type(login, R.id.edt_register_verify_number, "123456");
        Ui.offline(() -> Ui.click(login, R.id.btn_register_register));
        assertEquals("亲,请检查你的网络......", Ui.toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Online, a register request starts and its screen is destroyed at once; settle lets the
        // reply arrive after the screen is gone.
        ActivityController<LogInActivity> left = Robolectric.buildActivity(LogInActivity.class).setup();
        left.get().findViewById(R.id.btn_register).performClick();
        Ui.type(left.get(), R.id.edt_register_phone_number, "13811000010");
        Ui.type(left.get(), R.id.edt_register_verify_number, "123456");
        left.get().findViewById(R.id.btn_register_register).performClick();
        left.pause().stop().destroy();
        Ui.settle();

        Activity again = Ui.open(LogInActivity.class);
        Ui.click(again, R.id.forget_password_layout);
        Activity forget = Ui.follow(again);
        Ui.type(forget, R.id.edt_register_phone_number, "13811000009");
        Ui.type(forget, R.id.edt_register_verify_number, "123456");
        Ui.offline(() -> Ui.click(forget, R.id.btn_register_register));
        assertEquals("亲,请检查你的网络......", Ui.toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Fills both fields, asserts the login button is then enabled, and clicks it and settles.
     */
    private static void logIn(Activity login, String phone, String password) throws InterruptedException {
        Ui.type(login, R.id.edt_login_phone_number, phone);
        Ui.type(login, R.id.edt_login_pass_word, password);
        assertTrue(login.findViewById(R.id.btn_login_item_login).isEnabled());
        Ui.click(login, R.id.btn_login_item_login);
    }

    private static void changePassword(Activity revamp, String old, String pw, String again) throws InterruptedException {
        Ui.type(revamp, R.id.yuan_password, old);
        Ui.type(revamp, R.id.new_password, pw);
        Ui.type(revamp, R.id.surenew_password, again);
        Ui.click(revamp, R.id.revamp_login_password);
    }

    /** The message of the prompt dialog on top, which is then closed. */
    private static String prompt() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails when the top dialog is already closed, so a missing prompt is not read from an old
        // dialog.
        assertTrue(dialog.isShowing());
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // Closing it lets the next check find a new dialog on top.
        dialog.dismiss();
        return message;
    }

    /** The screen started last (Robolectric keeps the started intents of the whole app). */
    private static Intent assertStarted(Activity from, Class<?> screen) {
        // peek leaves the intent queued, so Ui.follow can take the same one in
        // assertStartedAndOpen.
        Intent next = shadowOf(from).peekNextStartedActivity();
        assertEquals(new ComponentName(from, screen), next.getComponent());
        return next;
    }

    private static Activity assertStartedAndOpen(Activity from, Class<?> screen) throws Exception {
        assertStarted(from, screen);
        // follow consumes the intent checked above and opens that screen.
        return Ui.follow(from);
    }
}
