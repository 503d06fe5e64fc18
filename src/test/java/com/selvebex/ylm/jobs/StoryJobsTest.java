/*
 * Drives the app's story lists, story player, published-recording lists, recording detail page
 * (likes and comments) and recorder-to-release flow under Robolectric, and checks what each screen
 * shows against the server's own list and view answers. Each test first puts its data in place
 * through direct HTTP calls (accounts, published recordings, comments). It clears the stored
 * "phone" preference when it needs the screens to act logged out, then opens screens, clicks,
 * types and pulls their refresh layouts. Time moves only when play advances the main looper's
 * clock, which is what makes progress bars, countdowns and delayed layout callbacks run. The
 * shared helpers lay lists out so every row is bound (rows, layOut), fake or count server calls
 * (answering, pagesAsked), and read the dataList array of JSON answers (data, field).
 */
package com.selvebex.ylm.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.czt.mp3recorder.MP3Recorder;
import com.selvebex.ylm.R;
import com.selvebex.ylm.Ui;
import com.selvebex.ylm.activity.BringUpHelpActivity;
import com.selvebex.ylm.activity.ListenStoryActivity;
import com.selvebex.ylm.activity.LogInActivity;
import com.selvebex.ylm.activity.StoryActivity;
import com.selvebex.ylm.xwactivity.AnchorPersonalActivity;
import com.selvebex.ylm.xwactivity.LeMengAnchorActivity;
import com.selvebex.ylm.xwactivity.LeMengAnchorShowActivity;
import com.selvebex.ylm.xwactivity.StartRecordingActivity;
import com.selvebex.ylm.xwrequest.BaseRequest;
import com.selvebex.ylm.xwutils.Pref_Utils;
import com.selvebex.ylm.xwutils.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.squareup.picasso.Picasso;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Stories, listening, the anchors' recordings: listening, liking, commenting, recording and publishing. */
@RunWith(RobolectricTestRunner.class)
public class StoryJobsTest {

    /**
     * Password for every account these tests create, and the text logIn types into the login
     * form's password field. Each test uses its own phone number, so no two tests share an
     * account.
     */
    private static final String PW = "abc12345";

    /**
     * Runs before each test. The MediaInfo arguments are a 95000 ms duration and a zero
     * preparation delay, so every player reports 95 s. Formatted as minutes and seconds that is
     * "01:35", the length the player tests expect. The provider is set before the server call that
     * follows.
     */
    @Before
    public void audio() {
        // every audio URL the server names plays for 95 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(95000, 0));
        Ui.server();
    }

    @Test
    public void storyTabsAreNamedForTheClassTheyListAndAStoryOpensToListen() throws Exception {
        // The story screen is reached the way a user reaches it, through item 1 (the second cell)
        // of the hub's grid, rather than by opening StoryActivity directly.
        BringUpHelpActivity hub = Ui.open(BringUpHelpActivity.class);
        GridView grid = hub.findViewById(R.id.grid_view_bring);
        grid.performItemClick(null, 1, 1);
        Activity story = Ui.follow(hub);

        // The server's class list maps each tab's visible label (className) to the classKey that
        // the product list is filtered by. If no class matches a label, key stays null and the URL
        // carries the text "menuKey=null".
        JsonArray classes = data(Ui.call("sys/area!listTrainingClass.do"));
        List<String> all = new ArrayList<>();
        List<String> book = null;
        // Each pair is {the tab's label view, that tab's RecyclerView}, in the order the tabs are
        // visited.
        int[][] tabs = {{R.id.txt_sleep, R.id.rcy_sleep}, {R.id.txt_picturebook, R.id.rcy_picturebook},
                {R.id.txt_legend, R.id.rcy_legend}};
        for (int[] tab : tabs) {
            Ui.click(story, tab[0]);
            String label = Ui.text(story, tab[0]);
            String key = null;
            for (JsonElement c : classes) {
                if (c.getAsJsonObject().get("className").getAsString().equals(label)) {
                    key = c.getAsJsonObject().get("classKey").getAsString();
                }
            }
            // First page (pageNo=1) of productType 300002 stories in the tab's class. More than
            // one is required, so that the order comparison below has something to check.
            List<String> stories = field("name", Ui.call("bs/bs-product!listBsProduct.do?productType=300002&pageNo=1&menuKey=" + key));
            assertTrue(stories.size() > 1);
            // The tab's label is the assertion message, so a failure names the tab whose rows
            // differ from the server's first page.
            assertEquals(label, stories, rows(story.findViewById(tab[1]), R.id.txt_story));
            all.addAll(stories);
            // Keeps the picture-book tab's first page for the revisit check at the end of the
            // test.
            book = tab[0] == R.id.txt_picturebook ? stories : book;
        }

        Ui.click(story, R.id.txt_news);
        RecyclerView news = story.findViewById(R.id.rcy_news);
        List<String> firstPage = rows(news, R.id.txt_story);
        // The news tab's first page is six rows. After one pull-up it must hold exactly the
        // stories of the three class tabs. The comparison uses sets, so order and repeats across
        // pages do not matter.
        assertEquals(6, firstPage.size());
        layOut(news);
        Ui.pullUp((View) news.getParent());
        assertEquals(new HashSet<>(all), new HashSet<>(rows(news, R.id.txt_story)));

        // Child 1 is the second laid-out row. Its rl_story click starts the listening screen, and
        // that screen's title must equal the row's text.
        news.getChildAt(1).findViewById(R.id.rl_story).performClick();
        Activity listen = Ui.follow(story);
        assertEquals(rows(news, R.id.txt_story).get(1), Ui.text(listen, R.id.listenstory_title));

        // a round of the tabs and back: each shows its own stories again, from the first page, once each
        for (int tab : new int[]{R.id.txt_sleep, R.id.txt_picturebook, R.id.txt_legend, R.id.txt_picturebook}) {
            // Picture book is clicked twice, with other tabs in between, so the last click
            // revisits a tab that already has rows.
            Ui.click(story, tab);
        }
        // The revisited picture-book list must equal its first load exactly, with no rows appended
        // a second time.
        assertEquals(book, rows(story.findViewById(R.id.rcy_picturebook), R.id.txt_story));
        Ui.click(story, R.id.txt_sleep);
        Ui.click(story, R.id.txt_news);
        // News had loaded more than one page before. Coming back to it must show just the first
        // six rows again.
        assertEquals(firstPage, rows(story.findViewById(R.id.rcy_news), R.id.txt_story));
    }

