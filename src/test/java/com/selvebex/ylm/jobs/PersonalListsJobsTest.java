/*
 * Drives the personal-list screens reached from PersonActivity under Robolectric, seeding server
 * state with direct calls (favourites, plus invited friends who produce messages and coin rewards)
 * and then asserting what each list shows, how it pages and what deleting does. The paging asserts
 * expect a first page of six rows: seven seeded items show six, and a pull-up at the end brings in
 * the seventh. Failure cases wrap a step, then the told helper checks the network toast and clears
 * it before the next check. The helpers at the bottom keep an activity controller for
 * leave-and-return reloads and work the city picker dialog by walking its view tree.
 */
package com.selvebex.ylm.jobs;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.selvebex.ylm.R;
import com.selvebex.ylm.Ui;
import com.selvebex.ylm.activity.AddressActivity;
import com.selvebex.ylm.activity.ChooseAgeActivity;
import com.selvebex.ylm.activity.InviteActivity;
import com.selvebex.ylm.activity.ListenStoryActivity;
import com.selvebex.ylm.activity.MessageInfoActivity;
import com.selvebex.ylm.activity.MyApplyActivity;
import com.selvebex.ylm.activity.MyCollectActivity;
import com.selvebex.ylm.activity.PsychologyClassDetailsActivity;
import com.selvebex.ylm.activity.PsychologyCounselorActivity;
import com.selvebex.ylm.activity.PsychologyPassageDetailsActivity;
import com.selvebex.ylm.xwactivity.ActivityDetailsActivity;
import com.selvebex.ylm.xwactivity.ActivityDetailsInfo;
import com.selvebex.ylm.xwactivity.LeMengAnchorActivity;
import com.selvebex.ylm.xwactivity.PersonActivity;
import com.selvebex.ylm.xwactivity.SearchInforActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal lists behind the "me" screen: addresses, favourites, messages, coins, and the screens nothing starts. */
@RunWith(RobolectricTestRunner.class)
public class PersonalListsJobsTest {

