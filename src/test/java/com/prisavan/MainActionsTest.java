/*
 * Tests the main screen's actions other than its tab layout, each starting the screen through
 * AppTestBase with course data from MainActivityTest. Many tests set static fields of App, such as
 * jumpTag or adChanged, and then make the screen resume so it acts on them. Answers from the stub
 * server are awaited with host.until, and screens opened outside the app are read from
 * host.external.
 */
package com.prisavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prisavan.activities.FreeCollarActivity;
import com.prisavan.activities.MainActivity;
import com.prisavan.activities.SelectSubjectActivity;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.host.AppHost;
import com.prisavan.utils.NetworkReceiver;
import com.prisavan.utils.PreferenceHelper;
import com.tfking_junioraccountant.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dialog.AdDialog;

import cn.udesk.UdeskSDKManager;

public class MainActionsTest extends AppTestBase {

    /** Leaves the main screen for another and comes back, so it resumes. */
    private void resume() {
        // Starting another screen pauses and stops the main one; finishing it and idling lets the
        // host destroy it and then restart and resume the main screen.
        host.start(intent(FreeCollarActivity.class));
        host.top().finish();
        host.idle();
    }

    private boolean adDialogShown(Dialog before) {
        Dialog latest = ShadowDialog.getLatestDialog();
        // Compared by identity, so an ad dialog already seen before the call does not count; null
        // accepts any dialog.
        return latest != before && latest instanceof AdDialog && latest.isShowing();
    }

