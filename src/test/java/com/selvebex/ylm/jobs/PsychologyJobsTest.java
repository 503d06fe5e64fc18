/*
 * Robolectric tests for the psychology section: the class and article lists, class details with
 * video or audio, an article, and the counselor list and profile, each also run with the network
 * down. The lists are expected to hold six items on their first page and one on their second and
 * last page, and pagesOnAfterAFailureAndStops checks that shape after a pull-up that fails.
 * failsAndTells wraps any step and checks the network toast. clickRow lays out a RecyclerView so
 * the wanted row has a view holder before one of its views is clicked. fragment finds a tab page
 * by its tag, and html reads the HTML its WebView was given.
 */
package com.selvebex.ylm.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvebex.ylm.R;
import com.selvebex.ylm.Ui;
import com.selvebex.ylm.activity.BringUpHelpActivity;
import com.selvebex.ylm.activity.LogInActivity;
import com.selvebex.ylm.activity.PsychologyClassActivity;
import com.selvebex.ylm.activity.PsychologyClassDetailsActivity;
import com.selvebex.ylm.activity.PsychologyCounselorActivity;
import com.selvebex.ylm.activity.PsychologyPassageDetailsActivity;
import com.selvebex.ylm.activity.PsychologyTeacherActivity;
import com.selvebex.ylm.adapter.CounselorPageRcyAdapter;
import com.selvebex.ylm.adapter.PassageFragmentAdapter;
import com.selvebex.ylm.adapter.PclassRcyAdapter;
import com.selvebex.ylm.bean.PclassFragmentResponseJson;
import com.umeng.socialize.ShareAction;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Psychology classes and articles, a class's details, an article, and the counselors. */
@RunWith(RobolectricTestRunner.class)
public class PsychologyJobsTest {

    @Test
    public void hubOpensClassesAndArticlesPagedAndAClassPlaysItsVideo() throws Exception {
        Ui.server();
        BringUpHelpActivity hub = Ui.open(BringUpHelpActivity.class);
        GridView grid = hub.findViewById(R.id.grid_view_bring);
        // Position 4 of the hub grid is expected to start the psychology class list.
        grid.performItemClick(null, 4, 4);
        Activity pclass = Ui.follow(hub);
        assertEquals(PsychologyClassActivity.class, pclass.getClass());

        RecyclerView classes = pclass.findViewById(R.id.rcy_pclass);
        // The first page holds six classes. With row 5, the last of them, passed to Ui.row, a
        // pull-up is expected to add the one-item second page: 6 + 1 = 7.
        assertEquals(6, classes.getAdapter().getItemCount());
        Ui.row(classes, 5);
        Ui.pullUp(pclass.findViewById(R.id.pclass_refreshLayout));
        assertEquals(7, classes.getAdapter().getItemCount());

        // The articles tab has its own list and refresh layout, and it pages the same way from six
        // items to seven.
        Ui.click(pclass, R.id.rl_passage);
        RecyclerView articles = pclass.findViewById(R.id.xrecycle_view);
        assertEquals(6, articles.getAdapter().getItemCount());
        Ui.row(articles, 5);
        Ui.pullUp(pclass.findViewById(R.id.passage_refreshLayout));
        assertEquals(7, articles.getAdapter().getItemCount());

        Ui.click(pclass, R.id.rl_pclass);
        assertEquals("the classes stay after a look at the articles", 7, classes.getAdapter().getItemCount());
        // The first class is a video class, so its player is visible and the audio panel is
        // hidden.
        clickRow(classes, 0, R.id.ll_pclass);
        Activity video = Ui.follow(pclass);
        assertEquals(View.VISIBLE, video.findViewById(R.id.vp).getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.include_music).getVisibility());
        // The shadow media player is told that every source lasts 600000 ms with no preparation
        // delay, so preparing can finish within the test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        JZVideoPlayerStandard player = video.findViewById(R.id.vp);
        player.startButton.performClick();
        Ui.settle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.settle();
        assertEquals(JZVideoPlayer.CURRENT_STATE_PREPARING, player.currentState);
        // The URL being prepared is the class's file, which ends in /files/video/P51.wav.
        assertTrue(player.getCurrentUrl().toString().endsWith("/files/video/P51.wav"));
        // Robolectric draws nothing: hand the player the surface a screen would
        JZMediaManager.instance().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        // Polls at most 50 times with a 20 ms sleep each, so at most about one second of sleeping,
        // for the player to reach the playing state.
        for (int i = 0; i < 50 && player.currentState != JZVideoPlayer.CURRENT_STATE_PLAYING; i++) {
            Thread.sleep(20);
            Ui.settle();
        }
        assertEquals(JZVideoPlayer.CURRENT_STATE_PLAYING, player.currentState);
        // All videos are released here, so the player no longer runs while the clicks below check
        // the login redirects.
        JZVideoPlayer.releaseAllVideos();
        // not logged in: collecting and commenting ask for the login first
        Ui.click(video, R.id.tg_psyDeta);
        assertEquals(LogInActivity.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());
        Ui.click(video, R.id.txt_publish);
        assertEquals(LogInActivity.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());
        // Back on the articles tab, row 6 is the one item from the second page, and its key P67
        // must travel as the pclassKey extra.
        Ui.click(pclass, R.id.rl_passage);
        clickRow(articles, 6, R.id.ll_pclass);
        Intent article = shadowOf(pclass).getNextStartedActivity();
        assertEquals(PsychologyPassageDetailsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("P67", article.getStringExtra("pclassKey"));
    }