    /**
     * Takes one account through address validation, creation, editing and deletion. Reloads are
     * checked only after pause().resume() on the kept controller, so the list is expected to fetch
     * again when the screen comes back.
     */
    @Test
    public void addressesAddEditDeleteShowOnNextRead() throws Exception {
        Ui.account("13813010001", "pass1234");
        Activity person = Ui.open(PersonActivity.class);
        Ui.click(person, R.id.shopping_address);
        // start is used here so the controller stays available for the pause().resume() reloads
        // further down.
        ActivityController<? extends Activity> list = start(person);
        Activity screen = list.get();
        RecyclerView addresses = screen.findViewById(R.id.recy_view_address);
        // The account has no addresses yet, so the later counts of 2 and 1 come only from this
        // test's saves and deletes.
        assertEquals(0, Ui.rows(screen, R.id.recy_view_address));

        Ui.click(screen, R.id.btn_add_new_address);
        Activity form = Ui.follow(screen);
        // A save with every field blank must show the empty-field prompt and keep the form open.
        Ui.click(form, R.id.save_newaddress);
        assertEquals("输入框不能为空", Ui.prompt());
        fill(form, "张三", "12345678", "玄武区", "中山路1号");
        // The picker label joins province, city and district with three spaces, while the list row
        // text asserted later joins them with no separator before the street.
        assertEquals("江苏省   南京市   玄武区", Ui.text(form, R.id.city_picker_view));
        Ui.click(form, R.id.save_newaddress);
        // The first fill used an eight-digit phone, so this save is refused with the phone-format
        // prompt; after an eleven-digit number is typed, the next save finishes the form.
        assertEquals("请输入正确的手机号码", Ui.prompt());
        Ui.type(form, R.id.consignee_phone, "13813010002");
        // Ticking is_default on the first address is what makes row 0 show the txt_ispretermit
        // marker while row 1 hides it.
        Ui.click(form, R.id.is_default);
        Ui.click(form, R.id.save_newaddress);
        assertTrue(form.isFinishing());
        Ui.click(screen, R.id.btn_add_new_address);
        form = Ui.follow(screen);
        fill(form, "李四", "13813010003", "鼓楼区", "北京西路2号");
        Ui.click(form, R.id.save_newaddress);
        // Finishing is not checked for the second form; the count of 2 after this reload shows
        // that its save went through.
        list.pause().resume();
        Ui.settle();
        assertEquals(2, Ui.rows(screen, R.id.recy_view_address));
        // Row 0 holds the first address saved, the one marked as default.
        View first = Ui.row(addresses, 0);
        assertEquals("江苏省南京市玄武区中山路1号", Ui.text(first, R.id.txt_address));
        assertEquals(View.VISIBLE, first.findViewById(R.id.txt_ispretermit).getVisibility());
        assertEquals(View.GONE, Ui.row(addresses, 1).findViewById(R.id.txt_ispretermit).getVisibility());

        // edit the second row: the form comes filled in; the district picked and the new street are saved
        Ui.tap(Ui.row(addresses, 1), R.id.btn_update);
        Activity edit = Ui.follow(screen);
        assertEquals("李四", Ui.text(edit, R.id.consignee));
        Ui.type(edit, R.id.consignee_address, "汉中路3号");
        // The district wheel is turned after the street is typed, and the row text below shows
        // that both changes were saved together: 建邺区 replaces 玄武区 and 汉中路3号 replaces the old
        // street.
        pickDistrict(edit, "建邺区");
        Ui.click(edit, R.id.save_newaddress);
        assertTrue(edit.isFinishing());
        list.pause().resume();
        Ui.settle();
        assertEquals("江苏省南京市建邺区汉中路3号", Ui.text(Ui.row(addresses, 1), R.id.txt_address));

        // the default address comes ticked and stays the default when saved
        Ui.tap(Ui.row(addresses, 0), R.id.btn_update);
        edit = Ui.follow(screen);
        // The edit form must load the stored default flag into the checkbox, since the unchanged
        // save that follows is expected to keep the marker checked below.
        assertTrue(((CheckBox) edit.findViewById(R.id.is_default)).isChecked());
        Ui.click(edit, R.id.save_newaddress);
        list.pause().resume();
        Ui.settle();
        assertEquals(View.VISIBLE, Ui.row(addresses, 0).findViewById(R.id.txt_ispretermit).getVisibility());

        // Both wrapped steps must produce the network toast text; the wrapped delete leaves the
        // row in place, as the later delete still targets row 0 and the count then goes from 2 to
        // 1.
        assertEquals("亲,请检查你的网络......", Ui.offlineToast(() -> Ui.tap(Ui.row(addresses, 0), R.id.btn_delete)));
        assertEquals("亲,请检查你的网络......", Ui.offlineToast(() -> Ui.open(AddressActivity.class)));
        Ui.tap(Ui.row(addresses, 0), R.id.btn_delete);
        assertEquals("删除地址成功", Ui.toast());
        // The count drops to 1 before any reload, so the row is removed on the screen itself; the
        // reload after it confirms the server agrees and that the second address is the one left.
        assertEquals(1, Ui.rows(screen, R.id.recy_view_address));
        list.pause().resume();
        Ui.settle();
        assertEquals(1, Ui.rows(screen, R.id.recy_view_address));
        assertEquals("李四", Ui.text(Ui.row(addresses, 0), R.id.txt_name));
    }

    /**
     * The district is set last through pickDistrict, which confirms the picker dialog; province
     * and city stay at 江苏省 南京市, as the picker label asserted in the address test shows.
     */
    private static void fill(Activity form, String name, String phone, String district, String street)
            throws InterruptedException {
        Ui.type(form, R.id.consignee, name);
        Ui.type(form, R.id.consignee_phone, phone);
        Ui.type(form, R.id.consignee_address, street);
        pickDistrict(form, district);
    }