    @Test
    public void pageAdsShowOncePerPageTitleUnlessChangedAndOpenTheTappedAd() {
        MainActivity main = startMain(MainActivityTest.course(0));
        MainActivity.loadAdList("1", "10", "101", "1.0", "1", main);
        assertTrue(host.until(() -> adDialogShown(null), 5000));
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(first.getWindow().getDecorView()).contains("首页专享 精品课八折"));
        first.dismiss();
        // The same call again, with adChanged left alone, shows no new dialog.
        MainActivity.loadAdList("1", "10", "101", "1.0", "1", main);
        assertFalse(host.until(() -> adDialogShown(first), 500));
        // An unknown category gets an error from the server, and no dialog.
        App.adChanged = true;
        MainActivity.loadAdList("1", "99", "101", "1.0", "1", main);
        assertFalse(host.until(() -> adDialogShown(first), 500));
        App.adChanged = true;
        MainActivity.loadAdList("1", "10", "101", "1.0", "1", main);
        assertTrue(host.until(() -> adDialogShown(first), 5000));
        // The dialog's content view holds AdDialog's column, whose child 0 is the first ad row.
        ViewGroup ads = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ads.getChildAt(0).performClick();
        assertTrue(host.until(() -> "FeaturedCourseFragment".equals(page(main)), 5000));
    }

    @Test
    public void pageFlagsAreConsumedOncePerKnownTitleUntilReset() {
        // Flags are static and survive between tests, so the first call's result is not checked,
        // only the second's, which must be false.
        assertFalse(MainActivity.consumeTabFlag("未知"));
        MainActivity.consumeTabFlag("学习");
        assertFalse(MainActivity.consumeTabFlag("学习"));
        App.resetTabFlags = true;
        // Setting resetTabFlags makes the next call true again, and that call clears
        // resetTabFlags.
        assertTrue(MainActivity.consumeTabFlag("学习"));
        assertFalse(App.resetTabFlags);
    }

    @Test
    public void redDotFollowsTheServer() {
        MainActivity main = startMain(MainActivityTest.course(0));
        // The server marks the fifth tab (我的 in TABS) with a red dot, and the first tab stays
        // without one.
        assertTrue(host.until(() -> MainActivityTest.tab(main, 4).findViewById(R.id.tab_red_dot).isShown(), 5000));
        assertFalse(MainActivityTest.tab(main, 0).findViewById(R.id.tab_red_dot).isShown());
    }

    @Test
    public void classCheckWithoutClassesOffersTheChatWithTheUserInfo() {
        AppHost.logIn();
        startMain(MainActivityTest.course(0));
        // jumpTag 9527 makes the resumed screen check for classes in selectedExam's category;
        // category 10 has none, so the screen offers the chat.
        App.jumpTag = 9527;
        App.selectedExam = new Gson().fromJson("{\"categoryId\":\"10\"}", HomeSelectCourse.class);
        resume();
        // The loading dialog is an AlertDialog too: wait for the answer, which clears jumpTag.
        assertTrue(host.until(() -> App.jumpTag == -1, 5000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(dialog instanceof ProgressDialog);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the positive button only shows network_error, and no chat starts.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.idle();
        assertEquals(app.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertNull(UdeskSDKManager.getInstance().lastSdkToken);
        shadowOf(connectivity).setActiveNetworkInfo(network);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.idle();
        // The chat gets uid 1001 as its token and the nickname of the user that AppHost.logIn
        // stores.
        assertEquals("1001", UdeskSDKManager.getInstance().lastSdkToken);
        assertEquals("小王", UdeskSDKManager.getInstance().lastConfig.defaultUserInfo.get("nick_name"));
    }

    @Test
    public void aJumpLeftPendingShowsItsTabOnResumeOnce() {
        MainActivity main = startMain(MainActivityTest.course(0));
        // Tag 6 is the type of the 我的 tab in TABS, so resuming shows MyFragment and resets the tag
        // to -1.
        App.jumpTag = 6;
        resume();
        assertEquals("MyFragment", page(main));
        assertEquals(-1, App.jumpTag);
    }

    @Test
    public void classCheckWithClassesOpensSubjectSelectionWithThePendingCourse() {
        startMain(MainActivityTest.course(0));
        App.jumpTag = 9527;
        // Category 11 has classes, so the pending course goes to subject selection as a one-item
        // JSON array, and App.pendingCourse is cleared.
        App.selectedExam = new Gson().fromJson("{\"categoryId\":\"11\"}", HomeSelectCourse.class);
        App.pendingCourse = new Gson().fromJson("{\"id\":\"111\"}", HomeSelectCourse.CourseListBean.class);
        resume();
        assertTrue(host.until(() -> host.top() instanceof SelectSubjectActivity, 5000));
        assertEquals("[{\"id\":\"111\"}]", host.top().getIntent().getStringExtra("courseList"));
        assertNull(App.pendingCourse);
    }

    @Test
    public void pendingJumpAfterLoginRunsOnce() {
        AppHost.logIn();
        // Written under the same keys that LoginManager reads.
        new PreferenceHelper(app, null, 0).edit().putBoolean("pending_jump", true)
                .putString("pending_jump_param", "{\"link\":\"https://example.com/course\"}").apply();
        MainActivity main = startMain(MainActivityTest.course(0));
        // A link jump opens outside the app, so it appears in host.external.
        assertEquals(1, host.external.size());
        assertEquals("https://example.com/course", host.external.get(0).getDataString());
        main.finish();
        host.idle();
        startMain(MainActivityTest.course(0));
        // A second start adds nothing, so the flag was cleared after the first run.
        assertEquals(1, host.external.size());
    }

    @Test
    public void noticeDialogSyncsThePushSwitchAndOpensSettingsOrCloses() {
        MainActivity main = startMain(MainActivityTest.course(0));
        new PreferenceHelper(app, null, 0).edit().putString("isOpenNoticeAuthority", "1").apply();
        // The stored preference says on while the system says off; showing the dialog rewrites the
        // preference to 0.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        main.showNoticeDialog();
        assertEquals("0", new PreferenceHelper(app, null, 0).getString("isOpenNoticeAuthority", ""));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_go).performClick();
        host.idle();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", host.external.get(0).getAction());
        assertEquals(app.getPackageName(), host.external.get(0).getStringExtra("android.provider.extra.APP_PACKAGE"));
        main.showNoticeDialog();
        Dialog notice = ShadowDialog.getLatestDialog();
        // Closing dismisses the dialog and sets notice_closed, the key that
        // LoginManager.onNoticeClosed writes.
        notice.findViewById(R.id.close_iv).performClick();
        assertFalse(notice.isShowing());
        assertTrue(app.getSharedPreferences(PreferenceHelper.GLOBAL_FILE, 0).getBoolean("notice_closed", false));
    }

    @Test
    public void secondBackPressWithinTwoSecondsClosesTheAppAndItsServices() {
        MainActivity main = startMain(MainActivityTest.course(0));
        // Another screen stays on top so the test can check that exiting also finishes it.
        host.start(intent(FreeCollarActivity.class));
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(r -> r.broadcastReceiver instanceof NetworkReceiver));
        main.onBackPressed();
        assertEquals("再按一次退出程序", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertFalse(main.isFinishing());
        // The clock does not move between presses, so the second falls within two seconds and
        // finishes every screen; the network receiver is unregistered too.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(host.top().isFinishing());
        host.idle();
        assertTrue(host.stack.isEmpty());
        assertFalse(shadowOf(app).getRegisteredReceivers().stream().anyMatch(r -> r.broadcastReceiver instanceof NetworkReceiver));
    }

    @Test
    public void analyticsReportsTheUserToTheServer() {
        AppHost.logIn();
        int records = server.records.size();
        startMain(MainActivityTest.course(0));
        JsonObject record = recordsAfter(records).get(records).getAsJsonObject();
        assertEquals("/index/addGIOMsg", record.get("path").getAsString());
        assertEquals("1001", record.get("userid").getAsString());
        // is_visitor is 0 because AppHost.logIn stored a logged-in user; userid is that user's
        // uid.
        assertEquals("0", record.get("is_visitor").getAsString());
    }
}
