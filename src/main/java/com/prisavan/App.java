/*
 * Application subclass that keeps process-wide state in static fields that pages read and write,
 * plus the single App instance set in onCreate. onCreate must run before getInstance, baseUrl or
 * market are used. BaseActivity adds itself to activities and removes itself again, so exit can
 * finish every open page. getUser reads the logged-in user from the global preferences and updates
 * isVisitor as a side effect. The start and stop methods manage a network receiver and an
 * update-download listener.
 */
package com.prisavan;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import com.google.gson.Gson;
import com.prisavan.activities.MainActivity;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.bean.User;
import com.prisavan.utils.FileLogger;
import com.prisavan.utils.NetworkReceiver;
import com.prisavan.utils.PreferenceHelper;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;
import com.tfking_junioraccountant.R;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

public class App extends Application {
    private static App instance;
    /**
     * 打开中的页面，exit 时逐个关闭
     */
    public static final List<Activity> activities = new ArrayList<>();

    public static boolean offlineMode = false;
    public static boolean optionalServicesEnabled = true;
    /**
     * 待跳转的 tab：-1 无；9527 检查班级；9528 班级集合
     */
    public static int jumpTag = -1;
    public static String market;
    public static String baseUrl;
    public static boolean isMember = false;
    public static String memberCourseId = "";
    public static HomeSelectCourse.CourseListBean pendingCourse;
    public static int currentTab = -1;
    public static boolean isVisitor = true;
    public static boolean resetTabFlags = false;
    public static boolean adChanged = false;
    public static HomeSelectCourse selectedExam;
    public static int jumpCourseId = -1;
    public static boolean showBootAd = true;
    public static boolean bootAdShown = false;

    public HomeSelectCourse homeSelectCourse;
    public HomeSelectCourse.CourseListBean currentCourse;
    public boolean gioReportEnabled = true;
    private MainActivity mainActivity;
    private NetworkReceiver networkReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        // The system property "app.baseUrl" overrides the base_url string resource when it is set.
        baseUrl = System.getProperty("app.baseUrl", getString(R.string.base_url));
        market = getString(R.string.market);
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * 登录时保存在全局偏好设置的 "user" 中；未登录为游客
     */
    public static User getUser(Context context) {
        // When no "user" entry is stored, Gson returns null for the missing JSON, and the user
        // counts as a visitor.
        User user = new Gson().fromJson(new PreferenceHelper(context, null, Context.MODE_PRIVATE).getString("user", null), User.class);
        isVisitor = user == null;
        // Visitors get a fresh User whose fields are empty strings, so callers such as
        // SplashActivity send an empty uid rather than null.
        return isVisitor ? new User() : user;
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 关闭所有打开的页面
     */
    public static void exit() {
        // Loops over a copy because BaseActivity.onDestroy removes each page from activities, so
        // the real list can shrink while pages finish.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    public MainActivity getMainActivity() {
        return mainActivity;
    }

    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * 监听网络变化
     */
    public void startMainServices() {
        // The null check means repeated calls create only one receiver. stopMainServices clears
        // it, so a later start creates a new one.
        if (networkReceiver == null) {
            // The callback only logs the reported network type.
            networkReceiver = new NetworkReceiver(this, type -> FileLogger.info("NetworkReceiver", "network type " + type));
        }
    }

    public void stopMainServices() {
        if (networkReceiver != null) {
            networkReceiver.unregister();
            networkReceiver = null;
        }
    }

    /**
     * 监听版本更新的下载
     */
    public void startOptionalServices() {
        Beta.registerDownloadListener(new DownloadListener() {
            @Override
            public void onReceive(DownloadTask task) {
            }

            @Override
            public void onCompleted(DownloadTask task) {
                FileLogger.info("Beta", "upgrade downloaded");
            }

            @Override
            public void onFailed(DownloadTask task, int code, String message) {
                FileLogger.warn("Beta", "upgrade download failed " + code + " " + message);
            }
        });
    }

    public void releaseResources() {
        // Drops the references to the main page and the selected course data. MainActivity must
        // call setMainActivity again before JumpHandler will see it as open.
        mainActivity = null;
        homeSelectCourse = null;
        currentCourse = null;
    }
}