    /**
     * Seeds seven favourites of five collect types, then checks paging, which screen each type
     * opens, and deletion, including a refusal from the server.
     */
    @Test
    public void favouritesPagedOpenByTypeAndDelete() throws Exception {
        String phone = "13813020001";
        Ui.account(phone, "pass1234");
        // Each entry is productId:collectType split on the colon. The list shows them newest
        // first, so row 0 is A1 and row 4 is P61, which is why the screens and extras arrays below
        // start at A1.
        for (String fav : new String[]{"A3:200", "A2:200", "P61:500002", "P51:500001", "T1:500", "P31:300002", "A1:200"}) {
            String[] f = fav.split(":");
            Ui.call("appuser/a-user-colle-record!saveUserColle.do?regiMobile=" + phone + "&productId=" + f[0]
                    + "&collectType=" + f[1]);
        }
        Activity person = Ui.open(PersonActivity.class);
        Ui.click(person, R.id.my_favorite);
        Activity favs = Ui.follow(person);
        // Seven favourites with a first page of six give six rows; the pull-up after reaching row
        // 5, the sixth, loads the seventh.
        assertEquals(6, Ui.rows(favs, R.id.rcy_collect));
        Ui.row(favs.findViewById(R.id.rcy_collect), 5);
        Ui.pullUp(favs.findViewById(R.id.mycollect_refreshLayout));
        assertEquals(7, Ui.rows(favs, R.id.rcy_collect));

        // Index i pairs a row with its target: type 200 opens ActivityDetailsActivity with
        // activityKey, 300002 ListenStoryActivity with mkey, 500 PsychologyCounselorActivity with
        // teacherkey, 500001 the class screen and 500002 the passage screen, both with pclassKey.
        Class<?>[] screens = {ActivityDetailsActivity.class, ListenStoryActivity.class, PsychologyCounselorActivity.class,
                PsychologyClassDetailsActivity.class, PsychologyPassageDetailsActivity.class};
        String[][] extras = {{"activityKey", "A1"}, {"mkey", "P31"}, {"teacherkey", "T1"}, {"pclassKey", "P51"},
                {"pclassKey", "P61"}};
        for (int i = 0; i < screens.length; i++) {
            Ui.tap(Ui.row(favs.findViewById(R.id.rcy_collect), i), R.id.ll_mycollect);
            // getNextStartedActivity removes the intent it returns from the queue, so each pass of
            // the loop sees only the intent its own tap started.
            Intent next = shadowOf(favs).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(extras[i][1], next.getStringExtra(extras[i][0]));
        }

        // Deleting row 0 removes A1 and leaves six rows; on a reopened screen P31 is at the top,
        // and its title is the one asserted next.
        Ui.tap(Ui.row(favs.findViewById(R.id.rcy_collect), 0), R.id.btn_delete_collect);
        assertEquals(6, Ui.rows(favs, R.id.rcy_collect));
        Activity again = Ui.open(favs.getClass());
        assertEquals("月亮船", Ui.text(Ui.row(again.findViewById(R.id.rcy_collect), 0), R.id.ttx_title_collect));

        // removed elsewhere meanwhile: the server's refusal is shown and the row stays
        Ui.call("appuser/a-user-colle-record!deleteUserColle.do?regiMobile=" + phone + "&productId=P31&collectType=300002");
        Ui.tap(Ui.row(again.findViewById(R.id.rcy_collect), 0), R.id.btn_delete_collect);
        // The refusal text comes back as a prompt rather than a toast, and the count staying at 6
        // shows that a refused delete keeps the row.
        assertEquals("没有收藏该内容", Ui.prompt());
        assertEquals(6, Ui.rows(again, R.id.rcy_collect));
    }