    @Test
    public void audioClassPlaysCollectsCommentsAndShares() throws Exception {
        // The media player is given the same 600000 ms, zero-delay media info as in the hub test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        Ui.account("13816000002", "secret1");
        Activity details = Ui.open(PsychologyClassDetailsActivity.class,
                new Intent().putExtra("pclassKey", "P52"));
        // P52 is an audio class, so the music panel is shown, the video player is hidden, and the
        // first tab's WebView carries the class text.
        assertEquals(View.VISIBLE, details.findViewById(R.id.include_music).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.vp).getVisibility());
        assertTrue(html(fragment(details, 0), R.id.webview_details).contains("先接纳情绪"));
        Ui.click(details, R.id.img_ls_class);
        // Tapping the play image is expected to give the cover an animation.
        assertNotNull("the cover turns while the audio plays", details.findViewById(R.id.civ_class).getAnimation());

        // The collect toggle flips colleState for this account between 001 and 000, read back
        // through the product view query for P52, with a toast for each direction.
        Ui.click(details, R.id.tg_psyDeta);
        assertEquals("亲您收藏成功...", Ui.toast());
        assertTrue(Ui.call("bs/bs-product!view.do?key=P52&regiMobile=13816000002").contains("\"colleState\":\"001\""));
        Ui.click(details, R.id.tg_psyDeta);
        assertEquals("亲您取消了收藏...", Ui.toast());
        assertTrue(Ui.call("bs/bs-product!view.do?key=P52&regiMobile=13816000002").contains("\"colleState\":\"000\""));

        // On the comments tab an empty comment is refused. The posted one becomes the only row,
        // and leaving the tab and coming back still shows one row, not a duplicate.
        Ui.click(details, R.id.rl_psydetails_comment);
        Ui.click(details, R.id.txt_publish);
        assertEquals("评论内容不能为空", Ui.prompt());
        Ui.type(details, R.id.edt_publish, "很有用");
        Ui.click(details, R.id.txt_publish);
        assertEquals("评论成功", Ui.prompt());
        RecyclerView comments = fragment(details, 1).getView().findViewById(R.id.comment_psy);
        assertEquals(1, comments.getAdapter().getItemCount());
        Ui.click(details, R.id.rl_psydetails_details);
        Ui.click(details, R.id.rl_psydetails_comment);
        assertEquals(1, comments.getAdapter().getItemCount());

