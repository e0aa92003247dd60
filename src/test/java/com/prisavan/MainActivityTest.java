/*
 * Tests how the main screen builds its tab bar and first page from course data, switches pages on
 * tab taps, and falls back to server or cached data, to offline mode and to a second start. The
 * helpers here build course JSON and read the tab bar, and MainActionsTest reuses them.
 */
package com.prisavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prisavan.activities.FreeCollarActivity;
import com.prisavan.activities.MainActivity;
import com.prisavan.host.AppHost;
import com.prisavan.utils.PreferenceHelper;
import com.prisavan.view.MyScrollView;
import com.tfking_junioraccountant.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class MainActivityTest extends AppTestBase {
    /**
     * Five tabs with types 1, 2, 3, 4 and 6; the tests refer to tabs by their index in this list.
     */
    static final String TABS = "[{\"title\":\"首页\",\"type\":\"1\"},{\"title\":\"班级\",\"type\":\"2\"},{\"title\":\"免费领取\",\"type\":\"3\"},"
            + "{\"title\":\"精品课\",\"type\":\"4\"},{\"title\":\"我的\",\"type\":\"6\"}]";

    static String course(int templateId) {
        // Category 10 with courses 101 and 102; only templateId changes.
        return "{\"categoryId\":\"10\",\"templateId\":" + templateId + ",\"courseList\":[{\"id\":\"101\"},{\"id\":\"102\"}],\"appTabbarList\":" + TABS + "}";
    }

    static List<String> tabs(MainActivity main) {
        RecyclerView bar = main.findViewById(R.id.mainbar_rv);
        // RecyclerView creates no item views until it is measured and laid out, so the bar is
        // given a 1080 by 200 pixel box first.
        bar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        bar.layout(0, 0, 1080, 200);
        return AppHost.texts(bar);
    }

    static View tab(MainActivity main, int index) {
        tabs(main);
        // tabs is called first so that the child at this index exists.
        return ((RecyclerView) main.findViewById(R.id.mainbar_rv)).getChildAt(index);
    }

    @Test
    public void eachTemplateShowsItsTabsAndFirstPage() {
        // Each row holds the templateId, the first page's class and then the tab titles; only
        // template 0 shows the titles of TABS, and the others show titles that are not in TABS.
        String[][] expected = {
                {"0", "HomeFragment", "首页", "班级", "免费领取", "精品课", "我的"},
                {"1", "ModuleHomeFragment1", "练习", "0元课", "我的"},
                {"3", "FindFragment", "发现", "学习", "热卖", "我的"},
                {"4", "HomeFragmentTwo", "首页", "上课", "题库", "发现", "我的"}};
        for (String[] template : expected) {
            MainActivity main = startMain(course(Integer.parseInt(template[0])));
            assertEquals(template[1], page(main));
            assertEquals(Arrays.asList(template).subList(2, template.length), tabs(main));
            assertTrue(tab(main, 0).isSelected());
            // Finishing and idling empties the stack so the next template starts a fresh main
            // screen.
            main.finish();
            host.idle();
        }
    }

    @Test
    public void tabTapsOpenPagesAndASecondHomeTapScrollsUp() {
        MainActivity main = startMain(course(0));
        tab(main, 3).performClick();
        host.idle();
        assertEquals("FeaturedCourseFragment", page(main));
        // The opened page receives its tab's title as the title argument.
        assertEquals("精品课", main.getSupportFragmentManager().findFragmentById(R.id.main_content_fl).getArguments().getString("title"));
        assertTrue(tab(main, 3).isSelected());
        // The shown tab again: a page without home_scrollview stays as it is.
        tab(main, 3).performClick();
        tab(main, 0).performClick();
        host.idle();
        MyScrollView scroll = main.findViewById(R.id.home_scrollview);
        scroll.scrollTo(0, 500);
        assertEquals(500, scroll.getScrollY());
        // Tapping home while it is already shown scrolls home_scrollview back to the top.
        tab(main, 0).performClick();
        // fullScroll scrolls smoothly: each frame's computeScroll moves it on.
        for (int frame = 0; frame < 100 && scroll.getScrollY() != 0; frame++) {
            host.advance(100);
            scroll.computeScroll();
        }
        assertEquals(0, scroll.getScrollY());
        // Type 3 opens the free-course screen for the category.
        tab(main, 2).performClick();
        host.idle();
        assertTrue(host.top() instanceof FreeCollarActivity);
        assertEquals("10", host.top().getIntent().getStringExtra("categoryId"));
    }

    @Test
    public void withoutCourseDataSubjectsComeFromTheServerAndAreCachedForNextTime() {
        // With no course extra the tabs come from the server, four of them, and the answer is
        // cached under App_category.
        MainActivity main = (MainActivity) host.start(intent(MainActivity.class));
        assertTrue(host.until(() -> page(main) != null, 5000));
        assertEquals(Arrays.asList("首页", "班级", "精品课", "我的"), tabs(main));
        assertTrue(new PreferenceHelper(app, null, 0).getString("App_category", "").contains("\"id\":\"101\""));
        main.finish();
        host.idle();
        MainActivity again = (MainActivity) host.start(intent(MainActivity.class));
        // There is no wait here: with the cache, the first page is there as soon as the screen
        // starts.
        assertEquals("HomeFragment", page(again));
    }

    @Test
    public void aCategoryLaunchWithNoStoredCourseOpensTheMainScreen() {
        // Courses without a tab bar, then no course data at all, and none cached: the tabs load from the server.
        String courses = "{\"categoryId\":\"10\",\"courseList\":[{\"id\":\"101\"},{\"id\":\"102\"}]}";
        for (String course : new String[]{courses, null}) {
            // Clearing App_category each round keeps the cache from supplying the tabs.
            new PreferenceHelper(app, null, 0).edit().putString("App_category", null).apply();
            MainActivity main = (MainActivity) host.start(intent(MainActivity.class)
                    .putExtra("categoryId", "10").putExtra("courseId", "102").putExtra("homeSelectCourse", course));
            assertTrue(host.until(() -> "HomeFragment".equals(page(main)), 5000));
            main.finish();
            host.idle();
        }
    }

    @Test
    public void offlineModeShowsTheOfflineBarAndItsTwoPages() {
        // offlineTag shows the offline bar and starts on MyFragment; its home entry switches to
        // HomeFragment and moves the selection.
        MainActivity main = (MainActivity) host.start(intent(MainActivity.class).putExtra("offlineTag", true));
        assertEquals(View.VISIBLE, main.findViewById(R.id.offline_ll).getVisibility());
        assertEquals("MyFragment", page(main));
        assertTrue(main.findViewById(R.id.main_mybar_tv).isSelected());
        main.findViewById(R.id.main_homebar_ll).performClick();
        host.idle();
        assertEquals("HomeFragment", page(main));
        assertTrue(main.findViewById(R.id.main_homebar_iv).isSelected());
        assertFalse(main.findViewById(R.id.main_mybar_tv).isSelected());
    }

    @Test
    public void newIntentReloadsTheCoursesAndKeepsAClassCollectionJump() {
        MainActivity main = startMain(course(0));
        App.jumpTag = 9528;
        main.findViewById(R.id.main_menu).setVisibility(View.GONE);
        // page(main) is read on the same object, so the second start must reach it through
        // onNewIntent; with jumpTag 9528 it opens MyClassFragment, clears the tag and shows
        // main_menu again.
        host.start(intent(MainActivity.class));
        host.until(() -> "MyClassFragment".equals(page(main)), 5000);
        assertEquals("MyClassFragment", page(main));
        assertEquals(-1, App.jumpTag);
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_menu).getVisibility());
    }
}
