/*
 * Runs the main screen. It works out the exam and course data, builds the bottom tab bar from that
 * data, and swaps one fragment at a time into main_content_fl according to the chosen tab type and
 * the home template id. Course data comes from the launching intent, from JSON cached under
 * App_category, or from a subject request that handleMessage finishes; every route ends in
 * showCourseTabs, which fills tabBarList, picks the current course, calls setupMainBar and then
 * showFragment. Much of the state is static and shared: homeSelectCourse, currentCourse and
 * tabAdapter here, and App.jumpTag, App.currentTab and App.jumpCourseId in App, through which
 * other screens request a tab that onResume and showFragment honour. bindViews must run before any
 * tab or fragment work, because the views it looks up are used throughout. Static helpers also
 * fetch and show ad dialogs, record ad events and test which group the build's application id
 * belongs to.
 */
package com.prisavan.activities;

import adapter.TabAdapter;

import dialog.AdDialog;

import manager.LoginManager;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.udesk.UdeskSDKManager;
import cn.udesk.config.UdeskConfig;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prisavan.App;
import com.prisavan.bean.ADMData;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.bean.JumpParam;
import com.prisavan.bean.MainBarList;
import com.prisavan.fragments.BkktMyFragment;
import com.prisavan.fragments.ClassFragment;
import com.prisavan.fragments.FeaturedCourseFragment;
import com.prisavan.fragments.HomeFragment;
import com.prisavan.fragments.HomeLiveModuleFragment;
import com.prisavan.fragments.HomeMicroClassFragment;
import com.prisavan.fragments.HomeVideoModuleFragment;
import com.prisavan.fragments.LiveFragmentNew;
import com.prisavan.fragments.MyClassFragment;
import com.prisavan.fragments.MyFragment;
import com.prisavan.fragments.MyQuestionsFragment;
import com.prisavan.fragments.PublicClassFragment;
import com.prisavan.fragments.QuestionBankCourseFragment;
import com.prisavan.fragments.bktk_module.AttendClassFragment;
import com.prisavan.fragments.bktk_module.DiscoverFragment;
import com.prisavan.fragments.bktk_module.HomeFragmentTwo;
import com.prisavan.fragments.bktk_module.MyBKTKFragment;
import com.prisavan.fragments.bktk_module.QuestionBankFragment;
import com.prisavan.fragments.module.FeaturedCourseOneFragment;
import com.prisavan.fragments.module.MineFragment;
import com.prisavan.fragments.module.ModuleHomeFragment1;
import com.prisavan.fragments.module2.FeaturedCourseTowFragment;
import com.prisavan.fragments.module2.FindFragment;
import com.prisavan.fragments.module2.MTowMineFragment;
import com.prisavan.fragments.module2.StudyFragment;
import com.prisavan.utils.FileLogger;
import com.prisavan.utils.HashUtils;
import com.prisavan.utils.NetworkUtils;
import com.prisavan.utils.PreferenceHelper;
import com.prisavan.utils.HttpClient;
import com.prisavan.utils.ListUtils;
import com.prisavan.utils.JumpHandler;
import com.prisavan.view.DialogUtil;
import com.prisavan.view.MyScrollView;
import com.prisavan.view.ToastUtil;
import com.gensee.vod.VodSite;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.bugly.beta.Beta;
import com.tfking_junioraccountant.BuildConfig;
import com.tfking_junioraccountant.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用主页面 — 作为多Fragment容器
 * <p>
 * 通过底部导航栏切换不同Fragment。
 * </p>
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private FrameLayout contentLayout;
    private TextView tabTitleView;
    private LinearLayout selectedTabLayout;
    private ImageView tabIconView;
    private LinearLayout homeBarLayout;
    private LinearLayout myBarLayout;
    /**
     * The course list of homeSelectCourse, captured in showCourseTabs so that the current course
     * can be picked from it by index.
     */
    private List<HomeSelectCourse.CourseListBean> courseList;
    /**
     * Each visit to tab 6 creates only one of myFragment, bkktMyFragment or mineFragment, chosen
     * by template and build, and replaces the stored instance with a new one.
     */
    private MyFragment myFragment;
    private BkktMyFragment bkktMyFragment;
    /**
     * 首页碎片
     */
    public static HomeFragment homeFragment;
    private MineFragment mineFragment;
    /**
     * 我的班级
     */
    public static MyClassFragment myClassFragment;
    /**
     * 班级学习
     */
    public static ClassFragment classFragment;
    /**
     * Reassigned each time tab 4 or 10 is shown under the default template;
     * featuredCourseOneFragment is reassigned the same way under template 1.
     */
    private FeaturedCourseFragment featuredCourseFragment;
    private FeaturedCourseOneFragment featuredCourseOneFragment;
    /**
     * 模板1的首页fragment
     */
    public ModuleHomeFragment1 moduleHomeFragment;
    public LiveFragmentNew liveFragment;
    private int lastShowTag = Integer.MIN_VALUE;
    /**
     * Time in milliseconds of the last back press that showed the exit hint. Starting at 0 makes
     * the first press always show the hint, because the current time is far past 2000.
     */
    private long lastBackPressTime = 0;
    public static int selectedTag;

    /**
     * 底部导航数据
     */
    public List<MainBarList> tabBarList = new ArrayList<>();
    /**
     * Replaced by every setupMainBar call and also returned by getTabAdapter. onRedDotLoaded
     * checks it for null, since the red-dot reply is only applied when a bar adapter exists.
     */
    public static TabAdapter tabAdapter;
    /**
     * Per-user preference file named "user_" plus the uid; onCreate reads the stored
     * default_course from it.
     */
    private PreferenceHelper userPrefs;
    /**
     * Hosts the bottom bar; setupMainBar gives it a grid with one column per tab.
     */
    private RecyclerView tabRecyclerView;
    /**
     * 当前选择的科目
     */
    public static HomeSelectCourse.CourseListBean currentCourse;
    /**
     * 全局偏好设置
     */
    public PreferenceHelper globalPrefs;

    /**
     * 离线题库根布局
     */
    public static LinearLayout offlineLayout;
    /**
     * 菜单
     */
    public static LinearLayout menuLayout;
    public int initialTag;
    /**
     * Screen size in pixels and in dp, set once in onCreate from the default display. The dp
     * values are the pixel counts divided by density, with the fraction dropped.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static int screenWidthDp;
    public static int screenHeightDp;
    public static int screenDensityDpi;
    public static float density;

    /**
     * 首页科目选择数据
     */
    public static HomeSelectCourse homeSelectCourse;

    /**
     * 各页面标题对应的首次展示标记
     */
    public static Map<String, Boolean> tabEnabled = new HashMap<String, Boolean>() {
        {
            // Every title starts at true. consumeTabFlag returns the value and then sets it to
            // false, so each title yields true once, until App.resetTabFlags restores every entry.
            put("首页", true);
            put("考点练习", true);
            put("历年真题", true);
            put("模拟测试", true);
            put("每日一练", true);
            put("考前押题", true);
            put("高频题库", true);
            put("章节课", true);
            put("精选", true);
            put("我的", true);
            put("推广中心", true);
            put("题库", true);
            put("热卖", true);
            put("学习", true);
            put("发现", true);
            put("0元课", true);
            put("干货", true);
            put("上课", true);
            put("练习", true);
        }
    };

    public static boolean navigationReady = true;

    //判断主页面是否可见
    public static boolean mainVisible = true;

    // 主页面是否处于前台
    public static boolean resumed = false;

    // 标记是否已经初始化
    public static boolean initialized = false;

    /**
     * 考试分类id
     */
    private String categoryId;
    /**
     * Tab type kept while a subject request is pending; -1 means no request is waiting.
     * handleMessage uses it and then resets it.
     */
    private int pendingCategoryIndex = -1;
    /**
     * 课程id
     */
    private String courseId;
    //重试次数
    private int retryCount = 0;

    // 是否显示小红点的通知
    private boolean redDot = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The analytics user id is set from the logged-in user before any layout or request work.
        GrowingIO.getInstance().setUserId(App.getUser(context).getUid());
        // 设置主页面的xml布局
        setContentView(R.layout.com_main_layout);
        /**
         * 获取屏幕尺寸
         */
        DisplayMetrics display = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(display);
        // 屏幕像素宽
        screenWidth = display.widthPixels;
        // 获取屏幕像素高
        screenHeight = display.heightPixels;
        // 获取屏幕的适配大小
        screenDensityDpi = display.densityDpi;
        density = display.density;
        // Example: 1080 by 2160 pixels at density 3.0 gives 360 by 720 dp; the int cast drops any
        // fraction.
        screenWidthDp = (int) (screenWidth / density);
        screenHeightDp = (int) (screenHeight / density);

        userPrefs = new PreferenceHelper(context, "user_" + App.getUser(context).getUid(), Context.MODE_PRIVATE);
        // Gson turns an empty stored value into null, so currentCourse stays null until a course
        // is picked later, for instance in showCourseTabs.
        currentCourse = new Gson().fromJson(userPrefs.getString("default_course", ""), HomeSelectCourse.CourseListBean.class);
        Intent intent = getIntent();
        initialTag = intent.getIntExtra("tag", 2);
        initialized = true;
        // App.offlineMode is global; showFragment reads it again to highlight the offline bar's
        // home and my buttons by hand.
        App.offlineMode = intent.getBooleanExtra("offlineTag", false);
        // The defaults are tag 2, offline off and showtag 1. A showtag of 1 later means the first
        // tab of whatever bar gets built.
        int showTag = intent.getIntExtra("showtag", 1);
        // Offline mode skips the tab bar and all course loading. It shows the offline layout and
        // goes straight to tab 6, using the course data App already holds, and it leaves
        // globalPrefs unset.
        if (App.offlineMode) {
            // 离线题库的tab 重新定义
            bindViews();
            offlineLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(offlineLayout, View.VISIBLE);
            // 直接显示我的
            homeSelectCourse = App.getInstance().homeSelectCourse;
            showFragment(6);
        } else {
            // Global preference file with a null name. loadHomeCourses reads App_category from
            // this same file, and handleMessage writes it there.
            globalPrefs = new PreferenceHelper(context, null, Context.MODE_PRIVATE);
            String data = intent.getStringExtra("homeSelectCourse");
            homeSelectCourse = new Gson().fromJson(data, HomeSelectCourse.class);
            // 创建主界面布局
            bindViews();
            // The main services start once the views exist; onDestroy stops them.
            App.getInstance().startMainServices();
            if (App.optionalServicesEnabled) {
                App.getInstance().startOptionalServices();
            }
            App.getInstance().setMainActivity(this);
            // The intent's data is used directly only when it has a non-empty course list and
            // isEmptyBarList is false. Otherwise loadHomeCourses gets the data from the cache or
            // from a request.
            if (homeSelectCourse != null && !ListUtils.isEmpty(homeSelectCourse.getCourseList()) && !homeSelectCourse.isEmptyBarList()) {
                setupHomeTabs(showTag);
            }else {
                loadHomeCourses(showTag);
            }

            // 上报GIO
            if (App.getInstance().gioReportEnabled) {
                // GIO reporting happens only outside offline mode and only when the App flag
                // allows it.
                reportGioUserInfo();
            }
        }
        categoryId = intent.getStringExtra("categoryId");
        courseId = intent.getStringExtra("courseId");
        // With a categoryId, the current course switches to the entry whose id equals courseId.
        // The last match wins, and no match leaves it unchanged (null when none is stored).
        if (!TextUtils.isEmpty(categoryId) && homeSelectCourse != null && homeSelectCourse.getCourseList() != null) {
            if (currentCourse == null || !currentCourse.getId().equals(courseId)) {
                for (HomeSelectCourse.CourseListBean courseData : homeSelectCourse.getCourseList()) {
                    if (courseId.equals(courseData.getId())) {
                        currentCourse = courseData;
                    }
                }
            }
        }
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent data) {
        VdsAgent.onNewIntent(this, data);
        // This method does not call setIntent, so getIntent elsewhere still returns the intent
        // that created the activity; the isClass extra read for tab 2 is one example.
        int showTag = data.getIntExtra("showtag", 1);
        // The menu is forced visible on every new intent.
        menuLayout.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(menuLayout, View.VISIBLE);
        String intentData = data.getStringExtra("homeSelectCourse");
        // loadHomeCourses then replaces this parsed data with the cached App_category data, or
        // with the subject reply once it arrives.
        homeSelectCourse = new Gson().fromJson(intentData, HomeSelectCourse.class);
        categoryId = data.getStringExtra("categoryId");
        courseId = data.getStringExtra("courseId");
        // When another screen set App.jumpTag to 9528, that value is passed as the tab so the
        // class-list path is kept; otherwise the intent's showtag, default 1, is used.
        loadHomeCourses(App.jumpTag == 9528 ? 9528 : showTag);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the foreground flag and stops what onCreate started; the Bugly download listener
        // is unregistered last.
        resumed = false;
        App.getInstance().stopMainServices();
        App.getInstance().releaseResources();
        Beta.unregisterDownloadListener();
    }

    /**
     * 加载 科目集合
     */
    public void loadHomeCourses(int tag) {
        String categoryId = "10";
        if (!categoryId.contains(",")) {
            // Cached subject data lives in the global preferences under App_category, where
            // handleMessage writes it. A missing or empty value triggers a fresh subject request
            // instead.
            String preData = new PreferenceHelper(context, null, Context.MODE_PRIVATE).getString("App_category", null);
            if (TextUtils.isEmpty(preData)) {
                // The tab to show is kept for the reply, which handleMessage handles.
                pendingCategoryIndex = tag;
                SelectSubjectActivity.requestSubjects(context, handler, categoryId);
            } else {
                // On a cache hit the tabs are built at once, with no network round trip.
                homeSelectCourse = new Gson().fromJson(preData, HomeSelectCourse.class);
                setupHomeTabs(tag);
            }

            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", App.getUser(context).getSessionid());
        params.put("uid", App.getUser(context).getUid());
        params.put("market", App.market);
        showLoading(false);
        HttpClient.request(context, requestTag, App.baseUrl + "/exam/findUserInterestCourse", "【首页】第四步_获取首页顶部选择的考试及科目", params, response -> onHomeCoursesLoaded(tag, response),
                error -> showNetworkError(error));
    }

    private void onHomeCoursesLoaded(int tag, String response) {
        hideLoading();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A non-zero errcode leaves every field as it was and shows nothing; a JSON parse
            // failure is only logged.
            if (jsonObject.optInt("errcode") == 0) {
                JSONArray courseArray = jsonObject.optJSONArray("courseList");
                // 记录当前课程的会员状态
                if (courseArray.length() > 0) {
                    for (int i = 0; i < courseArray.length(); i++) {
                        JSONObject thisCourse = courseArray.getJSONObject(i);
                        String thisCourseId = thisCourse.optString("id");
                        if (App.getInstance().currentCourse != null) {
                            if (!TextUtils.isEmpty(App.getInstance().currentCourse.getId()) && thisCourseId.equals(App.getInstance().currentCourse.getId())) {
                                // Membership is updated only for the entry whose id equals App's
                                // current course id, and only when that entry has an isMember key.
                                // "1" sets the flag and stores the id; any other value clears
                                // both. A missing key keeps the previous membership state.
                                if (thisCourse.has("isMember")) {
                                    if (thisCourse.optString("isMember").equals("1")) {
                                        App.isMember = true;
                                        App.memberCourseId = thisCourseId;
                                    } else {
                                        App.isMember = false;
                                        App.memberCourseId = "";
                                    }
                                }
                            }
                        }
                    }
                }
                JSONObject interestExam = jsonObject.optJSONObject("interestExam");
                // The interestExam object becomes homeSelectCourse, and the top-level isShowUnit
                // value is copied into it.
                homeSelectCourse = new Gson().fromJson(interestExam.toString(), HomeSelectCourse.class);
                homeSelectCourse.setIsShowUnit(jsonObject.optInt("isShowUnit"));
                JSONArray tabBarArray = jsonObject.optJSONArray("appTabbarList");
                // A missing or empty appTabbarList keeps the previous tabBarList and attaches no
                // bar list to the new homeSelectCourse.
                if (tabBarArray != null && tabBarArray.length() > 0) {
                    tabBarList.clear();
                    for (int i = 0; i < tabBarArray.length(); i++) {
                        MainBarList mainBarList = new Gson().fromJson(tabBarArray.opt(i).toString(), MainBarList.class);
                        tabBarList.add(mainBarList);
                    }
                    homeSelectCourse.setAppTabbarList(tabBarList);
                }
                // categoryNotListed ends true only when categoryId is a comma list and none of its
                // items equals the course's category. Example: "10,12" with category 15 gives true,
                // and with 12 gives false. A single id leaves it false.
                boolean categoryNotListed = false;
                String categoryId = "10";
                String courseCategoryId = String.valueOf(homeSelectCourse.getCategoryId());
                if (categoryId.contains(",")) {
                    for (String item : categoryId.split(",")) {
                        if (item.equals(courseCategoryId)) {
                            categoryNotListed = false;
                            break;
                        } else {
                            categoryNotListed = true;
                        }
                    }
                } else {
                    categoryNotListed = false;
                }
                // When the category is not listed, the user is sent to exam selection instead of
                // building tabs; the bkquestionbank build uses the second selection screen.
                if (categoryNotListed && categoryId.contains(",")) {
                    Intent intents = new Intent(context, SelectExaminActivity.class);
                    if ("com.bkquestionbank".equals(BuildConfig.APPLICATION_ID)) {
                        intents = new Intent(context, SelectExaminTwoActivity.class);
                    }
                    startActivity(intents);
                    return;
                }
                // Building the tabs is posted to the handler rather than run inline in the
                // callback.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setupHomeTabs(tag);
                    }
                });

            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }

    private void showNetworkError(VolleyError volleyError) {
        // Failure path of the course request: it hides the spinner and shows the network error
        // toast, and makes no retry.
        hideLoading();

        showToast(R.string.network_error);
    }

    /**
     * 检查该考试是否有班级
     *
     * @param categoryIds
     */
    public void checkClassSupport(String categoryIds) {
        // Sends only the market and the category ids, with no user data; the reply goes to
        // onClassSupportLoaded together with the same category ids.
        Map<String, String> params = new HashMap<>();
        params.put("market", App.market);
        params.put("categoryId", categoryIds);
        showLoading(false);
        HttpClient.request(context, requestTag, App.baseUrl + "/exam/findClassTabbar", "【首页】获取该考试是否有班级", params, response -> onClassSupportLoaded(categoryIds, response),
                error -> onClassSupportError(error));
    }

    private void onClassSupportLoaded(String categoryIds, String response) {
        hideLoading();
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.optInt("errcode") == 0) {
                if (jsonObject.has("isShow")) {
                    // isShow "1" means the exam has classes. If App.pendingCourse holds a course,
                    // the subject screen opens with that single course.
                    if (jsonObject.optString("isShow").equals("1")) {
                        List<HomeSelectCourse.CourseListBean> courseList = new ArrayList<>();
                        if (App.pendingCourse != null) {
                            courseList.add(App.pendingCourse);
                            SelectSubjectActivity.start(context, courseList, categoryIds, 0, -2);
                            // The pending course is cleared, so a later reply finds it null.
                            // App.jumpTag stays 9527 on this path, so the next onResume repeats
                            // the check, and that call clears jumpTag.
                            App.pendingCourse = null;
                        } else {
                            App.jumpTag = -1;
                        }
                    } else {
                        // Any other isShow value offers a chat with customer service through
                        // Udesk, or a dismiss button, and App.jumpTag is cleared either way. A
                        // reply without isShow, or with a non-zero errcode, leaves App.jumpTag
                        // unchanged, so onResume checks again while it is 9527.
                        showChoiceDialog(null, "暂无班级学习功能模块，如有疑问请联系客服", "联系客服", new DialogUtil.DialogButtonListener() {
                            @Override
                            public void onButtonClick(int which, View v) {
                                // With no network, the chat button only shows the network toast.
                                if (!NetworkUtils.isNetworkAvailable(MainActivity.this)) {
                                    hideLoading();
                                    showToast(R.string.network_error);
                                } else {
                                    String uid = App.getUser(context).getUid();
                                    Map<String, String> udeskParams = new HashMap<>();
                                    // The user's uid serves both as the SDK token and as the
                                    // customer id passed to entryChat.
                                    udeskParams.put("sdk_token", uid);// 获取udesk用户
                                    udeskParams.put("nick_name", App.getUser(context).getNickname());
                                    udeskParams.put("cellphone", App.getUser(context).getUsername());
                                    udeskParams.put("description", "用户");
                                    UdeskConfig.Builder builder = new UdeskConfig.Builder();
                                    builder.setdefaultUserInfo(udeskParams);
                                    UdeskSDKManager.getInstance().entryChat(context, builder.build(), uid);
                                }
                            }
                        }, "我知道了", new DialogUtil.DialogButtonListener() {
                            @Override
                            public void onButtonClick(int which, View v) {
                                hideLoading();
                            }
                        });
                        App.jumpTag = -1;
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onClassSupportError(VolleyError error) {
        hideLoading();
        showToast(R.string.network_error);
    }

    /**
     * 判断是否有小红点
     */
    public void checkRedDot(String categoryId, String courseType) {
        // Uses the same class-tab endpoint as checkClassSupport, but adds the course type and the
        // user's uid and session, and reads redDot instead of isShow.
        Map<String, String> params = new HashMap<>();
        params.put("market", App.market);
        params.put("categoryId", categoryId);
        params.put("type", courseType);
        params.put("uid", App.getUser(context).getUid());
        params.put("sessionid", App.getUser(context).getSessionid());
        showLoading(false);
        HttpClient.request(context, requestTag, App.baseUrl + "/exam/findClassTabbar", "【首页】获取该考试是否有班级", params, response -> onRedDotLoaded(response),
                error -> onRedDotError(error));
    }

    private void onRedDotLoaded(String response) {
        hideLoading();
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.optInt("errcode") == 0) {
                // Only the string "1" turns the dot on; any other value or a missing field turns
                // it off. The result is pushed to the current bar adapter when one exists.
                if (jsonObject.has("redDot") && "1".equals(jsonObject.optString("redDot"))) {
                    redDot = true;
                } else {
                    redDot = false;
                }
                if (tabAdapter != null) {
                    tabAdapter.setRedDot(redDot);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onRedDotError(VolleyError error) {
        hideLoading();
        showToast(R.string.network_error);
    }

    /**
     * 初始化底部导航栏，并处理tab切换逻辑
     *
     * @param selectedIndex   默认选中的tab类型
     * @param changeVisible   传给导航栏适配器的标记
     * @param courseChanged   传给导航栏适配器的标记
     */
    public void setupMainBar(int selectedIndex, boolean changeVisible, boolean courseChanged) {
        // 处理底部脚布局
        if (tabBarList != null && tabBarList.size() > 0) {
            // One grid column per tab keeps the whole bar on a single row. Example: four tabs give
            // a span count of 4.
            GridLayoutManager gridLayout = new GridLayoutManager(this, tabBarList.size());
            tabRecyclerView.setLayoutManager(gridLayout);
            RecyclerView.RecycledViewPool pool = tabRecyclerView.getRecycledViewPool();
            // The bar's recycled view pool keeps up to ten views of view type 0.
            pool.setMaxRecycledViews(0, 10);
            tabRecyclerView.setRecycledViewPool(pool);
            // A new adapter replaces the static tabAdapter on every call; the selected type and
            // both flags go straight to it.
            tabAdapter = new TabAdapter(selectedIndex, context, tabBarList, getTemplateId(), changeVisible, courseChanged);
            tabRecyclerView.setAdapter(tabAdapter);
            // Each rebuild also asks the server whether to show the red dot, with course type "8",
            // so homeSelectCourse must be non-null here.
            checkRedDot(String.valueOf(homeSelectCourse.getCategoryId()), "8");
            tabAdapter.setOnTabClickListener(new TabAdapter.TabClickListener() {
                @Override
                public void onTabClick(View v, int position) {
                    // A click on the tab already shown is ignored by comparing the tab's type with
                    // App.currentTab, which showFragment sets. getType must hold a decimal number
                    // for Integer.valueOf.
                    if (App.currentTab != Integer.valueOf(tabBarList.get(position).getType())) {
                        tabAdapter.setSelectedType(Integer.valueOf(tabBarList.get(position).getType()));
                        showFragment(Integer.valueOf(tabBarList.get(position).getType()));
                    }
                }

                @Override
                public void onScrollToTop(View v) {
                    // Scroll-to-top looks up the fragment now in main_content_fl and its
                    // home_scrollview; if that view is absent, nothing scrolls.
                    MyScrollView scrollView = getSupportFragmentManager().findFragmentById(R.id.main_content_fl).getView().findViewById(R.id.home_scrollview);
                    if (scrollView != null) {
                        scrollView.fullScroll(View.FOCUS_UP);
                    }

                }
            });
        } else {
            // A null or empty list shows the unknown-error toast and keeps the old adapter.
            showToast(R.string.unknown_error);
        }

    }


    /**
     * 重构TAB(不允许切换时)
     *
     * @param selectedIndex
     */
    public void setupMainBarDefault(int selectedIndex) {
        // Used whenever the selected type is forced from outside the bar; both adapter flags are
        // passed as false.
        setupMainBar(selectedIndex, false, false);
    }

    public TabAdapter getTabAdapter() {
        return tabAdapter;
    }


    /**
     * 校验当前考试以及科目能不能进入学习界面
     *
     * @param inType    要显示的tab类型
     * @param selectedCourseId 要选中的课程id
     */
    private void showCourseTabs(int inType, String selectedCourseId) {

        // Without a course list no tabs can be built, so the user is sent to exam selection and
        // the rest of this method does not run.
        if (homeSelectCourse == null || ListUtils.isEmpty(homeSelectCourse.getCourseList())) {
            FileLogger.error("VolleyHttpUtil", "-----------homeSelectCourse is null or homeSelectCourse.getCourseList() is null");
            startActivity(new Intent(context, SelectExaminActivity.class));
            return;
        }
        // 处理底部脚布局
        int templateId = getTemplateId();
        // Templates 1, 3 and 4 use fixed bars built here, each entry pairing a drawable, a title
        // and a tab type. Any other template uses the bar list attached to homeSelectCourse, which
        // may be null.
        switch (templateId) {
            case 1:
                tabBarList.clear();
                tabBarList.add(new MainBarList(R.drawable.main_homebar_selector1, "练习", 1));
                tabBarList.add(new MainBarList(R.drawable.main_icon_micro_class_selector, "0元课", 14));
                tabBarList.add(new MainBarList(R.drawable.main_mybar_selector1, "我的", 6));
                break;
            case 3:
                tabBarList.clear();
                tabBarList.add(new MainBarList(R.drawable.main_icon_find_selector, "发现", 1));
                tabBarList.add(new MainBarList(R.drawable.main_icon_study_selector, "学习", 15));
                tabBarList.add(new MainBarList(R.drawable.main_icon_hot_sale_selector, "热卖", 4));
                tabBarList.add(new MainBarList(R.drawable.main_icon_my_selector, "我的", 6));
                break;
            case 4:
                tabBarList.clear();
                tabBarList.add(new MainBarList(R.drawable.main_homebar_selector3, "首页", 1));
                tabBarList.add(new MainBarList(R.drawable.main_icon_attend_class_selector, "上课", 20));
                tabBarList.add(new MainBarList(R.drawable.main_icon_tiku_selector, "题库", 19));
                tabBarList.add(new MainBarList(R.drawable.main_icon_gan_huo_selector, "发现", 16));
                tabBarList.add(new MainBarList(R.drawable.main_mybar_selector3, "我的", 6));
                break;
            default:
                tabBarList = homeSelectCourse.getAppTabbarList();
                break;
        }
        // A null bar list reloads the courses and asks for the first tab. retryCount allows two
        // such reloads, after which only the toast is shown; nothing in this class resets it, so
        // the limit holds for the activity's lifetime.
        if (tabBarList == null) {
            if (retryCount >= 2) {
                showToast(R.string.unknown_error);
                return;
            }
            loadHomeCourses(1);
            retryCount++;
            return;
        }
        // 页面容错：类型不在tab列表中时取第一个
        if (tabBarList.size() > 0) {
            // A requested type of 1 always means the bar's first tab, whatever that tab's real
            // type is.
            if (inType == 1) {
                inType = Integer.parseInt(tabBarList.get(0).getType());
            } else {
                // Any other type must match a tab; the flag is set only when the last tab is
                // reached without a match. Example: types 1, 15, 4, 6 with a request of 20 set it,
                // and the request becomes 1, while a request of 4 breaks out at index 2. A request
                // of 9528 is replaced the same way unless some tab has that type.
                boolean notHaveType = false;
                for (int i = 0; i < tabBarList.size(); i++) {
                    String mType = tabBarList.get(i).getType();
                    if (inType != Integer.parseInt(mType)) {
                        if (i == tabBarList.size() - 1) {
                            notHaveType = true;
                        }
                    } else {
                        break;
                    }
                }
                if (notHaveType) {
                    inType = Integer.parseInt(tabBarList.get(0).getType());
                }
            }
            // The bar is rebuilt with the resolved type selected. An empty list only shows the
            // toast, and the method carries on with course selection.
            setupMainBarDefault(inType);
        } else {
            showToast(R.string.unknown_error);
        }

        // Publishes the course data to App, where showFragment cases 11 to 14 read the category
        // id.
        App.getInstance().homeSelectCourse = homeSelectCourse;
        courseList = homeSelectCourse.getCourseList();
        int index = 0;
        // Both a null selectedCourseId and "0" mean no particular course; setupHomeTabs always
        // passes "0".
        if (selectedCourseId == null || "0".equals(selectedCourseId)) {
            selectedCourseId = "";
        }

        if (!TextUtils.isEmpty(selectedCourseId)) {
            // Example: ids a, b, c with selectedCourseId b give index 1. An unknown id keeps index
            // 0, the first course; an empty list was ruled out at the top.
            for (int i = 0; i < courseList.size(); i++) {
                if (selectedCourseId.equals(courseList.get(i).getId())) {
                    index = i;
                    break;
                }
            }
        }
        // The chosen entry is stored both in the static field here and in App.
        currentCourse = App.getInstance().currentCourse = courseList.get(index);
        PreferenceHelper coursePrefs = new PreferenceHelper(context, "user_" + App.getUser(context).getUid(), Context.MODE_PRIVATE);
        String preData = coursePrefs.getString("default_course", null);
        // A stored default course wins whenever its id is still in the current list, except for a
        // 9528 request. The stored object itself, not the matching list entry, becomes current.
        if (!TextUtils.isEmpty(preData) && inType != 9528) {
            HomeSelectCourse.CourseListBean bean = new Gson().fromJson(preData, HomeSelectCourse.CourseListBean.class);
            for (HomeSelectCourse.CourseListBean data : homeSelectCourse.getCourseList()) {
                if (data.getId().equals(bean.getId())) {
                    currentCourse = App.getInstance().currentCourse = bean;
                    break;
                }
            }
        }
        // Every listed type is passed on unchanged. Any other type, including 3, 17 and 18, opens
        // tab 1, except 9528, which opens tab 5; showFragment may still override the choice with
        // App.jumpTag.
        switch (inType) {
            case 1:
                showFragment(1);
                break;
            case 2:
                showFragment(2);
                break;
            case 4:
                showFragment(4);
                break;
            case 5:
                showFragment(5);
                break;
            case 6:
                showFragment(6);
                break;
            case 7:
                showFragment(7);
                break;
            case 8:
                showFragment(8);
                break;
            case 9:
                showFragment(9);
                break;
            case 10:
                showFragment(10);
                break;
            case 11:
                showFragment(11);
                break;
            case 12:
                showFragment(12);
                break;
            case 13:
                showFragment(13);
                break;
            case 14:
                showFragment(14);
                break;
            case 15:
                showFragment(15);
                break;
            case 16:
                showFragment(16);
                break;
            case 19:
                showFragment(19);
                break;
            case 20:
                showFragment(20);
                break;
            default:
                if (inType == 9528) {
                    showFragment(5);
                } else {
                    showFragment(1);
                }
                break;

        }
        // Pending jumps run only after the first fragment transaction has been committed.
        handlePendingJump();
    }

    /**
     * 处理登录后待执行的跳转
     */
    private void handlePendingJump() {
        // All three conditions must hold: the login manager has a pending jump, login_state is
        // true in the global preferences, and the user is not a visitor. The pending flag is
        // cleared before jumping, and a null parameter leaves it set.
        if (LoginManager.getInstance().isPendingJumpEnabled(MainActivity.this) && new PreferenceHelper(context, null, Context.MODE_PRIVATE).getBoolean("login_state", false) && !App.isVisitor) {
            JumpParam data = LoginManager.getInstance().getPendingJumpParam(context);
            if (data != null) {
                LoginManager.getInstance().setPendingJump(context, false);
                JumpHandler.getInstance().jump(context, data);
            }
        }
    }

    /**
     * 处理首页科目相关
     */
    private void setupHomeTabs(int inType) {
        // Course id "0" means no particular course, so the first course, or the stored default, is
        // chosen.
        showCourseTabs(inType, "0");

    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            // Message 1824 carries a HomeSelectCourse in obj, and a null obj is ignored. The data
            // is saved as JSON under App_category in the global preferences, where loadHomeCourses
            // reads it, before the tabs are built.
            case 1824:
                if (msg.obj != null) {
                    homeSelectCourse = (HomeSelectCourse) msg.obj;
                    PreferenceHelper.Editor prefsEditor = globalPrefs.edit();
                    Gson gson = new Gson();
                    String json = gson.toJson(homeSelectCourse);
                    prefsEditor.putString("App_category", json);
                    prefsEditor.apply();
                    // A tab kept by loadHomeCourses is shown together with the courseId taken from
                    // the intent; otherwise the bar's first tab is shown.
                    if (pendingCategoryIndex != -1) {
                        showCourseTabs(pendingCategoryIndex, courseId);
                        pendingCategoryIndex = -1;
                    } else {
                        setupHomeTabs(1);
                    }

                }
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }

    /**
     * Example: the first call with 首页 returns true, and every later call returns false. A title
     * not in the map returns false and changes nothing. When App.resetTabFlags is set, every title
     * is reset to true first and the flag is cleared, so the current call returns true.
     */
    public static boolean consumeTabFlag(String title) {
        if (tabEnabled.containsKey(title)) {
            if (App.resetTabFlags) {
                for (String key : tabEnabled.keySet()) {
                    tabEnabled.put(key, true);
                }
                App.resetTabFlags = false;
            }
            // Scanning keySet finds the same entry a direct get would; the value is read before it
            // is overwritten with false.
            for (String key : tabEnabled.keySet()) {
                if (key.equals(title)) {
                    boolean flag = tabEnabled.get(key);
                    tabEnabled.put(key, false);
                    return flag;
                }
            }
        }
        return false;
    }


    /**
     * 获取广告列表
     */
    public static void loadAdList(String type, String categoryid, String courseid, String version, String
            from, Context context) {
        // The title from HashUtils.getTabTitle picks the flag entry and also serves as the request
        // tag.
        String title = HashUtils.getTabTitle(from);
        Map<String, String> params = new HashMap<>(16);
        params.put("type", type);
        params.put("market", App.market);
        params.put("categoryid", categoryid);
        params.put("courseid", courseid);
        params.put("uid", App.getUser(context).getUid());
        params.put("version", version);
        params.put("pageType", from);

        // App.adChanged forces one request with isChange 1 and is then cleared. Otherwise the
        // request goes out only on a title's first showing, as consumeTabFlag decides, with
        // isChange 0; titles missing from tabEnabled never request unless adChanged is set.
        if (App.adChanged) {
            params.put("isChange", "1");
            App.adChanged = false;
        } else {
            // 每个页面只在首次展示时请求
            if (!consumeTabFlag(title)) {
                return;
            }
            params.put("isChange", "0");
        }
        HttpClient.request(context, title, App.baseUrl + "/userInfo/getAdList", "【首页】获取广告列表", params,
                response -> onAdListLoaded(context, response), error -> onAdListError(context, error));
    }

    private static void onAdListLoaded(Context context, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int errorCode = jsonObject.optInt("errcode");
            if (errorCode == 0) {
                // The whole reply is parsed again into ADMData. A dialog appears only for a
                // non-empty list, and a non-zero errcode shows nothing.
                ADMData admData = new Gson().fromJson(response, ADMData.class);
                if (admData != null && admData.getList().size() > 0) {
                    showAdDialog(admData.getList(), context);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void onAdListError(Context context, VolleyError error) {
        // A failure only shows a toast. The title's flag, already consumed, stays false, so that
        // title makes no new request until the flags are reset or adChanged is set.
        Toast toast = ToastUtil.makeText(context, R.string.network_error, Toast.LENGTH_SHORT);
        toast.show();
        VdsAgent.showToast(toast);
    }

    /**
     * 添加广告记录
     */
    public static void addAdRecord(String id, String event, String pageType, Context context, String tag) {
        // Records one ad event for the user under the given page type; the caller's tag becomes
        // the request tag.
        Map<String, String> params = new HashMap<>(16);
        params.put("market", App.market);
        params.put("uid", App.getUser(context).getUid());
        params.put("id", id);
        params.put("event", event);
        params.put("pageType", pageType);
        HttpClient.request(context, tag, App.baseUrl + "/userInfo/addAdRecord", "添加广告记录", params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int errorCode = jsonObject.optInt("errcode");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, error -> onAdRecordError(context, error));
    }

    private static void onAdRecordError(Context context, VolleyError error) {
        Toast toast = ToastUtil.makeText(context, R.string.network_error, Toast.LENGTH_SHORT);
        toast.show();
        VdsAgent.showToast(toast);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // App.jumpTag of -1 means no pending request. 9527 checks whether the selected exam has
        // classes, 9528 does nothing here and is turned into tab 5 inside showFragment, and any
        // other value is shown as a tab type.
        if (App.jumpTag != -1) {
            if (App.jumpTag == 9527) {// 考试模式跳转过来
                if (App.selectedExam != null && App.selectedExam.getCategoryId() !=
                        null) {
                    checkClassSupport(App.selectedExam.getCategoryId());
                }
            } else if (App.jumpTag == 9528) { // 首页跳转至班级集合
            } else {
                // showFragment also rebuilds the bar with jumpTag selected and clears it, so
                // jumpTag is already -1 when the next line runs.
                showFragment(App.jumpTag);
                App.jumpTag = -1;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 布局加载
     */
    private void bindViews() {
        // 菜单
        menuLayout = findViewById(R.id.main_menu);
        //tabBar RecyclerView
        tabRecyclerView = findViewById(R.id.mainbar_rv);
        // 主内容
        contentLayout = findViewById(R.id.main_content_fl);
        // 离线题库布局
        offlineLayout = findViewById(R.id.offline_ll);
        //首页
        homeBarLayout = findViewById(R.id.main_homebar_ll);
        //我的
        myBarLayout = findViewById(R.id.main_mybar_ll);


        // Only the offline bar's home and my buttons use onClick; clicks on the main bar come from
        // the adapter listener set in setupMainBar.
        homeBarLayout.setOnClickListener(this);
        myBarLayout.setOnClickListener(this);
    }

    /**
     * 选择fragment
     *
     * @param tab
     */
    public void showFragment(int tab) {
        // Each call builds one transaction that replaces whatever main_content_fl holds with a
        // newly created fragment.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        int singleTag = tab;

        // A pending App.jumpTag overrides the requested tab, and 9528 maps to tab 5. Example:
        // showFragment(1) with jumpTag 7 shows tab 7.
        if (App.jumpTag != -1) {
            singleTag = App.jumpTag;
        }
        if (App.jumpTag == 9528) { // 首页跳转至班级集合
            singleTag = 5;
        }
        switch (singleTag) {
            //首页
            case 1:
                // App.currentTab records the shown tab for the bar's click check; case 3 leaves it
                // unchanged.
                App.currentTab = 1;
                Bundle args = new Bundle();
                args.putString("courseListBean", new Gson().toJson(currentCourse));
                // Templates 1, 3 and 4 use their own home fragments, and only the template 1 and
                // default fragments receive the current course as JSON. The default one is also
                // kept in the static homeFragment that showNoticeDialog uses.
                if (getTemplateId() == 1) {
                    moduleHomeFragment = new ModuleHomeFragment1();
                    moduleHomeFragment.setArguments(args);
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, moduleHomeFragment,
                            transaction.replace(R.id.main_content_fl, moduleHomeFragment));
                } else if (getTemplateId() == 3) {
                    FindFragment findFragment = new FindFragment();
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, findFragment,
                            transaction.replace(R.id.main_content_fl, findFragment));
                } else if (getTemplateId() == 4) {
                    HomeFragmentTwo homeFragmentTwo = new HomeFragmentTwo();
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, homeFragmentTwo,
                            transaction.replace(R.id.main_content_fl, homeFragmentTwo));
                } else {
                    homeFragment = new HomeFragment();
                    homeFragment.setArguments(args);
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, homeFragment,
                            transaction.replace(R.id.main_content_fl, homeFragment));
                }
                // Offline mode has no adapter bar, so the offline bar's home button is highlighted
                // by hand.
                if (App.offlineMode) {
                    selectBottomTab(R.id.main_homebar_ll, R.id.main_homebar_iv, R.id.main_homebar_tv);

                }
                break;
            //常规考试模式：班级
            case 2:
                App.currentTab = 2;
                classFragment = new ClassFragment();
                Bundle argsClass = new Bundle();
                // isClass comes from the intent that created the activity, with a default of 0.
                argsClass.putInt("isClass", getIntent().getIntExtra("isClass", 0));
                classFragment.setArguments(argsClass);
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, classFragment,
                        transaction.replace(R.id.main_content_fl, classFragment));
                break;
            //免费领取
            case 3:
                // Tab 3 opens a separate screen instead of a fragment, so the transaction commits
                // empty.
                startActivity(new Intent(this, FreeCollarActivity.class).putExtra("categoryId", homeSelectCourse.getCategoryId()));
                break;
            //精品课
            case 4:
                App.currentTab = 4;
                Bundle bundle = new Bundle();
                // A jump course id is handed to the fragment once and then reset to -1.
                if (App.jumpCourseId != -1) {
                    bundle.putInt("courseId", App.jumpCourseId);
                    App.jumpCourseId = -1;
                }
                // The title defaults to 购买 and is replaced by the title of the first tab whose
                // type is "4".
                String title = "购买";
                // 获取货架返回的tab标题集合
                if (tabBarList != null && tabBarList.size() > 0) {
                    for (int i = 0; i < tabBarList.size(); i++) {
                        if (String.valueOf(4).equals(tabBarList.get(i).getType())) {
                            title = tabBarList.get(i).getTitle();
                            break;
                        }
                    }
                }
                bundle.putString("title", title);
                if (getTemplateId() == 1) {
                    featuredCourseOneFragment = new FeaturedCourseOneFragment();
                    featuredCourseOneFragment.setArguments(bundle);
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, featuredCourseOneFragment,
                            transaction.replace(R.id.main_content_fl, featuredCourseOneFragment));
                } else if (getTemplateId() == 3) {
                    FeaturedCourseTowFragment mFeaturedCourseTow = new FeaturedCourseTowFragment();
                    mFeaturedCourseTow.setArguments(bundle);
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, mFeaturedCourseTow,
                            transaction.replace(R.id.main_content_fl, mFeaturedCourseTow));
                } else {
                    featuredCourseFragment = new FeaturedCourseFragment();
                    featuredCourseFragment.setArguments(bundle);
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, featuredCourseFragment,
                            transaction.replace(R.id.main_content_fl, featuredCourseFragment));

                }
                break;
            //常规考试模式：开班辅导
            case 5:
                App.currentTab = 5;
                myClassFragment = new MyClassFragment();
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, myClassFragment,
                        transaction.replace(R.id.main_content_fl, myClassFragment));
                break;
            //我的
            case 6:
                App.currentTab = 6;
                // Templates 1, 3 and 4 each have their own page. Otherwise the bkclassroom build
                // gets its own page, and every other build gets the default one.
                if (getTemplateId() == 1) {
                    mineFragment = new MineFragment();
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, mineFragment,
                            transaction.replace(R.id.main_content_fl, mineFragment));
                } else if (getTemplateId() == 3) {
                    MTowMineFragment mineTowFragment = new MTowMineFragment();
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, mineTowFragment,
                            transaction.replace(R.id.main_content_fl, mineTowFragment));
                } else if (getTemplateId() == 4) {
                    MyBKTKFragment myBKTKFragment = new MyBKTKFragment();
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, myBKTKFragment,
                            transaction.replace(R.id.main_content_fl, myBKTKFragment));
                } else if (isBkClassroomApp()) {
                    bkktMyFragment = new BkktMyFragment();
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, bkktMyFragment,
                            transaction.replace(R.id.main_content_fl, bkktMyFragment));
                } else {
                    myFragment = new MyFragment();
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, myFragment,
                            transaction.replace(R.id.main_content_fl, myFragment));
                }
                if (App.offlineMode) {
                    selectBottomTab(R.id.main_mybar_ll, R.id.main_mybar_iv, R.id.main_mybar_tv);
                }
                break;
            //直播
            case 7:
                App.currentTab = 7;
                LiveFragmentNew mLiveFragment = new LiveFragmentNew();
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, mLiveFragment,
                        transaction.replace(R.id.main_content_fl, mLiveFragment));
                break;
            case 8://我的题库
                App.currentTab = 8;
                MyQuestionsFragment myQuestionsFragment = MyQuestionsFragment.newInstance(false);
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, myQuestionsFragment,
                        transaction.replace(R.id.main_content_fl, myQuestionsFragment));
                break;
            case 9: // 公开课
                App.currentTab = 9;
                PublicClassFragment publicClassFragment = new PublicClassFragment();
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, publicClassFragment,
                        transaction.replace(R.id.main_content_fl, publicClassFragment));
                break;
            case 10:
                //精品课货架
                App.currentTab = 10;
                Bundle bundle1 = new Bundle();
                // Same argument handling as tab 4, including the title taken from the type "4"
                // tab.
                if (App.jumpCourseId != -1) {
                    bundle1.putInt("courseId", App.jumpCourseId);
                    App.jumpCourseId = -1;
                }
                String title1 = "购买";
                // 获取货架返回的tab标题集合
                if (tabBarList != null && tabBarList.size() > 0) {
                    for (int i = 0; i < tabBarList.size(); i++) {
                        if (String.valueOf(4).equals(tabBarList.get(i).getType())) {
                            title1 = tabBarList.get(i).getTitle();
                            break;
                        }
                    }
                }
                bundle1.putString("title", title1);
                if (getTemplateId() == 1) {
                    featuredCourseOneFragment = new FeaturedCourseOneFragment();
                    featuredCourseOneFragment.setArguments(bundle1);
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, featuredCourseOneFragment,
                            transaction.replace(R.id.main_content_fl, featuredCourseOneFragment));
                } else if (getTemplateId() == 3) {
                    FeaturedCourseTowFragment mFeaturedCourseTow = new FeaturedCourseTowFragment();
                    mFeaturedCourseTow.setArguments(bundle1);
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, mFeaturedCourseTow,
                            transaction.replace(R.id.main_content_fl, mFeaturedCourseTow));
                } else {
                    featuredCourseFragment = new FeaturedCourseFragment();
                    featuredCourseFragment.setArguments(bundle1);
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, featuredCourseFragment,
                            transaction.replace(R.id.main_content_fl, featuredCourseFragment));

                }
                break;
            case 11:  //视频课
                App.currentTab = 11;
                Bundle videoBundle = new Bundle();
                // Unlike tabs 4 and 10, tabs 11 and 12 pass App.jumpCourseId as it is, -1
                // included, and do not reset it.
                videoBundle.putInt("courseId", App.jumpCourseId);
                // Reads the category id from App's copy of the course data, which showCourseTabs
                // sets.
                videoBundle.putString("categoryId", String.valueOf(App.getInstance().homeSelectCourse.getCategoryId()));
                HomeVideoModuleFragment mHomeVideoModuleFragment = new HomeVideoModuleFragment();
                mHomeVideoModuleFragment.setArguments(videoBundle);
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, mHomeVideoModuleFragment,
                        transaction.replace(R.id.main_content_fl, mHomeVideoModuleFragment));
                break;
            case 12:  //题库
                App.currentTab = 12;
                Bundle bankBundle = new Bundle();
                bankBundle.putInt("courseId", App.jumpCourseId);
                bankBundle.putString("categoryId", String.valueOf(App.getInstance().homeSelectCourse.getCategoryId()));
                QuestionBankCourseFragment questionBankCourseFragment = new QuestionBankCourseFragment();
                questionBankCourseFragment.setArguments(bankBundle);
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, questionBankCourseFragment,
                        transaction.replace(R.id.main_content_fl, questionBankCourseFragment));
                break;
            case 13:  //直播课
                App.currentTab = 13;
                Bundle mModuleLiveBundle = new Bundle();
                mModuleLiveBundle.putString("categoryId", String.valueOf(App.getInstance().homeSelectCourse.getCategoryId()));
                HomeLiveModuleFragment mHomeLiveModuleFragment = new HomeLiveModuleFragment();
                mHomeLiveModuleFragment.setArguments(mModuleLiveBundle);
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, mHomeLiveModuleFragment,
                        transaction.replace(R.id.main_content_fl, mHomeLiveModuleFragment));
                break;
            case 14:  //0元课
                App.currentTab = 14;
                Bundle mModuleMicroBundle = new Bundle();
                mModuleMicroBundle.putString("categoryId", String.valueOf(App.getInstance().homeSelectCourse.getCategoryId()));
                HomeMicroClassFragment mHomeMicroClassFragment = new HomeMicroClassFragment();
                mHomeMicroClassFragment.setArguments(mModuleMicroBundle);
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, mHomeMicroClassFragment,
                        transaction.replace(R.id.main_content_fl, mHomeMicroClassFragment));
                break;
            case 15: // 学习
                App.currentTab = 15;
                StudyFragment mStudyFragment = new StudyFragment();
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, mStudyFragment,
                        transaction.replace(R.id.main_content_fl, mStudyFragment));
                break;
            case 16: // 发现
                App.currentTab = 16;
                DiscoverFragment discoverFragment = new DiscoverFragment();
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, discoverFragment,
                        transaction.replace(R.id.main_content_fl, discoverFragment));
                break;
            case 19: // 题库
                App.currentTab = 19;
                QuestionBankFragment questionBankFragment = new QuestionBankFragment();
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, questionBankFragment,
                        transaction.replace(R.id.main_content_fl, questionBankFragment));
                break;
            case 20: // 上课
                App.currentTab = 20;
                AttendClassFragment mAttendClassFragment = new AttendClassFragment();
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, mAttendClassFragment,
                        transaction.replace(R.id.main_content_fl, mAttendClassFragment));
                break;
        }
        // A type with no case commits an empty transaction and leaves the content as it was.
        transaction.commit();
        // After a jump, the bar is rebuilt with the jump type selected, and the jump is cleared.
        if (App.jumpTag != -1) {
            setupMainBarDefault(App.jumpTag);
            App.jumpTag = -1;
        }
    }


    /**
     * @param layoutId ll的id
     * @param imageId  图标ID
     * @param tvId     文字ID
     */
    public void selectBottomTab(int layoutId, int imageId, int tvId) {

        // Clears the previous selection first; on the first call the fields are null and nothing
        // is cleared.
        if (selectedTabLayout != null) {
            selectedTabLayout.setSelected(false);
        }
        if (tabIconView != null) {
            tabIconView.setSelected(false);
        }
        if (tabTitleView != null) {
            tabTitleView.setSelected(false);
        }

        selectedTabLayout = findViewById(layoutId);
        tabIconView = findViewById(imageId);
        tabTitleView = findViewById(tvId);

        selectedTabLayout.setSelected(true);
        tabIconView.setSelected(true);
        tabTitleView.setSelected(true);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        // Only the offline bar's home and my buttons reach here; they show tabs 1 and 6.
        if (id == R.id.main_homebar_ll) {
            showFragment(1);
        } else if (id == R.id.main_mybar_ll) {
            showFragment(6);
        }
    }


    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit. Example: a press at time t shows the hint; a second
        // press at t+1500 exits, while one at t+2500 shows the hint again and restarts the window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtil toast = ToastUtil.makeToast(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // Exit order: the login manager is told first, then come the normal back handling, the
            // video SDK release and App.exit, and finish runs last.
            LoginManager.getInstance().onAppExit(context);
            super.onBackPressed();
            VodSite.release();
            App.exit();
            finish();
        }
    }


    @Override
    public void onRefresh() {
        super.onRefresh();

    }


    // 广告集合
    public static void showAdDialog(List<ADMData.ListBean> list, Context context) {
        // Does nothing for a null or empty list or a null context; each call shows a new dialog.
        if (list == null || list.size() <= 0 || context == null) {
            return;
        }
        AdDialog adDialog = new AdDialog(context, list);
        adDialog.show();
        VdsAgent.showDialog(adDialog);
    }


    /**
     * 通知权限引导弹窗
     */
    public void showNoticeDialog() {
        Dialog noticeDialog = new Dialog(context, R.style.dialog_style);
        Window mWindow = noticeDialog.getWindow();
        // Window styling applies only when the dialog has a window; it then fills the width, wraps
        // the height and sits centred with no padding.
        if (mWindow != null) {
            mWindow.setGravity(Gravity.CENTER);
            noticeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mWindow.getDecorView().setBackgroundColor(Color.TRANSPARENT);
            mWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = mWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            mWindow.setAttributes(lp);
        }
        // Neither back nor an outside touch closes the dialog; only the close and go buttons do.
        noticeDialog.setCancelable(false);
        noticeDialog.setCanceledOnTouchOutside(false);
        View mRootView = LayoutInflater.from(context).inflate(R.layout.layout_notification_msg, null);
        mRootView.findViewById(R.id.close_iv).setOnClickListener((v) -> {
            VdsAgent.lambdaOnClick(v);
            noticeDialog.dismiss();
            // Closing also tells the login manager that the prompt was dismissed.
            LoginManager.getInstance().onNoticeClosed(context);
        });
        View okView = mRootView.findViewById(R.id.btn_go);
        okView.setSelected(true);
        okView.setOnClickListener((v) -> {
            VdsAgent.lambdaOnClick(v);
            noticeDialog.dismiss();
            Intent localIntent = new Intent();
            int currentapiVersion = Build.VERSION.SDK_INT;
            // API 26 and up open the app's notification settings with the package under the
            // EXTRA_APP_PACKAGE key. API 21 to 25 pass the package and uid under older keys, and
            // anything older opens the app's details page.
            if (currentapiVersion >= 26) {
                // android 8.0引导
                localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                localIntent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
            } else if (currentapiVersion >= 21) {
                // android 5.0-7.0
                localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                localIntent.putExtra("app_package", getPackageName());
                localIntent.putExtra("app_uid", getApplicationInfo().uid);
            } else {
                // 其他
                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                localIntent.setData(Uri.fromParts("package", getPackageName(), null));
            }
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(localIntent);
        });
        PreferenceHelper preferenceHelper = new PreferenceHelper(context, null, MODE_PRIVATE);
        String noticeAuth = preferenceHelper.getString("isOpenNoticeAuthority", "");
        // Syncs the stored push switch with the system state. Notifications off, or no stored
        // value, turn a stored "1" into "0"; notifications on with a stored value turn "0" into
        // "1". Both calls go through the static homeFragment, which showFragment must have set.
        if (!isNotificationEnabled(this) || TextUtils.isEmpty(noticeAuth)) {
            if ("1".equals(noticeAuth)) {
                homeFragment.updatePushSwitch("0");
            }
        } else {
            if ("0".equals(noticeAuth)) {
                homeFragment.updatePushSwitch("1");
            }
        }
        noticeDialog.setContentView(mRootView);
        noticeDialog.show();
        VdsAgent.showDialog(noticeDialog);
    }


    /**
     * 判断通知是否开启
     */
    public boolean isNotificationEnabled(Context context) {

        boolean enabled;
        // Any exception while asking the system counts as notifications being off.
        try {
            NotificationManagerCompat notification = NotificationManagerCompat.from(context);
            enabled = notification.areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
            enabled = false;
        }
        return enabled;
    }

    /**
     * 获取首页模板id
     */
    public static int getTemplateId() {
        // With no course data, a placeholder with template 0 is stored in homeSelectCourse itself,
        // so later null checks on that field pass. Template 0 selects every default branch.
        if (homeSelectCourse == null) {
            homeSelectCourse = new HomeSelectCourse();
            homeSelectCourse.setTemplateId(0);
        }
        return homeSelectCourse.getTemplateId();
    }

    public static boolean isBkClassroomApp() {
        // True only for the bkclassroom build; showFragment uses it when choosing the tab 6 page.
        return "com.bkclassroom".equals(BuildConfig.APPLICATION_ID);
    }


    /**
     * 当前包名是否属于第一组应用
     */
    public static boolean isFirstAppGroup() {
        // The application id is fixed for the build, so each group check gives the same answer for
        // the whole build.
        switch (BuildConfig.APPLICATION_ID) {
            case "com.bkquestionbank_abuilding":
            case "cn.bkw_cpa":
            case "cn.bkw_builderstw":
            case "cn.bkw_fund":
            case "com.bkquestionbank_teacher":
            case "cn.bkw_futures":
            case "com.bkquestionbank_institute":
            case "cn.bkw_bank":
            case "com.bkquestionbank_bankrecruit":
            case "cn.bkw_securities":
            case "cn.bkw_middle_accounts":
            case "cn.bkw_middle_economists":
            case "cn.bkw_Junior_accountant":
            case "cn.bkw_fire_control":
            case "cn.manufacturing_cost":
            case "com.prisavan_health":
            case "com.bkquestionbank_secondfire":
                return true;
            default:
                return false;
        }
    }

    /**
     * 当前包名是否属于 cloudquestionbank 系列
     *
     * @return
     */
    public static boolean isCloudAppGroup() {
        // A plain membership test on the build's application id: any id not listed returns false.
        switch (BuildConfig.APPLICATION_ID) {
            case "com.cloudquestionbank_junioraccountant":
            case "com.cloudquestionbank_erjian":
            case "com.cloudquestionbank_fund":
            case "com.cloudquestionbank_health":
            case "com.cloudquestionbank_teacher":
            case "com.cloudquestionbank_meconomist":
            case "com.cloudquestionbank_futures":
            case "com.cloudquestionbank_institute":
            case "com.cloudquestionbank_abuilding":
            case "com.cloudquestionbank_bank":
            case "com.cloudquestionbank_bankrecruit":
            case "com.cloudquestionbank_security":
            case "com.cloudquestionbank_maccounting":
            case "com.cloudquestionbank_registaccountant":
            case "cn.yutk_fire":
                return true;
            default:
                return false;
        }
    }

    /**
     * 当前包名是否属于 tfking 系列
     *
     * @return
     */
    public static boolean isTfkingAppGroup() {
        // Same form of test as isCloudAppGroup, against this group's list of ids.
        switch (BuildConfig.APPLICATION_ID) {
            case "com.cqwgquestionbank_firetfw":
            case "com.prisavan_registaccountanttfw":
            case "com.prisavan_abuildingtfw":
            case "com.tfking_junioraccountant":
            case "com.tfking_teacher":
            case "com.tfking_fund":
            case "com.tfking_securities":
            case "com.tfking_erjian":
            case "com.tfking_meconomist":
            case "com.tfking_maccounting":
            case "com.tfking_health":
            case "com.tfking_bank":
            case "com.tfking_institute":
            case "com.tfking_futures":
            case "com.tfking_bankrecruit":
                return true;
            default:
                return false;
        }

    }

    /**
     * 当前包名是否属于旧版应用组（始终为 false）
     */
    public static boolean isLegacyAppGroup() {
        return false;
    }

    /**
     * 上传GIO用户信息
     */
    private void reportGioUserInfo() {
        // Sends the device id, uid, package name, market and visitor flag (1 or 0) to addGIOMsg. A
        // success reply is ignored, and a failure goes to onRequestFailed.
        Map<String, String> params = new HashMap<>(8);
        params.put("phone_uuid", App.getDeviceId(context));
        params.put("userid", App.getUser(context).getUid());
        params.put("package_name", BuildConfig.APPLICATION_ID);
        params.put("market", App.market);
        params.put("is_visitor", App.isVisitor ? "1" : "0");
        params.put("platform", "2");
        HttpClient.request(context, requestTag, App.baseUrl + "/index/addGIOMsg", "添加gio绑定信息", params, response -> {
        }, error -> onGioReportError(error));
    }

    private void onGioReportError(VolleyError error) {
        onRequestFailed();
    }
}
