package com.prisavan;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.prisavan.host.AppHost;
import com.prisavan.host.StubServer;
import com.prisavan.utils.PreferenceHelper;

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
        host.until(() -> false, 300);
    }

    protected void logIn() {
        app.getSharedPreferences(PreferenceHelper.GLOBAL_FILE, 0).edit().putBoolean("login_state", true)
                .putString("user", "{\"uid\":\"1001\",\"sessionid\":\"s1\",\"nickname\":\"小王\",\"username\":\"13800000000\"}").apply();
    }

    protected Intent intent(Class<?> activity) {
        return new Intent(app, activity);
    }

    /** Waits for the server to hold more than count records and returns them. */
    protected JsonArray recordsAfter(int count) {
        host.until(() -> server.records.size() > count, 5000);
        return server.records;
    }
}