    @Test
    public void aStoryPlaysAndPausesAndALoggedOutCollectLogsInAndComesBack() throws Exception {
        String phone = "13817000001";
        Ui.account(phone, PW);
        // An empty stored phone is what makes the listening screen treat the collect tap as coming
        // from a logged-out user.
        Pref_Utils.putString(RuntimeEnvironment.getApplication(), "phone", "");
        // The "mkey" extra names the story. The end time "01:35" comes from the 95 s duration set
        // in the setup method.
        Activity listen = Ui.open(ListenStoryActivity.class, new Intent().putExtra("mkey", "P35"));
        assertEquals("猜猜我有多爱你", Ui.text(listen, R.id.listenstory_title));
        assertEquals("01:35", Ui.text(listen, R.id.listenstory_end));

        Ui.click(listen, R.id.listenstory_play);
        assertPlaysAndPauses(listen, R.id.listenstory_play, R.id.listenstory_seekbar, R.id.listenstory_start);

        // A logged-out collect finishes the listening screen and starts login with flags exactly
        // 20 and a "listenStory" extra of "P35". The login can then reopen this same story.
        Ui.click(listen, R.id.listenstory_collect);
        assertTrue(listen.isFinishing());
        // peek, rather than get, leaves the started login intent queued for the logIn step that
        // follows.
        assertLogin(shadowOf(listen).peekNextStartedActivity(), 20, "listenStory", "P35");
        listen = logIn(listen, phone);
        assertEquals("猜猜我有多爱你", Ui.text(listen, R.id.listenstory_title));

        // Collect toggles: the first tap adds P35 to the user's server-side collection list and
        // switches the icon to sc_y. The second tap removes it and restores sc_gray, each with its
        // own toast.
        Ui.click(listen, R.id.listenstory_collect);
        assertEquals("亲您收藏成功...", Ui.toast());
        assertEquals(R.mipmap.sc_y, icon(listen, R.id.listenstory_collect));
        assertTrue(Ui.call("appuser/a-user-colle-record!listColleRecord.do?pageNo=1&regiMobile=" + phone).contains("P35"));
        Ui.click(listen, R.id.listenstory_collect);
        assertEquals("亲您取消了收藏...", Ui.toast());
        assertEquals(R.mipmap.sc_gray, icon(listen, R.id.listenstory_collect));
        assertFalse(Ui.call("appuser/a-user-colle-record!listColleRecord.do?pageNo=1&regiMobile=" + phone).contains("P35"));
    }

    @Test
    public void publishedRecordingsArePagedAndOpenAndMineAndRecordAskALoggedOutUserToLogIn() throws Exception {
        String phone = "13817000002";
        Ui.account(phone, PW);
        // Five recordings from one account make sure the public list has published entries for
        // this test.
        for (int i = 0; i < 5; i++) {
            publish(phone, "小主播" + i);
        }
        Pref_Utils.putString(RuntimeEnvironment.getApplication(), "phone", "");
        Activity anchors = Ui.open(LeMengAnchorActivity.class);
        RecyclerView list = anchors.findViewById(R.id.lemenganchor_recycleview);
        // regiMobile is empty and infoState is 00A, with pages of 6 (pageNum) requested by page
        // number (pageNo). The page number is appended per call below.
        String path = "bs/bs-audio-info!listBsAudioInfo.do?regiMobile=&infoState=00A&pageNum=6&pageNo=";
        List<String> titles = field("title", Ui.call(path + 1));
        assertEquals(titles, rows(list, R.id.lemenganchorrecycle_storyname));
        layOut(list);
        Ui.pullUp((View) list.getParent());
        // After one pull-up the list must show pages 1 and 2 in server order, so titles
        // accumulates both.
        titles.addAll(field("title", Ui.call(path + 2)));
        assertEquals(titles, rows(list, R.id.lemenganchorrecycle_storyname));

        // Child 7 is the eighth row, which lies on page 2 (rows 6 to 11). Opening it checks that
        // rows loaded by paging open the right recording.
        list.getChildAt(7).findViewById(R.id.lemenganchorrecycle_layout).performClick();
        Activity recording = Ui.follow(anchors);
        assertEquals(titles.get(7), Ui.text(recording, R.id.anchorpersonal_title));

        // Both buttons are found by their visible text. While logged out, each must start login
        // with flags 1 and no "key" extra (the value is null).
        for (String button : new String[]{"我的展示", "开始录音"}) {
            Ui.byText(anchors.getWindow().getDecorView(), button).performClick();
            assertLogin(shadowOf(anchors).getNextStartedActivity(), 1, "key", null);
        }
    }

