/*
 * Robolectric tests that drive the personal centre and the profile screens reached from it,
 * checking what each screen shows, which screen a click starts and what the account record on the
 * server holds afterwards. Each test registers its own phone number, and most reach my info
 * through myInfo, which calls login with the shared PW value. user parses the account record as
 * JSON from the appuser query, so assertions can compare the screen with the stored data.
 * showsLoadedPicture polls an image view until it holds a Glide drawable.
 */
package com.selvebex.ylm.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selvebex.ylm.R;
import com.selvebex.ylm.Ui;
import com.selvebex.ylm.activity.AddressActivity;
import com.selvebex.ylm.activity.ChooseSexActivity;
import com.selvebex.ylm.activity.HeadPortraitActivity;
import com.selvebex.ylm.activity.LogInActivity;
import com.selvebex.ylm.activity.MengCurrencyActivity;
import com.selvebex.ylm.activity.MessageInfoActivity;
import com.selvebex.ylm.activity.MyCollectActivity;
import com.selvebex.ylm.activity.MyInfoActivity;
import com.selvebex.ylm.activity.MyPhoneActivity;
import com.selvebex.ylm.activity.MyPhoneChangeActivity;
import com.selvebex.ylm.activity.NickNameActivity;
import com.selvebex.ylm.utils.DateUtil;
import com.selvebex.ylm.xwactivity.ContactUsActivity;
import com.selvebex.ylm.xwactivity.MyRegistrationActivity;
import com.selvebex.ylm.xwactivity.PersonActivity;
import com.selvebex.ylm.xwactivity.SystemSettingActivity;
import com.selvebex.ylm.xwutils.Pref_Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import cn.jpush.android.api.JPushInterface;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Personal centre and the profile screens: my info, nickname, sex, phone, avatar and contact us. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * Every account in these tests is registered and logged in with this one value, so login and
     * myInfo only take a phone number.
     */
    private static final String PW = "secret123";

    @Test
    public void personalCentreOffersLoginThenShowsTheAccountAndOpensItsRows() throws Exception {
        Ui.account("13812000001", PW);
        Ui.call("appuser/a-user-mb!saveUserSing.do?regiMobile=13812000001");
        // Preferences are wiped before the centre opens, and the visible login prompt asserted
        // next confirms the centre starts in its logged-out state.
        Pref_Utils.cleanAllData(RuntimeEnvironment.getApplication());
        PersonActivity out = Ui.open(PersonActivity.class);
        assertEquals(View.VISIBLE, out.findViewById(R.id.txt_islogin).getVisibility());
        // Each of these six rows is expected to start the login screen while no one is logged in,
        // instead of its own screen.
        for (int row : new int[]{R.id.person_circle_img, R.id.my_favorite, R.id.event_registration, R.id.mb_money,
                R.id.shopping_address, R.id.my_massage}) {
            assertOpens(out, row, LogInActivity.class);
        }
        // Contact us is the one row checked here that opens its own screen without a login.
        assertOpens(out, R.id.lx, ContactUsActivity.class);
        Ui.click(out, R.id.txt_islogin);
        // Tapping the prompt starts the login screen, and the screen reached after logging in is
        // expected to be the personal centre again, now with the prompt hidden.
        Activity person = login(Ui.follow(out), "13812000001");

        JsonObject user = user("13812000001");
        assertEquals(PersonActivity.class, person.getClass());
        assertEquals(View.GONE, person.findViewById(R.id.txt_islogin).getVisibility());
        assertEquals("用户0001", Ui.text(person, R.id.txt_success_nick));
        assertEquals("13812000001", Ui.text(person, R.id.txt_success_phone));
        // The coin label is the record's regiMb count followed by 币, and the next assertion makes
        // sure that count is above zero, so the label is not trivially empty.
        assertEquals(user.get("regiMb").getAsInt() + "币", Ui.text(person, R.id.textView_mengbi));
        assertTrue(user.get("regiMb").getAsInt() > 0);
        // After the login the JPush alias is expected to be the key field of the same account
        // record.
        assertEquals(user.get("key").getAsString(), JPushInterface.getAlias());
        // Once logged in, the same rows that led to login now open their own screens.
        assertOpens(person, R.id.person_circle_img, MyInfoActivity.class);
        assertOpens(person, R.id.my_favorite, MyCollectActivity.class);
        assertOpens(person, R.id.event_registration, MyRegistrationActivity.class);
        assertOpens(person, R.id.mb_money, MengCurrencyActivity.class);
        assertOpens(person, R.id.shopping_address, AddressActivity.class);
        assertOpens(person, R.id.my_massage, MessageInfoActivity.class);
        assertOpens(person, R.id.lx, ContactUsActivity.class);
        ArrayList<View> settings = new ArrayList<>();
        // The settings entry is found by its visible text rather than by an id, and the first
        // match is clicked.
        person.getWindow().getDecorView().findViewsWithText(settings, "设置", View.FIND_VIEWS_WITH_TEXT);
        settings.get(0).performClick();
        assertEquals(SystemSettingActivity.class.getName(),
                shadowOf(person).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myInfoShowsTheProfileKeepsTheBirthdayAndLogsOut() throws Exception {
        Activity info = myInfo("13812000002");
        assertEquals("用户0002", Ui.text(info, R.id.txt_nick_name));
        assertEquals("13812000002", Ui.text(info, R.id.txt_phone_myinfo));
        assertEquals("男", Ui.text(info, R.id.txt_sex));
        // A new account starts with an empty birthday field.
        assertEquals("", Ui.text(info, R.id.txt_age));

        // A date in 2099 lies in the future, and the field is expected to show DateUtil.getToday()
        // instead of the picked date. No success toast is checked for this pick.
        pickBirthday(info, 2099, 1, 1);
        assertEquals(DateUtil.getToday(), Ui.text(info, R.id.txt_age));
        // pickBirthday takes a 1-based month, so 2015, 6, 9 is shown as 2015-06-09 and stored with
        // that value in babyBirthday.
        pickBirthday(info, 2015, 6, 9);
        assertEquals("2015-06-09", Ui.text(info, R.id.txt_age));
        assertEquals("修改成功", Ui.toast());
        assertEquals("2015-06-09", user("13812000002").get("babyBirthday").getAsString());
        // With the network down the pick is not saved. The field keeps 2015-06-09, the network
        // toast is shown, and a newly opened my info screen still shows 2015-06-09.
        Ui.offline(() -> pickBirthday(info, 2016, 1, 2));
        assertEquals("2015-06-09", Ui.text(info, R.id.txt_age));
        assertEquals("亲,请检查你的网络......", Ui.toast());
        assertEquals("2015-06-09", Ui.text(Ui.open(MyInfoActivity.class), R.id.txt_age));

        // Logging out finishes my info and leads to the personal centre, where the stored phone is
        // empty and the login prompt is visible again.
        Ui.click(info, R.id.exit_login);
        assertTrue(info.isFinishing());
        Activity person = Ui.follow(info);
        assertEquals(PersonActivity.class, person.getClass());
        assertEquals("", Pref_Utils.getString(person, "phone", ""));
        assertEquals(View.VISIBLE, person.findViewById(R.id.txt_islogin).getVisibility());
    }

    @Test
    public void nicknameRefusesEmptyAndUnchangedAndSavesANewOne() throws Exception {
        Activity info = myInfo("13812000003");
        Ui.click(info, R.id.rl_nick);
        Activity nick = Ui.follow(info);
        // The edit box starts with the current nickname, so saving it untouched hits the duplicate
        // check.
        assertEquals("用户0003", Ui.text(nick, R.id.edt_get_nickname));
        Ui.click(nick, R.id.nick_save);
        assertEquals("和旧昵称重复", Ui.toast());
        // A nickname of only spaces is expected to be refused as empty, not as a duplicate.
        Ui.type(nick, R.id.edt_get_nickname, "  ");
        Ui.click(nick, R.id.nick_save);
        assertEquals("昵称不能为空", Ui.toast());
        Ui.type(nick, R.id.edt_get_nickname, "小明妈妈");
        Ui.click(nick, R.id.nick_save);
        // A valid nickname closes the editor, and the new name is then checked in regiNice and on
        // newly opened my info and personal centre screens.
        assertTrue(nick.isFinishing());
        assertEquals("小明妈妈", user("13812000003").get("regiNice").getAsString());
        assertEquals("小明妈妈", Ui.text(Ui.open(MyInfoActivity.class), R.id.txt_nick_name));
        assertEquals("小明妈妈", Ui.text(Ui.open(PersonActivity.class), R.id.txt_success_nick));
    }

    @Test
    public void sexChoiceIsSavedOnTheServerAndInThePrefs() throws Exception {
        Activity info = myInfo("13812000004");
        Ui.click(info, R.id.rl_sex);
        Activity sex = Ui.follow(info);
        assertEquals(ChooseSexActivity.class, sex.getClass());
        // The girl option is stored as 00W both in the sex preference and in the record's regiSex,
        // and my info shows it as 女.
        Ui.click(sex, R.id.choose_gril);
        Ui.click(sex, R.id.sex_save);
        assertTrue(sex.isFinishing());
        assertEquals("00W", Pref_Utils.getString(sex, "sex"));
        assertEquals("00W", user("13812000004").get("regiSex").getAsString());
        assertEquals("女", Ui.text(Ui.open(MyInfoActivity.class), R.id.txt_sex));
    }

    @Test
    public void phoneChangeTakesTheNewNumbersCodeAndBecomesTheLogin() throws Exception {
        Activity info = myInfo("13812000005");
        Ui.click(info, R.id.rl_phone);
        Activity phone = Ui.follow(info);
        // The current number is masked as the first three and last four digits with four stars
        // between, so 13812000005 reads 138****0005.
        assertEquals("138****0005", Ui.text(phone, R.id.txt_my_phone));
        Ui.click(phone, R.id.btn_change_phone);
        Activity change = Ui.follow(phone);
        assertEquals(MyPhoneChangeActivity.class, change.getClass());

        // An empty number and a ten-digit one are both refused with the same prompt, and the code
        // button stays enabled after the refusal.
        Ui.click(change, R.id.txt_get_auth_code);
        assertEquals("请输入正确电话号码", Ui.prompt());
        assertTrue(change.findViewById(R.id.txt_get_auth_code).isEnabled());
        Ui.type(change, R.id.edt_phone, "1381200050");
        Ui.click(change, R.id.txt_get_auth_code);
        assertEquals("请输入正确电话号码", Ui.prompt());
        Ui.type(change, R.id.edt_phone, "13812000050");
        Ui.click(change, R.id.txt_get_auth_code);
        // The code issued for the new number is read back so a wrong one can be built from it.
        String code = Ui.server().smsCode("13812000050");
        // If the real code is 000000 then 111111 is typed, otherwise 000000, so this first attempt
        // always differs from the real code.
        Ui.type(change, R.id.edt_auth, code.equals("000000") ? "111111" : "000000");
        Ui.click(change, R.id.btn_change_phone_sure);
        assertEquals("验证码错误", Ui.prompt());
        Ui.type(change, R.id.edt_auth, code);
        Ui.click(change, R.id.btn_change_phone_sure);
        // With the right code the change screen finishes, and the next screen shows the new
        // number.
        assertTrue(change.isFinishing());
        assertEquals("13812000050", Ui.text(Ui.follow(change), R.id.txt_phone_myinfo));

        // After the preferences are cleared, a login with the new number must reach the centre and
        // show that number, so the change also moved the account's login.
        Pref_Utils.cleanAllData(change);
        Activity person = login(Ui.open(LogInActivity.class, new Intent().setFlags(3)), "13812000050");
        assertEquals("13812000050", Ui.text(person, R.id.txt_success_phone));
    }

    @Test
    public void pickedAvatarIsUploadedAndShownOnMyInfoAndPersonalCentre() throws Exception {
        Activity info = myInfo("13812000006");
        // Before a pick the avatar is not a GlideDrawable, which is the test showsLoadedPicture
        // uses to tell a loaded picture from the default.
        assertFalse(((ImageView) info.findViewById(R.id.circle_img)).getDrawable() instanceof GlideDrawable);
        Ui.click(info, R.id.circle_img);
        Activity head = Ui.follow(info);
        assertEquals(HeadPortraitActivity.class, head.getClass());
        // Saving with nothing picked only prompts the user to choose a picture first.
        Ui.click(head, R.id.headportrait_save);
        assertEquals("请先选择一张图片", Ui.prompt());

        Ui.click(head, R.id.headportrait_pick);
        // The pick starts an activity for a result. The test answers it with RESULT_OK and the URI
        // of a 40 by 30 PNG written to the cache directory.
        Intent pick = shadowOf(head).getNextStartedActivityForResult().intent;
        File picture = new File(head.getCacheDir(), "pick.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(head).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Ui.click(head, R.id.headportrait_save);
        assertEquals("头像修改成功", Ui.toast());
        // The record's imgUrl must use https and serve exactly the bytes of the file that was
        // picked.
        String url = user("13812000006").get("imgUrl").getAsString();
        assertTrue(url.startsWith("https:"));
        assertArrayEquals(Files.readAllBytes(picture.toPath()),
                new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes());
        // The stored headpath must end in the same /files/ path on some https host, so only the
        // host part may differ from imgUrl.
        String path = url.substring(url.indexOf("/files/"));
        assertTrue(Pref_Utils.getString(head, "headpath").matches("https://[^/]+" + path));

        // After the save the next screen is my info. The uploaded picture is expected there, on
        // the personal centre and on the avatar screen itself.
        Activity shown = Ui.follow(head);
        assertEquals(MyInfoActivity.class, shown.getClass());
        assertTrue(showsLoadedPicture(shown, R.id.circle_img));
        assertTrue(showsLoadedPicture(Ui.open(PersonActivity.class), R.id.person_circle_img));
        assertTrue(showsLoadedPicture(Ui.open(HeadPortraitActivity.class), R.id.headportrait_img));
    }

    @Test
    public void contactUsShowsTheNumberAndCallsItOnceAllowed() throws Exception {
        Activity contact = Ui.open(ContactUsActivity.class);
        String number = Ui.text(contact, R.id.phone_number);
        Ui.click(contact, R.id.phone_number);
        // The number first appears in a dialog. Its call button requests CALL_PHONE, and without
        // the permission no ACTION_CALL is started.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(number, ((TextView) dialog.findViewById(R.id.txt_teacherphone)).getText().toString());
        dialog.findViewById(R.id.txt_call_phone).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(contact).getLastRequestedPermission().requestedPermissions[0]);
        assertNotEquals(Intent.ACTION_CALL, shadowOf(contact).getNextStartedActivity().getAction());

        // Once the permission is granted, the same two clicks start ACTION_CALL with a tel: URI of
        // the shown number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Ui.click(contact, R.id.phone_number);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_call_phone).performClick();
        Intent call = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + number, call.getDataString());
    }

    /** Registers the phone, logs in through the login screen and opens my info from the personal centre. */
    private static Activity myInfo(String phone) throws Exception {
        Ui.account(phone, PW);
        // Each test passes its own number, so the accounts these tests change are separate from
        // each other.
        Activity person = login(Ui.open(LogInActivity.class, new Intent().setFlags(3)), phone);
        // The avatar row of the logged-in centre leads to my info, which is returned.
        Ui.click(person, R.id.person_circle_img);
        return Ui.follow(person);
    }

    /** Types the phone and password into the login screen's login page and follows where it leads. */
    private static Activity login(Activity loginScreen, String phone) throws Exception {
        Ui.type(loginScreen, R.id.edt_login_phone_number, phone);
        Ui.type(loginScreen, R.id.edt_login_pass_word, PW);
        Ui.click(loginScreen, R.id.btn_login_item_login);
        // the permission request of the login page is started first; wait for the screen the login opens
        for (int i = 0; i < 50 && shadowOf(loginScreen).peekNextStartedActivity().getComponent() == null; i++) {
            Ui.settle();
        }
        // After at most 50 rounds the screen is followed whether or not a component appeared.
        return Ui.follow(loginScreen);
    }

    /**
     * Opens the birthday dialog, sets the picker with the month lowered by one because DatePicker
     * counts months from 0 (6 becomes 5), confirms, and settles.
     */
    private static void pickBirthday(Activity info, int year, int month, int day) throws Exception {
        Ui.click(info, R.id.rl_age);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(year, month - 1, day);
        picker.findViewById(R.id.date_picker_ok).performClick();
        Ui.settle();
    }

    /**
     * getNextStartedActivity also removes the intent it returns, so each call checks only the
     * activity started by this click.
     */
    private static void assertOpens(Activity from, int id, Class<? extends Activity> screen) throws Exception {
        Ui.click(from, id);
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Takes the first entry of dataList from the getAUser query for the phone. An empty list makes
     * get(0) throw, which fails the test.
     */
    private static JsonObject user(String phone) throws Exception {
        return new JsonParser().parse(Ui.call("appuser/a-user!getAUser.do?regiMobile=" + phone))
                .getAsJsonObject().getAsJsonArray("dataList").get(0).getAsJsonObject();
    }

    /** Whether the image view shows a picture Glide loaded (the default is the app's logo), waiting up to 5 s. */
    private static boolean showsLoadedPicture(Activity screen, int id) throws InterruptedException {
        // Polls at most 20 times, returns true as soon as the drawable is a GlideDrawable, and
        // returns false if no round sees one.
        for (int i = 0; i < 20; i++) {
            Ui.settle();
            if (((ImageView) screen.findViewById(id)).getDrawable() instanceof GlideDrawable) {
                return true;
            }
        }
        return false;
    }
}
