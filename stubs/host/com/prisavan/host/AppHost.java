// Stand-in for the Android system that hosts the app: under Robolectric it starts the activities that
// the app asks for, in a stack as Android would (a running singleTask activity gets onNewIntent; one that
// finishes in onCreate is not shown), pauses the one below, destroys the finished ones, and lets the main looper run.
package com.prisavan.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisavan.utils.PreferenceHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

public class AppHost {
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Intents for screens outside the app (links, system settings). */
    public final List<Intent> external = new ArrayList<>();
    public boolean verbose = false;
    /** Activities that finished in onCreate: as on Android, they are never started, resumed or shown, only destroyed. */
    private final Set<Activity> finishedInCreate = new HashSet<>();

    public AppHost() {
        // The device's identity, which a real device has.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f2a9c31d0e4b786");
    }

    /** As if a user had logged in on an earlier run. */
    public static void logIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences(PreferenceHelper.GLOBAL_FILE, 0).edit().putBoolean("login_state", true)
                .putString("user", "{\"uid\":\"1001\",\"sessionid\":\"s1001\",\"nickname\":\"小王\",\"username\":\"13800000000\"}").apply();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        // An intent without a component is only recorded and null is returned; Android would
        // resolve it through intent filters and open a matching app or settings screen.
        if (intent.getComponent() == null) {
            external.add(intent);
            if (verbose) {
                System.out.println("-> opens outside the app: " + intent.getAction() + " " + intent.getDataString());
            }
            return null;
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
            for (int i = 0; i < stack.size(); i++) {
                // singleTask is matched by class alone anywhere in the stack; Android also takes
                // the task and its affinity into account.
                if (stack.get(i).get().getClass() == type && info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                    while (stack.size() > i + 1) {
                        stack.get(stack.size() - 1).get().finish();
                        reap();
                    }
                    ActivityController<? extends Activity> controller = stack.get(i);
                    controller.pause().newIntent(intent).resume();
                    report(controller.get());
                    return controller.get();
                }
            }
            if (!stack.isEmpty() && !top().isFinishing()) {
                // The old top is paused and stopped before the new activity is created; on Android
                // its onStop comes only after the new one has resumed.
                stack.get(stack.size() - 1).pause().stop();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            stack.add(controller);
            controller.create();
            if (controller.get().isFinishing()) {
                finishedInCreate.add(controller.get());
            } else {
                controller.start().postCreate(null).resume().visible().topActivityResumed(true);
                report(controller.get());
            }
            return controller.get();
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Destroys finished activities and resumes the new top one. */
    private void reap() {
        boolean topGone = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing()) {
                topGone |= i == stack.size() - 1;
                (finishedInCreate.remove(controller.get()) ? controller : controller.pause().stop()).destroy();
                stack.remove(i);
            }
        }
        if (topGone && !stack.isEmpty()) {
            stack.get(stack.size() - 1).restart().resume();
        }
    }

    /** Runs the main looper until nothing more is pending now, starting what the app asked for. */
    public void idle() {
        // Gives up after twenty rounds even if screens keep starting; Android has no such limit.
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                start(next);
            }
            reap();
            if (next == null) {
                return;
            }
        }
    }

    /** Lets the main looper run until the condition holds (network answers arrive meanwhile). */
    public boolean until(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Moves the app's clock on, running what falls due. */
    public void advance(long millis) {
        for (long done = 0; done < millis; done += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            idle();
        }
    }

    private void report(Activity activity) {
        if (verbose) {
            System.out.println("-> " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\" shows: " + texts(activity.getWindow().getDecorView()));
        }
    }

    /** The texts of the shown text views, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