    @Test
    public void aRecordingPlaysIsLikedAndUnlikedAndTakesCommentsPaged() throws Exception {
        String owner = "13817000003";
        Ui.account(owner, PW);
        publish(owner, "拔萝卜");
        // The owner publishes one recording. A second account then views it, so likes and comments
        // come from someone other than the owner.
        String key = recordingOf(owner);
        String phone = "13817000004";
        Ui.account(phone, PW);
        Pref_Utils.putString(RuntimeEnvironment.getApplication(), "phone", "");

        Activity recording = Ui.open(AnchorPersonalActivity.class, new Intent().putExtra("key", key));
        // The duration text is "01:35" from the 95 s media info. Playback then has to move the
        // progress bar and timer and stop them on pause.
        assertTrue(Ui.belowActionBar(recording));
        assertEquals("拔萝卜", Ui.text(recording, R.id.anchorpersonal_title));
        assertEquals("01:35", Ui.text(recording, R.id.recordingrelease_time_text));
        assertPlaysAndPauses(recording, R.id.recordingrelease_startplay, R.id.recordingrelease_progress,
                R.id.recordingrelease_progress_timer);

        // A logged-out like starts login with flags 2 and the recording's key as extra. get
        // consumes that intent, and the comment tap's intent is only peeked, so logIn can follow
        // it.
        Ui.click(recording, R.id.anchorpersonalshow_zan_image);
        assertLogin(shadowOf(recording).getNextStartedActivity(), 2, "key", key);
        Ui.click(recording, R.id.anchorpersonalshow_submit_comment);
        assertLogin(shadowOf(recording).peekNextStartedActivity(), 2, "key", key);
        recording = logIn(recording, phone);

        // Each like tap flips the icon (zan, then zan_g) and the server's thumbState for this user
        // between "001" and "000".
        Ui.click(recording, R.id.anchorpersonalshow_zan_image);
        assertEquals(R.mipmap.zan, icon(recording, R.id.anchorpersonalshow_zan_image));
        assertTrue(Ui.call("bs/bs-audio-info!view.do?key=" + key + "&regiMobile=" + phone).contains("\"thumbState\":\"001\""));
        Ui.click(recording, R.id.anchorpersonalshow_zan_image);
        assertEquals(R.mipmap.zan_g, icon(recording, R.id.anchorpersonalshow_zan_image));
        assertTrue(Ui.call("bs/bs-audio-info!view.do?key=" + key + "&regiMobile=" + phone).contains("\"thumbState\":\"000\""));

        // A comment of two spaces counts as empty and is refused with a toast, so whitespace-only
        // input never reaches the server.
        Ui.type(recording, R.id.anchorpersonalshow_add_comment, "  ");
        Ui.click(recording, R.id.anchorpersonalshow_submit_comment);
        assertEquals("亲请输入评论内容...", Ui.toast());
        // Seven comments, each followed by a check that the input box was cleared after a
        // successful submit.
        for (int i = 1; i <= 7; i++) {
            Ui.type(recording, R.id.anchorpersonalshow_add_comment, "好听" + i);
            Ui.click(recording, R.id.anchorpersonalshow_submit_comment);
            assertEquals("", Ui.text(recording, R.id.anchorpersonalshow_add_comment));
        }
        RecyclerView comments = recording.findViewById(R.id.anchorpersonalshow_recycle);
        // The row view named nickname_title holds the comment's text, as the later comparison with
        // the server's "content" field shows. The first page is six rows, newest first, so comment
        // 1 only appears after the pull-up.
        assertEquals(Arrays.asList("好听7", "好听6", "好听5", "好听4", "好听3", "好听2"),
                rows(comments, R.id.evaluatefragment_listview_nickname_title));
        layOut(comments);
        Ui.pullUp((View) comments.getParent());
        assertEquals(7, rows(comments, R.id.evaluatefragment_listview_nickname_title).size());
    }

    @Test
    public void aRecordingIsDiscardedOrPublishedWithTitleAndCoverAndShowsInMine() throws Exception {
        String phone = "13817000005";
        Ui.account(phone, PW);
        // This account is logged in, so the start-recording button opens the recorder instead of
        // login.
        Activity anchors = Ui.open(LeMengAnchorActivity.class);
        Ui.byText(anchors.getWindow().getDecorView(), "开始录音").performClick();
        Activity recorder = Ui.follow(anchors);
        // Picasso's pending covers are drained before the countdown starts, so the recorder's
        // ticks are not delayed (see coversArrive).
        coversArrive();
        // The recorder writes to this fixed file in external storage. Its existence shows whether
        // a recording was kept or discarded.
        File clip = new File(Environment.getExternalStorageDirectory(), "yulemeng.mp3");

        record(recorder, 5);
        // The timer counts down from the three-minute limit: 180 s minus 5 s recorded is "02:55".
        assertEquals("02:55", Ui.text(recorder, R.id.recording_time));
        Ui.click(recorder, R.id.startrecording_layout);
        assertTrue(clip.exists());
        // Tapping again stops the recording and shows a dialog. It is kept so the automatic stop
        // later can be told apart by showing a different dialog.
        Dialog stopped = ShadowDialog.getLatestDialog();
        // The negative button discards the recording: the file is deleted and the button text
        // returns to the idle label.
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(clip.exists());
        assertEquals("开始录音", Ui.text(recorder, R.id.startrecording_text));

        // three minutes at most: the recorder stops by itself and asks again
        record(recorder, 180);
        // Recording for the full 180 s ends the recording without a tap and shows a new dialog,
        // different from the one kept above.
        assertTrue(ShadowDialog.getLatestDialog() != stopped && ShadowDialog.getLatestDialog().isShowing());
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        Activity release = Ui.follow(recorder);
        // Release is refused first for a missing title, then for a missing cover, each with its
        // own toast, before a cover is supplied.
        Ui.click(release, R.id.recordingrelease_release);
        assertEquals("请填写标题", Ui.toast());
        Ui.type(release, R.id.recordingrelease_title, "小星星");
        Ui.click(release, R.id.recordingrelease_release);
        assertEquals("请选择封面", Ui.toast());
        Ui.click(release, R.id.recordingrelease_cover);
        // A small file in the app's cache dir is handed back as the picker's RESULT_OK data URI.
        // The intent started by the cover tap is the one answered.
        File cover = new File(release.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        shadowOf(release).receiveResult(shadowOf(release).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(cover)));
        Ui.click(release, R.id.recordingrelease_release);
        assertEquals("发布成功", Ui.toast());
        // A successful release leads to the "mine" list. This fresh account has only the one
        // recording, so the list is exactly the new title.
        Activity mine = Ui.follow(release);
        assertEquals(Arrays.asList("小星星"), rows(mine.findViewById(R.id.lemenganchorshow_recycleview),
                R.id.lemenganchorrecycle_storyname));
    }

