// The README's start command: under Robolectric, Android's part is played by AppHost. It starts the
// server's stand-in, then the app as Android does (its Application, then the launcher activity), and
// prints each activity reached and the texts it shows while the main looper runs. With
// -DloggedIn=true a user counts as logged in from an earlier run.
package com.prisavan.host;

import android.content.Intent;

import com.prisavan.activities.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @BeforeClass
    public static void startServer() throws Exception {
        System.out.println("server stand-in at " + StubServer.start().url);
    }

    @Test
    public void run() {
        if (Boolean.getBoolean("loggedIn")) {
            AppHost.logIn();
        }
        AppHost host = new AppHost();
        host.verbose = true;
        host.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class));
        host.until(() -> !(host.top() instanceof SplashActivity), 10000);
        for (int second = 1; second <= 8; second++) {
            host.advance(1000);
            host.until(() -> false, 300);
            System.out.println("after " + second + " s: " + host.top().getClass().getSimpleName() + " shows " + AppHost.texts(host.top().getWindow().getDecorView()));
        }
    }
}