    /**
     * Seven invited friends fill the inbox; the test pages it, refreshes back to the first page,
     * deletes one message and then clears the rest.
     */
    @Test
    public void messagesListDeleteOneClearAll() throws Exception {
        Ui.account("13813030001", "pass1234");
        // The greedy regex keeps the value of the last shareCode field in the response; if the
        // pattern does not match, replaceAll returns the whole response unchanged and the invites
        // would send that as the code.
        String shareCode = Ui.call("appuser/a-user!getAUser.do?regiMobile=13813030001").replaceAll(".*\"shareCode\":\"(\\w+)\".*", "$1");
        invite(shareCode, "13813030002", "13813030003", "13813030004", "13813030005", "13813030006", "13813030007",
                "13813030008");
        Activity person = Ui.open(PersonActivity.class);
        Ui.click(person, R.id.my_massage);
        Activity messages = Ui.follow(person);
        RecyclerView inbox = messages.findViewById(R.id.rcy_messageinfo);
        // Eight messages in all: the first page shows six, the pull-up adds the last two, and row
        // 7 is the one whose title starts with 欢迎.
        assertEquals(6, Ui.rows(messages, R.id.rcy_messageinfo));
        Ui.row(inbox, 5);
        Ui.pullUp(messages.findViewById(R.id.messageinfo_refreshLayout));
        assertEquals(8, Ui.rows(messages, R.id.rcy_messageinfo));
        assertTrue(Ui.text(Ui.row(inbox, 7), R.id.ttx_title_message).startsWith("欢迎"));
        ((SmartRefreshLayout) messages.findViewById(R.id.messageinfo_refreshLayout)).autoRefresh();
        Ui.settle();
        assertEquals(6, Ui.rows(messages, R.id.rcy_messageinfo));

        Ui.tap(Ui.row(inbox, 0), R.id.btn_delete_message);
        assertEquals("删除成功", Ui.toast());
        // Deleting one of six rows leaves 5 with no reload needed.
        assertEquals(5, Ui.rows(messages, R.id.rcy_messageinfo));

        // The first clear empties the list and shows the nodata view. The second finds nothing and
        // toasts that there is nothing to delete. A freshly opened screen still shows nodata, so
        // the clear reached the server.
        Ui.click(messages, R.id.txt_delete_message);
        assertEquals(View.VISIBLE, messages.findViewById(R.id.nodata).getVisibility());
        Ui.click(messages, R.id.txt_delete_message);
        assertEquals("没有可删除的消息", Ui.toast());
        Activity again = Ui.open(messages.getClass());
        assertEquals(View.VISIBLE, again.findViewById(R.id.nodata).getVisibility());
    }