    @Test
    public void myRecordingsArePagedAndOneIsDeleted() throws Exception {
        String phone = "13817000006";
        Ui.account(phone, PW);
        for (int i = 1; i <= 7; i++) {
            publish(phone, "我的录音" + i);
        }
        Activity mine = Ui.open(LeMengAnchorShowActivity.class);
        RecyclerView list = mine.findViewById(R.id.lemenganchorshow_recycleview);
        // Seven recordings: the first page shows six, and a pull-up brings the seventh, newest
        // first.
        assertEquals(6, rows(list, R.id.lemenganchorrecycle_storyname).size());
        layOut(list);
        Ui.pullUp((View) list.getParent());
        List<String> titles = rows(list, R.id.lemenganchorrecycle_storyname);
        assertEquals(Arrays.asList("我的录音7", "我的录音6", "我的录音5", "我的录音4", "我的录音3", "我的录音2", "我的录音1"), titles);

        // Child 1 is the second row, "我的录音6". Cancelling the confirm dialog must leave all seven
        // on the server. pageNum=10 lists them in one page.
        list.getChildAt(1).findViewById(R.id.lemenganchorrecycle_delect_layout).performClick();
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(7, field("title", Ui.call("bs/bs-audio-info!listBsAudioInfo.do?infoState=00B&pageNum=10&regiMobile=" + phone)).size());
        list.getChildAt(1).findViewById(R.id.lemenganchorrecycle_delect_layout).performClick();
        // Confirming deletes that recording on the server, and the list shows the same six
        // remaining titles in the same order.
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        List<String> left = field("title", Ui.call("bs/bs-audio-info!listBsAudioInfo.do?infoState=00B&pageNum=10&regiMobile=" + phone));
        assertEquals(Arrays.asList("我的录音7", "我的录音5", "我的录音4", "我的录音3", "我的录音2", "我的录音1"), left);
        assertEquals(left, rows(list, R.id.lemenganchorrecycle_storyname));
    }

    @Test
    public void publishedRecordingsFinishLoadingAndTellWhenTheNetworkFailsOrAPageIsEmpty() throws Exception {
        Ui.account("13817000007", PW);
        for (int i = 0; i < 4; i++) {
            publish("13817000007", "小歌手" + i);
        }
        Pref_Utils.putString(RuntimeEnvironment.getApplication(), "phone", "");
        Activity[] opened = new Activity[1];
        // The one-element array lets the lambda hand the opened activity out, since a lambda
        // cannot assign a local variable.
        Ui.offline(() -> opened[0] = Ui.open(LeMengAnchorActivity.class));
        Activity anchors = opened[0];
        View layout = anchors.findViewById(R.id.refreshLayout);
        // The offline open shows exactly two toasts in total on this screen, and its loading
        // dialog and refresh layout must both be finished.
        assertFailedAndDone(layout, 2);

        RecyclerView list = anchors.findViewById(R.id.lemenganchor_recycleview);
        String path = "bs/bs-audio-info!listBsAudioInfo.do?regiMobile=&infoState=00A&pageNum=6&pageNo=";
        List<String> titles = field("title", Ui.call(path + 1));
        // Once back online, a refresh loads page 1 in place of the failed first load.
        refresh(layout);
        assertEquals(titles, rows(list, R.id.lemenganchorrecycle_storyname));
        pageOnAfterAFailureAndStopAtTheEnd(layout, list, R.id.lemenganchorrecycle_storyname, path, "title", "listBsAudioInfo");

        // The refresh brings the list back to page 1 after paging through every page.
        refresh(layout);
        assertEquals(titles, rows(list, R.id.lemenganchorrecycle_storyname));
        // A page answered with stateCode 200 but an empty list, and a refresh answered with 204,
        // must both end the layout's loading or refreshing state.
        answering("listBsAudioInfo", EMPTY_PAGE, () -> pullUp(list));
        play(2);
        assertFalse(busy(layout));
        answering("listBsAudioInfo", NO_DATA, () -> refresh(layout));
        assertFalse(busy(layout));
    }

