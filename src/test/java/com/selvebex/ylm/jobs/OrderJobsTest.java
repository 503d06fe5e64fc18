/*
 * Covers the activity list, sign-up, payment and the order screens against the test server.
 * Helpers create, pay and list orders straight through Ui.call, and the tests then open screens to
 * check what they show and what they send. PayTask.answer is static state: PAID makes an Alipay
 * payment succeed and notify the server, and the @After method restores UNPAID so every test
 * starts with payment failing. Each test signs in with its own phone number, so the orders of
 * different tests never mix. Ui.server() settings that would leak into other tests are reset in
 * finally blocks.
 */
package com.selvebex.ylm.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selvebex.ylm.R;
import com.selvebex.ylm.Ui;
import com.selvebex.ylm.activity.EvaluationActivity;
import com.selvebex.ylm.activity.LogInActivity;
import com.selvebex.ylm.wxapi.WXPayEntryActivity;
import com.selvebex.ylm.xwactivity.ActivitiesActivity;
import com.selvebex.ylm.xwactivity.ActivityDetailsActivity;
import com.selvebex.ylm.xwactivity.ActivityDetailsComment;
import com.selvebex.ylm.xwactivity.ApplicationForDrawbackActivity;
import com.selvebex.ylm.xwactivity.EventRegistrationActivity;
import com.selvebex.ylm.xwactivity.MyRegistrationActivity;
import com.selvebex.ylm.xwactivity.OrderDetailsActivity;
import com.selvebex.ylm.xwfragment.AccountPaidFragment;
import com.selvebex.ylm.xwfragment.AllOrdersFragment;
import com.selvebex.ylm.xwfragment.DrawbackFragment;
import com.selvebex.ylm.xwfragment.ObligationsFragment;
import com.selvebex.ylm.xwfragment.StayEvaluateFragment;
import com.selvebex.ylm.xwutils.Pref_Utils;
import com.umeng.socialize.ShareAction;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Activities, sign-up, payment, my registrations, order details, cancel/delete, refunds and evaluations. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    /** Alipay answering paid: the provider tells the server, as Alipay's notification does. */
    private static final PayTask.Answer PAID = new PayTask.Answer() {
        // Builds a fake payment result. The server is notified first, so that by the time the
        // screen reads the result the order is already stored as paid.
        @Override
        public Map<String, String> pay(String orderInfo) {
            try {
                // Prefixing "?" lets Uri parse orderInfo as a query string, so out_trade_no can be
                // read from it by name.
                Ui.call("order/order-form!alipayNotify.do?trade_status=TRADE_SUCCESS&out_trade_no="
                        + Uri.parse("?" + orderInfo).getQueryParameter("out_trade_no"));
            } catch (Exception e) {
                // pay may not throw checked exceptions, so a failed server call is rethrown
                // unchecked and fails the test.
                throw new IllegalStateException(e);
            }
            Map<String, String> result = new HashMap<>();
            // "9000" is the resultStatus after which the screens report success; see the "支付成功"
            // toast asserted later.
            result.put("resultStatus", "9000");
            return result;
        }
    };

    @After
    public void unpaid() {
        // Resetting here keeps the PAID answer from leaking into the next test, whatever assertion
        // ended this one.
        PayTask.answer = PayTask.UNPAID;
    }

    @Test
    public void activitiesListPagesAndARowOpensItsDetails() throws Exception {
        Activity list = Ui.open(ActivitiesActivity.class);
        RecyclerView activities = list.findViewById(R.id.activities_recycleview);
        // The first page holds six rows. Each pull-up is made after Ui.row reaches the last loaded
        // row.
        assertEquals(6, Ui.rows(list, R.id.activities_recycleview));
        Ui.row(activities, 5);
        Ui.pullUp(list.findViewById(R.id.refreshLayout));
        assertEquals(7, Ui.rows(list, R.id.activities_recycleview));
        Ui.row(activities, 6);
        Ui.pullUp(list.findViewById(R.id.refreshLayout));
        // The server lists seven activities in total, so the second pull-up adds nothing.
        assertEquals(7, Ui.rows(list, R.id.activities_recycleview));

        View last = Ui.row(activities, 6);
        String title = Ui.text(last, R.id.ActivitiesActivity_recycle_title);
        Ui.tap(last, R.id.ActivitiesActivity_recycle_layout);
        Activity details = Ui.follow(list);
        assertEquals(title, Ui.text(details, R.id.activitydetails_title));
        // The seventh activity is over, so its details show the closed label on the sign-up
        // button.
        assertEquals("活动结束", Ui.text(details, R.id.registration));
    }

    @Test
    public void detailsShowTheActivityAndCollectShareCallCommentAndPickOnePackage() throws Exception {
        Activity guest = Ui.open(ActivityDetailsActivity.class, new Intent().putExtra("activityKey", "A1"));
        // Without an account, collecting sends the user to the login screen and finishes the
        // details screen.
        Ui.click(guest, R.id.activitydetails_collect_image);
        assertEquals(LogInActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guest.isFinishing());

        String phone = "13815000001";
        Ui.account(phone, "pw123456");
        ActivityDetailsActivity details = Ui.open(ActivityDetailsActivity.class, new Intent().putExtra("activityKey", "A1"));
        assertEquals("周末亲子烘焙", Ui.text(details, R.id.activitydetails_title));
        assertEquals("3-6岁", Ui.text(details, R.id.activitydetails_applyAge));
        assertEquals("秦淮区中山南路88号", Ui.text(details, R.id.activitydetails_addres));
        assertEquals("亲手做饼干", Ui.text(details, R.id.activitydetails_content));
        assertTrue(Ui.text(details, R.id.activitydetails_timer).contains("～"));

        Ui.click(details, R.id.activitydetails_collect_image);
        assertEquals("亲您收藏成功...", Ui.toast());
        // The collect state is checked on the server itself, through the details call made with
        // the user's phone, and not only by the toast.
        assertTrue(Ui.call("bs/bs-scene!view.do?key=A1&regiMobile=" + phone).contains("\"colleState\":\"001\""));
        Ui.click(details, R.id.activitydetails_collect_image);
        assertEquals("亲您取消了收藏...", Ui.toast());
        assertTrue(Ui.call("bs/bs-scene!view.do?key=A1&regiMobile=" + phone).contains("\"colleState\":\"000\""));

        // share(null) opens the share chooser. Picking item 0 hands the activity's title and a
        // link containing its key to ShareAction, which keeps the last share for inspection.
        details.share(null);
        Ui.dialog().getListView().performItemClick(null, 0, 0);
        Ui.settle();
        assertEquals("周末亲子烘焙", ShareAction.getLastShare().title);
        assertTrue(ShareAction.getLastShare().link.contains("A1"));

        Ui.click(details, R.id.call_image);
        // Confirming the call dialog starts a dial intent for the activity's phone number.
        Ui.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.settle();
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals("tel:025-86000001", dial.getDataString());

        Ui.click(details, R.id.activitydetails_comment);
        assertEquals("A1", Ui.follow(details).getIntent().getStringExtra("key"));

        // Ticking the second package and unticking it leaves none chosen: sign-up asks to choose.
        Ui.click(details, R.id.registration);
        // A second tap on the same package unticks it, so nothing is chosen and sign-up is refused
        // with the "choose a package" toast.
        tapPackage(1);
        tapPackage(1);
        Ui.popup().findViewById(R.id.activitydetails_button).performClick();
        assertEquals("请选择套餐类型", Ui.toast());
        // Tapping row 0 and then row 1 leaves only row 1 chosen. Its price key A1K2 is stored
        // under "eventregistarkey" for the sign-up form.
        tapPackage(0);
        tapPackage(1);
        Ui.popup().findViewById(R.id.activitydetails_button).performClick();
        assertEquals(EventRegistrationActivity.class.getName(),
                shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        assertEquals("A1K2", Pref_Utils.getString(details, "eventregistarkey"));
    }

    @Test
    public void signUpChecksTheContactAndPaysAndTheOrderShowsInMyRegistrations() throws Exception {
        String phone = "13815000002";
        Ui.account(phone, "pw123456");
        // Row 1 of A2 is the four-lesson package at ¥199.
        Activity form = signUp("A2", 1);
        assertEquals("小小舞者体验课", Ui.text(form, R.id.event_registration_title));
        assertEquals("四次课", Ui.text(form, R.id.event_registration_taocan));
        assertEquals("¥199", Ui.text(form, R.id.event_registration_allmoney));
        Ui.type(form, R.id.event_registration_name_edit, "王小明");
        Ui.click(form, R.id.event_registration_goapipay);
        assertEquals("亲请输入您的电话....", Ui.toast());
        Ui.type(form, R.id.event_registration_phone_edit, "1381500");
        Ui.click(form, R.id.event_registration_goapipay);
        // A seven-digit phone number is refused for its length, and no screen starts.
        assertEquals("亲您的电话不够十一位....", Ui.toast());
        assertNull(shadowOf(form).getNextStartedActivity());
        Ui.type(form, R.id.event_registration_phone_edit, phone);
        Ui.click(form, R.id.event_registration_goapipay);
        Activity checkout = Ui.follow(form);
        assertEquals("联系人:王小明", Ui.text(checkout, R.id.event_registration_name));
        assertEquals("¥199", Ui.text(checkout, R.id.event_registration_price));

        // Each pay attempt below creates an order. The Alipay attempt fails because the answer is
        // UNPAID, and both WeChat attempts stop at the "WeChat not installed" toast.
        Ui.click(checkout, R.id.pay);
        assertEquals("支付未成功", Ui.toast());
        Ui.click(checkout, R.id.weixin_pay);
        assertEquals("您还没有安装微信，请安装后再支付", Ui.toast());
        Ui.click(checkout, R.id.wx_rb);
        Ui.click(checkout, R.id.pay);
        assertEquals("您还没有安装微信，请安装后再支付", Ui.toast());
        List<JsonObject> unpaid = orders(phone, "00A");
        assertEquals(3, unpaid.size());
        // Orders are listed newest first, so the two WeChat attempts come first with payType 00B.
        // The oldest order, from the Alipay attempt, holds the ¥199 price.
        assertEquals("00B", unpaid.get(0).get("payType").getAsString());
        assertEquals("00B", unpaid.get(1).get("payType").getAsString());
        assertEquals("199", unpaid.get(2).get("orderPrice").getAsString());

        Activity mine = Ui.open(MyRegistrationActivity.class);
        View row = Ui.row(list(mine, ObligationsFragment.class), 0);
        assertEquals("待付款", Ui.text(row, R.id.myregistationrecycle_item_orderState));
        assertEquals("小小舞者体验课", Ui.text(row, R.id.orders_title));

        // Paid: the success dialog opens the activity by its key; so does the one after WeChat's success broadcast.
        PayTask.answer = PAID;
        Ui.click(checkout, R.id.zfb_rb);
        Ui.click(checkout, R.id.pay);
        // Only the order just paid has state 00B, and it heads that list.
        assertEquals("00B", orders(phone, "00B").get(0).get("orderState").getAsString());
        backToActivity(checkout);
        // WXPayEntryActivity.action is the broadcast the checkout screen takes as a WeChat
        // success. It must show the same success dialog as the Alipay path.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WXPayEntryActivity.action));
        Ui.settle();
        backToActivity(checkout);
    }

    @Test
    public void myRegistrationsListTheOrdersByStateInTabsPaged() throws Exception {
        String phone = "13815000003";
        Ui.account(phone, "pw123456");
        // Nine orders are created: seven unpaid for A3, one paid for A4, and one paid for A5 whose
        // refund is then asked for.
        for (int i = 0; i < 7; i++) {
            order(phone, "A3", "A3K1");
        }
        pay(order(phone, "A4", "A4K1"));
        String refunded = order(phone, "A5", "A5K2");
        pay(refunded);
        Ui.call("order/order-quit!saveOrderQuit.do?regiMobile=" + phone + "&orderKey=" + refunded + "&quitReason=x");

        Activity mine = Ui.open(MyRegistrationActivity.class);
        RecyclerView all = list(mine, AllOrdersFragment.class);
        RecyclerView unpaid = list(mine, ObligationsFragment.class);
        // The first page holds six rows per tab, and one pull-up loads the rest: nine orders in
        // All and seven unpaid ones.
        assertEquals(6, all.getAdapter().getItemCount());
        assertEquals(6, unpaid.getAdapter().getItemCount());
        Ui.row(all, 5);
        Ui.pullUp((View) all.getParent());
        Ui.row(unpaid, 5);
        Ui.pullUp((View) unpaid.getParent());
        assertEquals(9, all.getAdapter().getItemCount());
        assertEquals(7, unpaid.getAdapter().getItemCount());
        // Newest first, so row 0 is the A5 order under refund review and row 1 is the paid A4
        // order.
        assertEquals("审核中", Ui.text(Ui.row(all, 0), R.id.myregistationrecycle_item_orderState));
        assertEquals("已付款", Ui.text(Ui.row(all, 1), R.id.myregistationrecycle_item_orderState));
        RecyclerView paid = list(mine, AccountPaidFragment.class);
        assertEquals(1, paid.getAdapter().getItemCount());
        assertEquals("少儿篮球挑战赛", Ui.text(Ui.row(paid, 0), R.id.orders_title));
        assertEquals(1, list(mine, StayEvaluateFragment.class).getAdapter().getItemCount());
        RecyclerView refunds = list(mine, DrawbackFragment.class);
        // The order under refund appears only in the refunds tab, not among the paid orders.
        assertEquals(1, refunds.getAdapter().getItemCount());
        assertEquals("科学实验小课堂", Ui.text(Ui.row(refunds, 0), R.id.orders_title));
    }

    @Test
    public void orderDetailsShowTheStateAndLeadOnByIt() throws Exception {
        String phone = "13815000004";
        Ui.account(phone, "pw123456");
        String key = order(phone, "A1", "A1K1");
        Activity details = details(key);
        assertEquals("周末亲子烘焙", Ui.text(details, R.id.drawbackflow_title));
        assertEquals("待付款", Ui.text(details, R.id.drawbackflow_state));
        // The order button follows the state. An unpaid order pays with it, and it fails until
        // PAID is set.
        Ui.click(details, R.id.order_button);
        assertEquals("支付未成功", Ui.toast());
        PayTask.answer = PAID;
        Ui.click(details, R.id.order_button);
        assertEquals("支付成功", Ui.toast());

        // Reopening the screen reloads the order, which now shows paid. The button then opens the
        // refund form and stores the order key in preferences for that form.
        details = details(key);
        assertEquals("已付款", Ui.text(details, R.id.drawbackflow_state));
        Ui.click(details, R.id.order_button);
        assertEquals(ApplicationForDrawbackActivity.class.getName(),
                shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        assertEquals(key, Pref_Utils.getString(details, "ApplicationDrawBackordrkey"));

        // When the activity is over the order waits for its evaluation, which is for this order.
        assertTrue(Ui.server().setActivityOver(key));
        details = details(key);
        assertEquals("待评价", Ui.text(details, R.id.drawbackflow_state));
        Ui.click(details, R.id.order_button);
        Intent evaluate = shadowOf(details).getNextStartedActivity();
        assertEquals(EvaluationActivity.class.getName(), evaluate.getComponent().getClassName());
        assertEquals(key, evaluate.getStringExtra("orderkey"));
        assertEquals("A1", evaluate.getStringExtra("equipKey"));

        Ui.click(details, R.id.orderother_button);
        assertEquals(ActivitiesActivity.class.getName(),
                shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelAnUnpaidOrderThenDeleteItAndTheListsChange() throws Exception {
        // Two unpaid orders are created. All lists them newest first, so row 0 is the A2 order and
        // first, the A1 order, is row 1.
        String phone = "13815000005";
        Ui.account(phone, "pw123456");
        String first = order(phone, "A1", "A1K1");
        order(phone, "A2", "A2K1");
        Activity mine = Ui.open(MyRegistrationActivity.class);
        RecyclerView all = list(mine, AllOrdersFragment.class);
        Ui.tap(Ui.row(all, 0), R.id.myregistationrecycle_item_textcancle);
        assertEquals("订单已取消", Ui.toast());
        assertEquals("订单已关闭", Ui.text(Ui.row(all, 0), R.id.myregistationrecycle_item_orderState));
        // On a closed order the same button deletes it, both from the list and on the server.
        Ui.tap(Ui.row(all, 0), R.id.myregistationrecycle_item_textcancle);
        assertEquals(1, all.getAdapter().getItemCount());
        assertEquals(1, orders(phone, "").size());

        RecyclerView unpaid = list(mine, ObligationsFragment.class);
        // The unpaid tab still shows the two rows it loaded before. Cancelling row 1, the A1
        // order, leaves no unpaid orders, so the tab's empty view shows. The server keeps only
        // that cancelled order, now in state 00C.
        assertEquals(2, unpaid.getAdapter().getItemCount());
        Ui.tap(Ui.row(unpaid, 1), R.id.myregistationrecycle_item_textcancle);
        assertEquals("订单已取消", Ui.toast());
        assertEquals(View.VISIBLE, ((View) unpaid.getParent().getParent()).findViewById(R.id.nodata).getVisibility());
        assertEquals("00C", orders(phone, "").get(0).get("orderState").getAsString());
        assertEquals(first, orders(phone, "").get(0).get("orderKey").getAsString());
    }

    @Test
    public void refundNeedsTenCharactersThenItsFlowShowsAndTheOrderMovesToRefunds() throws Exception {
        String phone = "13815000006";
        Ui.account(phone, "pw123456");
        String key = order(phone, "A3", "A3K2");
        pay(key);
        Activity details = details(key);
        Ui.click(details, R.id.order_button);
        Activity apply = Ui.follow(details);
        assertEquals("森林探险日", Ui.text(apply, R.id.drawbackflow_title));
        // The padded reason is 9 characters with its spaces and 5 without, so it is under ten
        // either way. The order stays in state 00B.
        Ui.type(apply, R.id.drawback_reason_edit, "  时间冲突了  ");
        Ui.click(apply, R.id.commit_drawback);
        assertEquals("你的理由字数少于十个字", Ui.toast());
        assertEquals("00B", orders(phone, "").get(0).get("orderState").getAsString());
        // This reason is 14 characters, so it passes. The confirm dialog then opens the refund
        // flow, which shows the review state and the order code.
        Ui.type(apply, R.id.drawback_reason_edit, "孩子那天要去医院复查，去不了");
        Ui.click(apply, R.id.commit_drawback);
        Ui.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.settle();
        Activity flow = Ui.follow(apply);
        assertEquals("审核中", Ui.text(flow, R.id.drawbackflow_state));
        assertEquals(orders(phone, "").get(0).get("orderCode").getAsString(), Ui.text(flow, R.id.order_number));

        // setRefundState moves the refund on as if the server had finished it. The order then
        // leaves the paid tab and stays in the refunds tab.
        Ui.server().setRefundState(key, "00F");
        details = details(key);
        assertEquals("退款成功", Ui.text(details, R.id.drawbackflow_state));
        Ui.click(details, R.id.order_button);
        assertEquals("退款成功", Ui.text(Ui.follow(details), R.id.drawbackflow_state));
        Activity mine = Ui.open(MyRegistrationActivity.class);
        assertEquals(0, list(mine, AccountPaidFragment.class).getAdapter().getItemCount());
        assertEquals(1, list(mine, DrawbackFragment.class).getAdapter().getItemCount());
    }

    @Test
    public void evaluateWithStarsTextAndPhotosReachesTheServerAndTheComments() throws Exception {
        String phone = "13815000007";
        Ui.account(phone, "pw123456");
        String key = order(phone, "A5", "A5K1");
        pay(key);
        // Six pictures are enough to test the picker's limit of four.
        photos(6);
        Activity mine = Ui.open(MyRegistrationActivity.class);
        Ui.tap(Ui.row(list(mine, StayEvaluateFragment.class), 0), R.id.myregistationrecycle_item_layout);
        Activity details = Ui.follow(mine);
        assertEquals("待评价", Ui.text(details, R.id.drawbackflow_state));
        Ui.click(details, R.id.order_button);
        Activity evaluation = Ui.follow(details);

        Ui.type(evaluation, R.id.evaluation_content, "老师很耐心，孩子很喜欢");
        Ui.click(evaluation, R.id.txt_commit);
        // A comment without stars is refused before anything is sent.
        assertEquals("您还未打分哦", Ui.toast());
        View stars = evaluation.findViewById(R.id.star_view);
        long t = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at 70% of the star view's width sets the rating. The server later
        // stores it as level "4".
        stars.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, stars.getWidth() * 0.7f, 5, 0));
        Ui.type(evaluation, R.id.evaluation_content, "");
        Ui.click(evaluation, R.id.txt_commit);
        assertEquals("您还未填写评价哦", Ui.toast());

        ViewGroup grid = evaluation.findViewById(R.id.img_grid);
        // The last child of the grid starts the photo picker. The picker is built from the class
        // named in the started intent.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        Intent pick = shadowOf(evaluation).getNextStartedActivity();
        Activity picker = Ui.open(Class.forName(pick.getComponent().getClassName()).asSubclass(Activity.class), pick);
        AdapterView<?> photos = picker.findViewById(R.id.photo_pickup_grid);
        assertEquals(6, photos.getAdapter().getCount());
        for (int i = 0; i < 5; i++) {
            photos.performItemClick(null, i, i);
        }
        // The fifth selection is refused with the limit toast, so four stay chosen.
        assertEquals("最多只能选择4张图片", Ui.toast());
        Ui.click(picker, R.id.photo_pickup_done);
        // Robolectric does not pass the picker's result back by itself, so it is delivered by hand
        // before the grid is counted.
        shadowOf(evaluation).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Ui.settle();
        assertEquals(4, grid.getChildCount());

        Ui.type(evaluation, R.id.evaluation_content, "老师很耐心，孩子很喜欢");
        Ui.click(evaluation, R.id.txt_commit);
        assertEquals("评价成功", Ui.toast());
        assertTrue(evaluation.isFinishing());
        // The comment is read back from the server's list for A5, with its text, its level, its
        // four images and the order's new state 00I.
        JsonObject comment = JsonParser.parseString(Ui.call("order/o-evaluate!listOEvaluate.do?equipKey=A5&projectType=200"))
                .getAsJsonObject().getAsJsonArray("dataList").get(0).getAsJsonObject();
        assertEquals("老师很耐心，孩子很喜欢", comment.get("content").getAsString());
        assertEquals("4", comment.get("level").getAsString());
        assertEquals(4, comment.getAsJsonArray("imgUrls").size());
        assertEquals("00I", orders(phone, "").get(0).get("orderState").getAsString());

        Activity comments = Ui.open(ActivityDetailsComment.class, new Intent().putExtra("key", "A5"));
        // The comments screen shows each row's name followed by "：" and the text.
        assertTrue(Ui.text(Ui.row(comments.findViewById(R.id.activitydetailscomment_recycleview), 0),
                R.id.activitydetails_comment_recycle_item_name).endsWith("：老师很耐心，孩子很喜欢"));
    }

    // ---- helpers ---------------------------------------------------------------------------

    /** Opens the activity's details, picks the package in the given row and signs up. */
    private static Activity signUp(String activityKey, int pack) throws Exception {
        Activity details = Ui.open(ActivityDetailsActivity.class, new Intent().putExtra("activityKey", activityKey));
        Ui.click(details, R.id.registration);
        tapPackage(pack);
        Ui.popup().findViewById(R.id.activitydetails_button).performClick();
        // Returns the sign-up form that the popup's button starts.
        return Ui.follow(details);
    }

    /** Closes the success dialog: it opens the activity the order is for. */
    private static void backToActivity(Activity checkout) throws Exception {
        assertTrue(Ui.dialog().isShowing());
        Ui.dialog().findViewById(R.id.btn_back).performClick();
        Activity details = Ui.follow(checkout);
        // The title is that of A2, so this check fits only orders for A2.
        assertEquals("小小舞者体验课", Ui.text(details, R.id.activitydetails_title));
    }

    private static void tapPackage(int row) throws InterruptedException {
        AdapterView<?> list = Ui.popup().findViewById(R.id.activitydetails_listview);
        // The row view is asked from the adapter rather than found among laid-out children, so the
        // row need not be on screen. The tap reaches the screen only through the click handler set
        // in getView.
        list.getAdapter().getView(row, null, list).findViewById(R.id.activitydetails_layout).performClick();
        Ui.settle();
    }

    /** Places an unpaid Alipay order as the checkout screen does; answers its key. */
    private static String order(String phone, String activity, String pack) throws Exception {
        // The order is placed with price 1 and quantity 1, and its key is the orderId of the first
        // dataList entry in the answer.
        String answer = Ui.call("order/order-form!getOrderKey.do?regiMobile=" + phone + "&payType=00A&projectKey="
                + activity + "&projectType=200&vegetablePrice=1&vegetableNum=1&orderContact=x&orderTelephone="
                + phone + "&priceKey=" + pack);
        return JsonParser.parseString(answer).getAsJsonObject().getAsJsonArray("dataList").get(0)
                .getAsJsonObject().get("orderId").getAsString();
    }

    private static void pay(String orderKey) throws Exception {
        // Sends the same success notice the PAID answer sends, without going through any screen.
        Ui.call("order/order-form!alipayNotify.do?trade_status=TRADE_SUCCESS&out_trade_no=" + orderKey);
    }

    /** The user's orders in the state, newest first, as the server lists them. */
    private static List<JsonObject> orders(String phone, String state) throws Exception {
        List<JsonObject> out = new java.util.ArrayList<>();
        // pageNum=50 fetches one page of up to 50 orders, which covers every test here.
        String answer = Ui.call("order/order-form!listOrderForm.do?pageNum=50&pageNo=1&regiMobile=" + phone
                + "&orderState=" + state);
        JsonObject json = JsonParser.parseString(answer).getAsJsonObject();
        json.getAsJsonArray("dataList").forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    private static Activity details(String orderKey) throws InterruptedException {
        return Ui.open(OrderDetailsActivity.class, new Intent().putExtra("key", orderKey));
    }

    /** Puts n pictures in the phone's gallery. */
    private static void photos(int n) throws Exception {
        // The cursor's columns are the ones a gallery query reads: id, file path and date added.
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED});
        for (int i = 0; i < n; i++) {
            // Each row points to a real temporary file. DATE_ADDED grows with i, so later pictures
            // are newer.
            File f = File.createTempFile("photo" + i, ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            }
            cursor.addRow(new Object[]{i, f.getPath(), 1000 + i});
        }
        // The provider answers every query on the MediaStore authority with the same cursor,
        // whatever the uri, projection or selection. Insert, update and delete do nothing.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String s, String[] a) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues v, String s, String[] a) {
                return 0;
            }
        });
    }

    private static RecyclerView list(Activity a, Class<? extends Fragment> tab) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                // The list is found inside the tab's own fragment view, because every tab uses the
                // same recycler id. The test fails if the tab's fragment is not added.
                return f.getView().findViewById(R.id.MyRegistration_recycle);
            }
        }
        throw new AssertionError("no " + tab.getSimpleName());
    }

    @Test
    public void toEvaluateAndRefundListsEndTheirPullsAndTellWhenTheNetworkFails() throws Exception {
        String phone = "13815000008";
        Ui.account(phone, "pw123456");
        Activity mine = Ui.open(MyRegistrationActivity.class);
        // finishDelays lets the refreshes started on resume finish before the refreshing flags are
        // read.
        Ui.finishDelays();
        for (Class<? extends Fragment> tab : Arrays.asList(StayEvaluateFragment.class, DrawbackFragment.class,
                AllOrdersFragment.class, ObligationsFragment.class, AccountPaidFragment.class)) {
            // Nothing to list: the refresh on resume is answered 204 and ends.
            assertFalse((Boolean) ReflectionHelpers.getField(list(mine, tab).getParent(), "refreshing"));
        }

        for (int i = 0; i < 6; i++) {
            // Six rounds give six orders waiting for evaluation and six refunds, one full page in
            // each tab.
            orderAndRefund(phone);
        }
        // A server that answers the page after the last with 200 and no rows.
        Ui.server().setEmptyPage("200");
        try {
            mine = Ui.open(MyRegistrationActivity.class);
            for (Class<? extends Fragment> tab : Arrays.asList(StayEvaluateFragment.class, DrawbackFragment.class)) {
                Ui.row(list(mine, tab), 5);
                Ui.pullUp((View) list(mine, tab).getParent());
                // The empty page adds no rows, so each tab still shows six.
                assertEquals(6, list(mine, tab).getAdapter().getItemCount());
            }
        } finally {
            Ui.server().setEmptyPage("204");
        }
        // A seventh round means each tab has one more row than fits on a page.
        orderAndRefund(phone);
        for (Class<? extends Fragment> tab : Arrays.asList(StayEvaluateFragment.class, DrawbackFragment.class)) {
            RecyclerView list = list(mine, tab);
            View layout = (View) list.getParent();
            Ui.finishDelays();
            Ui.row(list, 0);
            Ui.pullDown(layout);
            // A pull-down reloads the first page only, so it shows six rows, not seven.
            assertEquals(6, list.getAdapter().getItemCount());
            Ui.row(list, 5);
            // Offline, a pull-up shows the network toast and leaves the list as it was. Back
            // online, the same pull-up loads the seventh row.
            assertEquals("亲,请检查你的网络......", Ui.offlineToast(() -> Ui.pullUp(layout)));
            Ui.finishDelays();
            Ui.pullUp(layout);
            assertEquals(7, list.getAdapter().getItemCount());
            Ui.row(list, 0);
            // An offline pull-down also shows the toast. Back online, the refresh replaces the
            // list with the first page, so the count drops back to six.
            assertEquals("亲,请检查你的网络......", Ui.offlineToast(() -> Ui.pullDown(layout)));
            Ui.finishDelays();
            Ui.pullDown(layout);
            assertEquals(6, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void evaluationAsksForTheMissingPermissionAndSubmissionsTellWhenTheNetworkFails() throws Exception {
        String phone = "13815000009";
        Ui.account(phone, "pw123456");
        String key = order(phone, "A5", "A5K1");
        pay(key);
        // Only the camera permission is granted, so opening the screen must ask for
        // WRITE_EXTERNAL_STORAGE as well.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity evaluation = Ui.open(EvaluationActivity.class, new Intent().putExtra("orderkey", key)
                .putExtra("equipKey", "A5").putExtra("projectType", "200"));
        assertTrue(Arrays.asList(shadowOf(evaluation).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        View stars = evaluation.findViewById(R.id.star_view);
        long t = SystemClock.uptimeMillis();
        stars.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, stars.getWidth() * 0.7f, 5, 0));
        Ui.type(evaluation, R.id.evaluation_content, "老师很耐心，孩子很喜欢");
        assertEquals("亲,请检查你的网络......", Ui.offlineToast(() -> Ui.click(evaluation, R.id.txt_commit)));
        // A failed submit must close the dialog it opened, so the latest dialog is no longer
        // showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        String refund = order(phone, "A3", "A3K2");
        pay(refund);
        Activity details = details(refund);
        Ui.click(details, R.id.order_button);
        Activity apply = Ui.follow(details);
        Ui.type(apply, R.id.drawback_reason_edit, "孩子那天要去医院复查，去不了");
        assertEquals("亲,请检查你的网络......", Ui.offlineToast(() -> Ui.click(apply, R.id.commit_drawback)));
    }

    /** A paid order that waits for its evaluation, and a paid one whose refund is asked for. */
    private static void orderAndRefund(String phone) throws Exception {
        // Each call adds two paid A5 orders: one waits for evaluation, and the refund is asked for
        // the other.
        pay(order(phone, "A5", "A5K1"));
        String refund = order(phone, "A5", "A5K1");
        pay(refund);
        Ui.call("order/order-quit!saveOrderQuit.do?regiMobile=" + phone + "&orderKey=" + refund + "&quitReason=x");
    }

    @Test
    public void detailsTellWhenTheNetworkFailsAndIgnoreTapsUntilTheirDataArrives() throws Exception {
        String phone = "13815000011";
        Ui.account(phone, "pw123456");
        String key = order(phone, "A1", "A1K1");
        Ui.offline(() -> {
            Activity activity = Ui.open(ActivityDetailsActivity.class, new Intent().putExtra("activityKey", "A1"));
            assertEquals("亲,请检查你的网络......", Ui.toast());
            assertNoDialogShowing();
            // Until the details load, taps on sign-up and on collect start nothing.
            Ui.click(activity, R.id.registration);
            Ui.click(activity, R.id.activitydetails_collect_image);
            assertNull(shadowOf(activity).getNextStartedActivity());

            // The toast queue is cleared so the next check reads the toast from the order details
            // screen.
            ShadowToast.reset();
            Activity details = details(key);
            assertEquals("亲,请检查你的网络......", Ui.toast());
            assertNoDialogShowing();
            Ui.click(details, R.id.order_button);
            assertNull(shadowOf(details).getNextStartedActivity());
        });

        // Collecting, on a screen that has its details, tells when the network fails.
        Activity activity = Ui.open(ActivityDetailsActivity.class, new Intent().putExtra("activityKey", "A1"));
        // Once the details have loaded, collecting while offline shows the network toast.
        assertEquals("亲,请检查你的网络......", Ui.offlineToast(() -> Ui.click(activity, R.id.activitydetails_collect_image)));
    }

    @Test
    public void myRegistrationListsFinishAndTellWhenTheNetworkFailsAndStopAfterTheLastPage() throws Exception {
        String phone = "13815000012";
        Ui.account(phone, "pw123456");
        // Seven unpaid A3 orders and one paid A4 order give All eight orders and the unpaid tab
        // seven.
        for (int i = 0; i < 7; i++) {
            order(phone, "A3", "A3K1");
        }
        pay(order(phone, "A4", "A4K1"));
        Activity mine = Ui.open(MyRegistrationActivity.class);
        RecyclerView all = list(mine, AllOrdersFragment.class);
        RecyclerView unpaid = list(mine, ObligationsFragment.class);
        RecyclerView paid = list(mine, AccountPaidFragment.class);
        Ui.finishDelays();
        ShadowToast.reset();
        Ui.offline(() -> {
            Ui.tap(Ui.row(all, 1), R.id.myregistationrecycle_item_textcancle);
            Ui.tap(Ui.row(unpaid, 0), R.id.myregistationrecycle_item_textcancle);
            Ui.row(all, 5);
            Ui.row(unpaid, 5);
            Ui.pullUp((View) all.getParent());
            Ui.pullUp((View) unpaid.getParent());
            Ui.pullDown((View) paid.getParent());
        });
        // Five offline actions run: two cancels, two pull-ups and one pull-down. Each one must
        // show its own toast.
        assertEquals(5, ShadowToast.shownToastCount());
        assertEquals("亲,请检查你的网络......", Ui.toast());

        // Back online the same pulls load the next page and the new paid order.
        Ui.finishDelays();
        pay(order(phone, "A4", "A4K1"));
        // Online, the same pulls load All's second page (6+3=9) and the unpaid tab's seventh row.
        // The refresh of the paid tab picks up the new paid order.
        Ui.pullUp((View) all.getParent());
        Ui.pullUp((View) unpaid.getParent());
        Ui.pullDown((View) paid.getParent());
        assertEquals(9, all.getAdapter().getItemCount());
        assertEquals(7, unpaid.getAdapter().getItemCount());
        assertEquals(2, paid.getAdapter().getItemCount());

        // A short last page, or an empty one after a full page, ends the paging.
        Ui.finishDelays();
        Ui.row(all, 8);
        // All's last page held three rows, fewer than the page size of six, so another pull-up
        // must not call the server.
        assertEquals(0, calls("listOrderForm", () -> Ui.pullUp((View) all.getParent())));
        for (int i = 0; i < 3; i++) {
            order(phone, "A3", "A3K1");
        }
        Ui.row(all, 0);
        // Three more orders make twelve. The refresh reloads page one, and the pull-up then fills
        // a full second page of six.
        Ui.pullDown((View) all.getParent());
        Ui.finishDelays();
        Ui.row(all, 5);
        Ui.pullUp((View) all.getParent());
        assertEquals(12, all.getAdapter().getItemCount());
        Ui.finishDelays();
        Ui.row(all, 11);
        Ui.pullUp((View) all.getParent());
        Ui.finishDelays();
        // A third page comes back empty after a full page, and after that a further pull-up makes
        // no list call.
        assertEquals(0, calls("listOrderForm", () -> Ui.pullUp((View) all.getParent())));
        assertEquals(12, all.getAdapter().getItemCount());
    }

    @Test
    public void commentRowsKeepOneSpacingWhenScrolledAndRebound() throws Exception {
        String phone = "13815000013";
        Ui.account(phone, "pw123456");
        for (int i = 0; i < 6; i++) {
            // Six comments are posted straight to the server for A7.
            Ui.call("upload?type=600&regiMobile=" + phone + "&equipKey=A7&projectType=200&level=5&content=c" + i);
        }
        Activity comments = Ui.open(ActivityDetailsComment.class, new Intent().putExtra("key", "A7"));
        RecyclerView list = comments.findViewById(R.id.activitydetailscomment_recycleview);
        Ui.row(list, 5);
        // Scrolling to row 5 and back to row 0 rebinds recycled rows. Each visible row's image
        // list must still hold exactly one item decoration.
        Ui.row(list, 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView images = list.getChildAt(i).findViewById(R.id.activitydetails_comment_recycle_item_recycle);
            assertEquals(1, images.getItemDecorationCount());
        }
    }

    private static void assertNoDialogShowing() {
        // Checks every dialog shown so far, not only the latest.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    /** Runs the step and answers how many calls it made to server paths containing {@code path}. */
    private static long calls(String path, Ui.Step step) throws Exception {
        // Ui.calls records each URL the step requested. Only the URLs containing path are counted.
        return Ui.calls(step).stream().filter(url -> url.contains(path)).count();
    }
}