    @Test
    public void coinsBalanceCheckInOnceLedgerPagedInviteAndAnchor() throws Exception {
        Ui.account("13813040001", "pass1234");
        String shareCode = Ui.call("appuser/a-user!getAUser.do?regiMobile=13813040001").replaceAll(".*\"shareCode\":\"(\\w+)\".*", "$1");
        // Six friends register with this code, and the test expects a balance of 60 from them
        // before any check-in.
        invite(shareCode, "13813040002", "13813040003", "13813040004", "13813040005", "13813040006", "13813040007");
        Activity person = Ui.open(PersonActivity.class);
        Ui.click(person, R.id.mb_money);
        Activity coins = Ui.follow(person);
        assertEquals("60", Ui.text(coins, R.id.txt_meng_number));

        // The first check-in opens a dialog with the +5 reward and moves the balance shown from 60
        // to 65 without leaving the screen; a second one on the same day is refused with a toast.
        Ui.click(coins, R.id.ll_attendance);
        assertEquals("萌币 +5", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.get_mb)).getText().toString());
        assertEquals("65", Ui.text(coins, R.id.txt_meng_number));
        Ui.click(coins, R.id.ll_attendance);
        assertEquals("今日已签到", Ui.toast());

        Ui.click(coins, R.id.ll_details_meng_currency);
        // The ledger holds seven entries, six invite rewards plus the check-in, which is the
        // newest and so comes first; the first page shows six and the pull-up the seventh.
        assertEquals(6, Ui.rows(coins, R.id.lst_details));
        View top = Ui.row(coins.findViewById(R.id.lst_details), 0);
        assertEquals("每日签到 +5", Ui.text(top, R.id.txt_source) + " " + Ui.text(top, R.id.txt_number));
        Ui.row(coins.findViewById(R.id.lst_details), 5);
        Ui.pullUp(coins.findViewById(R.id.details_refreshLayout));
        assertEquals(7, Ui.rows(coins, R.id.lst_details));
        Ui.click(coins, R.id.ll_earn_meng_currency);
        // Switching away and back drops the loaded second page, so the count goes from 7 back to
        // 6.
        Ui.click(coins, R.id.ll_details_meng_currency);    // back: the ledger from its first page
        assertEquals(6, Ui.rows(coins, R.id.lst_details));

        Ui.click(coins, R.id.ll_earn_meng_currency);
        Ui.click(coins, R.id.ll_invite);
        // The invite screen must show the same share code the account reported.
        assertEquals(shareCode, Ui.text(Ui.follow(coins), R.id.invite_code));
        Ui.click(coins, R.id.intent_anchor);
        assertEquals(LeMengAnchorActivity.class, Ui.follow(coins).getClass());
    }

    @Test
    public void screensNothingStartsOpenAndWork() throws Exception {
        Activity apply = Ui.open(MyApplyActivity.class);
        assertEquals(3, Ui.rows(apply, R.id.rcy_my_apply));
        Ui.click(apply, R.id.img_back_apply);
        // Back from the apply list starts PersonActivity as well as finishing.
        assertEquals(PersonActivity.class.getName(), shadowOf(apply).getNextStartedActivity().getComponent().getClassName());
        assertTrue(apply.isFinishing());

        String url = "https://api.example:8881/ylm-client/share!view.do?key=A1";
        Activity info = Ui.open(ActivityDetailsInfo.class, new Intent().putExtra("url", url));
        // The WebView here has the id activitydetails_progressbar; it must load exactly the url
        // extra passed in.
        assertEquals(url, shadowOf((WebView) info.findViewById(R.id.activitydetails_progressbar)).getLastLoadedUrl());

        assertFalse(Ui.open(SearchInforActivity.class).isFinishing());

        Activity age = Ui.open(ChooseAgeActivity.class);
        // Choosing big_age shows its tick and hides the other one; back then returns result code 1
        // with that range as the age extra and finishes.
        Ui.click(age, R.id.big_age);
        assertEquals(View.VISIBLE, age.findViewById(R.id.img_big_age).getVisibility());
        assertEquals(View.GONE, age.findViewById(R.id.img_litter_age).getVisibility());
        Ui.click(age, R.id.age_choose_back);
        assertEquals(1, shadowOf(age).getResultCode());
        assertEquals("6~12岁", shadowOf(age).getResultIntent().getStringExtra("age"));
        assertTrue(age.isFinishing());
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** Registers friends with the inviter's share code, as the register screen would. */
    private static void invite(String shareCode, String... phones) throws Exception {
        // For each phone an SMS code is requested first, and the registration then sends the code
        // read back for that same phone, so the two calls must stay in this order.
        for (String phone : phones) {
            Ui.call("sys/send-msg!sendMsg.do?phoneNumber=" + phone);
            Ui.call("appuser/a-user!saveAUser.do?regiMobile=" + phone + "&regiPassword=x&regiSex=00M&authCode="
                    + Ui.server().smsCode(phone) + "&shareCode=" + shareCode);
        }
    }

    /** Like Ui.follow, keeping the controller so the test can leave the screen and come back to it. */
    private static ActivityController<? extends Activity> start(Activity from) throws Exception {
        // This reads the next queued intent; assertNotNull fails the test early if the click
        // started no screen.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        // setup() runs create, start, resume and visible, so the returned screen is already
        // showing; the controller is kept so callers can drive pause().resume() later.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        Ui.settle();
        return c;
    }

    /** Opens the city picker, turns the district wheel to the name (in 江苏省 南京市) and confirms. */
    private static void pickDistrict(Activity form, String district) throws InterruptedException {
        Ui.click(form, R.id.city_picker_view);
        // The picker is taken as the latest dialog, so it must be the one that the click on
        // city_picker_view has just opened.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = new ArrayList<>();
        List<TextView> buttons = new ArrayList<>();
        collect(picker, wheels, buttons);
        // Wheels are collected depth-first in child order, and the third is taken as the district
        // wheel, after province and city.
        NumberPicker wheel = wheels.get(2);
        // indexOf returns -1 for a name not among the displayed values, so callers must pass a
        // district listed under 江苏省 南京市.
        wheel.setValue(Arrays.asList(wheel.getDisplayedValues()).indexOf(district));
        // Every collected TextView whose text is the confirm label gets clicked, so a dialog with
        // one such button gets one click.
        for (TextView b : buttons) {
            if (b.getText().toString().equals("确定")) {
                b.performClick();
            }
        }
        Ui.settle();
    }

    /**
     * Splits a view tree, depth-first, into number pickers and text views. NumberPicker is itself
     * a ViewGroup, so it is tested first; this way its own children, including its text field, are
     * not walked or collected as buttons.
     */
    private static void collect(View v, List<NumberPicker> wheels, List<TextView> buttons) {
        if (v instanceof NumberPicker) {
            wheels.add((NumberPicker) v);
        } else if (v instanceof TextView) {
            buttons.add((TextView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), wheels, buttons);
            }
        }
    }

    /**
     * Uses the same seven favourites, now with failures: a failed first load, a failed page, an
     * empty last page, two quick deletes and a failed delete.
     */
    @Test
    public void favouritesPageToTheEndQuickDeletesAndFailuresAreTold() throws Exception {
        String phone = "13813020101";
        Ui.account(phone, "pass1234");
        for (String fav : new String[]{"A3:200", "A2:200", "P61:500002", "P51:500001", "T1:500", "P31:300002", "A1:200"}) {
            String[] f = fav.split(":");
            Ui.call("appuser/a-user-colle-record!saveUserColle.do?regiMobile=" + phone + "&productId=" + f[0]
                    + "&collectType=" + f[1]);
        }
        Ui.offline(() -> Ui.open(MyCollectActivity.class));
        // After the failed first load, the latest dialog must not be left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        told();

        Activity favs = Ui.open(MyCollectActivity.class);
        RecyclerView list = favs.findViewById(R.id.rcy_collect);
        View layout = favs.findViewById(R.id.mycollect_refreshLayout);
        Ui.row(list, 5);
        Ui.offline(() -> Ui.pullUp(layout));
        told();
        Ui.finishDelays();
        // After the failure the list still has six rows, and this pull-up brings the count to 7,
        // so the page that failed is requested again.
        Ui.pullUp(layout);                                  // the page that failed, not the one after it
        assertEquals(7, Ui.rows(favs, R.id.rcy_collect));
        assertFalse(ReflectionHelpers.<Boolean>getField(layout, "enableLoadmore"));   // a short page is the last

        // With A1 removed, six favourites remain, exactly one full page, so after the refresh the
        // next pull-up asks for a page past the end.
        Ui.call("appuser/a-user-colle-record!deleteUserColle.do?regiMobile=" + phone + "&productId=A1&collectType=200");
        ((SmartRefreshLayout) layout).autoRefresh();
        Ui.finishDelays();
        Ui.row(list, 5);
        emptyPageIsOk(() -> Ui.pullUp(layout));             // an empty page ends the load-more
        Ui.finishDelays();
        // The layout's loading flag must be back to false after the empty answer.
        assertFalse(ReflectionHelpers.<Boolean>getField(layout, "loading"));

        // two rows deleted before the first answer: the two tapped go
        String third = Ui.text(Ui.row(list, 2), R.id.ttx_title_collect);
        View first = Ui.row(list, 0).findViewById(R.id.btn_delete_collect);
        View second = Ui.row(list, 1).findViewById(R.id.btn_delete_collect);
        // Both clicks happen before Ui.settle, so the second tap comes while the first delete is
        // still unanswered; the count going from 6 to 4, with the old row 2 now at row 0, shows
        // that each tap removed its own row.
        first.performClick();
        second.performClick();
        Ui.settle();
        assertEquals(4, Ui.rows(favs, R.id.rcy_collect));
        assertEquals(third, Ui.text(Ui.row(list, 0), R.id.ttx_title_collect));

        Ui.offline(() -> Ui.tap(Ui.row(list, 0), R.id.btn_delete_collect));
        told();
        // The failed delete leaves the count at 4.
        assertEquals(4, Ui.rows(favs, R.id.rcy_collect));
    }

    /**
     * Follows the favourites failure test on an inbox of eight messages from seven invites.
     */
    @Test
    public void messagesPageToTheEndQuickDeletesAndFailuresAreTold() throws Exception {
        Ui.account("13813030101", "pass1234");
        String shareCode = Ui.call("appuser/a-user!getAUser.do?regiMobile=13813030101").replaceAll(".*\"shareCode\":\"(\\w+)\".*", "$1");
        invite(shareCode, "13813030102", "13813030103", "13813030104", "13813030105", "13813030106", "13813030107",
                "13813030108");
        Ui.offline(() -> Ui.open(MessageInfoActivity.class));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        told();

        Activity messages = Ui.open(MessageInfoActivity.class);
        RecyclerView inbox = messages.findViewById(R.id.rcy_messageinfo);
        View layout = messages.findViewById(R.id.messageinfo_refreshLayout);
        Ui.row(inbox, 5);
        Ui.offline(() -> Ui.pullUp(layout));
        told();
        Ui.finishDelays();
        Ui.pullUp(layout);
        // Eight rows after this pull-up means the failed second page was fetched again, not
        // skipped.
        assertEquals(8, Ui.rows(messages, R.id.rcy_messageinfo));
        assertFalse(ReflectionHelpers.<Boolean>getField(layout, "enableLoadmore"));

        String third = Ui.text(Ui.row(inbox, 2), R.id.ttx_title_message);
        View first = Ui.row(inbox, 0).findViewById(R.id.btn_delete_message);
        View second = Ui.row(inbox, 1).findViewById(R.id.btn_delete_message);
        first.performClick();
        second.performClick();
        Ui.settle();
        // Two quick deletes from eight rows leave six, and the old row 2 moves up to row 0.
        assertEquals(6, Ui.rows(messages, R.id.rcy_messageinfo));
        assertEquals(third, Ui.text(Ui.row(inbox, 0), R.id.ttx_title_message));

        ((SmartRefreshLayout) layout).autoRefresh();
        Ui.finishDelays();
        Ui.row(inbox, 5);
        emptyPageIsOk(() -> Ui.pullUp(layout));             // an empty page ends the load-more
        Ui.finishDelays();
        assertFalse(ReflectionHelpers.<Boolean>getField(layout, "loading"));

        Ui.offline(() -> Ui.tap(Ui.row(inbox, 0), R.id.btn_delete_message));
        told();
        // The single delete and the clear-all must each report the network failure, and all six
        // rows must stay.
        Ui.offline(() -> Ui.click(messages, R.id.txt_delete_message));
        told();
        assertEquals(6, Ui.rows(messages, R.id.rcy_messageinfo));
    }

    /**
     * After the check-in the ledger holds seven entries, six invites plus the check-in, so it
     * pages six then one, and a failed page is fetched again.
     */
    @Test
    public void coinsLedgerPagesToTheEndAndTellsFailures() throws Exception {
        Ui.account("13813040101", "pass1234");
        String shareCode = Ui.call("appuser/a-user!getAUser.do?regiMobile=13813040101").replaceAll(".*\"shareCode\":\"(\\w+)\".*", "$1");
        invite(shareCode, "13813040102", "13813040103", "13813040104", "13813040105", "13813040106", "13813040107");
        Activity person = Ui.open(PersonActivity.class);
        Ui.click(person, R.id.mb_money);
        Activity coins = Ui.follow(person);
        Ui.click(coins, R.id.ll_attendance);
        Ui.click(coins, R.id.ll_details_meng_currency);
        View layout = coins.findViewById(R.id.details_refreshLayout);
        Ui.row(coins.findViewById(R.id.lst_details), 5);
        Ui.offline(() -> Ui.pullUp(layout));
        told();
        Ui.finishDelays();
        Ui.pullUp(layout);
        assertEquals(7, Ui.rows(coins, R.id.lst_details));
        assertFalse(ReflectionHelpers.<Boolean>getField(layout, "enableLoadmore"));
    }

    /**
     * The name and street contain &, # and a space, and the rows read back after the reload must
     * match them exactly as typed.
     */
    @Test
    public void addressWithReservedCharactersIsSavedAsTypedAndAFailedSaveIsTold() throws Exception {
        Ui.account("13813050101", "pass1234");
        Activity person = Ui.open(PersonActivity.class);
        Ui.click(person, R.id.shopping_address);
        ActivityController<? extends Activity> list = start(person);
        Activity screen = list.get();
        Ui.click(screen, R.id.btn_add_new_address);
        Activity form = Ui.follow(screen);
        fill(form, "Tom & Jerry", "13813050102", "玄武区", "中山路1号 #3");
        Ui.offline(() -> Ui.click(form, R.id.save_newaddress));
        // The failed save must not leave a dialog showing or close the form, so the same form can
        // be saved again at once.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        told();
        assertFalse(form.isFinishing());
        Ui.click(form, R.id.save_newaddress);
        assertTrue(form.isFinishing());
        list.pause().resume();
        Ui.settle();
        RecyclerView addresses = screen.findViewById(R.id.recy_view_address);
        assertEquals("Tom & Jerry", Ui.text(Ui.row(addresses, 0), R.id.txt_name));
        assertEquals("江苏省南京市玄武区中山路1号 #3", Ui.text(Ui.row(addresses, 0), R.id.txt_address));

        Ui.tap(Ui.row(addresses, 0), R.id.btn_update);
        Activity edit = Ui.follow(screen);
        // Only the name is edited, and the # in it must come back unchanged.
        Ui.type(edit, R.id.consignee, "Tom#2");
        Ui.click(edit, R.id.save_newaddress);
        list.pause().resume();
        Ui.settle();
        assertEquals("Tom#2", Ui.text(Ui.row(addresses, 0), R.id.txt_name));
    }

    /**
     * A download started from the activity page's WebView must be passed on as an ACTION_VIEW
     * intent with the download url as its data.
     */
    @Test
    public void activityPageOpensSecureDownloads() throws Exception {
        Activity info = Ui.open(ActivityDetailsInfo.class,
                new Intent().putExtra("url", "https://api.example:8881/ylm-client/share!view.do?key=A1"));
        shadowOf((WebView) info.findViewById(R.id.activitydetails_progressbar)).getDownloadListener()
                .onDownloadStart("https://api.example:8881/files/a.pdf", "", "", "application/pdf", 1);
        Intent view = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://api.example:8881/files/a.pdf", view.getDataString());
    }

    /** The network failure toast was shown (since the last check). */
    private static void told() {
        assertEquals("亲,请检查你的网络......", Ui.toast());
        // Clearing the recorded toasts means a later told() cannot pass on this same toast.
        ShadowToast.reset();
    }

    /** Runs the step with the server answering a page past the end as 200 with no rows, not 204. */
    private static void emptyPageIsOk(Ui.Step step) throws Exception {
        Ui.server().setEmptyPage("200");
        try {
            step.run();
        } finally {
            // The finally block puts 204 back even when the step throws, so the steps after it in
            // the test get 204 again.
            Ui.server().setEmptyPage("204");
        }
    }

    /** Lets the refresh and load-more spinners run their 2 s to the end. */
}