    @Test
    public void myRecordingsFinishLoadingAndTellWhenTheNetworkFailsAndADeleteEndsAsItWent() throws Exception {
        String phone = "13817000008";
        Ui.account(phone, PW);
        for (int i = 1; i <= 7; i++) {
            publish(phone, "我唱的歌" + i);
        }
        Activity[] opened = new Activity[1];
        Ui.offline(() -> opened[0] = Ui.open(LeMengAnchorShowActivity.class));
        Activity mine = opened[0];
        View layout = mine.findViewById(R.id.refreshLayout);
        // The recording detail variant expects one toast, but this screen's offline open leaves
        // two.
        assertFailedAndDone(layout, 2);

        RecyclerView list = mine.findViewById(R.id.lemenganchorshow_recycleview);
        // This account's own recordings (infoState 00B), six per page.
        String path = "bs/bs-audio-info!listBsAudioInfo.do?regiMobile=" + phone + "&infoState=00B&pageNum=6&pageNo=";
        refresh(layout);
        assertEquals(field("title", Ui.call(path + 1)), rows(list, R.id.lemenganchorrecycle_storyname));
        pageOnAfterAFailureAndStopAtTheEnd(layout, list, R.id.lemenganchorrecycle_storyname, path, "title", "listBsAudioInfo");
        refresh(layout);
        answering("listBsAudioInfo", EMPTY_PAGE, () -> pullUp(list));
        play(2);
        assertFalse(busy(layout));

        // a delete that fails on the network, and one the server refuses (already deleted elsewhere)
        assertEquals(6, rows(list, R.id.lemenganchorrecycle_storyname).size());
        int toasts = ShadowToast.shownToastCount();
        list.getChildAt(0).findViewById(R.id.lemenganchorrecycle_delect_layout).performClick();
        // Only the confirm click runs offline. The delete must report one network toast and close
        // its dialog.
        Ui.offline(() -> dialogButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("亲,请检查你的网络......", Ui.toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The keys of all seven recordings in server order, fetched in one page of ten.
        List<String> keys = field("key", Ui.call(path.replace("pageNum=6", "pageNum=10") + 1));
        assertEquals(7, keys.size());
        // keys[0] is deleted on the server behind the app's back. Row 0 still shows it, so
        // deleting it in the app is refused by the server with its own toast.
        Ui.call("bs/bs-audio-info!deleteBsAudioInfo.do?key=" + keys.get(0));
        list.getChildAt(0).findViewById(R.id.lemenganchorrecycle_delect_layout).performClick();
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("该录音不能删除", Ui.toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // the last recording deleted: the refresh finds none and ends
        for (String key : keys.subList(1, 6)) {
            // keys[1] to keys[5] (subList's end is exclusive) are deleted too. With keys[0] gone
            // as well, one of the seven is left for the refresh to show.
            Ui.call("bs/bs-audio-info!deleteBsAudioInfo.do?key=" + key);
        }
        refresh(layout);
        assertEquals(1, rows(list, R.id.lemenganchorrecycle_storyname).size());
        list.getChildAt(0).findViewById(R.id.lemenganchorrecycle_delect_layout).performClick();
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        // Deleting the last one in the app leaves the server list empty. The list's refresh must
        // still end rather than stay busy.
        assertEquals("[]", field("key", Ui.call(path + 1)).toString());
        play(2);
        assertFalse(busy(layout));
    }

    @Test
    public void aRecordingsCommentsFinishLoadingAndTellWhenTheNetworkFailsOrAPageIsEmpty() throws Exception {
        String owner = "13817000009";
        Ui.account(owner, PW);
        publish(owner, "小燕子");
        String key = recordingOf(owner);
        String phone = "13817000010";
        Ui.account(phone, PW);
        // Comments 1 to 7 make two pages: six, then one.
        comment(phone, key, 1, 7);
        Intent intent = new Intent().putExtra("key", key);
        Activity[] opened = new Activity[1];
        Ui.offline(() -> opened[0] = Ui.open(AnchorPersonalActivity.class, intent));
        // This screen's offline open shows exactly one toast.
        assertFailedAndDone(opened[0].findViewById(R.id.refreshLayout), 1);
        int before = icon(opened[0], R.id.anchorpersonalshow_zan_image);
        // The like icon is read before and after the tap, and it must not change.
        Ui.click(opened[0], R.id.anchorpersonalshow_zan_image); // before the recording's like state is known: nothing
        assertEquals(before, icon(opened[0], R.id.anchorpersonalshow_zan_image));

        Activity recording = Ui.open(AnchorPersonalActivity.class, intent);
        View layout = recording.findViewById(R.id.refreshLayout);
        RecyclerView comments = recording.findViewById(R.id.anchorpersonalshow_recycle);
        String path = "order/o-evaluate!listOEvaluate.do?equipKey=" + key + "&projectType=400&pageNum=6&pageNo=";
        // Page 1 of the comments matches the server's "content" values, in the server's order.
        assertEquals(field("content", Ui.call(path + 1)), rows(comments, R.id.evaluatefragment_listview_nickname_title));
        pageOnAfterAFailureAndStopAtTheEnd(layout, comments, R.id.evaluatefragment_listview_nickname_title, path, "content",
                "listOEvaluate");
        // Comments 8 to 12 bring the total to 12, two full pages. Paging again, after a refresh,
        // takes the helper's full-last-page branch, where the empty third page is fetched before
        // the final check.
        comment(phone, key, 8, 12);
        refresh(layout);
        pageOnAfterAFailureAndStopAtTheEnd(layout, comments, R.id.evaluatefragment_listview_nickname_title, path, "content",
                "listOEvaluate");
        refresh(layout);
        answering("listOEvaluate", EMPTY_PAGE, () -> pullUp(comments));
        play(2);
        assertFalse(busy(layout));

        // a comment or a like that fails on the network is told, and the comment is kept
        int toasts = ShadowToast.shownToastCount();
        // Typed before going offline, so the failed submit can be checked for keeping the text.
        Ui.type(recording, R.id.anchorpersonalshow_add_comment, "真好听");
        Ui.offline(() -> Ui.click(recording, R.id.anchorpersonalshow_submit_comment));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("真好听", Ui.text(recording, R.id.anchorpersonalshow_add_comment));
        // The second offline tap is a like. It adds a second toast, and the icon stays zan_g
        // because no like was recorded.
        Ui.offline(() -> Ui.click(recording, R.id.anchorpersonalshow_zan_image));
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertEquals("亲,请检查你的网络......", Ui.toast());
        assertEquals(R.mipmap.zan_g, icon(recording, R.id.anchorpersonalshow_zan_image));
        answering("listOEvaluate", NO_DATA, () -> refresh(layout));
        assertFalse(busy(layout));
    }

    @Test
    public void aRecordingWhoseAudioCannotBeOpenedShowsNoPlaying() throws Exception {
        String owner = "13817000011";
        Ui.account(owner, PW);
        publish(owner, "两只老虎");
        String key = recordingOf(owner);
        // view.do gives the audio's file URL on the upload host. Rewriting that prefix to
        // BaseRequest.UrlBase yields the URL the player is given, and ShadowMediaPlayer matches
        // failures by that exact data source.
        String file = data(Ui.call("bs/bs-audio-info!view.do?key=" + key)).get(0).getAsJsonObject().get("file").getAsString()
                .replace("https://api.example:8881/", BaseRequest.UrlBase);
        // Setting this data source on any player now throws IOException, so playback cannot begin.
        ShadowMediaPlayer.addException(DataSource.toDataSource(file), new IOException("not found"));
        Activity recording = Ui.open(AnchorPersonalActivity.class, new Intent().putExtra("key", key));
        assertEquals("两只老虎", Ui.text(recording, R.id.anchorpersonal_title));
        assertEquals(R.mipmap.play, icon(recording, R.id.recordingrelease_startplay));
        // After the tap and two seconds, the button still shows the play icon, so no playing state
        // was entered.
        Ui.click(recording, R.id.recordingrelease_startplay);
        play(2);
        assertEquals(R.mipmap.play, icon(recording, R.id.recordingrelease_startplay));
    }

    @Test
    public void theRecorderStopsWhenItCannotStartOrTheScreenGoesAndRecordsOnWhenLeavingIsCancelled() throws Exception {
        Ui.account("13817000012", PW);
        File clip = new File(Environment.getExternalStorageDirectory(), "yulemeng.mp3");
        // Built through an ActivityController so the test can later drive pause, stop and destroy
        // on the same instance.
        ActivityController<StartRecordingActivity> screen = Robolectric.buildActivity(StartRecordingActivity.class).setup();
        StartRecordingActivity recorder = screen.get();

        record(recorder, 5);
        // Back while recording asks for confirmation. The negative button keeps recording.
        recorder.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Ui.settle();
        assertEquals("亲正在录音,退出不会保存已录制的音频...", Ui.prompt());
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        play(5);
        assertEquals("正在录音", Ui.text(recorder, R.id.startrecording_text));
        // 5 s before the back press plus 5 s after gives 10 s counted down from 180: "02:50".
        assertEquals("02:50", Ui.text(recorder, R.id.recording_time));

        // the screen goes while recording: nothing records on or asks later
        Dialog before = ShadowDialog.getLatestDialog();
        // Destroyed mid-recording: 180 more seconds must neither write the clip nor show another
        // dialog. The latest dialog stays the same object.
        screen.pause().stop().destroy();
        play(180);
        assertFalse(clip.exists());
        assertTrue(ShadowDialog.getLatestDialog() == before);

        // the microphone cannot be had: no countdown, and the user is told
        StartRecordingActivity busy = Ui.open(StartRecordingActivity.class);
        // The private mRecorder field is swapped for an MP3Recorder on the same file whose start
        // throws, so the screen's error path runs.
        ReflectionHelpers.setField(busy, "mRecorder", new MP3Recorder(clip) {
            @Override
            public void start() throws IOException {
                throw new IOException("microphone busy");
            }
        });
        Ui.click(busy, R.id.startrecording_layout);
        assertEquals("录音失败", Ui.toast());
        // After the failed start and 5 s of clock, the timer still reads the full "03:00", so no
        // countdown ran.
        play(5);
        assertEquals("开始录音", Ui.text(busy, R.id.startrecording_text));
        assertEquals("03:00", Ui.text(busy, R.id.recording_time));
    }

    // ---- helpers ---------------------------------------------------------------------------------

    private static final String EMPTY_PAGE = "{\"stateCode\":\"200\",\"msg\":\"成功\",\"dataList\":[]}";
    /**
     * EMPTY_PAGE is a success code with an empty list. NO_DATA uses code 204 with an empty list.
     * answering substitutes them for a server answer.
     */
    private static final String NO_DATA = "{\"stateCode\":\"204\",\"msg\":\"暂无数据\",\"dataList\":[]}";

    /** The screen's first load failed on the network: it said so, its loading dialog is gone, its list is done. */
    private static void assertFailedAndDone(View layout, int toasts) throws InterruptedException {
        // The toast count is the test's running total, so this must run before anything else in
        // the test shows a toast.
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals("亲,请检查你的网络......", Ui.toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Two seconds of clock let the layout's finishing work run before checking that it is
        // neither refreshing nor loading.
        play(2);
        assertFalse(busy(layout));
    }

    /**
     * A pull up that fails on the network is told and ends, and the next one brings the page it asked for; paging on
     * to the last page, a pull up there asks no more.
     */
    private static void pageOnAfterAFailureAndStopAtTheEnd(View layout, RecyclerView list, int textId, String path,
                                                           String name, String call) throws Exception {
        // Fetches pages while the running total is a multiple of 6, starting from 0. With 7 items:
        // page 1 gives 6, page 2 gives 1, and 7 % 6 stops the loop. With 12: 6, then 12, then an
        // empty page 3 breaks out.
        List<String> all = new ArrayList<>();
        for (int page = 1; all.size() % 6 == 0; page++) {
            List<String> more = field(name, Ui.call(path + page));
            all.addAll(more);
            if (more.isEmpty()) {
                break;
            }
        }
        // At least two pages are needed, and the list must already show exactly page 1 when this
        // is called.
        assertTrue(all.size() > 6);
        int toasts = ShadowToast.shownToastCount();
        // An offline pull-up shows one toast and must leave the layout idle.
        Ui.offline(() -> pullUp(list));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("亲,请检查你的网络......", Ui.toast());
        play(2);
        assertFalse(busy(layout));
        // Next online pull-up: the list shows the first 12 rows (or all if fewer). So it asks for
        // the same page 2 that failed instead of skipping it.
        pullUp(list);
        assertEquals(all.subList(0, 12 < all.size() ? 12 : all.size()), rows(list, textId));
        play(2);
        while (rows(list, textId).size() < all.size()) {
            pullUp(list);
            play(2);
        }
        assertEquals(all, rows(list, textId));
        if (all.size() % 6 == 0) {
            // When the last page was full, one more pull-up fetches the empty page that shows the
            // end.
            pullUp(list); // the page after a full last one: empty
            play(2);
        }
        // With a null answer calls pass through unchanged but are still counted. Zero means the
        // final pull-up made no request to the list endpoint at all.
        assertEquals(0, answering(call, null, () -> pullUp(list)));
    }

    /** Drags a finger up the list's refresh layout with the list laid out to its end. */
    private static void pullUp(RecyclerView list) throws InterruptedException {
        // Laid out to its full height first, so the last row is bound, and the pull is applied to
        // the list's parent, its refresh layout.
        layOut(list);
        Ui.pullUp((View) list.getParent());
    }

    /** Pulls the list down to refresh it, as the screens do on coming back, and lets the refresh end. */
    private static void refresh(View layout) throws InterruptedException {
        ((SmartRefreshLayout) layout).autoRefresh();
        // autoRefresh only starts the refresh. Settling and two seconds of clock let the request
        // and the finishing work complete.
        Ui.settle();
        play(2);
    }

    /** Whether the refresh layout is still refreshing or loading more. */
    private static boolean busy(View layout) {
        // Reads the layout's private Boolean fields "refreshing" and "loading". getField throws if
        // the layout class has no such fields.
        return ReflectionHelpers.<Boolean>getField(layout, "refreshing") || ReflectionHelpers.<Boolean>getField(layout, "loading");
    }

    /**
     * Runs the step with the server's answer to every call whose URL has {@code call} in it replaced by {@code json}
     * (or as the server gives it when null); returns how many such calls the step made.
     */
    private static int answering(String call, String json, Ui.Step step) throws Exception {
        // An AtomicInteger gives the interceptor lambda a counter it can change, since a lambda
        // can only capture final locals.
        AtomicInteger calls = new AtomicInteger();
        Ui.intercept(chain -> {
            // URLs are matched by substring, so any URL containing the text of call counts, for
            // example every listBsAudioInfo page.
            if (!chain.request().url().toString().contains(call)) {
                return chain.proceed(chain.request());
            }
            calls.incrementAndGet();
            // With JSON given, the matching call gets a built 200 response with that body and
            // never reaches the server. With null it goes through and is only counted.
            return json == null ? chain.proceed(chain.request()) : new Response.Builder().request(chain.request())
                    .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json"), json)).build();
        }, step);
        return calls.get();
    }

    /** Logs in on the login screen {@code from} started, and opens the screen the login goes back to. */
    private static Activity logIn(Activity from, String phone) throws Exception {
        // from must have just started login. The activity after the login click is the one the
        // login returns to, for example the listening screen for "P35".
        Activity login = Ui.follow(from);
        Ui.type(login, R.id.edt_login_phone_number, phone);
        Ui.type(login, R.id.edt_login_pass_word, PW);
        Ui.click(login, R.id.btn_login_item_login);
        return Ui.follow(login);
    }

    /** While playing (stop icon) the bar and the time move on; a tap pauses them (play icon). */
    private static void assertPlaysAndPauses(Activity a, int button, int bar, int time) throws InterruptedException {
        // Precondition: playback has started, so the button shows the stop icon.
        assertEquals(R.mipmap.stop, icon(a, button));
        play(3);
        // Progress is in milliseconds. The time label must equal it converted to whole seconds,
        // e.g. 3000 gives secToTime(3).
        int at = ((ProgressBar) a.findViewById(bar)).getProgress();
        assertTrue(at >= 2000); // the bar moves once a second
        assertEquals(Utils.secToTime(at / 1000), Ui.text(a, time));
        Ui.click(a, button);
        assertEquals(R.mipmap.play, icon(a, button));
        // One second after pausing lets any tick already posted run. The progress read then must
        // not change over three more seconds.
        play(1);
        at = ((ProgressBar) a.findViewById(bar)).getProgress();
        play(3);
        assertEquals(at, ((ProgressBar) a.findViewById(bar)).getProgress());
    }

    /** Lets the clock run while audio plays. */
    private static void play(int seconds) throws InterruptedException {
        // Advances the main looper's clock by the given seconds, running every task due in that
        // span, then settles.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        Ui.settle();
    }

    /**
     * Lets the covers the screens asked Picasso for reach them before a recording starts. Its dispatcher hands loaded
     * images on in a batch 200 ms later on Robolectric's clock, so they would otherwise arrive while the recorder
     * counts, and the frame they ask for (which moves the clock 15 ms on) could run a countdown tick late.
     */
    private static void coversArrive() throws Exception {
        // Picasso's dispatcher and its handler are private, so they are reached by reflection. The
        // handler's looper is the one its messages run on.
        Object dispatcher = member(Picasso.with(RuntimeEnvironment.getApplication()), "dispatcher");
        Looper looper = ((Handler) member(dispatcher, "handler")).getLooper();
        // Loads run on other threads, so real time passes between idles. The loop ends once the
        // dispatcher has no pending loads.
        do {
            Thread.sleep(10);
            shadowOf(looper).idle();
        } while (!((Map<?, ?>) member(dispatcher, "hunterMap")).isEmpty());
        // The 200 ms batch delay is run on the main clock, then the dispatcher's looper is idled
        // once more to hand the batch on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        shadowOf(looper).idle();
        Ui.settle();
    }

    /**
     * Reads a field declared on the object's own class only, not on its superclasses, and throws
     * NoSuchFieldException if it has none of that name.
     */
    private static Object member(Object owner, String name) throws ReflectiveOperationException {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * Precondition: the recorder is idle. The tap must switch it to the recording label before the
     * clock runs.
     */
    private static void record(Activity recorder, int seconds) throws InterruptedException {
        Ui.click(recorder, R.id.startrecording_layout);
        assertEquals("正在录音", Ui.text(recorder, R.id.startrecording_text));
        play(seconds);
    }

    /**
     * Checks the login intent's target class, its flags exactly (not just some bits), and the
     * extra's value, which is null when the extra is absent.
     */
    private static void assertLogin(Intent login, int flags, String extra, String value) {
        assertEquals(LogInActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(flags, login.getFlags());
        assertEquals(value, login.getStringExtra(extra));
    }

    /**
     * which is a DialogInterface.BUTTON_* constant. Settling afterwards lets the click's result
     * show before any assertion.
     */
    private static void dialogButton(int which) throws InterruptedException {
        Ui.dialog().getButton(which).performClick();
        Ui.settle();
    }

    /**
     * The resource id the ImageView's drawable was made from, compared against R.mipmap ids to
     * tell the icons apart.
     */
    private static int icon(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Lays the list out tall enough for every row and returns the text of {@code textId} in each. */
    private static List<String> rows(RecyclerView list, int textId) {
        // Child order is row order, and only bound children count. The 20000 px height binds every
        // row these tests load, e.g. 12 comments.
        layOut(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return out;
    }

    /**
     * Measures and lays out directly at an exact 1080 by 20000 px, without waiting for a layout
     * pass.
     */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }

    /** Publishes a recording for {@code phone} straight to the server, as the app's upload does. */
    private static void publish(String phone, String title) throws Exception {
        // Two three-byte parts under the form names fileStr and imgStr, with type=400 in the URL.
        // recordingOf and the list calls later read these recordings back.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("fileStr", "a.mp3", RequestBody.create(MediaType.parse("audio/mpeg"), new byte[]{1, 2, 3}))
                .addFormDataPart("imgStr", "a.png", RequestBody.create(MediaType.parse("image/png"), new byte[]{1, 2, 3}))
                .build();
        // The title is URI-encoded because it may hold non-ASCII text. audioName is sent empty.
        String url = "https://api.example:8881/ylm-client/upload?type=400&regiMobile=" + phone + "&title="
                + Uri.encode(title) + "&audioName=";
        String answer = new OkHttpClient().newCall(new Request.Builder().url(url).post(body).build()).execute().body().string();
        // The answer must contain the quoted code "200". The whole answer is the assertion
        // message, so a refusal shows what the server said.
        assertTrue(answer, answer.contains("\"200\""));
    }

    /** The key of the first recording the owner has published, as the server lists it. */
    private static String recordingOf(String owner) throws Exception {
        // Throws if the owner has no recording, since get(0) on an empty array fails. If dataList
        // is missing, data returns null and the chain fails with a NullPointerException.
        return data(Ui.call("bs/bs-audio-info!listBsAudioInfo.do?infoState=00B&regiMobile=" + owner))
                .get(0).getAsJsonObject().get("key").getAsString();
    }

    /** Comments {@code from} to {@code to} (their numbers as text) on the recording, straight to the server. */
    private static void comment(String phone, String key, int from, int to) throws Exception {
        for (int i = from; i <= to; i++) {
            // Content is the comment's number as text, e.g. 1 to 7. projectType=400 matches the
            // listOEvaluate query that lists them.
            Ui.call("upload?regiMobile=" + phone + "&type=600&equipKey=" + key + "&content=" + i + "&projectType=400");
        }
    }

    private static JsonArray data(String json) {
        // Returns null when the answer has no dataList, unlike field, which gives an empty list.
        return new Gson().fromJson(json, JsonObject.class).getAsJsonArray("dataList");
    }

    /** The values of {@code name} in the server answer's list (empty when it has none). */
    private static List<String> field(String name, String json) {
        List<String> out = new ArrayList<>();
        JsonObject o = new Gson().fromJson(json, JsonObject.class);
        // Failure answers without an array dataList give an empty list instead of an exception.
        // Each entry must have the named member, or getAsString fails.
        if (o.get("dataList") != null && o.get("dataList").isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray("dataList")) {
                out.add(e.getAsJsonObject().get(name).getAsString());
            }
        }
        return out;
    }

    @Test
    public void eachStoryListAsksForNoPageAfterItsShortLastPage() throws Exception {
        // News shows 9 stories after one pull-up, a first page of 6 and a second of 3. Three per
        // class tab is one short first page, so any further pull-up must ask for nothing.
        Activity story = Ui.open(StoryActivity.class);
        RecyclerView news = story.findViewById(R.id.rcy_news);
        pullUp(news);
        assertEquals(9, rows(news, R.id.txt_story).size());
        play(2);
        assertEquals(Collections.emptyList(), pagesAsked(() -> pullUp(news)));
        for (int[] tab : new int[][]{{R.id.txt_sleep, R.id.rcy_sleep}, {R.id.txt_picturebook, R.id.rcy_picturebook},
                {R.id.txt_legend, R.id.rcy_legend}}) {
            Ui.click(story, tab[0]);
            RecyclerView list = story.findViewById(tab[1]);
            assertEquals(3, rows(list, R.id.txt_story).size());
            assertEquals(Collections.emptyList(), pagesAsked(() -> pullUp(list)));
        }
    }

    @Test
    public void storyListsEndAndTellAFailedLoadAndThenAskForTheSamePage() throws Exception {
        String net = "亲,请检查你的网络......";
        // An offline first open must tell the user and close its loading dialog.
        assertEquals(net, Ui.offlineToast(() -> Ui.open(StoryActivity.class)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Activity story = Ui.open(StoryActivity.class);
        RecyclerView news = story.findViewById(R.id.rcy_news);
        assertEquals(net, Ui.offlineToast(() -> pullUp(news)));
        play(2);
        // After a failed pull-up the next one asks for page 2 again. An offline pull-down likewise
        // leads the next one to ask for page 1 and reset to six rows.
        assertEquals(Arrays.asList("2"), pagesAsked(() -> pullUp(news)));
        assertEquals(9, rows(news, R.id.txt_story).size());
        assertEquals(net, Ui.offlineToast(() -> pullDown(news)));
        play(2);
        assertEquals(Arrays.asList("1"), pagesAsked(() -> pullDown(news)));
        assertEquals(6, rows(news, R.id.txt_story).size());

        for (int[] tab : new int[][]{{R.id.txt_sleep, R.id.rcy_sleep}, {R.id.txt_picturebook, R.id.rcy_picturebook},
                {R.id.txt_legend, R.id.rcy_legend}}) {
            // Each class tab goes through the same failure order: a failed refresh, a failed
            // pull-up, then pull-ups and a refresh that ask for page 2, page 2 and page 1.
            Ui.click(story, tab[0]);
            RecyclerView list = story.findViewById(tab[1]);
            // a refresh that fails leaves load-more on: a pull-up then fails too
            assertEquals(net, Ui.offlineToast(() -> pullDown(list)));
            assertEquals(net, Ui.offlineToast(() -> pullUp(list)));
            play(2);
            assertEquals(Arrays.asList("2"), pagesAsked(() -> pullUp(list)));
            // the server answered page 2 with a failure code: the next pull-up asks for page 2 again
            play(2);
            assertEquals(Arrays.asList("2"), pagesAsked(() -> pullUp(list)));
            play(2);
            assertEquals(Arrays.asList("1"), pagesAsked(() -> pullDown(list)));
            assertEquals(3, rows(list, R.id.txt_story).size());
        }
    }

    /** Lays the list out and drags a finger down its refresh layout, as a user asking for it again, and settles. */
    private static void pullDown(RecyclerView list) throws InterruptedException {
        // Same layout step as pullUp, with the drag in the other direction on the list's parent
        // refresh layout.
        layOut(list);
        Ui.pullDown((View) list.getParent());
    }

    /** Runs the step and returns the pageNo of each call the app made to the server in it. */
    private static List<String> pagesAsked(Ui.Step step) throws Exception {
        // Each recorded URL is parsed and its pageNo read. A call without one adds null, and an
        // empty result means the step called nothing.
        return Ui.calls(step).stream().map(url -> HttpUrl.get(url).queryParameter("pageNo")).collect(Collectors.toList());
    }
}