        Ui.click(details, R.id.rl_psydetails_details);
        // Picking the first platform in the share dialog must share a link that ends with the
        // share view for P52.
        Ui.click(details, R.id.rl_psyshared);
        AlertDialog platforms = Ui.dialog();
        platforms.getListView().performItemClick(null, 0, 0);
        Ui.settle();
        assertTrue(ShareAction.getLastShare().link.endsWith("share!view.do?key=P52"));
    }

    @Test
    public void articleShowsItsText() throws Exception {
        Ui.server();
        Activity pclass = Ui.open(PsychologyClassActivity.class);
        Ui.click(pclass, R.id.rl_passage);
        // Row 2 of the articles list is opened, and the article's WebView must have been loaded
        // with HTML holding the expected text.
        clickRow((RecyclerView) pclass.findViewById(R.id.xrecycle_view), 2, R.id.ll_pclass);
        Activity article = Ui.follow(pclass);
        assertTrue(shadowOf((WebView) article.findViewById(R.id.web_psypassagedetails))
                .getLastLoadDataWithBaseURL().data.contains("把任务变小"));
    }

    @Test
    public void counselorsPagedProfileTabsCollectAndCall() throws Exception {
        Ui.account("13816000004", "secret1");
        Activity pclass = Ui.open(PsychologyClassActivity.class);
        Ui.click(pclass, R.id.rl_doctor);
        Activity teachers = Ui.follow(pclass);
        assertEquals(PsychologyTeacherActivity.class, teachers.getClass());
        RecyclerView list = teachers.findViewById(R.id.rcy_psyteacher);
        // The counselor list pages like the class list, from six items to seven.
        assertEquals(6, list.getAdapter().getItemCount());
        Ui.row(list, 5);
        Ui.pullUp(teachers.findViewById(R.id.psyteacher_refreshLayout));
        assertEquals(7, list.getAdapter().getItemCount());

        // Row 1 is expected to be the counselor 李明, whose record the collect queries below read
        // under key T2.
        clickRow(list, 1, R.id.ll_psyteacher);
        Activity counselor = Ui.follow(teachers);
        assertEquals(PsychologyCounselorActivity.class, counselor.getClass());
        assertEquals("李明", Ui.text(counselor, R.id.doc_name));
        assertEquals("儿童心理学硕士", Ui.text(counselor, R.id.doc_jieshao));
        assertTrue(html(fragment(counselor, 0), R.id.webview_introducer).contains("多所小学的心理顾问"));
        // This counselor's class tab holds two classes and the article tab one, each in its own
        // page fragment.
        Ui.click(counselor, R.id.rl_psycounselor_class);
        assertEquals(2, ((RecyclerView) fragment(counselor, 1).getView().findViewById(R.id.rcy_pclass))
                .getAdapter().getItemCount());
        Ui.click(counselor, R.id.rl_psycounselor_passage);
        assertEquals(1, ((RecyclerView) fragment(counselor, 2).getView().findViewById(R.id.rcy_counselor))
                .getAdapter().getItemCount());

        // Collecting a counselor flips colleState between 001 and 000 through the teacher view
        // query, just as collecting a class does.
        Ui.click(counselor, R.id.tgbutton_collect);
        assertEquals("亲您收藏成功...", Ui.toast());
        assertTrue(Ui.call("bs/bs-teacher!view.do?key=T2&regiMobile=13816000004").contains("\"colleState\":\"001\""));
        Ui.click(counselor, R.id.tgbutton_collect);
        assertEquals("亲您取消了收藏...", Ui.toast());
        assertTrue(Ui.call("bs/bs-teacher!view.do?key=T2&regiMobile=13816000004").contains("\"colleState\":\"000\""));

        // Ordering shows the counselor's number in a dialog. The first call asks for CALL_PHONE,
        // and after the grant the call goes to tel:13900000102.
        Ui.click(counselor, R.id.order_teacher);
        Dialog contact = ShadowDialog.getLatestDialog();
        assertEquals("13900000102", ((TextView) contact.findViewById(R.id.txt_teacherphone)).getText().toString());
        contact.findViewById(R.id.txt_call_phone).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(counselor).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Ui.click(counselor, R.id.order_teacher);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_call_phone).performClick();
        Intent call = shadowOf(counselor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000102", call.getDataString());
    }

    /**
     * Scrolls to the row, then measures and lays the list out at 1080 by 20000 px so its view
     * holders get bound. Without the layout findViewHolderForAdapterPosition could return null.
     * The child view is then clicked, and the step settles.
     */
    private static void clickRow(RecyclerView list, int row, int id) throws InterruptedException {
        list.scrollToPosition(row);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(id).performClick();
        Ui.settle();
    }

    /**
     * Finds the tab page whose fragment tag ends in a colon and the page index, the form ViewPager
     * adapter tags take. Matching ':1' cannot hit ':11'. If no page matches, the method throws an
     * AssertionError.
     */
    private static Fragment fragment(Activity activity, int page) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f.getTag() != null && f.getTag().endsWith(":" + page)) {
                return f;
            }
        }
        throw new AssertionError("no page " + page);
    }

    private static String html(Fragment fragment, int webView) {
        // Returns the data of the last loadDataWithBaseURL call on the WebView with the given id
        // in the page's view.
        return shadowOf((WebView) fragment.getView().findViewById(webView)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void classAndArticleListsTellANetworkFailureAndStopAtTheirLastPage() throws Exception {
        Ui.server();
        // Opening the class list offline must show the network toast and also leave the loading
        // dialog closed.
        failsAndTells(() -> {
            Ui.open(PsychologyClassActivity.class);
            assertFalse("the loading dialog closes", ShadowDialog.getLatestDialog().isShowing());
        });
        Activity pclass = Ui.open(PsychologyClassActivity.class);
        RecyclerView classes = pclass.findViewById(R.id.rcy_pclass);
        // Both tabs go through the same paging check, each with its own list and refresh layout.
        pagesOnAfterAFailureAndStops(classes, pclass.findViewById(R.id.pclass_refreshLayout));
        Ui.click(pclass, R.id.rl_passage);
        RecyclerView articles = pclass.findViewById(R.id.xrecycle_view);
        pagesOnAfterAFailureAndStops(articles, pclass.findViewById(R.id.passage_refreshLayout));

        // An article that cannot load offline also shows the toast and closes its loading dialog.
        failsAndTells(() -> {
            Ui.open(PsychologyPassageDetailsActivity.class, new Intent().putExtra("pclassKey", "P61"));
            assertFalse("the loading dialog closes", ShadowDialog.getLatestDialog().isShowing());
        });
    }

    @Test
    public void counselorListTellsANetworkFailureAndStopsAtItsLastPage() throws Exception {
        Ui.server();
        failsAndTells(() -> {
            Ui.open(PsychologyTeacherActivity.class);
            assertFalse("the loading dialog closes", ShadowDialog.getLatestDialog().isShowing());
        });
        Activity teachers = Ui.open(PsychologyTeacherActivity.class);
        pagesOnAfterAFailureAndStops(teachers.findViewById(R.id.rcy_psyteacher),
                teachers.findViewById(R.id.psyteacher_refreshLayout));
    }

    @Test
    public void counselorTellsANetworkFailureAndCollectsOnlyOnceLoaded() throws Exception {
        Ui.account("13816000005", "secret1");
        Intent t2 = new Intent().putExtra("teacherkey", "T2");
        // The counselor opens offline and reports the failure. The collect click then runs inside
        // the same offline step, on a profile that never loaded.
        failsAndTells(() -> {
            Activity counselor = Ui.open(PsychologyCounselorActivity.class, t2);
            assertFalse("the loading dialog closes", ShadowDialog.getLatestDialog().isShowing());
            Ui.click(counselor, R.id.tgbutton_collect);
        });
        Activity counselor = Ui.open(PsychologyCounselorActivity.class, t2);
        // Once the profile has loaded, collecting offline also shows the network toast.
        failsAndTells(() -> Ui.click(counselor, R.id.tgbutton_collect));
        Ui.click(counselor, R.id.rl_psycounselor_class);
        View classes = fragment(counselor, 1).getView().findViewById(R.id.pclass_refreshLayout);
        RecyclerView classList = classes.findViewById(R.id.rcy_pclass);
        Ui.row(classList, 1);
        // The counselor's two classes are fewer than a page of six, so a pull-up from row 1 is
        // expected to make no calls at all.
        assertTrue("the short first page of classes is the last", Ui.calls(() -> Ui.pullUp(classes)).isEmpty());
        Ui.row(classList, 0);
        // Back at row 0, a pull-down refresh made offline shows the network toast.
        failsAndTells(() -> Ui.pullDown(classes));
        Ui.click(counselor, R.id.rl_psycounselor_passage);
        View articles = fragment(counselor, 2).getView().findViewById(R.id.counselor_refreshLayout);
        // The counselor's one article is also a short first page, so a pull-up makes no calls and
        // a pull-down offline shows the toast.
        assertTrue("the short first page of articles is the last", Ui.calls(() -> Ui.pullUp(articles)).isEmpty());
        failsAndTells(() -> Ui.pullDown(articles));
    }

    @Test
    public void classDetailsAndCommentsTellANetworkFailureAndStopAtTheLastPage() throws Exception {
        Ui.account("13816000006", "secret1");
        // Seven comments are posted for P53 first, so its comment list has a full first page of
        // six and a second page of one, as pagesOnAfterAFailureAndStops needs.
        for (int i = 1; i <= 7; i++) {
            Ui.call("upload?regiMobile=13816000006&content=c" + i + "&type=600&equipKey=P53&projectType=500001");
        }
        Intent p53 = new Intent().putExtra("pclassKey", "P53");
        // Opened offline, the details show the toast and close their loading dialog. Collect is
        // then clicked within the same offline step.
        failsAndTells(() -> {
            Activity details = Ui.open(PsychologyClassDetailsActivity.class, p53);
            assertFalse("the loading dialog closes", ShadowDialog.getLatestDialog().isShowing());
            Ui.click(details, R.id.tg_psyDeta);
        });
        Activity details = Ui.open(PsychologyClassDetailsActivity.class, p53);
        failsAndTells(() -> Ui.click(details, R.id.tg_psyDeta));
        Ui.click(details, R.id.rl_psydetails_comment);
        Ui.type(details, R.id.edt_publish, "很有用");
        // Posting a comment offline shows the network toast before the comment list's own paging
        // is checked.
        failsAndTells(() -> Ui.click(details, R.id.txt_publish));
        View comments = fragment(details, 1).getView();
        pagesOnAfterAFailureAndStops(comments.findViewById(R.id.comment_psy),
                comments.findViewById(R.id.comment_refreshLayout));
    }

    @Test
    public void courseAndArticleRowsClearWhatTheNextItemLacks() throws Exception {
        Activity pclass = Ui.open(PsychologyClassActivity.class);
        // Item A has prices and a full teacher, while B has empty prices and an empty teacher
        // title. Binding B after A shows whether a recycled row keeps any of A's values.
        ArrayList<PclassFragmentResponseJson.PclassFragmentInfo> items = new Gson().fromJson("["
                + "{\"key\":\"A\",\"name\":\"a\",\"price\":\"99\",\"priceZK\":\"49\",\"views\":\"1\",\"imgUrl\":\"\","
                + "\"teacher\":{\"teacherName\":\"王静\",\"teacherTitle\":\"国家二级心理咨询师\"}},"
                + "{\"key\":\"B\",\"name\":\"b\",\"price\":\"\",\"priceZK\":\"\",\"views\":\"2\",\"imgUrl\":\"\","
                + "\"teacher\":{\"teacherName\":\"李明\",\"teacherTitle\":\"\"}}]",
                new TypeToken<ArrayList<PclassFragmentResponseJson.PclassFragmentInfo>>() { }.getType());
        RecyclerView parent = pclass.findViewById(R.id.rcy_pclass);

        PclassRcyAdapter classes = new PclassRcyAdapter(pclass);
        classes.setData(items);
        View row = rebound(classes, parent);
        // After B is bound over A, the class row's number and discounted price fields must be
        // empty, not still show A's values.
        assertEquals("", Ui.text(row, R.id.number_pclass));
        assertEquals("", Ui.text(row, R.id.priceZK));

        PassageFragmentAdapter articles = new PassageFragmentAdapter(pclass);
        articles.setData(items);
        row = rebound(articles, parent);
        assertEquals("", Ui.text(row, R.id.number_pclass));
        assertEquals("", Ui.text(row, R.id.priceZK));
        // The article row must also leave name_pclass empty for B.
        assertEquals("", Ui.text(row, R.id.name_pclass));

        CounselorPageRcyAdapter counselorArticles = new CounselorPageRcyAdapter(pclass);
        counselorArticles.setData(items);
        RecyclerView.ViewHolder holder = counselorArticles.onCreateViewHolder(parent, 0);
        // the row showed the picture of the item it was bound to before
        ((ImageView) holder.itemView.findViewById(R.id.img_pclass)).setImageResource(R.mipmap.zw);
        // Binding B, whose imgUrl is empty, must leave the image view with no drawable at all.
        counselorArticles.onBindViewHolder((CounselorPageRcyAdapter.ViewHolder) holder, 1);
        assertNull(((ImageView) holder.itemView.findViewById(R.id.img_pclass)).getDrawable());
    }

    /** Binds a row to the first item, then (recycled) to the second, and returns it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View rebound(RecyclerView.Adapter adapter, RecyclerView parent) {
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        // Both binds go to the same holder, as when a row is recycled, so anything item 0 set that
        // the second bind does not overwrite is still there.
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        return holder.itemView;
    }

    /**
     * On a list whose first page of six is shown and whose second page is its last, with one item: a
     * pull-up with the network down tells so, the next pull-up loads the second page, and a pull-up
     * after it asks for nothing more.
     */
    private static void pagesOnAfterAFailureAndStops(RecyclerView list, View refreshLayout) throws Exception {
        assertEquals(6, list.getAdapter().getItemCount());
        Ui.row(list, 5);
        // From row 5, the last of six, the first pull-up runs offline and must show the network
        // toast.
        failsAndTells(() -> Ui.pullUp(refreshLayout));
        Ui.finishDelays();
        Ui.pullUp(refreshLayout);
        // The same pull-up, now online, must ask for the failed page again and add its one item: 6
        // + 1 = 7.
        assertEquals("the failed page is asked for again", 7, list.getAdapter().getItemCount());
        Ui.finishDelays();
        Ui.row(list, 6);
        // From row 6, the seventh and last item, a further pull-up is expected to make no calls.
        assertTrue("the short page is the last", Ui.calls(() -> Ui.pullUp(refreshLayout)).isEmpty());
    }

    /** Runs the step with the network down and checks that the screen tells so. */
    private static void failsAndTells(Ui.Step step) throws Exception {
        // Compares the result with the network toast text, so a step that ends with any other
        // toast text fails the assertion.
        assertEquals("亲,请检查你的网络......", Ui.offlineToast(step));
    }
}
