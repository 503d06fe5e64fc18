/*
 * Robolectric tests that drive the parenting hub and the course, care, venue, map and search
 * screens it leads to, checking visible texts, started intents, toasts, dialogs and shared links.
 * A class-level hook puts a fixed latitude and longitude into system properties and clears them
 * once the class is done. Every test starts from Ui.server() and Ui.settle(). Tests that need a
 * different server answer use the answering helper, which passes an OkHttp interceptor and the
 * step to Ui.intercept. Private helpers walk view trees to collect texts, tap rows of popup lists,
 * read the HTML given to a WebView, and advance the main looper past the search delay and the
 * paging footer.
 */
package com.selvebex.ylm.jobs;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.selvebex.ylm.R;
import com.selvebex.ylm.Ui;
import com.selvebex.ylm.activity.BringUpHelpActivity;
import com.selvebex.ylm.activity.PsychologyClassActivity;
import com.selvebex.ylm.activity.SearchActivity;
import com.selvebex.ylm.activity.StoryActivity;
import com.selvebex.ylm.xwactivity.CourseIntroduceActivity;
import com.selvebex.ylm.xwactivity.CourseIntroduceDetailsActivity;
import com.selvebex.ylm.xwactivity.CourseIntroductionActivity;
import com.selvebex.ylm.xwactivity.LeMengAnchorActivity;
import com.selvebex.ylm.xwactivity.MapActivity;
import com.selvebex.ylm.xwactivity.StadiumActivity;
import com.selvebex.ylm.xwactivity.StadiumDetailsActivity;
import com.selvebex.ylm.xwactivity.TendDepositActivity;
import com.selvebex.ylm.xwactivity.TendDepositDetailsActivity;
import com.selvebex.ylm.xwfragment.CourseIntroduceFragment;
import com.umeng.socialize.ShareAction;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The parenting hub and what it leads to: courses, care, venues, the map and search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class DiscoverJobsTest {

    /** The user stands at 新街口, Nanjing: lists come nearest first. */
    @BeforeClass
    public static void located() {
        // System properties are shared by the whole JVM, so setting them once here covers every
        // test in the class; the expected list orders below are written for this point.
        System.setProperty("ylm.location.lat", "32.04");
        System.setProperty("ylm.location.lng", "118.78");
    }

    @AfterClass
    public static void unlocated() {
        // Clearing after the class keeps the fixed location from reaching other test classes that
        // run later in the same JVM.
        System.clearProperty("ylm.location.lat");
        System.clearProperty("ylm.location.lng");
    }

    @Before
    public void start() throws Exception {
        // Runs before each test. The fallback test calls stop() on this call's result and calls
        // Ui.server() again in its finally block, so this call is the state every test begins
        // from.
        Ui.server();
        Ui.settle();
    }

    /**
     * Covers the hub's three ways out: the six service tiles, a banner page and the recommended
     * rows, each checked by the intent it starts.
     */
    @Test
    public void hubTilesOpenTheServicesAndBannerAndListOpenTheirItems() throws Exception {
        BringUpHelpActivity hub = Ui.open(BringUpHelpActivity.class);
        assertEquals("育儿专题", Ui.text(hub, R.id.tv_special_bring));
        GridView grid = hub.findViewById(R.id.grid_view_bring);
        assertEquals(Arrays.asList("课程辅导", "故事天地", "课后托管", "小小主播", "心理课堂", "场馆预约"), texts(grid, R.id.txt_bring_title));
        Class<?>[] services = {CourseIntroduceActivity.class, StoryActivity.class, TendDepositActivity.class,
                LeMengAnchorActivity.class, PsychologyClassActivity.class, StadiumActivity.class};
        // Tile i must start services[i]. getNextStartedActivity removes the intent it returns, so
        // checking after each click pairs every tile with its own intent.
        for (int i = 0; i < services.length; i++) {
            grid.performItemClick(grid.getChildAt(i), i, i);
            assertEquals(services[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }

        // The banner is taken as the first child of rcy_bringuphelp. setCurrentItem(2, false)
        // jumps with no animation, so scrollX lands exactly on the third page's left edge, which
        // is what shownPage looks for.
        ViewPager banner = (ViewPager) ((ViewGroup) hub.findViewById(R.id.rcy_bringuphelp)).getChildAt(0);
        banner.setCurrentItem(2, false);
        Ui.settle();
        shownPage(banner).performClick();
        Intent care = shadowOf(hub).getNextStartedActivity();
        assertEquals(TendDepositDetailsActivity.class.getName(), care.getComponent().getClassName());
        assertEquals("M21", care.getStringExtra("key"));

        RecyclerView recommended = hub.findViewById(R.id.recycle_view_bring);
        // Eight recommended rows. Row 6 is expected to open key M31 and row 4 a course, and each
        // is checked through the intent or screen it leads to.
        assertEquals(8, recommended.getAdapter().getItemCount());
        Ui.row(recommended, 6).performClick();
        assertEquals("M31", shadowOf(hub).getNextStartedActivity().getStringExtra("key"));
        // a course (300001) opens its institution, whose course tab lists that institution's courses
        Ui.row(recommended, 4).performClick();
        // The screen reached from course row 4 must list only its own institution's three courses
        // in curriculum_listview.
        Activity institution = Ui.follow(hub);
        assertEquals(Arrays.asList("素描班", "国画班", "书法班"), texts(institution.findViewById(R.id.curriculum_listview),
                R.id.curriculum_listview_item_text));
    }

    @Test
    public void hubFallsBackToItsOwnTitlesWhenTheMenuCannotBeHad() throws Exception {
        // stop() is called on the value Ui.server() returns, and the finally block calls
        // Ui.server() again so later tests do not start from this state.
        Ui.server().stop();
        try {
            BringUpHelpActivity hub = Ui.open(BringUpHelpActivity.class);
            GridView grid = hub.findViewById(R.id.grid_view_bring);
            // These titles differ from the menu titles in the first test, so passing means the
            // screen used its own list and not the menu answer.
            assertEquals(Arrays.asList("教育辅导", "乐萌故事", "看护托管", "乐萌小主播", "心理课堂", "场馆信息"),
                    texts(grid, R.id.txt_bring_title));
            // Only position 5 is clicked: with the fallback titles it must still start
            // StadiumActivity, as the sixth tile does when the menu loads.
            grid.performItemClick(grid.getChildAt(5), 5, 5);
            assertEquals(StadiumActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        } finally {
            Ui.server();
        }
    }

    @Test
    public void coursesNearbyFilteredAndAnInstitutionWithItsAddressesCoursesAndIntroduction() throws Exception {
        Activity list = Ui.open(CourseIntroduceActivity.class);
        // Six rows on the first page. Pulling up adds one more for 7, so the second page is short.
        assertEquals(Arrays.asList("小画家美术学校", "金音符钢琴中心", "启明星少儿英语", "百灵鸟声乐坊", "智多星思维馆", "小海豚游泳学校"),
                texts(list.findViewById(R.id.course_recycle), R.id.course_recycle_title));
        Ui.pullUp(list.findViewById(R.id.refreshLayout));
        assertEquals(7, Ui.rows(list, R.id.course_recycle));

        Ui.click(list, R.id.all_course);                   // 艺术 > 音乐 > 钢琴
        // Group 1, child 0 of course_expandablelistview; the comment on the click above names the
        // path this pair is expected to pick.
        tapChild(Ui.popup(), 1, 0);
        assertEquals(Arrays.asList("金音符钢琴中心"), texts(list.findViewById(R.id.course_recycle), R.id.course_recycle_title));
        Ui.click(list, R.id.all_course);                   // 体育 > 球类 > 足球: nobody teaches it
        tapRow(Ui.popup(), R.id.lv_pop, 2);
        tapChild(Ui.popup(), 0, 1);
        assertEquals(View.VISIBLE, list.findViewById(R.id.nodata).getVisibility());
        Ui.click(list, R.id.all_course);
        // Row 0 of lv_pop resets the course filter before the area is chosen, so the area result
        // that follows is not narrowed by the empty football choice.
        tapRow(Ui.popup(), R.id.lv_pop, 0);
        Ui.click(list, R.id.nearby);                       // 秦淮区, the whole district
        tapRow(Ui.popup(), R.id.nearby_listview2, 0);
        assertEquals("秦淮区", Ui.text(list, R.id.nearby_text));
        assertEquals(Arrays.asList("小画家美术学校", "启明星少儿英语"),
                texts(list.findViewById(R.id.course_recycle), R.id.course_recycle_title));
        Ui.click(list, R.id.all_course);                   // 全部课程 keeps the area
        tapRow(Ui.popup(), R.id.lv_pop, 0);
        assertEquals(Arrays.asList("小画家美术学校", "启明星少儿英语"),
                texts(list.findViewById(R.id.course_recycle), R.id.course_recycle_title));
        Ui.click(list, R.id.course_searchtext);
        // The search screen is started with flags 666. The search test opens SearchActivity with
        // that same value to get course search, as care uses 888, venues 777 and the all-results
        // search 555.
        assertEquals(666, shadowOf(list).getNextStartedActivity().getFlags());

        Ui.row((RecyclerView) list.findViewById(R.id.course_recycle), 0).findViewById(R.id.course_item_layout).performClick();
        Activity institution = Ui.follow(list);
        ListView addresses = institution.findViewById(R.id.course_institution_listview);
        // The adapter count is taken minus one, so the figures exclude one item that is not an
        // address. Clicking course_institution_relativelayout raises the count from 3 to 4, that
        // is from 2 shown addresses to 3.
        assertEquals(2, addresses.getAdapter().getCount() - 1);
        Ui.click(institution, R.id.course_institution_relativelayout);
        assertEquals(3, addresses.getAdapter().getCount() - 1);
        // getView(1, null, ...) builds a fresh row for position 1 rather than taking a shown
        // child, so the clicks below reach only the listeners the adapter sets on the row's own
        // views.
        View address = addresses.getAdapter().getView(1, null, addresses);
        address.findViewById(R.id.course_institution_listview_callphone).performClick();
        AlertDialog dial = Ui.dialog();
        // The tel: intent is expected only after the dialog's positive button is pressed and the
        // queue has settled, not when the phone icon itself is tapped.
        dial.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.settle();
        assertEquals("tel:025-84000011", shadowOf(institution).getNextStartedActivity().getData().toString());
        address.findViewById(R.id.layout).performClick();
        assertEquals("秦淮区 新街口", Ui.text(Ui.follow(institution), R.id.map_area));
        // The introduction fragment's HTML is read from the data last passed to its WebView's
        // loadDataWithBaseURL.
        assertTrue(html(fragment(institution, CourseIntroduceFragment.class).getView(), R.id.courseintroduce_webview)
                .contains("专注4-12岁少儿美术教育十年"));
        share(institution, institution.findViewById(R.id.toolbar_share));
        // getLastShare is read right after the helper, so the link checked is the one from this
        // share button.
        assertTrue(ShareAction.getLastShare().link.endsWith("key=M11"));

        RecyclerView courses = institution.findViewById(R.id.curriculum_listview);
        // Six course rows, then eight after pulling up on the courses list's parent, which acts as
        // the paging layout.
        assertEquals(6, texts(courses, R.id.curriculum_listview_item_listview_item_text1).size());
        Ui.pullUp((View) courses.getParent());
        assertEquals(8, texts(courses, R.id.curriculum_listview_item_listview_item_text1).size());
        // Row 0 holds its own nested RecyclerView of classes, so the row is a group and its inner
        // rows are the bookable classes.
        RecyclerView sketch = Ui.row(courses, 0).findViewById(R.id.curriculum_listview_item_listview);
        assertEquals(Arrays.asList("素描基础班", "素描提高班"), texts(sketch, R.id.curriculum_listview_item_listview_item_text1));
        Ui.row(sketch, 1).findViewById(R.id.layout).performClick();
        Activity course = Ui.follow(institution);
        assertEquals(CourseIntroduceDetailsActivity.class, course.getClass());
        assertTrue(html(course.getWindow().getDecorView(), R.id.tenddepositdetails_webview).contains("静物写生"));
        // The course screen's share control is found by its label 分享 rather than by id.
        share(course, Ui.byText(course.getWindow().getDecorView(), "分享"));
        assertTrue(ShareAction.getLastShare().link.endsWith("key=P302"));
    }

    @Test
    public void careByScreenAndAreaWhereAllAreasKeepsTheScreenAndAPlaceWithItsDetails() throws Exception {
        Activity list = Ui.open(TendDepositActivity.class);
        // First page in the expected order. Pulling up adds a single row, so the second page is
        // short again.
        assertEquals(Arrays.asList("小树苗托管", "阳光小屋托管中心", "好邻居午托", "彩虹桥学堂", "书香托管", "快乐驿站"), places(list));
        Ui.pullUp(list.findViewById(R.id.refreshLayout));
        assertEquals(7, places(list).size());

        Ui.click(list, R.id.screen);                       // 辅导
        tapRow(Ui.popup(), R.id.screen_list, 1);
        // Screen row 1 (辅导) leaves 5 of the 7 loaded places.
        assertEquals(5, places(list).size());
        Ui.click(list, R.id.school);                       // 玄武区 > 珠江路: no place there gives tutoring
        tapRow(Ui.popup(), R.id.nearby_listview1, 2);
        tapRow(Ui.popup(), R.id.nearby_listview2, 1);
        assertEquals(View.VISIBLE, list.findViewById(R.id.nodata).getVisibility());
        // Row 0 of the first area list picks 全部区域. The assertions that follow check that the
        // screen filter 辅导 survives, and that the list now includes 童心托管, which only came with the
        // second page.
        Ui.click(list, R.id.school);
        tapRow(Ui.popup(), R.id.nearby_listview1, 0);
        assertEquals("全部区域", Ui.text(list, R.id.area_text));
        assertEquals("辅导", Ui.text(list, R.id.screen_text));
        assertEquals(Arrays.asList("阳光小屋托管中心", "书香托管", "彩虹桥学堂", "快乐驿站", "童心托管"), places(list));
        Ui.click(list, R.id.stadium_searchtext);
        assertEquals(888, shadowOf(list).getNextStartedActivity().getFlags());

        // findViewById on the activity returns the first matching item layout, which is the first
        // row after the filter: 阳光小屋托管中心.
        list.findViewById(R.id.tenddeposititem_itemlayout).performClick();
        Activity place = Ui.follow(list);
        assertEquals("阳光小屋托管中心", Ui.text(place, R.id.tenddepositdetails_name));
        assertEquals("夫子庙", Ui.text(place, R.id.tenddepositdetails_address));
        Ui.click(place, R.id.tenddepositdetails_callPhone);
        assertEquals("tel:13900000021", shadowOf(place).getNextStartedActivity().getData().toString());
        // Tapping the distance text, not the address, is what opens the map for this place.
        Ui.click(place, R.id.tenddeposit_distancetext);
        assertEquals("秦淮区 夫子庙", Ui.text(Ui.follow(place), R.id.map_area));
        share(place, Ui.byText(place.getWindow().getDecorView(), "分享"));
        assertTrue(ShareAction.getLastShare().link.endsWith("key=M21"));
    }

    @Test
    public void venuesByTypeAndAreaAndAVenueWithItsDetails() throws Exception {
        Activity list = Ui.open(StadiumActivity.class);
        // Six venues, then seven after pulling up on stadium_refreshLayout.
        assertEquals(6, Ui.rows(list, R.id.stadium_recycle));
        Ui.pullUp(list.findViewById(R.id.stadium_refreshLayout));
        assertEquals(7, Ui.rows(list, R.id.stadium_recycle));

        Ui.click(list, R.id.type);                         // 游泳馆
        tapRow(Ui.popup(), R.id.screen_list, 0);
        assertEquals(Arrays.asList("碧波游泳中心", "浪花游泳馆"), texts(list.findViewById(R.id.stadium_recycle), R.id.course_recycle_title));
        Ui.click(list, R.id.area);                         // 建邺区
        tapRow(Ui.popup(), R.id.nearby_listview2, 0);
        // Type and area combine: of the two swimming venues, only 浪花游泳馆 is in 建邺区.
        assertEquals(Arrays.asList("浪花游泳馆"), texts(list.findViewById(R.id.stadium_recycle), R.id.course_recycle_title));
        Ui.click(list, R.id.type);                         // 足球场: none in 建邺区
        tapRow(Ui.popup(), R.id.screen_list, 2);
        assertEquals(View.VISIBLE, list.findViewById(R.id.nodata).getVisibility());
        Ui.click(list, R.id.type);
        // Row 0 brings back 游泳馆, so the first row opened below is 浪花游泳馆 with key M31.
        tapRow(Ui.popup(), R.id.screen_list, 0);
        Ui.click(list, R.id.stadium_searchtext);
        assertEquals(777, shadowOf(list).getNextStartedActivity().getFlags());

        Ui.row((RecyclerView) list.findViewById(R.id.stadium_recycle), 0).findViewById(R.id.course_stadium_layout).performClick();
        Activity venue = Ui.follow(list);
        assertEquals("建邺区奥体大街1号", Ui.text(venue, R.id.txt_stadiumaddress));
        // The view with id txt_price_stadium is expected to show the district, not a price.
        assertEquals("建邺区", Ui.text(venue, R.id.txt_price_stadium));
        // stadiumdetails_progress is cast to WebView by the html helper, so this id must name the
        // venue's WebView.
        assertTrue(html(venue.getWindow().getDecorView(), R.id.stadiumdetails_progress).contains("开放时间"));
        share(venue, venue.findViewById(R.id.stadium_shared));
        assertEquals("浪花游泳馆", ShareAction.getLastShare().title);
        assertTrue(ShareAction.getLastShare().link.endsWith("key=M31"));
    }

    @Test
    public void mapShowsThePlaceAndHandsItToAMapApp() throws Exception {
        // Opens venue M33 directly by key instead of going through the list.
        Activity venue = Ui.open(StadiumDetailsActivity.class, new Intent().putExtra("key", "M33"));
        Ui.click(venue, R.id.stadiumdetails_address);
        Activity map = Ui.follow(venue);
        assertEquals(MapActivity.class, map.getClass());
        assertEquals("玄武区 玄武湖", Ui.text(map, R.id.map_area));
        // Both coordinates show four decimal places, each on its own line.
        assertEquals("纬度: 32.0760\n经度: 118.8000", Ui.text(map, R.id.map_location));
        Ui.click(map, R.id.map_open);
        // No activity resolves the geo intent yet, so the screen shows a toast instead of starting
        // one.
        assertEquals("未找到地图应用", Ui.toast());

        // Built from the same coordinates and the URI-encoded area label the screen shows. The
        // resolve info below is registered for this intent, so it must match what the map screen
        // builds.
        Intent geo = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:32.0760,118.8000?q=32.0760,118.8000(" + Uri.encode("玄武区 玄武湖") + ")"));
        ResolveInfo mapApp = new ResolveInfo();
        mapApp.activityInfo = new ActivityInfo();
        mapApp.activityInfo.packageName = "com.example.maps";
        mapApp.activityInfo.name = "com.example.maps.Map";
        shadowOf(map.getPackageManager()).addResolveInfoForIntent(geo, mapApp);
        Ui.click(map, R.id.map_open);
        // Once an app resolves the intent, the started intent's data is compared with the geo URI
        // built above.
        assertEquals(geo.getData(), shadowOf(map).getNextStartedActivity().getData());
    }

    @Test
    public void searchHotAndTypedTermsKeepAHistoryAndPagedResultsOpenTheirScreens() throws Exception {
        // Flags 666 give course search: the hot terms include course subjects and exclude 午托, a
        // care term.
        Activity courses = Ui.open(SearchActivity.class, new Intent().setFlags(666));
        List<String> hot = texts(courses.findViewById(R.id.hot_flowlayout), View.NO_ID);
        assertTrue(hot.toString(), hot.containsAll(Arrays.asList("美术", "钢琴", "英语")) && !hot.contains("午托"));
        // The history section stays hidden while no search has run.
        assertEquals(View.GONE, courses.findViewById(R.id.history_layout).getVisibility());
        Ui.byText(courses.findViewById(R.id.hot_flowlayout), "钢琴").performClick();
        // A tap on a hot term goes through the same delayed search as typing, so searched() has to
        // advance the clock.
        searched();
        assertEquals(Arrays.asList("金音符钢琴中心"), texts(courses.findViewById(R.id.search_list), R.id.spinner_textview));
        Ui.type(courses, R.id.edt_seek, "围棋");
        searched();
        assertEquals(View.VISIBLE, courses.findViewById(R.id.nodata).getVisibility());
        Ui.type(courses, R.id.edt_seek, "钢");              // two characters within 100 ms: one search
        Ui.type(courses, R.id.edt_seek, "钢琴");
        searched();
        assertEquals(Arrays.asList("金音符钢琴中心"), texts(courses.findViewById(R.id.search_list), R.id.spinner_textview));

        // A new screen with flags 555 shows the history: two distinct terms, each once, and not
        // the lone 钢, which never started a search.
        Activity all = Ui.open(SearchActivity.class, new Intent().setFlags(555));
        assertEquals(Arrays.asList("围棋", "钢琴"), texts(all.findViewById(R.id.history_flowlayout), View.NO_ID));
        Ui.type(all, R.id.edt_seek, "游泳");              // a short page first: the next term still pages on
        searched();
        // 游泳 returns only 3 rows, a short page; the comment above says a later term must still be
        // able to page.
        assertEquals(3, texts(all.findViewById(R.id.search_list), R.id.spinner_textview).size());
        // The field is cleared before 托 so the next query is 托 alone and not text added to 游泳.
        Ui.type(all, R.id.edt_seek, "");
        Ui.type(all, R.id.edt_seek, "托");
        searched();
        // Six rows, then seven after pulling up, because the short 游泳 page did not stop paging for
        // a new term.
        assertEquals(6, texts(all.findViewById(R.id.search_list), R.id.spinner_textview).size());
        Ui.pullUp(all.findViewById(R.id.refreshLayout));
        ListView results = all.findViewById(R.id.search_list);
        assertEquals(7, results.getAdapter().getCount());
        // Row 0's textlayout opens care place M25, so results from all kinds lead to their own
        // detail screens.
        results.getAdapter().getView(0, null, results).findViewById(R.id.textlayout).performClick();
        Intent place = shadowOf(all).getNextStartedActivity();
        assertEquals(TendDepositDetailsActivity.class.getName(), place.getComponent().getClassName());
        assertEquals("M25", place.getStringExtra("key"));

        Ui.click(all, R.id.img_delete);
        assertEquals(View.GONE, all.findViewById(R.id.history_layout).getVisibility());
        // A new screen still has no history, so deleting clears the stored terms and not just the
        // current view.
        Activity again = Ui.open(SearchActivity.class, new Intent().setFlags(555));
        assertEquals(View.GONE, again.findViewById(R.id.history_layout).getVisibility());
    }

    // ---- helpers -------------------------------------------------------------------------------

    /** The search starts 100 ms after the text changes. */
    private static void searched() throws InterruptedException {
        // Advances the main looper by 150 ms, 50 ms past the 100 ms delay, so the pending search
        // runs; Ui.settle() then lets its results arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        Ui.settle();
    }

    /** The care places shown, district by district. */
    private static List<String> places(Activity list) {
        // Reads item titles from tenddeposit_recycle through texts, so only rows that are shown
        // are counted.
        return texts(list.findViewById(R.id.tenddeposit_recycle), R.id.tenddeposititem_item_title);
    }

    /** The texts of the shown views with the id under root, in order. */
    private static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    /**
     * Walks the tree depth-first in child order. Any view that is not VISIBLE is skipped with its
     * whole subtree, so GONE or INVISIBLE rows add nothing. With View.NO_ID it collects every
     * visible TextView that has no id, which is how the flow-layout tags are read.
     */
    private static void collect(View v, int id, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v.getId() == id && v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    /**
     * ViewPager lays its pages side by side, and the shown one starts at the pager's scroll
     * offset. For example, with pages of width w, after setCurrentItem(2, false) scrollX is 2w and
     * the page with left 2w is returned.
     */
    private static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        // Throws when no laid-out child starts at scrollX, for example when the pages have not
        // been laid out yet.
        throw new AssertionError("no page shown");
    }

    /**
     * Clicks a freshly built row view rather than calling performItemClick, so only click
     * listeners set inside the adapter's getView take effect; settling afterwards lets any request
     * that the tap starts finish.
     */
    private static void tapRow(View root, int listId, int pos) throws InterruptedException {
        AdapterView<?> list = root.findViewById(listId);
        list.getAdapter().getView(pos, null, list).performClick();
        Ui.settle();
    }

    /**
     * Always looks up course_expandablelistview under root and builds child (group, child) with
     * isLastChild false, then clicks that view and settles.
     */
    private static void tapChild(View root, int group, int child) throws InterruptedException {
        ExpandableListView list = root.findViewById(R.id.course_expandablelistview);
        list.getExpandableListAdapter().getChildView(group, child, false, null, list).performClick();
        Ui.settle();
    }

    /** Taps the share button and picks the first platform. */
    private static void share(Activity a, View button) throws InterruptedException {
        // Position 0 of the dialog's list is the first platform. A null view is passed to
        // performItemClick, so the item listener must not depend on it.
        button.performClick();
        Ui.dialog().getListView().performItemClick(null, 0, 0);
        Ui.settle();
    }

    /**
     * Returns the first attached fragment of the type. The cast needs a support FragmentActivity,
     * and an AssertionError names the type when none is attached.
     */
    private static Fragment fragment(Activity a, Class<? extends Fragment> type) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String html(View root, int webViewId) {
        // Returns the data string of the last loadDataWithBaseURL call on that WebView, not a URL
        // it loaded.
        return shadowOf((WebView) root.findViewById(webViewId)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void hubLoadsItsListsWhenTheMenuFailsAndItsRowsShowTheirPrices() throws Exception {
        // A one-slot array, because a lambda can only assign to an element of an effectively final
        // local.
        Activity[] hub = new Activity[1];
        // A null answer makes only the menu call fail; every other call still reaches the server.
        answering("area!listMenuGang.do", null, () -> hub[0] = Ui.open(BringUpHelpActivity.class));
        // The loading dialog must close even though the menu failed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("亲,请检查你的网络......", Ui.toast());
        assertEquals(Arrays.asList("教育辅导", "乐萌故事", "看护托管", "乐萌小主播", "心理课堂", "场馆信息"),
                texts(hub[0].findViewById(R.id.grid_view_bring), R.id.txt_bring_title));
        RecyclerView recommended = hub[0].findViewById(R.id.recycle_view_bring);
        assertEquals(8, Ui.rows(hub[0], R.id.recycle_view_bring));
        // The expected price is read from dataList[0].price of the JSON Ui.call returns, so the
        // row is checked against the live answer rather than a fixed figure.
        String first = JsonParser.parseString(Ui.call("sys/home-page-list-info!listHomePageInfoPush.do"))
                .getAsJsonObject().getAsJsonArray("dataList").get(0).getAsJsonObject().get("price").getAsString();
        // Guards the comparison: an empty price would also match a row whose price view was never
        // filled.
        assertFalse(first.isEmpty());
        assertEquals(first, Ui.text(Ui.row(recommended, 0), R.id.txt_rcy_money));
    }

    @Test
    public void coursesFinishAndTellWhenTheNetworkFailsAndFiltersWithoutChoicesOpenNothing() throws Exception {
        Activity list = Ui.open(CourseIntroduceActivity.class);
        View refresh = list.findViewById(R.id.refreshLayout);
        // Only the page-2 request fails; the list keeps its first six rows.
        Ui.offline(() -> Ui.pullUp(refresh));
        assertEquals("亲,请检查你的网络......", Ui.toast());
        pageOn(refresh);                                   // page 2 again, not page 3
        assertEquals(7, Ui.rows(list, R.id.course_recycle));
        assertNull(Ui.offlineToast(() -> pageOn(refresh)));   // the short page was the last: nothing more is asked
        Ui.click(list, R.id.all_course);                   // 艺术 > 音乐 > 钢琴 while the network is down
        View popup = Ui.popup();
        // Clears recorded toasts so the next Ui.toast() reads the toast from this filter tap and
        // not the earlier paging failure.
        ShadowToast.reset();
        Ui.offline(() -> tapChild(popup, 1, 0));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("亲,请检查你的网络......", Ui.toast());
        // A filter that fails clears the list rather than leaving the unfiltered rows behind.
        assertEquals(Collections.emptyList(), texts(list.findViewById(R.id.course_recycle), R.id.course_recycle_title));

        // Both menus are answered with only a top "all" entry and empty child arrays, nested so
        // both answers hold while the screen is opened.
        answering("area!listMerchantClass.do", "{\"stateCode\":\"200\",\"msg\":\"成功\",\"dataList\":"
                + "[{\"className\":\"全部课程\",\"classChild\":[]}]}", () -> answering("area!treeArea.do",
                "{\"stateCode\":\"200\",\"msg\":\"成功\",\"dataList\":[{\"areaName\":\"全部区域\",\"areaChild\":[]}]}", () -> {
                    Activity alone = Ui.open(CourseIntroduceActivity.class);
                    Ui.click(alone, R.id.all_course);      // only 全部课程 and 全部区域: nothing to choose
                    Ui.click(alone, R.id.nearby);
                    // The popups hold no list views, so with nothing to choose neither filter
                    // builds its list.
                    assertNull(Ui.popup().findViewById(R.id.lv_pop));
                    assertNull(Ui.popup().findViewById(R.id.nearby_listview1));
                }));
    }

    @Test
    public void careFinishesAndTellsWhenTheNetworkFailsAndItsFiltersWaitForTheirChoices() throws Exception {
        // The whole screen opens with the network down, so the filter choices never load.
        Ui.offline(() -> {
            Activity list = Ui.open(TendDepositActivity.class);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals("亲,请检查你的网络......", Ui.toast());
            Ui.click(list, R.id.screen);                   // the choices never came: nothing opens
            Ui.click(list, R.id.school);
            assertNull(Ui.popup().findViewById(R.id.screen_list));
            assertNull(Ui.popup().findViewById(R.id.nearby_listview1));
        });
        Activity list = Ui.open(TendDepositActivity.class);
        View refresh = list.findViewById(R.id.refreshLayout);
        // The first page loads normally and only page 2 fails; after the footer closes, the next
        // pull asks for page 2 again and the count reaches 7.
        Ui.offline(() -> Ui.pullUp(refresh));
        pageOn(refresh);
        assertEquals(7, places(list).size());
    }

    @Test
    public void venuesFinishAndTellWhenTheNetworkFailsAndAFilterPagesOnWithItsOwnRows() throws Exception {
        Ui.offline(() -> {
            Activity list = Ui.open(StadiumActivity.class);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals("亲,请检查你的网络......", Ui.toast());
            Ui.click(list, R.id.type);                     // the choices never came: nothing opens
            Ui.click(list, R.id.area);
            assertNull(Ui.popup().findViewById(R.id.screen_list));
            assertNull(Ui.popup().findViewById(R.id.nearby_listview1));
        });
        // Same failed-page check as for care, then the filter must let paging resume after the
        // last page.
        Activity list = Ui.open(StadiumActivity.class);
        View refresh = list.findViewById(R.id.stadium_refreshLayout);
        Ui.offline(() -> Ui.pullUp(refresh));
        pageOn(refresh);
        assertEquals(7, Ui.rows(list, R.id.stadium_recycle));
        Ui.click(list, R.id.type);                         // 全部 again after the last page: it pages on
        // txt_all_stadiumtypr is the popup's own all choice, separate from the rows of
        // screen_list.
        Ui.popup().findViewById(R.id.txt_all_stadiumtypr).performClick();
        Ui.settle();
        // Picking all again restarts from the six-row first page, and the next pull adds the
        // seventh, so paging was reopened.
        assertEquals(6, Ui.rows(list, R.id.stadium_recycle));
        pageOn(refresh);
        assertEquals(7, Ui.rows(list, R.id.stadium_recycle));
        Ui.click(list, R.id.type);                         // 亲子乐园: 小脚丫乐园 has no features
        tapRow(Ui.popup(), R.id.screen_list, 3);
        assertEquals(Arrays.asList("奇乐亲子乐园", "小脚丫乐园"), texts(list.findViewById(R.id.stadium_recycle), R.id.course_recycle_title));
        // texts collects the empty string too, because the feature view stays visible when a venue
        // has no features.
        assertEquals(Arrays.asList("室内游乐 生日会", ""), texts(list.findViewById(R.id.stadium_recycle), R.id.course_recycle_feat));
    }

    @Test
    public void detailsCloseTheirDialogAndTellWhenTheNetworkFailsAndShareWithoutPictures() throws Exception {
        // One intent carries the key extras each of the three screens reads, so the same intent
        // opens all of them.
        Intent keys = new Intent().putExtra("CourseIntrducekey", "M11").putExtra("curriculmkey", "P302").putExtra("key", "M21");
        for (Class<? extends Activity> screen : Arrays.asList(CourseIntroductionActivity.class,
                CourseIntroduceDetailsActivity.class, TendDepositDetailsActivity.class)) {
            // Resets per screen, so each toast check belongs to the screen opened in that pass.
            ShadowToast.reset();
            Ui.offline(() -> Ui.open(screen, keys));
            assertFalse(screen.getSimpleName(), ShadowDialog.getLatestDialog().isShowing());
            assertEquals("亲,请检查你的网络......", Ui.toast());
        }

        // An empty dataList must still close the dialog.
        answering("bs-merchant!view.do", "{\"stateCode\":\"200\",\"msg\":\"成功\",\"dataList\":[]}",
                () -> Ui.open(TendDepositDetailsActivity.class, keys));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The details answer has no pictures and no addresses; sharing must still work and take
        // its link from sharePathLink.
        String noPictures = "{\"stateCode\":\"200\",\"msg\":\"成功\",\"dataList\":[{\"key\":\"M21\",\"name\":\"阳光小屋托管中心\","
                + "\"feat\":\"午托\",\"desc\":\"<p>午托</p>\",\"sharePathLink\":\"https://www.server.example:8881/share!view.do?key=M21\","
                + "\"imgUrls\":[],\"addresses\":[]}]}";
        answering("bs-merchant!view.do", noPictures, () -> {
            Activity place = Ui.open(TendDepositDetailsActivity.class, keys);
            share(place, Ui.byText(place.getWindow().getDecorView(), "分享"));
            assertEquals("阳光小屋托管中心", ShareAction.getLastShare().title);
            Activity institution = Ui.open(CourseIntroductionActivity.class, keys);
            share(institution, institution.findViewById(R.id.toolbar_share));
            // The institution screen gets the same answer, so its link ends in M21 and not in its
            // own key M11.
            assertTrue(ShareAction.getLastShare().link.endsWith("key=M21"));
        });
    }

    /** Lets the footer of the last page close (2 s), then pulls up for the next page. */
    private static void pageOn(View refreshLayout) throws InterruptedException {
        // Advances the main looper by 2 s so the footer of the last page closes before the next
        // pull is made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Ui.pullUp(refreshLayout);
    }

    /** Runs the step with the server's answer to calls whose URL holds {@code path} replaced by {@code json}, or failing as
     *  on a lost network when it is null. */
    private static void answering(String path, String json, Ui.Step step) throws Exception {
        Ui.intercept(chain -> {
            // The match is a substring test on the full URL, query included; calls whose URL lacks
            // the path pass through to the server.
            if (!chain.request().url().toString().contains(path)) {
                return chain.proceed(chain.request());
            }
            if (json == null) {
                // Throwing an IOException from the interceptor makes OkHttp report the call as
                // failed, as a lost network would.
                throw new IOException("offline");
            }
            // Builds a 200 answer without a network call. OkHttp's Response.Builder requires
            // request, protocol, code and message before build(), so all four are set.
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.get("application/json; charset=utf-8"), json)).build();
        }, step);
    }

    @Test
    public void searchPagesToTheEndTellsAFailedPageAndANewTermEmptiesTheList() throws Exception {
        Activity all = Ui.open(SearchActivity.class, new Intent().setFlags(555));
        Ui.type(all, R.id.edt_seek, "托");
        searched();
        ListView results = all.findViewById(R.id.search_list);
        View layout = all.findViewById(R.id.refreshLayout);
        // The page-2 pull fails with the network down, while the first page of 托 stays in the
        // list.
        Ui.offline(() -> Ui.pullUp(layout));
        assertEquals("亲,请检查你的网络......", Ui.toast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Pulled after the 2 s footer delay, this retries page 2 and brings the count to 7.
        Ui.pullUp(layout);                                  // the page that failed, not the one after it
        assertEquals(7, results.getAdapter().getCount());
        // Reads the refresh layout's private enableLoadmore field: after the short page 2 it is
        // false, so no further page is asked for.
        assertFalse(ReflectionHelpers.<Boolean>getField(layout, "enableLoadmore"));   // a short page is the last

        Ui.type(all, R.id.edt_seek, "托管");
        // Only 50 ms pass, less than the 100 ms delay, so no search has run yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));   // a frame before the search starts
        // The list is already empty, so a new term clears the old results before its own search
        // starts.
        assertEquals(0, results.getChildCount());
    }
}
