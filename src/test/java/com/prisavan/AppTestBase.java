/*
 * Base for the app tests: runs under Robolectric with one stub server per test class and a fresh
 * AppHost per test. It adds helpers to start the main screen, name its page and wait for server
 * records.
 */
package com.prisavan;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.prisavan.activities.MainActivity;
import com.prisavan.host.AppHost;
import com.prisavan.host.StubServer;
import com.tfking_junioraccountant.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app with the server's stand-in, as the README's start does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static and started once per class, so its records list keeps growing across tests; tests
     * note its size before acting.
     */
    protected static StubServer server;
    protected final AppHost host = new AppHost();
    protected final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    /** Lets this test's requests finish here rather than in the next test. */
    @After
    public void drainRequests() {
        // The condition never holds, so this just runs the looper for 300 ms.
        host.until(() -> false, 300);
    }

    protected MainActivity startMain(String course) {
        MainActivity main = (MainActivity) host.start(intent(MainActivity.class).putExtra("homeSelectCourse", course));
        // Waits up to five seconds for a page but does not fail if none appears; callers check the
        // page themselves.
        host.until(() -> page(main) != null, 5000);
        return main;
    }

    /** The class name of the page the main screen shows. */
    static String page(MainActivity main) {
        Fragment page = main.getSupportFragmentManager().findFragmentById(R.id.main_content_fl);
        return page == null ? null : page.getClass().getSimpleName();
    }

    protected Intent intent(Class<?> activity) {
        return new Intent(app, activity);
    }

    /** Waits for the server to hold more than count records and returns them. */
    protected JsonArray recordsAfter(int count) {
        // Returns the whole list, older records included, and returns it even when the wait times
        // out.
        host.until(() -> server.records.size() > count, 5000);
        return server.records;
    }
}
