/*
 * Tests the ad screen the app shows before moving on, against the stub server that AppTestBase
 * starts and whose records list the reports the app sends. Each test reaches the screen from the
 * splash screen or starts it with a next-step name in act and ad JSON in banner. It then moves the
 * clock with host.advance and checks where the app goes and what it reports.
 */
package com.prisavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prisavan.activities.MainActivity;
import com.prisavan.activities.SplashActivity;
import com.prisavan.host.AppHost;
import com.prisavan.loginandregister.AdvertisementOneActivity;
import com.prisavan.loginandregister.ChooseLoginModeActivity;
import com.prisavan.view.RootAdsViewPager;
import com.tfking_junioraccountant.R;

import org.junit.Test;

import java.net.ServerSocket;
import java.util.Calendar;

public class AdvertisementOneActivityTest extends AppTestBase {
    /**
     * Two ads, ids 900 and 901, leading to pages 16 and 4; the tests tell them apart by the id
     * each report carries.
     */
    private static final String ADS = "{\"errcode\":0,\"list\":[{\"id\":\"900\",\"title\":\"A\",\"pageId\":\"16\"},{\"id\":\"901\",\"title\":\"B\",\"pageId\":\"4\"}]}";

    private Activity startAd(String act, String banner) {
        host.start(intent(AdvertisementOneActivity.class).putExtra("act", act).putExtra("banner", banner));
        host.idle();
        return host.top();
    }

    /**
     * Down and up land on the same point 50 ms apart, so the view treats them as a tap rather than
     * a drag.
     */
    private void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void launcherShowsServerAdsCountsDownAndOpensLogin() {
        host.start(intent(SplashActivity.class));
        // The splash screen moves on once the ad answer arrives over the network, so the test
        // waits for it rather than idling once.
        assertTrue(host.until(() -> host.top() instanceof AdvertisementOneActivity, 5000));
        Activity ad = host.top();
        assertEquals(View.VISIBLE, ad.findViewById(R.id.bkw_firecontrol_ad).getVisibility());
        assertEquals(View.GONE, ad.findViewById(R.id.default_ad).getVisibility());
        // The content line is the current year followed by the advertisement_content string.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + ad.getString(R.string.advertisement_content),
                ((TextView) ad.findViewById(R.id.id_tv_content)).getText().toString());
        assertEquals(3, ((LinearLayout) ad.findViewById(R.id.root_ad_pager_indicator)).getChildCount());
        // The skip label counts down from 5s to 1s, one step per simulated second; the fifth
        // advance ends the count, finishing the screen and opening login.
        for (int second = 5; second >= 1; second--) {
            assertEquals("跳过" + second + "s", ((TextView) ad.findViewById(R.id.id_jump)).getText().toString());
            host.advance(1000);
        }
        assertTrue(ad.isFinishing());
        assertTrue(host.top() instanceof ChooseLoginModeActivity);
    }

    @Test
    public void launcherWithTheServerUnreachableGoesStraightToLogin() throws Exception {
        // Port 0 lets the system pick a free port; closing the socket at once leaves nothing
        // listening there, so the app's requests are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            App.baseUrl = "http://127.0.0.1:" + closed.getLocalPort();
        }
        host.start(intent(SplashActivity.class));
        assertTrue(host.until(() -> host.top() instanceof ChooseLoginModeActivity, 5000));
    }

    @Test
    public void withoutAdsGoesStraightToMainWithTheCourse() {
        String course = "{\"categoryId\":\"10\",\"templateId\":0,\"courseList\":[{\"id\":\"101\"}],\"appTabbarList\":[{\"title\":\"首页\",\"type\":\"1\"}]}";
        // An empty ad list skips the ad screen, and the course extra is passed on to the main
        // screen.
        host.start(intent(AdvertisementOneActivity.class).putExtra("act", "main").putExtra("banner", "{\"errcode\":0,\"list\":[]}")
                .putExtra("homeSelectCourse", course));
        host.idle();
        assertTrue(host.top() instanceof MainActivity);
        assertTrue(host.top().getIntent().getStringExtra("homeSelectCourse").contains("\"id\":\"101\""));
    }

    @Test
    public void pagerScrollsEveryTwoSecondsUntilTouchedAndDotsFollow() {
        Activity ad = startAd("login", ADS);
        RootAdsViewPager pager = ad.findViewById(R.id.root_ad_pager);
        LinearLayout dots = ad.findViewById(R.id.root_ad_pager_indicator);
        // The first scroll runs once the window is attached, from the start on ad 0.
        int start = pager.getCurrentItem();
        // Checked modulo the two ads, so the test does not depend on where the pager's positions
        // begin.
        assertEquals(1, start % 2);
        host.advance(2000);
        assertEquals(start + 1, pager.getCurrentItem());
        // Another scroll makes the position even, so dot 0 shows the selected shape; drawables are
        // compared by constant state because each getDrawable call returns a new object.
        assertEquals(ad.getDrawable(R.drawable.shape_rootads_point_selected).getConstantState(), dots.getChildAt(0).getBackground().getConstantState());
        long now = SystemClock.uptimeMillis();
        // A down with no up keeps the pager held, and while it is held it does not scroll on.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        host.advance(2000);
        assertEquals(start + 1, pager.getCurrentItem());
        // Back is consumed (true) but does not finish the screen.
        assertTrue(ad.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(ad.isFinishing());
    }

    @Test
    public void skipRecordsTheFirstAdAndMovesOnAtOnce() {
        Activity ad = startAd("selectSubject", ADS);
        // Records pile up over the whole class, so the count taken here marks where this test's
        // reports begin.
        int records = server.records.size();
        ad.findViewById(R.id.id_jump).performClick();
        JsonObject record = recordsAfter(records).get(records).getAsJsonObject();
        assertEquals("900", record.get("id").getAsString());
        // Skipping reports event 3 for the first ad, 900; a tap reports event 2.
        assertEquals("3", record.get("event").getAsString());
        assertTrue(ad.isFinishing());
    }

    @Test
    public void adClickWhenLoggedInRecordsItAndOpensItsPage() {
        AppHost.logIn();
        Activity ad = startAd("main", ADS);
        int records = server.records.size();
        // The pager has already scrolled once, to ad 1 as the test above shows, so the tap reports
        // 901.
        tap(ad.findViewById(R.id.root_ad_pager));
        JsonObject record = recordsAfter(records).get(records).getAsJsonObject();
        assertEquals("901", record.get("id").getAsString());
        assertEquals("2", record.get("event").getAsString());
        // Page 4 is a main-screen tab: it opens there, and the ad screen moves on when it comes back.
        assertTrue(host.until(() -> host.top() instanceof MainActivity
                && ((MainActivity) host.top()).getSupportFragmentManager().findFragmentById(R.id.main_content_fl) != null
                && ((MainActivity) host.top()).getSupportFragmentManager().findFragmentById(R.id.main_content_fl).getClass().getSimpleName().equals("FeaturedCourseFragment"), 5000));
        // The ad screen stays under the main screen and moves on only after that screen is
        // finished and the host reaps it.
        assertFalse(ad.isFinishing());
        host.top().finish();
        host.idle();
        assertTrue(ad.isFinishing());
    }

    @Test
    public void adClickWhenNotLoggedInJustMovesOn() {
        Activity ad = startAd("login", ADS);
        int records = server.records.size();
        tap(ad.findViewById(R.id.root_ad_pager));
        host.idle();
        assertTrue(host.top() instanceof ChooseLoginModeActivity);
        assertEquals(records, server.records.size());
    }
}
